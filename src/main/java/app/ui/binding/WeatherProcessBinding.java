/*
 * Binds the weather_process layout: a LinearLayout root holding one ConstraintLayout and one
 * image. inflate builds the layout without attaching it, adds it to the parent only when asked,
 * and passes it to bind. bind returns the binding or throws, naming the first of its two ids that
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout weather_process.
 */
public final class WeatherProcessBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout clDplkWeather;
    @NonNull
    public final AppCompatImageView ivWeather;

    public WeatherProcessBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clDplkWeather, @NonNull AppCompatImageView ivWeather) {
        this.rootView = rootView;
        this.clDplkWeather = clDplkWeather;
        this.ivWeather = ivWeather;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, when given, only supplies layout params here. With attachToParent true, a
        // non-null parent is needed for addView.
        View root = inflater.inflate(R.layout.weather_process, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherProcessBinding bind(@NonNull View rootView) {
        // Example: if cl_dplk_weather is present and iv_weather is absent, id is R.id.iv_weather
        // when the block is left, and the message names it.
        int id;
        missingId: {
            id = R.id.cl_dplk_weather;
            ConstraintLayout clDplkWeather = ViewFinder.findChildViewById(id, rootView);
            if (clDplkWeather == null) {
                break missingId;
            }
            id = R.id.iv_weather;
            AppCompatImageView ivWeather = ViewFinder.findChildViewById(id, rootView);
            if (ivWeather == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new WeatherProcessBinding((LinearLayout) rootView, clDplkWeather, ivWeather);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
