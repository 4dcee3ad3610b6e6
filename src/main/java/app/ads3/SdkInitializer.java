/*
 * Initializes the AnyThink SDK from the app context and the config in AppConfig.storyReadDao,
 * reporting the outcome to the given AdTaskRunner. If the config has a non-empty asset path, the
 * local strategy path is set first. ATSDK.init then runs with the config's app id and key,
 * followed by runTask. A missing context or config fails with its own message, and any exception
 * fails with its message.
 */
package app.ads3;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.context.AppContext;
import app.common.AppConfig;
import model.App_IM_InfoKt;

/** AnyThink SDK initialization provider. */
public final class SdkInitializer extends AdProvider {

 @Override public final void initialize2(AdTaskRunner adTaskRunner) {
  try {
   Context context = AppContext.getContext();
   App_IM_InfoKt info = AppConfig.storyReadDao;
   if (context == null || info == null) {
    // When the context and the config are both missing, the context message is reported.
    if (context == null) {
     adTaskRunner.fail("init error by context is null");
    } else {
     adTaskRunner.fail("init error by empty info");
    }
   } else {
    String str = info.assetPath;
    boolean isNotEmpty = false;
    if (str != null && str.length() > 0) {
     isNotEmpty = true;
    }
    if (isNotEmpty) {
     info = AppConfig.storyReadDao;
     ATSDK.setLocalStrategyAssetPath(context, info != null ? info.assetPath : null);
    }
    // The config is read again from AppConfig before each use rather than reusing the local.
    info = AppConfig.storyReadDao;
    ATSDK.init(context, info != null ? info.appId : null, info != null ? info.appKey : null);
    adTaskRunner.runTask();
   }
  } catch (Throwable th) {
   adTaskRunner.fail(th.getMessage());
  }
 }

 @Override
 public final String getName() {
  return null;
 }

 @Override
 public final String formatPrice(String str, double value) {
  return "";
 }

 @Override
 public final String formatPriceWithUnit(String str, double value, BidInfo bidInfo) {
  return "";
 }

 @Override
 public final String formatBidPrice(String str, double value) {
  return "";
 }

 public final Set pendingSet = Collections.synchronizedSet(new HashSet<>());
 /** The same set, under the name the reward video adapter reads it. */
 public final Set pendingUnitIds = pendingSet;
}
