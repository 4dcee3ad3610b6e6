/*
 * Performs a blocking reverse geocode of one location into a city name, using the first app
 * locale, or English when the locale list is empty. It returns the first address's locality and
 * falls back to its sub-locality when the locality is missing. The result is an empty string when
 * no address is found or the lookup throws.
 */
package app.location2

import android.location.Geocoder
import android.location.Location
import app.context.AppContext
import java.util.Locale

class ReverseGeocodeTask(
    private val location: Location,
) {
    fun run(): String {
        var city = ""
        try {
            val localeList = AppContext.application().resources.configuration.locales
            val locale = if (localeList.size() > 0) localeList[0] else Locale.ENGLISH
            val geocoder = Geocoder(AppContext.applicationContext(), locale)
            // Requests at most one address. The call blocks, and LocationCityResolver runs it on
            // Dispatchers.IO.
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)

            if (!addresses.isNullOrEmpty()) {
                val address = addresses[0]
                if (address != null) {
                    val country = address.countryName
                    val state = address.adminArea
                    var cityName = address.locality ?: ""
                    val subLocality = address.subLocality
                    // 没有城市名时退回到下级区域名
                    if (cityName.isEmpty()) {
                        cityName = subLocality ?: ""
                    }
                    city = cityName
                    location.latitude
                    location.longitude
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return city
    }
}
