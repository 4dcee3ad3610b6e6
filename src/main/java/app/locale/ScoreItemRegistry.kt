package app.locale

/** The languages the app offers, by their code, in listing order. */
object ScoreItemRegistry {
    @Suppress("UNCHECKED_CAST")
    val languageMap: Map<String, LanguageModel> = LanguageRegistry() as Map<String, LanguageModel>
}
