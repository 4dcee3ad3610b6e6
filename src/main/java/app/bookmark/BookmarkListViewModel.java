/*
 * A ViewModel subclass that declares no fields or methods of its own.
 */
package app.bookmark;

import androidx.lifecycle.ViewModel;

public final class BookmarkListViewModel extends ViewModel {
}
