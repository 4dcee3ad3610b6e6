package homescreen

/** The main screen's view model, which the main screen's start-up work reads back. */
typealias MainViewModel = app.browser2.BrowserDataViewModel
