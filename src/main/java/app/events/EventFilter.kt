/*
 * Drops app events whose names are marked deprecated in the fetched app settings. loadRules parses
 * the settings' filter JSON into deprecatedEvents and a list of per-event deprecated parameters.
 * filterEvents removes matching events in place, but only while enabled is true. Both methods
 * return at once if CrashShield has flagged this object; filterEvents hands any throwable to it,
 * while loadRules ignores exceptions and hands over other throwables.
 */
package app.events

import app.crash2.CrashShield
import com.facebook.appevents.AppEvent
import com.facebook.internal.Utility
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.FacebookSdk
import org.json.JSONObject

object EventFilter {
    @JvmField
    var enabled: Boolean = false
    @JvmField
    val rules: ArrayList<EventRule> = ArrayList()
    @JvmField
    val deprecatedEvents: HashSet<String> = HashSet()

    @JvmStatic
    fun filterEvents(events: ArrayList<AppEvent>) {
        if (CrashShield.isShielded(this)) return
        try {
            if (!enabled) {
                return
            }
            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEvents.contains(event.w)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShield.shieldCrash(this, t)
        }
    }

    /**
     * Synchronized so that two loads cannot interleave their changes. A null settings result, or a
     * null or empty filter string, returns early and keeps the earlier rules.
     */
    @Synchronized
    fun loadRules() {
        if (CrashShield.isShielded(this)) return
        try {
            val applicationContext = FacebookSdk.getApplicationId()
            val appSettingsWithoutQuery =
                FetchedAppSettingsManager.queryAppSettings(applicationContext, false) ?: return
            val eventFiltersJsonString = appSettingsWithoutQuery.n
            if (eventFiltersJsonString != null) {
                if (eventFiltersJsonString.isNotEmpty()) {
                    val jsonObject = JSONObject(eventFiltersJsonString)
                    // Rules are cleared only after the JSON has parsed, so a malformed string
                    // throws first and keeps the previous rules.
                    rules.clear()
                    for (key in jsonObject.keys()) {
                        val ruleKey = key as String
                        val rule = jsonObject.getJSONObject(ruleKey)
                        if (rule != null) {
                            // Each key is matched later against event names. A deprecated event
                            // goes only to deprecatedEvents; any other key gets a rule holding its
                            // deprecated_param list, or an empty list if that array is missing.
                            if (rule.optBoolean("is_deprecated_event")) {
                                deprecatedEvents.add(ruleKey)
                            } else {
                                val deprecatedParamJsonArray = rule.optJSONArray(
                                    "deprecated_param"
                                )
                                val eventRule = EventRule(ruleKey, ArrayList())
                                if (deprecatedParamJsonArray != null) {
                                    eventRule.params = Utility.convertJSONArrayToList(deprecatedParamJsonArray) as ArrayList<String>
                                }
                                rules.add(eventRule)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashShield.shieldCrash(this, t)
        }
    }
}
