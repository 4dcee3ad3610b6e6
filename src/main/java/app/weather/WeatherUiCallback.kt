/*
 * A one-argument callback for the weather screen whose caseId decides what the argument is and how
 * it is used: a location fix, a clicked view, a settings event, weather data, a city location,
 * city info or a temperature update. invoke casts the argument to the type its case expects and
 * either routes it to onLocation or onViewClick or writes straight into the activity's binding.
 * Weather data and city info both feed backgroundUrl, so the background can be loaded from
 * whichever of the two arrives once the other is already held by the WeatherViewModel. A wrong
 * argument type for a case fails at the cast.
 */
package app.weather

import android.content.Intent
import android.location.Location
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import animation.ColorEvaluator
import app.api.CityInfo
import app.api.WeatherUpdate
import app.core.KeyValueStore
import app.core3.SettingsModel
import app.tabs.SearchListClickListener
import app.context.AppContext
import cityselector.AnchoredPopup
import cityselector.OptionItem
import cityselector.WeatherPopup
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.requireBinding
import androidx.core.content.ContextCompat
import weather.CityLocation
import weather.WeatherData
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class WeatherUiCallback(
    private val activity: WeatherActivity,
    private val caseId: Int
) : (Any?) -> Unit {

    /**
     * Case 0 refreshes on every location fix while the activity is alive. Any other case refreshes
     * only when needsRefresh is set and clears it first, so repeated fixes cause a single refresh.
     */
    private fun onLocation(location: Location) {
        when (caseId) {
            0 ->
                if (!activity.isActivityGone()) {
                    (activity.viewModel as WeatherViewModel).refresh()
                }
            else ->
                if (!activity.isActivityGone() && activity.needsRefresh) {
                    activity.needsRefresh = false
                    (activity.viewModel as WeatherViewModel).refresh()
                }
        }
    }

    private fun onViewClick(view: android.view.View) {
        // Cases 2, 4, 13, 14, 15 and the else branch show a title and description hint anchored at
        // the clicked view. Case 3 opens the unit picker, case 9 opens Wi-Fi settings, case 11
        // goes back and case 12 refreshes the unit.
        when (caseId) {
            2 -> activity.showHint(
                view,
                activity.getString(R.string.weather_header_hint_title),
                activity.getString(R.string.weather_header_hint_desc)
            )
            3 -> {
                // The popup lists Celsius first and Fahrenheit second, in the order they are added
                // here.
                val options = ArrayList<OptionItem>()
                options.add(OptionItem(R.string.weather_unit_celsius))
                options.add(OptionItem(R.string.weather_unit_fahrenheit))
                val popup = WeatherPopup(activity, options, SearchListClickListener(activity, 3))
                activity.unitPopup = popup
                AnchoredPopup.showAnchored(
                    popup,
                    activity.binding!!.rlUnit,
                    2, 3, 0, 32
                )
            }
            4 -> activity.showHint(
                view,
                activity.getString(R.string.weather_umbrella_hint_title),
                activity.getString(R.string.weather_umbrella_hint_desc)
            )
            9 -> {
                activity.startActivity(Intent("android.settings.WIFI_SETTINGS"))
                // The previous poll job is cancelled so that only one WifiStatePoller runs after
                // the user leaves for Wi-Fi settings. The new job is kept in pollJob so the poller
                // can cancel it once the activity is gone.
                activity.pollJob?.cancel(null)
                activity.pollJob = activity.lifecycleScope.launch(block = { WifiStatePoller(activity) })
            }
            11 -> activity.onBackPressed()
            // Any exception from refreshUnit is caught and dropped, so it never propagates out of
            // the click.
            12 -> try {
                WeatherActivity.refreshUnit(activity, true)
            } catch (e: Exception) {
            }
            13 -> activity.showHint(
                view,
                activity.getString(R.string.weather_comfort_hint_title),
                activity.getString(R.string.weather_comfort_hint_desc)
            )
            14 -> activity.showHint(
                view,
                activity.getString(R.string.weather_sunrise_hint_title),
                activity.getString(R.string.weather_sunrise_hint_desc)
            )
            15 -> activity.showHint(
                view,
                activity.getString(R.string.weather_air_hint_title),
                activity.getString(R.string.weather_air_hint_desc)
            )
            else -> activity.showHint(
                view,
                activity.getString(R.string.weather_expand_hint_title),
                activity.getString(R.string.weather_expand_hint_desc)
            )
        }
    }

    /** The background picture for the weather shown, picked from the city's pictures. */
    private fun backgroundUrl(data: WeatherData, cityInfo: CityInfo?): String = WeatherUtils.pickRandomImage(data, cityInfo)

    /**
     * Cases 0 and 1 go to onLocation. Cases 2 to 4, 9, 11 to 15 and any unlisted id go to
     * onViewClick. Cases 5, 6, 7, 8 and 10 are handled inline.
     */
    override fun invoke(param: Any?) {
        when (caseId) {
            0 -> onLocation(param as Location)
            1 -> onLocation(param as Location)
            2 -> onViewClick(param as android.view.View)
            3 -> onViewClick(param as android.view.View)
            4 -> onViewClick(param as android.view.View)
            5 -> {
                // The cast only checks the event type and its contents are never read, so any
                // settings event simply triggers a refresh.
                param as SettingsModel
                (activity.viewModel as WeatherViewModel).refresh()
            }
            6 -> {
                // A null payload leaves the screen untouched. Nullable subfields below fall back
                // to 0 or empty text.
                val data = param as WeatherData? ?: return
                val binding = WeatherActivity.requireBinding(activity)
                binding.tvTemp.text = data.tempText
                binding.tvUnit.text = unitSymbol()
                binding.ivWeatherIcon.setImageResource(data.iconRes)
                binding.tvWeatherMain.text = data.weather?.localizedMain
                binding.tvWind.text = data.wind?.windText
                run {
                    // Humidity is truncated by toInt and followed by a " %" suffix drawn at 13dp.
                    // The span covers only the suffix, so 67.8 shows as a normal-size "67" and a
                    // smaller " %".
                    val sb = SpannableStringBuilder()
                    sb.append((data.main?.humidity ?: 0).toInt().toString())
                    val spanStart = sb.length
                    sb.append(" %")
                    val units = sb.length
                    sb.setSpan(AbsoluteSizeSpan(13, true), spanStart, units, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    binding.tvHumidity.text = SpannedString(sb)
                }
                // The PM2.5 component is truncated to an integer and shown as the AQI number; a
                // missing value displays 0.
                val aqiValue = (data.components?.aqiPm25 ?: 0).toInt()
                binding.tvAqi.text = aqiValue.toString()
                val aqiView = binding.aqiView
                run {
                    val maxVal = aqiView.maxValue
                    // Values above the gauge's maxValue are clamped before progress is computed as
                    // clamped / maxValue. For example, with maxValue 300, a reading of 180 gives
                    // 0.6 and a reading of 400 gives 1.0.
                    val clamped = if (aqiValue > maxVal) maxVal else aqiValue
                    aqiView.progress = clamped.toFloat() / maxVal
                    // The colour band is chosen by value: 0 to 49 blends the first pair of
                    // resource colours, and 50 to 99, 100 to 149 and 150 upward each blend the
                    // next pair. The fraction is measured within the band, so 120 gives (120 -
                    // 100) / 50 = 0.4 between the second and third colours.
                    when {
                        clamped < 0 || clamped >= 50 -> {
                            // check higher buckets
                            if (clamped >= 50 && clamped < 100) {
                                ColorEvaluator.evaluate(
                                    (aqiValue - 50) / 50.0f,
                                    ContextCompat.getColor(aqiView.context, 2131099728),
                                    ContextCompat.getColor(aqiView.context, 2131099729)
                                ).toInt()
                            } else if (clamped >= 100 && clamped < 150) {
                                ColorEvaluator.evaluate(
                                    (aqiValue - 100) / 50.0f,
                                    ContextCompat.getColor(aqiView.context, 2131099729),
                                    ContextCompat.getColor(aqiView.context, 2131099730)
                                ).toInt()
                            } else {
                                ColorEvaluator.evaluate(
                                    (clamped - 150) / 100.0f,
                                    ContextCompat.getColor(aqiView.context, 2131099730),
                                    ContextCompat.getColor(aqiView.context, 2131099731)
                                ).toInt()
                            }
                        }
                        else -> {
                            ColorEvaluator.evaluate(
                                aqiValue / aqiView.indicatorSize,
                                ContextCompat.getColor(aqiView.context, 2131099727),
                                ContextCompat.getColor(aqiView.context, 2131099728)
                            ).toInt()
                        }
                    }
                }
                // The gauge is marked ready and animating, then postInvalidate schedules a redraw;
                // postInvalidate can be called from any thread.
                aqiView.ready = true
                aqiView.isAnimate = true
                aqiView.postInvalidate()
                // Levels 1 to 5 each select their own label. A missing level (0) or any other
                // value falls back to the level 2 label.
                val aqiLevel = data.main?.aqi ?: 0
                val bg = if (aqiLevel == 1) {
                    AppContext.context().getString(R.string.weather_aqi_level_1)
                } else if (aqiLevel == 2) {
                    AppContext.context().getString(R.string.weather_aqi_level_2)
                } else if (aqiLevel == 3) {
                    AppContext.context().getString(R.string.weather_aqi_level_3)
                } else if (aqiLevel == 4) {
                    AppContext.context().getString(R.string.weather_aqi_level_4)
                } else if (aqiLevel == 5) {
                    AppContext.context().getString(R.string.weather_aqi_level_5)
                } else {
                    AppContext.context().getString(R.string.weather_aqi_level_2)
                }
                binding.tvAqiLevel.text = bg
                val uviSb = SpannableStringBuilder()
                // The UV index is truncated to an integer. The span covers only the trailing
                // space, so the number keeps its normal size.
                uviSb.append((data.uvi ?: 0f).toInt().toString())
                val uviSpanStart = uviSb.length
                uviSb.append(" ")
                val uviUnits = uviSb.length
                uviSb.setSpan(AbsoluteSizeSpan(13, true), uviSpanStart, uviUnits, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.tvUvi.text = SpannedString(uviSb)
                binding.tvUvDescription.text = data.uvDescription
                val visSb = SpannableStringBuilder()
                // Visibility text is shown as given, followed by a smaller " Km" suffix.
                visSb.append(data.visibilityText)
                val visSpanStart = visSb.length
                visSb.append(" Km")
                val visUnits = visSb.length
                visSb.setSpan(AbsoluteSizeSpan(13, true), visSpanStart, visUnits, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.tvVisibility.text = SpannedString(visSb)
                run {
                    // Pressure follows the humidity pattern: a truncated integer plus a " Pa"
                    // suffix at 13dp.
                    val sb = SpannableStringBuilder()
                    sb.append((data.main?.pressure ?: 0).toInt().toString())
                    val spanStart = sb.length
                    sb.append(" Pa")
                    val units = sb.length
                    sb.setSpan(AbsoluteSizeSpan(13, true), spanStart, units, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    binding.tvPressure.text = SpannedString(sb)
                }
                val dewPoint = data.main?.dewPointText ?: ""
                // The dew point reuses unitSymbol so it matches the unit shown in tvUnit. Missing
                // main data leaves only the unit suffix.
                val unit = unitSymbol()
                val dewSb = SpannableStringBuilder()
                dewSb.append(dewPoint)
                val dewSpanStart = dewSb.length
                dewSb.append(" $unit")
                val dewUnits = dewSb.length
                dewSb.setSpan(AbsoluteSizeSpan(13, true), dewSpanStart, dewUnits, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.tvDewPoint.text = SpannedString(dewSb)
                // The background also needs city info from the WeatherViewModel. If it has not
                // arrived yet, this case stops here, and case 8 performs the load once city info
                // comes in while weather data is held.
                val cityInfo = (activity.viewModel as WeatherViewModel).cityInfo.value ?: return
                val bgUrl = backgroundUrl(data, cityInfo)
                // An empty URL skips Glide and fades the overlay in over 500 ms instead.
                if (bgUrl.isNotEmpty()) {
                    Glide.with(activity).load(bgUrl)
                        .placeholder(R.drawable.ic_weather_no_loc_default)
                        .centerCrop()
                        .addListener(FadeInImageListener(activity, 0))
                        .into(activity.binding!!.ivBackground)
                } else {
                    activity.binding!!.bgOverlay
                        .animate().alpha(1.0f).setDuration(500L)
                }
            }
            7 -> {
                val cityLocation = param as CityLocation? ?: return
                WeatherActivity.requireBinding(activity).tvCity.text = cityLocation.city
            }
            8 -> {
                // City info may be null and is passed on unchanged. The case needs weather data
                // already held by the ViewModel and returns without it.
                val cityInfo = param as CityInfo?
                val data = (activity.viewModel as WeatherViewModel).weatherData.value ?: return
                val bgUrl = backgroundUrl(data, cityInfo)
                if (bgUrl.isNotEmpty()) {
                    // Only this path writes the chosen URL to KeyValueStore under the WEATHER_BG
                    // name; case 6 loads the picture without storing it.
                    KeyValueStore.putValue(bgUrl, "WEATHER_BG")
                    Glide.with(activity).load(bgUrl)
                        .placeholder(R.drawable.ic_weather_no_loc_default)
                        .centerCrop()
                        .addListener(FadeInImageListener(activity, 1))
                        .into(activity.binding!!.ivBackground)
                } else {
                    activity.binding!!.bgOverlay
                        .animate().alpha(1.0f).setDuration(500L)
                }
            }
            9 -> onViewClick(param as android.view.View)
            10 -> {
                // A null update or an update without data skips the change. Otherwise the range
                // text is the data's tempText with the unit symbol appended.
                val update = param as WeatherUpdate? ?: return
                val tempData = update.data ?: return
                run {
                    val binding = WeatherActivity.requireBinding(activity)
                    binding.tvTempRange.text = tempData.tempText + unitSymbol()
                }
            }
            11 -> onViewClick(param as android.view.View)
            12 -> onViewClick(param as android.view.View)
            13 -> onViewClick(param as android.view.View)
            14 -> onViewClick(param as android.view.View)
            15 -> onViewClick(param as android.view.View)
            else -> onViewClick(param as android.view.View)
        }
    }
}
