package app.core3

/**
 * The event that the files on the device changed: posted on FlowBus under this class's name, so
 * the file screens (categories, recent files, the tabs) reload their lists.
 */
class FileCategoryActivityRef
