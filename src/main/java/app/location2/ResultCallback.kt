package app.location2

/**
 * The answer given to LocationSettings.requestEnable. Kind 1 treats the position found once
 * location is on like any update of LocationUtils.requestLocation: it is stored (and the city
 * looked up) through LocationUpdateListener before [function], the caller's onUpdate, gets it.
 */
internal class ResultCallback(
    private val kind: Int,
    private val function: Function1<*, *>,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST")
        val onUpdate = function as (Any?) -> Any?
        LocationUpdateListener(kind = 0, onUpdate = onUpdate).invoke(p1)
    }
}
