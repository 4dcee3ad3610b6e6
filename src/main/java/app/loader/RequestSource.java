/*
 * Serves a Request either as a CloseableResource built with a callback block or as a list of
 * items.
 */
package app.loader;

import java.util.List;

import app.view2.CloseableResource;
import kotlin.jvm.functions.Function1;

public interface RequestSource {

    CloseableResource load(Request request, Function1 block);

    List getItems(Request request);
}
