package app.paging.ui

import com.chad.library.adapter4.loadState.LoadState

/** The footer's "loading more" state. */
val LoadStateLoading: LoadState = LoadState.Loading

/** The footer's idle state; [endReached] true means there is nothing more to load. */
fun LoadStateNotLoading(endReached: Boolean): LoadState = LoadState.NotLoading(endReached)
