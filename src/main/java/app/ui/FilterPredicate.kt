package app.ui

import app.tabs.ActionSwitchFunction
import java.util.function.Predicate

class FilterPredicate : Predicate<Any?> {
    override fun test(item: Any?): Boolean {
        // Delegates to ActionSwitchFunction.IS_VIP_TYPE; a result that is not a Boolean throws
        // ClassCastException.
        return ActionSwitchFunction.IS_VIP_TYPE.invoke(item) as Boolean
    }
}
