/*
 * Implements a zero-argument function whose five untyped slots mean different things depending on
 * `mode`, so each slot must hold exactly the type that mode casts it to or a ClassCastException
 * follows. Modes 0 to 2 go through `deliver`: mode 0 starts a download, mode 1 runs a batch of
 * actions under per-key usage limits, and mode 2 dispatches a payload and then fires a click. Any
 * other mode builds a type configuration from a type source and returns the converter's result for
 * a declaration.
 */
package app.download3

import actions.Action
import actions.ActionPayload
import actions.ExtendedAction
import actions.StandardAction
import android.view.View
import androidx.fragment.app.FragmentActivity
import attributes.TypeAttributes
import binding.ActionScope
import binding.ActionTracker
import binding.BindingContext
import callbacks.SinkCallback
import expressions.ExpressionResolver
import handlers.ActionBinder
import holders.ValueHolder
import interaction.ClickTarget
import java.util.UUID
import kotlin.jvm.internal.Ref
import listeners.IndexedClickListener
import app.video.MediaInfo
import model.Declaration
import sourceimpl.SourceClassType
import sources.SourceType
import types.TypeConverter
import types.TypeSource

class ActionRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Modes 0 to 2 return what `deliver` returns (Unit); every other mode returns the
        // converted value.
        return when (mode) {
            0, 1, 2 -> {
                deliver()
            }
            else -> {
                val converter = (first as ValueHolder).value as TypeConverter
                val declaration = second as Declaration
                val attributes = third as TypeAttributes
                val source = fourth as TypeSource
                // `baseType` becomes null when the source has no owner; the raw flag is then taken
                // from `fifth`, which must be a SourceClassType.
                val boundType = source.owner()?.boundType()
                val newCfg = attributes.copy(baseType = boundType)
                val finalCfg = newCfg.copy(isRaw = ((fifth as SourceType) as SourceClassType).isRaw())

                converter.convert(declaration, finalCfg)
            }
        }
    }

    fun deliver() {
        when (mode) {
            0 -> {
                // The string in the ref's `element` is read at the moment of invocation, so a
                // value assigned after this object was built is the one used.
                DownloadHelper.download(
                    first as FragmentActivity,
                    (second as Ref.ObjectRef<*>).element as String,
                    third as String,
                    fourth as MediaInfo,
                    true,
                    fifth as SinkCallback
                )
            }
            1 -> {
                val actions = first as Array<Action>
                val monitor = second as ActionTracker
                val scope = third as ActionScope
                val resolver = fourth as ExpressionResolver
                val parentView = fifth as View

                // Each action gets its own key, built from the scope and the evaluated id string,
                // and its count lives in the tracker's shared `usageCounts`, so the limits persist
                // across invocations.
                for (rule in actions) {
                    val key = kotlin.jvm.internal.p_2.h(scope, rule.idExpression().evaluate(resolver) as String)
                    val counts = monitor.usageCounts

                    var stored: Any? = counts.getOrDefault(key, null)
                    // A key seen for the first time is stored as 0 before the limit check, so it
                    // appears in the map even if the action is then skipped.
                    if (stored == null) {
                        stored = 0
                        counts.put(key, 0)
                    }
                    var accumulated = (stored as Number).toInt()
                    val max = (rule.limitExpression().evaluate(resolver) as Number).toLong()
                    // A limit of zero means the action may run any number of times
                    if (max != 0L && accumulated >= max) continue

                    val handler = monitor.actionHandler
                    if (handler.getUseActionUid()) {
                        // A fresh UUID is made per attempt, and the same uid goes to both
                        // handlers.
                        val uid = UUID.randomUUID().toString()
                        // The scope's own handler is tried first; the tracker's handler runs only
                        // when the scope has none or it returns false.
                        val success = scope.getActionHandler()?.handleAction(rule, scope, resolver, uid) == true ||
                                handler.handleAction(rule, scope, resolver, uid)
                        if (!success) {
                            when (rule) {
                                is StandardAction -> {
                                    monitor.logger.javaClass
                                }
                                else -> {
                                    rule as ExtendedAction
                                    monitor.logger.javaClass
                                }
                            }
                            // The fallback runs only when neither handler reports success.
                            monitor.fallback.handle(rule, resolver)
                        }
                    } else {
                        val success = scope.getActionHandler()?.handleAction(rule, scope, resolver) == true ||
                                handler.handleAction(rule, scope, resolver)
                        if (!success) {
                            when (rule) {
                                is StandardAction -> {
                                    monitor.logger.javaClass
                                }
                                else -> {
                                    rule as ExtendedAction
                                    monitor.logger.javaClass
                                }
                            }
                            monitor.fallback.handle(rule, resolver)
                        }
                    }

                    // Every attempt that was not skipped counts, whether a handler or the fallback
                    // dealt with it.
                    accumulated++
                    counts.put(key, accumulated)
                }
            }
            else -> {
                // This branch is mode 2 as reached from `invoke`; the payload is dispatched with
                // the binding context's resolver before the click is fired.
                val front = first as ActionBinder
                val logger = front.logger

                val self = second as BindingContext
                val scope = self.scope
                logger.javaClass

                val payload = fourth as ActionPayload
                front.dispatcher.dispatch(payload, self.resolver)

                val target = fifth as ClickTarget
                target.javaClass

                val anchor = third as View
                // The click is produced by calling `onClick` directly on a new listener with the
                // anchor view, not by a user touch.
                IndexedClickListener(target, 13).onClick(anchor)
            }
        }
    }
}
