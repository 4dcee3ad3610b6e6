/*
 * Collects the inputs for a ViewConfig and produces one through build(). Most boolean switches are
 * read from FeatureFlag when the builder is created, three are always true, and presenter and
 * styleHelper may stay null to fall back to defaults.
 */
package app.view2;

import app.dispatch4.EventDispatcher;
import app.dispatch4.TaskDispatcher;
import app.flags.FeatureFlag;
import app.imageload.ImageLoader;
import app.pools.ViewPool;
import app.pools.ViewPools;
import app.tracking.ViewTracker;
import app.ui.font.TypefaceProvider;
import app.views.ViewFactory;

import com.yandex.mobile.ads.impl.fx;

import java.util.ArrayList;
import java.util.HashMap;

public final class ViewConfigBuilder {
    /**
     * Passed by reference into every config this builder makes, so later additions reach all of
     * them.
     */
    public final ArrayList listeners = new ArrayList();
    public ViewState presenter;
    public TypefaceProvider styleHelper;
    /**
     * Declared as ImageLoader but assigned the fx passed in, so fx must be assignable to
     * ImageLoader; build() wraps it in a new ViewFactory each time.
     */
    public final ImageLoader host;
    /**
     * Field initializers run when the builder is constructed, so FeatureFlag changes made
     * afterwards do not reach configs from this builder.
     */
    public final boolean tapBeaconsEnabled = FeatureFlag.TAP_BEACONS_ENABLED.value;
    public final boolean visibilityBeaconsEnabled = FeatureFlag.VISIBILITY_BEACONS_ENABLED.value;
    public final boolean longtapPassToChildEnabled = FeatureFlag.LONGTAP_ACTIONS_PASS_TO_CHILD_ENABLED.value;
    public final boolean ignoreActionMenuItemsEnabled = FeatureFlag.IGNORE_ACTION_MENU_ITEMS_ENABLED.value;
    public final boolean hyphenationSupportEnabled = FeatureFlag.HYPHENATION_SUPPORT_ENABLED.value;
    public final boolean visualErrorsEnabled = FeatureFlag.VISUAL_ERRORS_ENABLED.value;
    public final boolean featureK = true;
    public final boolean featureL = true;
    public final boolean viewPoolProfilingEnabled = FeatureFlag.VIEW_POOL_PROFILING_ENABLED.value;
    public final boolean viewPoolOptimizationDebug = FeatureFlag.VIEW_POOL_OPTIMIZATION_DEBUG.value;
    public final boolean featureO = true;
    public final boolean multipleStateChangeEnabled = FeatureFlag.MULTIPLE_STATE_CHANGE_ENABLED.value;
    public final boolean complexRebindEnabled = FeatureFlag.COMPLEX_REBIND_ENABLED.value;

    public ViewConfigBuilder(fx host) {
        this.host = host;
    }

    public ViewConfig build() {
        // A null styleHelper falls back to TypefaceProvider.DEFAULT; presenter does the same with
        // ViewState.DEFAULT inside the call below.
        TypefaceProvider typefaceProvider = this.styleHelper;
        if (typefaceProvider == null) {
            typefaceProvider = TypefaceProvider.DEFAULT;
        }
        // Each call makes a fresh ViewFactory, OpenAdType, ViewTracker, HashMap, ViewPools and
        // both dispatchers, so two configs from one builder share only host and the listeners
        // list. ViewPools receives null first, then seventeen ViewPool instances built with the
        // sizes listed.
        ViewConfig config = new ViewConfig(new ViewFactory(this.host), new OpenAdType(), new ViewTracker(), this.presenter == null ? ViewState.DEFAULT : this.presenter, this.listeners, typefaceProvider, new HashMap(), new ViewPools(null, new ViewPool(20), new ViewPool(20), new ViewPool(3), new ViewPool(8), new ViewPool(12), new ViewPool(4), new ViewPool(4), new ViewPool(6), new ViewPool(2), new ViewPool(2), new ViewPool(4), new ViewPool(2), new ViewPool(2), new ViewPool(2), new ViewPool(2), new ViewPool(2), new ViewPool(2)), new TaskDispatcher(), new EventDispatcher(), this.tapBeaconsEnabled, this.visibilityBeaconsEnabled, this.longtapPassToChildEnabled, this.ignoreActionMenuItemsEnabled, this.visualErrorsEnabled, this.hyphenationSupportEnabled, this.featureK, this.featureL, this.viewPoolProfilingEnabled, this.viewPoolOptimizationDebug, this.featureO, this.multipleStateChangeEnabled, this.complexRebindEnabled);
        return config;
    }
}
