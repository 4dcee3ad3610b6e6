/*
 * Turns a fixed integer index into one no-argument action, so a single Function0 class stands in
 * for many small callbacks and factories. invoke() switches on the index: some indices run
 * initializeApp() and return Unit, some build a new object, one builds a title-to-icon map, and
 * any index with no branch throws. The companion holds shared instances and wraps two of them as
 * () -> Unit.
 */
package app.tabs

import android.graphics.Color
import android.graphics.Paint
import app.browser.news.FeedbackDialogFragment
import app.context.AppContext
import app.math2.MiscUtils
import app.navigation.BadgeAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds no state but the index, which cannot change after construction.
 */
class DefaultLambdaFactory(private val index: Int) : Function0<Any?> {

    /**
     * ICON_MAP_INITIALIZER is the factory itself, not a map: callers invoke it and cast the Any?
     * result to a map.
     */
    companion object {
        val DEFP_0 = DefaultLambdaFactory(0)

        val DEFP_1 = DefaultLambdaFactory(1)

        val DEFP_2 = DefaultLambdaFactory(2)

        val DEFP_3 = DefaultLambdaFactory(3)

        val DEFP_4 = DefaultLambdaFactory(4)

        val DEFP_5 = DefaultLambdaFactory(5)

        val DEFP_6 = DefaultLambdaFactory(6)

        val DEFP_7 = DefaultLambdaFactory(7)

        val DEFP_8 = DefaultLambdaFactory(8)

        val DEFP_9 = DefaultLambdaFactory(9)

        val DEFP_10 = DefaultLambdaFactory(10)

        val DEFP_11 = DefaultLambdaFactory(11)

        val DEFP_12 = DefaultLambdaFactory(12)

        val DEFP_13 = DefaultLambdaFactory(13)

        val DEFP_14 = DefaultLambdaFactory(14)

        val DEFP_15 = DefaultLambdaFactory(15)

        val DEFP_17 = DefaultLambdaFactory(17)

        val DEFP_18 = DefaultLambdaFactory(18)

        val DEFP_19 = DefaultLambdaFactory(19)

        val DEFP_21 = DefaultLambdaFactory(21)

        val DEFP_22 = DefaultLambdaFactory(22)

        val DEFP_23 = DefaultLambdaFactory(23)

        val DEFP_24 = DefaultLambdaFactory(24)

        val DEFP_25 = DefaultLambdaFactory(25)

        /** Does nothing (index 0): the cancel action of dialogs that need none. */
        val NO_OP: () -> Unit = { DEFP_0.invoke() }

        /** Builds the map from a popup entry's title to its icon (index 9). */
        val ICON_MAP_INITIALIZER = DEFP_9

        /** Opens the app's settings page (index 8): the confirm action of the permission dialogs. */
        val confirmAction: () -> Unit = { DEFP_8.invoke() }
    }

    /**
     * For the first branch the result is always Unit; of those indices only 8 does anything,
     * opening the app settings through initializeApp().
     */
    override fun invoke(): Any? {
        return when (index) {
            0, 1, 2, 3, 4, 8, 10, 11, 12, 13, 17 -> {
                initializeApp()
                Unit
            }

            // Indices 5, 6, 7 and 14 create a new object on every call.
            5 -> BadgeAdapter()
            6 -> Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
            }
            7 -> FeedbackDialogFragment()
            // The strings are looked up through AppContext on every call, so each map reflects
            // that context's current resources; if two resources yield the same text, mapOf keeps
            // only the later pair.
            9 -> {
                val context = AppContext.getContext()
                mapOf(
                    Pair(context.getString(2131821245), 2131232330),
                    Pair(context.getString(2131820651), 2131232517),
                    Pair(context.getString(2131821251), 2131232517),
                    Pair(context.getString(2131821310), 2131231604),
                    Pair(context.getString(2131821285), 2131232304),
                    Pair(context.getString(2131821281), 2131232304),
                    Pair(context.getString(2131821219), 2131231088),
                    Pair(context.getString(2131821220), 2131231086),
                    Pair(context.getString(2131821315), 2131231888)
                )
            }
            14 -> ConcurrentHashMap<Any?, Any?>()
            // Index 18 returns Any's Class object and 19 returns null, building nothing.
            18 -> Any::class.java
            19 -> null
            // Indices 15, 16 and 20 to 25 were library factories R8 had merged in; the app uses none.
            else -> throw UnsupportedOperationException("DefaultLambdaFactory index $index")
        }
    }

    /**
     * Only index 8 has an effect; any other index returns at once.
     */
    fun initializeApp() {
        when (index) {
            8 -> MiscUtils.openAppSettings()
            else -> Unit
        }
    }
}
