package data

/** Hands out an activity's view models (ViewModelFactory(activity).get(cls)). */
typealias ViewModelFactory = androidx.lifecycle.ViewModelProvider
