package app.story2

/** The reader's view model under the name the reader screen and its jobs use. */
typealias StoryDetailViewModel = StoryDetailVM
