package app.core3

/**
 * Posted on FlowBus under this class's name after the user picked another search engine, so the
 * views that show the engine (search bars, settings) take the new one.
 */
class SearchTask
