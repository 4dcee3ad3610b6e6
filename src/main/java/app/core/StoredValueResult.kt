package app.core

/** The plain view model holder under the name the media-type dialog uses. */
typealias StoredValueResult = app.lifecycle.ViewModelHolder
