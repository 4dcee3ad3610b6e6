/*
 * Bundles the view layer's dependencies into one object whose field references are fixed at
 * construction: factory, tracker, state, listeners, typeface provider, pools, two dispatchers and
 * a set of boolean switches. ViewConfigBuilder.build() creates it, and other code reads the public
 * fields directly.
 */
package app.view2;

import app.dispatch4.EventDispatcher;
import app.dispatch4.TaskDispatcher;
import app.imageload.ImageLoader;
import app.pools.ViewPools;
import app.tracking.ViewTracker;
import app.ui.font.TypefaceProvider;
import app.views.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ViewConfig {
    public final TaskDispatcher dispatchPrimary;
    public final EventDispatcher dispatchSecondary;
    /**
     * Stored by reference; build() gives each config its own new, empty HashMap.
     */
    public final Map extras;
    /**
     * The field is typed ImageLoader, yet the constructor assigns a ViewFactory, so ViewFactory
     * must be assignable to ImageLoader.
     */
    public final ImageLoader factory;
    public final ViewTracker tracker;
    public final OpenAdType inflater;
    /**
     * This is the caller's list object, not a copy. build() passes the builder's own list, so
     * items added to the builder after build() also appear here.
     */
    public final List listeners;
    public final TypefaceProvider styleHelper;
    public final ViewState presenter;
    public final boolean tapBeaconsEnabled;
    public final boolean visibilityBeaconsEnabled;
    public final boolean longtapPassToChildEnabled;
    public final boolean ignoreActionMenuItemsEnabled;
    public final boolean visualErrorsEnabled;
    public final boolean hyphenationSupportEnabled;
    public final boolean featureK;
    public final boolean featureL;
    public final ViewPools pools;
    public final boolean viewPoolProfilingEnabled;
    public final boolean viewPoolOptimizationDebug;
    public final boolean featureO;
    public final boolean multipleStateChangeEnabled;
    public final boolean complexRebindEnabled;

    /**
     * Parameter order differs from assignment order: the pools and dispatchers come before the
     * booleans but are assigned among or after them. Thirteen adjacent booleans mean a swapped
     * pair still compiles, so callers must match positions exactly.
     */
    public ViewConfig(ViewFactory viewFactory, OpenAdType openAdType, ViewTracker viewTracker, ViewState viewState, ArrayList listeners, TypefaceProvider typefaceProvider, HashMap extras, ViewPools viewPools, TaskDispatcher taskDispatcher, EventDispatcher eventDispatcher, boolean tapBeaconsEnabled, boolean visibilityBeaconsEnabled, boolean longtapPassToChildEnabled, boolean ignoreActionMenuItemsEnabled, boolean visualErrorsEnabled, boolean hyphenationSupportEnabled, boolean featureK, boolean featureL, boolean viewPoolProfilingEnabled, boolean viewPoolOptimizationDebug, boolean featureO, boolean multipleStateChangeEnabled, boolean complexRebindEnabled) {
        this.factory = viewFactory;
        this.inflater = openAdType;
        this.tracker = viewTracker;
        this.presenter = viewState;
        this.listeners = listeners;
        this.styleHelper = typefaceProvider;
        this.extras = extras;
        this.tapBeaconsEnabled = tapBeaconsEnabled;
        this.visibilityBeaconsEnabled = visibilityBeaconsEnabled;
        this.longtapPassToChildEnabled = longtapPassToChildEnabled;
        this.ignoreActionMenuItemsEnabled = ignoreActionMenuItemsEnabled;
        this.visualErrorsEnabled = visualErrorsEnabled;
        this.hyphenationSupportEnabled = hyphenationSupportEnabled;
        this.featureK = featureK;
        this.featureL = featureL;
        this.pools = viewPools;
        this.viewPoolProfilingEnabled = viewPoolProfilingEnabled;
        this.viewPoolOptimizationDebug = viewPoolOptimizationDebug;
        this.featureO = featureO;
        this.multipleStateChangeEnabled = multipleStateChangeEnabled;
        this.complexRebindEnabled = complexRebindEnabled;
        this.dispatchPrimary = taskDispatcher;
        this.dispatchSecondary = eventDispatcher;
    }
}
