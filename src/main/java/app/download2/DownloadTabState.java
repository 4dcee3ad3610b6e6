/*
 * Subclass of TabStateBase that declares no members of its own.
 */
package app.download2;

import app.state.TabStateBase;

public final class DownloadTabState extends TabStateBase {

}
