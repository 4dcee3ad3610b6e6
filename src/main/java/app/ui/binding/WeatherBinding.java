/*
 * Gives the weather screen's views typed fields under a RelativeLayout root. Forty views arrive
 * through the constructor with the root. Six more are looked up by id in the constructor through
 * requireView, which throws if one is absent. The constructor then sets a second group of fields
 * that are only other names for views already passed in. One view may therefore be reached under
 * two names, and a change made through either shows through both.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;
import com.x.secret.browser.ui.weather.WeatherAqiView;

/**
 * View binding for one layout.
 */
public final class WeatherBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout adContainer;
    @NonNull
    public final WeatherAqiView aqiView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivBg;
    @NonNull
    public final AppCompatImageView ivDewInfo;
    @NonNull
    public final AppCompatImageView ivHumidityInfo;
    @NonNull
    public final AppCompatImageView ivLocation;
    @NonNull
    public final AppCompatImageView ivPressureInfo;
    @NonNull
    public final AppCompatImageView ivRainInfo;
    @NonNull
    public final AppCompatImageView ivUviInfo;
    @NonNull
    public final AppCompatImageView ivVisibilityInfo;
    @NonNull
    public final AppCompatImageView ivWeather;
    @NonNull
    public final LinearLayoutCompat llNetworkError;
    @NonNull
    public final LinearLayoutCompat llTitle;
    @NonNull
    public final RelativeLayout rlUnit;
    @NonNull
    public final RelativeLayout rlWeather;
    @NonNull
    public final RecyclerView rvDaily;
    @NonNull
    public final RecyclerView rvHourly;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView tvAqi;
    @NonNull
    public final TextView tvAqiLevel;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvDew;
    @NonNull
    public final TextView tvHumidity;
    @NonNull
    public final TextView tvMaxTemp;
    @NonNull
    public final TextView tvMinTemp;
    @NonNull
    public final TextView tvPressure;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final TextView tvSunrise;
    @NonNull
    public final TextView tvSunriseTime;
    @NonNull
    public final TextView tvSunset;
    @NonNull
    public final TextView tvTemperature;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final TextView tvUvi;
    @NonNull
    public final TextView tvUviLevel;
    @NonNull
    public final TextView tvVisibility;
    @NonNull
    public final TextView tvWind;
    @NonNull
    public final TextView tvWindSpeed;
    /**
     * This field and the three after it are not constructor arguments; the constructor fills them
     * by id lookup under rootView.
     */
    @NonNull
    public final TextView tempRangeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView precipitationText;
    @NonNull
    public final View gpsPermissionView;
    /**
     * sunriseText and sunsetText carry no view of their own: the constructor points them at
     * tvSunriseTime and tvSunset.
     */
    @NonNull
    public final TextView sunriseText;
    @NonNull
    public final TextView sunsetText;

    /**
     * Only the forty view arguments and the root are stored as given. Everything after them in
     * this body either looks a view up or copies a reference.
     */
    public WeatherBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adContainer, @NonNull WeatherAqiView aqiView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivDewInfo, @NonNull AppCompatImageView ivHumidityInfo, @NonNull AppCompatImageView ivLocation, @NonNull AppCompatImageView ivPressureInfo, @NonNull AppCompatImageView ivRainInfo, @NonNull AppCompatImageView ivUviInfo, @NonNull AppCompatImageView ivVisibilityInfo, @NonNull AppCompatImageView ivWeather, @NonNull LinearLayoutCompat llNetworkError, @NonNull LinearLayoutCompat llTitle, @NonNull RelativeLayout rlUnit, @NonNull RelativeLayout rlWeather, @NonNull RecyclerView rvDaily, @NonNull RecyclerView rvHourly, @NonNull NestedScrollView scrollView, @NonNull TextView tvAqi, @NonNull TextView tvAqiLevel, @NonNull TextView tvCity, @NonNull TextView tvDate, @NonNull TextView tvDesc, @NonNull TextView tvDew, @NonNull TextView tvHumidity, @NonNull TextView tvMaxTemp, @NonNull TextView tvMinTemp, @NonNull TextView tvPressure, @NonNull TextView tvRefresh, @NonNull TextView tvSunrise, @NonNull TextView tvSunriseTime, @NonNull TextView tvSunset, @NonNull TextView tvTemperature, @NonNull TextView tvUnit, @NonNull TextView tvUvi, @NonNull TextView tvUviLevel, @NonNull TextView tvVisibility, @NonNull TextView tvWind, @NonNull TextView tvWindSpeed) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.aqiView = aqiView;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.ivDewInfo = ivDewInfo;
        this.ivHumidityInfo = ivHumidityInfo;
        this.ivLocation = ivLocation;
        this.ivPressureInfo = ivPressureInfo;
        this.ivRainInfo = ivRainInfo;
        this.ivUviInfo = ivUviInfo;
        this.ivVisibilityInfo = ivVisibilityInfo;
        this.ivWeather = ivWeather;
        this.llNetworkError = llNetworkError;
        this.llTitle = llTitle;
        this.rlUnit = rlUnit;
        this.rlWeather = rlWeather;
        this.rvDaily = rvDaily;
        this.rvHourly = rvHourly;
        this.scrollView = scrollView;
        this.tvAqi = tvAqi;
        this.tvAqiLevel = tvAqiLevel;
        this.tvCity = tvCity;
        this.tvDate = tvDate;
        this.tvDesc = tvDesc;
        this.tvDew = tvDew;
        this.tvHumidity = tvHumidity;
        this.tvMaxTemp = tvMaxTemp;
        this.tvMinTemp = tvMinTemp;
        this.tvPressure = tvPressure;
        this.tvRefresh = tvRefresh;
        this.tvSunrise = tvSunrise;
        this.tvSunriseTime = tvSunriseTime;
        this.tvSunset = tvSunset;
        this.tvTemperature = tvTemperature;
        this.tvUnit = tvUnit;
        this.tvUvi = tvUvi;
        this.tvUviLevel = tvUviLevel;
        this.tvVisibility = tvVisibility;
        this.tvWind = tvWind;
        this.tvWindSpeed = tvWindSpeed;
        // Each requireView call searches the tree under rootView. The lookups run in order
        // (temp_range_text, duration_text, precipitation_text, gps_permission_view, then tip_view
        // and tip_text below), and the first absent id stops construction with a
        // NullPointerException naming it.
        this.tempRangeText = requireView(rootView, R.id.temp_range_text);
        this.durationText = requireView(rootView, R.id.duration_text);
        this.precipitationText = requireView(rootView, R.id.precipitation_text);
        this.gpsPermissionView = requireView(rootView, R.id.gps_permission_view);
        // From here on, apart from the two tip lookups, each field is only another reference to an
        // argument already stored, not a separate view.
        this.sunriseText = tvSunriseTime;
        this.sunsetText = tvSunset;
        this.tipLayout = requireView(rootView, R.id.tip_view);
        this.tipText = requireView(rootView, R.id.tip_text);
        // tvTemp, ivWeatherIcon, tvWeatherMain, tvUvDescription, tvDewPoint and tvTempRange alias
        // tvTemperature, ivWeather, tvDesc, tvUviLevel, tvDew and tvMinTemp, so tvTempRange and
        // tempRangeText are different views.
        this.tvTemp = tvTemperature;
        this.ivWeatherIcon = ivWeather;
        this.tvWeatherMain = tvDesc;
        this.tvUvDescription = tvUviLevel;
        this.tvDewPoint = tvDew;
        this.tvTempRange = tvMinTemp;
        this.ivBackground = ivBg;
        // backgroundImage and bgOverlay both refer to scrollView, so setting visibility or alpha
        // through either changes the same NestedScrollView.
        this.backgroundImage = scrollView;
        this.bgOverlay = scrollView;
        this.dailyRecycler = rvDaily;
        this.hourlyRecycler = rvHourly;
    }

    // The names the weather callbacks use: the alert tip, and other names of the views above.
    @NonNull
    public final View tipLayout;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final TextView tvTemp;
    @NonNull
    public final AppCompatImageView ivWeatherIcon;
    @NonNull
    public final TextView tvWeatherMain;
    @NonNull
    public final TextView tvUvDescription;
    @NonNull
    public final TextView tvDewPoint;
    @NonNull
    public final TextView tvTempRange;
    /**
     * Same view as ivBg.
     */
    @NonNull
    public final AppCompatImageView ivBackground;
    /** The forecast (initData hides it): it fades in once the background picture is loaded or fails. */
    @NonNull
    public final View backgroundImage;
    @NonNull
    public final View bgOverlay;
    /**
     * dailyRecycler and hourlyRecycler are the same RecyclerViews as rvDaily and rvHourly, so an
     * adapter set through one name is seen through the other.
     */
    @NonNull
    public final RecyclerView dailyRecycler;
    @NonNull
    public final RecyclerView hourlyRecycler;

    /**
     * Narrows the return type to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Looks up a view of this layout that the constructor arguments do not carry. */
    @NonNull
    private static <T extends View> T requireView(@NonNull View rootView, int id) {
        // T is inferred from the field that receives the result, and this method does no cast of
        // its own. A view of the wrong class therefore surfaces as a ClassCastException at the
        // assignment in the constructor, not here.
        T view = ViewFinder.findChildViewById(id, rootView);
        if (view == null) {
            // Uses the same message form as the bind methods: the full resource name of the absent
            // id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
