/*
 * Insertion-ordered map from language codes to LanguageModel entries. The constructor fills it
 * with nineteen languages, so iteration starts with "en". Its lookup and removal overrides check
 * argument types first: a non-String key, or a non-LanguageModel value where one is tested, yields
 * false, null or the given default instead of reaching the underlying map.
 */
package app.locale;

import java.util.LinkedHashMap;

public final class LanguageRegistry extends LinkedHashMap {
    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof String) {
            return super.containsKey((String) obj);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj instanceof LanguageModel) {
            return super.containsValue((LanguageModel) obj);
        }
        return false;
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof String) {
            return (LanguageModel) super.get((String) obj);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (obj instanceof String) {
            // A missing String key returns the default, which is cast to LanguageModel first, so a
            // default of another non-null type throws ClassCastException.
            return (LanguageModel) super.getOrDefault((String) obj, (LanguageModel) obj2);
        }
        // A non-String key returns the default unchanged, whatever its type.
        return obj2;
    }

    @Override
    public final Object remove(Object obj) {
        if (obj instanceof String) {
            return (LanguageModel) super.remove((String) obj);
        }
        return null;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return false;
        }
        // Both key and value types must match before the two-argument removal runs.
        if (obj2 instanceof LanguageModel) {
            return super.remove((String) obj, (LanguageModel) obj2);
        }
        return false;
    }

    /**
     * Each key is repeated as the model's first argument. The third argument is null for some
     * languages and a different code for others, such as "ja" for "jp". The trailing number is 12
     * where the third is null and 8 where a code is given, and pt_br passes a second string, "BR",
     * instead.
     */
    public LanguageRegistry() {
        put("en", new LanguageModel("en", "English", (String) null, 12));
        put("zh_CN", new LanguageModel("zh_CN", "简体中文", "zh", 8));
        put("es", new LanguageModel("es", "Español", (String) null, 12));
        put("pt_br", new LanguageModel("pt_br", "Português", "pt", "BR"));
        put("id", new LanguageModel("id", "Indonesia", "in", 8));
        put("jp", new LanguageModel("jp", "日本語", "ja", 8));
        put("kr", new LanguageModel("kr", "한국어", "ko", 8));
        put("arb", new LanguageModel("arb", "العربية", "ar", 8));
        put("hi", new LanguageModel("hi", "हिन्दी", (String) null, 12));
        put("bn", new LanguageModel("bn", "বাংলা", (String) null, 12));
        put("ru", new LanguageModel("ru", "Русский", (String) null, 12));
        put("tr", new LanguageModel("tr", "Türkçe", (String) null, 12));
        put("it", new LanguageModel("it", "Italiano", (String) null, 12));
        put("de", new LanguageModel("de", "Deutsch", (String) null, 12));
        put("fr", new LanguageModel("fr", "Français", (String) null, 12));
        put("tl", new LanguageModel("tl", "Filipino", "fil", 8));
        put("th", new LanguageModel("th", "ภาษาไทย", (String) null, 12));
        put("vn", new LanguageModel("vn", "Tiếng Việt", "vi", 8));
        put("ur", new LanguageModel("ur", "اردو", (String) null, 12));
    }
}
