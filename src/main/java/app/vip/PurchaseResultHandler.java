/*
 * Applies a successful purchase to the UI, choosing the path from the mode and target held in the
 * PurchaseStateImpl. In mode 0 the target is a BillingManager whose listeners are DeferredActions;
 * each action's type picks a VipActivity or a SubscriptionDialog to update. In any other mode the
 * target is a VipActivity that is updated directly. The plan's SKU is used only for the
 * event-logging coroutine on the VipActivity listener path. The body never suspends; it returns
 * null when no state was given and Unit otherwise.
 */
package app.vip;

import android.content.Intent;

import app.analytics.AnalyticsReporter;
import app.api.PurchaseEvent;
import app.billing.PurchaseStateImpl;
import app.core.AppUiUtilsKt;
import app.core.KeyValueStore;
import app.lifecycle.LoadingDialog;

import com.x.secret.browser.ui.vip.VipActivity;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PurchaseState state;
   public final PurchaseEvent plan;

   public PurchaseResultHandler(PurchaseEvent plan, PurchaseState state, Continuation completion) {
      super(2, completion);
      this.state = state;
      this.plan = plan;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> completion) {
      PurchaseState state = this.state;
      return (Continuation) (new PurchaseResultHandler(this.plan, state, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PurchaseResultHandler) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      // Stays null when state is null, so the coroutine then completes with null rather than Unit.
      Unit handled = null;
      PurchaseState state = this.state;
      if (state != null) {
         String sku = this.plan.getSku();
         // This cast assumes every PurchaseState passed in is a PurchaseStateImpl; any other
         // implementation throws ClassCastException here.
         PurchaseStateImpl stateImpl = (PurchaseStateImpl) state;
         int mode = stateImpl.mode;
         Object target = stateImpl.target;
         switch (mode) {
            case 0:
               // Notify every registered listener of the successful purchase.
               for (Object listener : ((BillingManager) target).getListeners()) {
                  // Null entries in the listener list are skipped.
                  if (listener != null) {
                     DeferredAction action = (DeferredAction) listener;
                     int type = action.type;
                     Object actionTarget = action.target;
                     switch (type) {
                        case 0:
                           {
                              // Launched on AppUiUtilsKt.scope before the activity check, so the
                              // event is logged even when the activity is already finishing or
                              // destroyed.
                              kotlinx.coroutines.BuildersKt.launch(AppUiUtilsKt.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LogPlanEventCoroutine(sku, null));
                              VipActivity activity = (VipActivity) actionTarget;
                              // UI work is skipped once the activity is finishing or destroyed.
                              if (!activity.isDestroyed() && !activity.isFinishing()) {
                                 ((LoadingDialog) activity.viewModelLazy.getValue()).dismiss();
                                 activity.showSubscribedState();
                              }
                              continue;
                           }
                        default:
                           {
                              AnalyticsReporter.trackEvent(AnalyticsReporter.INSTANCE, "XB_subs_plan_popup_success");
                              SubscriptionDialog dialog = (SubscriptionDialog) actionTarget;
                              // requireContext throws on a detached fragment, so a detached dialog
                              // is skipped, but only after the success event has been tracked.
                              if (dialog.isDetached()) {
                                 continue;
                              }
                              // Order matters here: the loading view model is dismissed,
                              // VipActivity is started from the dialog's context, and only then
                              // does the dialog close itself.
                              dialog.viewModel.getValue().dismiss();
                              Intent intent = new Intent(dialog.requireContext(), VipActivity.class);
                              intent.putExtra("VIP_FROM", 4);
                              dialog.startActivity(intent);
                              dialog.dismissAllowingStateLoss();
                              continue;
                           }
                     }
                  }
               }
               break;
            default:
               {
                  // Any mode other than 0 treats the target as a VipActivity, as
                  // PurchaseListHandler builds it with mode 1.
                  VipActivity activity = (VipActivity) target;
                  if (!activity.isDestroyed() && !activity.isFinishing()) {
                     ((LoadingDialog) activity.viewModelLazy.getValue()).dismiss();
                     // Stores level 1 before the screen updates; VipStatusCollector treats any
                     // stored USER_LEVEL above 0 as VIP.
                     KeyValueStore.putValue(1, "USER_LEVEL");
                     com.blankj.utilcode.util.ToastUtils.showShort(2131820810);
                     activity.showSubscribedState();
                  }
                  break;
               }
         }

         handled = Unit.INSTANCE;
      }

      return handled;
   }
}
