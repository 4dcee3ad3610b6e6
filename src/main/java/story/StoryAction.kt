package story

/** The reader's observer and click callbacks under the name the reader screen uses; the int picks the branch. */
typealias StoryAction = app.story2.StoryActivityEventHandler
