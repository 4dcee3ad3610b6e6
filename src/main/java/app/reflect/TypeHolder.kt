package app.reflect

/** A Gson type token under the name the app's subclasses give it (subclassing keeps the type argument). */
typealias TypeHolder<T> = com.google.gson.reflect.TypeToken<T>
