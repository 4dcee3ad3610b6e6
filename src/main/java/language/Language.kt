package language

/** A language the app can be shown in, under the name the settings callbacks use. */
typealias Language = app.locale.LanguageModel
