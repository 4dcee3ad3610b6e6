package app.listeners

import app.core4.Countable
import app.list.IndexValueProvider

/**
 * Callback chosen by [kind] over [target]. 8: the view type of a NewsAdapter row, which is the
 * row's count() (0 news, 1 ad slot, 2 shared ad, 3 text).
 */
class CompleteListener(val target: Any?, val kind: Int) : IndexValueProvider {
    override fun getIndexValue(position: Int, list: List<*>): Int = (list[position] as Countable).count()
}
