/*
 * Takes ready ads for one placement out of a shared AdCache and starts new requests through an
 * AdController; subclasses supply request.
 */
package app.ads3;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ads4.AdController;
import app.common.AppConfig;
import adcallback.AdCallback;
import app.listeners.ShowListener;

public abstract class AdLoader2 {

	public abstract void request(final String plaToploacementId);

	public AdLoader2(final String plaToploacementId, final AdController adapterFactory2, final AdCache store) {
		this.placementId = plaToploacementId;
		this.adapterFactory = adapterFactory2;
		this.store = store;
	}

	/**
	 * Returns a valid ad polled from the store, or null after reporting an error to showListener.
	 * A returned ad is also removed from every group list, so no group can hand it out again.
	 */
	public final BidAdBase takeLoaded(final ShowListener showListener) {
		final BidAdBase loadedAd = this.store.pollValid(this.placementId);
		if (loadedAd != null) {
			final AdCache adCache = this.store;
			synchronized (adCache) {
				// Locks the cache first, then its group map; other code taking both locks should
				// use the same order.
				synchronized (adCache.adsByGroup) {
					for (final Map.Entry entry : (Set<Map.Entry>) (Set) adCache.adsByGroup.entrySet()) {
						final List value = (List) entry.getValue();
						if (!value.isEmpty()) {
							value.remove(loadedAd);
						}
					}
				}
			}
		} else {
			showListener.onError(null);
		}
		return loadedAd;
	}

	public final void requestAd(final boolean isRewardedRequest, final AdCallback callback) {
		Calendar calendar = Calendar.getInstance();
		boolean topOfHour = false;
		// Calendar field 12 is MINUTE, so this is true only during minute zero of each hour.
		if (calendar.get(12) == 0) {
			topOfHour = true;
		} 
		// Only non-rewarded requests are diverted, and only when AppConfig.spreadRequests is set.
		// They go to DelayedLoadCoroutine on the IO dispatcher instead of being prepared at once.
		if (!isRewardedRequest && AppConfig.spreadRequests && topOfHour) {
			kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new DelayedLoadCoroutine(this, isRewardedRequest, callback, null));
		} else {
			this.adapterFactory.prepare(this.placementId, isRewardedRequest, callback);
		}

    }

	public final AdCache store;
	public final String placementId;
	public final AdController adapterFactory;
}
