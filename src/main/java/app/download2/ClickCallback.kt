package app.download2

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.util.DisplayMetrics
import android.view.View
import arrays.ArrayInsertHandler
import binding.ActionBinder
import binding.ContentBinder
import binding.ModeBinder
import color.ColorValue
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import common.DownloadItem
import common.ElementBinder
import common.InputBinder
import compat.PaddingCompat
import converter.ValueConverters
import app.coroutines.CoroutineScopes
import descriptor.ClassDescriptor
import errors.ErrorReporter
import expression.Expression
import expression.ExpressionResolver
import host.BindingContext
import host.HostView
import inject.Providers
import input.ValueCallback
import layout.PaddedView
import mask.InputMask
import model.Action
import model.ContentModel
import model.ElementModel
import model.HorizontalAlignment
import model.ItemsModel
import model.Mode
import model.PaddingModel
import model.SelectModel
import model.SeparatorModel
import model.SizeModel
import app.dispatch2.SizeUnit
import model.StateModel
import model.TitleStyle
import model.VerticalAlignment
import model.ViewSpec
import mutation.ArrayInsertion
import option.SelectOption
import parser.VideoInfo
import refiner.DefaultTypeRefiner
import refiner.TypeRefiner
import render.ItemsBinder
import render.SelectBinder
import resolve.ClassIds
import sizing.SizeApplier
import state.StateBinder
import strings.StringUtils
import title.TitleBinder
import util.ViewUtils
import variable.ArrayVariable
import variable.BooleanVariable
import variable.ColorVariable
import variable.DictVariable
import variable.DoubleVariable
import variable.IntegerVariable
import variable.StringVariable
import variable.UrlVariable
import variable.Variable
import variable.VariableException
import video.RenameVideoTask
import video.VideoAdapter
import video.VideoHolder
import widget.ContentView
import widget.ElementView
import widget.GravityView
import widget.InputView
import widget.ItemsView
import widget.LinearView
import widget.SelectView
import widget.SizedView
import widget.StateView
import widget.TitledView
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * One-argument function object whose behaviour is selected by [kind];
 * the four captured values are interpreted differently for each kind.
 */
class ClickCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Stores the fields as first = variableName, second = handler, third = newValue, fourth =
     * host, so kind 4 in invoke reads them in that order.
     */
    constructor(handler: ArrayInsertHandler, newValue: Any?, host: HostView, variableName: String) :
        this(variableName, handler, newValue, host, 4)

    /**
     * Stores the fields as first = extension, second = adapter, third = currentName, fourth =
     * holder, the layout the kind-2 rename branch reads.
     */
    constructor(extension: String, currentName: Ref.ObjectRef<*>, adapter: VideoAdapter, holder: VideoHolder) :
        this(extension, adapter, currentName, holder, 2)

    /**
     * Stores the fields as first = callback, second = inputView, third = maskRef, fourth =
     * onMaskApplied, the layout kind 12 reads.
     */
    constructor(maskRef: Ref.ObjectRef<*>, callback: ValueCallback, inputView: InputView, onMaskApplied: Function1<*, *>) :
        this(callback, inputView, maskRef, onMaskApplied, 12)

    /**
     * The argument is never read. Each kind re-evaluates its captured expressions, so any change
     * re-applies the whole property from current values.
     */
    fun onValueChanged(value: Any?) {
        when (kind) {
            6 -> {
                val separator = first as SeparatorModel?
                val drawableModel = separator?.drawable
                val container = third as LinearView
                var divider: Drawable? = null
                // A missing separator or separator drawable passes null, which clears any divider
                // set earlier.
                if (drawableModel != null) {
                    val displayMetrics = container.resources.displayMetrics
                    divider = ViewUtils.toDrawable(drawableModel, displayMetrics, fourth as ExpressionResolver)
                }
                container.setDividerDrawable(divider)
            }
            7 -> {
                val binder = first as InputBinder
                val view = second as View
                val resolver = third as ExpressionResolver
                val spec = fourth as ViewSpec
                binder.applySpec(view, resolver, spec)
            }
            8 -> {
                val gravityView = first as GravityView
                val horizontal = second as Expression<*>
                val resolver = third as ExpressionResolver
                // Both alignments are evaluated on every call, so a change to either one
                // recomputes the combined gravity.
                gravityView.setGravity(
                    ViewUtils.toGravity(
                        horizontal.evaluate(resolver) as HorizontalAlignment,
                        (fourth as Expression<*>).evaluate(resolver) as VerticalAlignment
                    )
                )
            }
            9 -> {
                val binder = first as ItemsBinder
                val itemsView = second as ItemsView
                val context = third as BindingContext
                val items = (fourth as ItemsModel).items
                binder.bindItems(itemsView, context, items)
            }
            10 -> {
                (first as ElementBinder).bind(second as ElementView, third as ExpressionResolver, fourth as ElementModel)
            }
            11 -> {
                ViewUtils.applyFontSize(
                    first as InputView,
                    (second as Expression<*>).evaluate(third as ExpressionResolver) as Long?,
                    fourth as SizeUnit
                )
            }
            15 -> {
                val sizeExpression = first as Expression<*>
                val resolver = second as ExpressionResolver
                val size = (sizeExpression.evaluate(resolver) as Number).toLong()
                val unit = (third as SelectModel).fontSizeUnit.evaluate(resolver) as SizeUnit
                val selectView = fourth as SelectView
                val displayMetrics = selectView.resources.displayMetrics
                // Line height and font size come from the same size and unit, so the two stay in
                // step.
                selectView.setLineHeight(ViewUtils.unitToPx(size, displayMetrics, unit))
                ViewUtils.applyFontSize(selectView, size, unit)
            }
            16 -> {
                (first as SelectBinder).applyStyle(second as SelectView, third as SelectModel, fourth as ExpressionResolver)
            }
            17 -> {
                val binder = first as ContentBinder
                val contentView = second as ContentView
                val model = third as ContentModel
                val resolver = fourth as ExpressionResolver
                binder.applyContent(contentView, model, resolver)
            }
            19 -> {
                val applier = first as SizeApplier
                val sizedView = second as SizedView
                val model = third as SizeModel
                val valueExpression = model.value
                val resolver = fourth as ExpressionResolver
                applier.applySize(sizedView, (valueExpression.evaluate(resolver) as Number).toLong(), model.unit.resolve(resolver))
            }
            20 -> {
                (first as StateBinder).bind(second as StateView, third as StateModel, fourth as BindingContext)
            }
            21 -> {
                val binder = first as TitleBinder
                val titleLayout = (second as TitledView).titleLayout
                val resolver = third as ExpressionResolver
                // A null style falls back to the binder's default, so titles are always styled.
                val style = fourth as TitleStyle? ?: TitleBinder.DEFAULT_STYLE
                binder.applyStyle(titleLayout, resolver, style)
            }
            else -> {
                // Kind 22 and any other kind without its own branch arrive here, so the captured
                // fields must hold a padding model, view, resolver and metrics.
                val padding = first as PaddingModel
                val start = padding.start
                val bottom = padding.bottom
                val top = padding.top
                val end = padding.end
                // Left and right are used only when neither start nor end is set. They then fill
                // the relative start and end slots.
                if (start == null && end == null) {
                    val paddedView = second as PaddedView
                    val resolver = third as ExpressionResolver
                    val metrics = fourth as DisplayMetrics
                    val left = ViewUtils.toPx(padding.left.evaluate(resolver) as Long?, metrics)
                    val topPx = ViewUtils.toPx(top.evaluate(resolver) as Long?, metrics)
                    val right = ViewUtils.toPx(padding.right.evaluate(resolver) as Long?, metrics)
                    val bottomPx = ViewUtils.toPx(bottom.evaluate(resolver) as Long?, metrics)
                    PaddingCompat.setPaddingRelative(paddedView, left, topPx, right, bottomPx)
                } else {
                    val paddedView = second as PaddedView
                    // Once start or end is set, left and right are ignored, and a side that is
                    // missing evaluates to null before conversion.
                    val startPx = ViewUtils.toPx(start?.evaluate(third as ExpressionResolver) as Long?, fourth as DisplayMetrics)
                    val resolver = third as ExpressionResolver
                    val metrics = fourth as DisplayMetrics
                    val topPx = ViewUtils.toPx(top.evaluate(resolver) as Long?, metrics)
                    val endPx = ViewUtils.toPx(end?.evaluate(resolver) as Long?, metrics)
                    val bottomPx = ViewUtils.toPx(bottom.evaluate(resolver) as Long?, metrics)
                    PaddingCompat.setPaddingRelative(paddedView, startPx, topPx, endPx, bottomPx)
                }
            }
        }
    }

    fun onRename(name: String) {
        when (kind) {
            // Kinds 0 and 1 differ only in the task they launch, one holding the activity and the
            // other the fragment.
            0 -> {
                val newName = Ref.ObjectRef<String>()
                val extension = first as String
                // The dot is always added here, even for an empty extension. For example, "clip"
                // with "mp4" gives "clip.mp4", and with "" it gives "clip.".
                newName.element = "$name.$extension"
                val oldName = Ref.ObjectRef<String>()
                val item = second as DownloadItem
                oldName.element = item.fileName
                val path = item.filePath
                val file = Ref.ObjectRef<File>()
                file.element = File(path)
                CoroutineScopes.app.launch(
                    block = ActivityRenameTask(oldName, extension, newName, file, third as Ref.ObjectRef<*>, item, fourth as DownloadActivity, null) as suspend CoroutineScope.() -> Unit)
            }
            1 -> {
                val newName = Ref.ObjectRef<String>()
                val extension = first as String
                newName.element = "$name.$extension"
                val oldName = Ref.ObjectRef<String>()
                val item = second as DownloadItem
                oldName.element = item.fileName
                val path = item.filePath
                val file = Ref.ObjectRef<File>()
                file.element = File(path)
                CoroutineScopes.app.launch(
                    block = FragmentRenameTask(oldName, extension, newName, file, third as Ref.ObjectRef<*>, item, fourth as DownloadTabFragment, null) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                val newName = Ref.ObjectRef<String>()
                val extension = first as String
                var fileName = name
                // Unlike kinds 0 and 1, an empty extension leaves the bare name, so "clip" stays
                // "clip".
                if (extension.isNotEmpty()) {
                    fileName = "$name.$extension"
                }
                newName.element = fileName
                // Only rename when the resulting name differs from the current one.
                if (fileName != (third as Ref.ObjectRef<*>).element) {
                    val adapter = second as VideoAdapter
                    val items = adapter.items
                    val holder = fourth as VideoHolder
                    // The holder's layout position must still index the adapter's items. The
                    // in-memory entry is renamed before the task starts.
                    val video = items[holder.layoutPosition] as VideoInfo
                    video.fileName = newName.element
                    CoroutineScopes.app.launch(block = RenameVideoTask(adapter, holder, newName, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }

    fun onItemSelected(position: Int) {
        when (kind) {
            13 -> {
                val binder = first as InputBinder
                // The position must be within the options list or the lookup throws. The current
                // input text is passed along with the chosen option.
                val selectedOption = (second as List<*>)[position] as SelectOption
                val inputView = third as InputView
                InputBinder.selectOption(binder, selectedOption, inputView.text.toString(), inputView, fourth as HostView)
            }
            else -> {
                val selectView = first as SelectView
                // The label list and the model's options must share indexing, because the same
                // position picks the shown text and the stored value.
                selectView.setText((second as List<*>)[position] as CharSequence)
                val valueUpdater = selectView.valueUpdater
                // Without an updater the text still changes, but no value is pushed.
                if (valueUpdater != null) {
                    valueUpdater.invoke((third as SelectModel).options[position].value.evaluate((fourth as BindingContext).resolver))
                }
            }
        }
    }

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0, 1, 2 -> {
                onRename(value as String)
                Unit
            }
            3 -> {
                val arrayVariable = value as ArrayVariable
                val position = first as Int?
                val handler = second as ArrayInsertHandler
                val host = third as HostView
                // Without an explicit position the value is appended at the end.
                val index = position ?: handler.size(arrayVariable)
                // Valid indexes run from 0 to the current size inclusive, where size means append.
                // With three items, 3 appends, while 4 or -1 is reported to the host instead of
                // inserted.
                if (index >= 0 && index <= handler.size(arrayVariable)) {
                    ArrayInsertHandler.insert(handler, arrayVariable, ArrayInsertion(index, fourth))
                } else {
                    ArrayInsertHandler.reportOutOfBounds(handler, arrayVariable, index, host)
                }
                // The variable is returned whether or not the insert happened.
                arrayVariable
            }
            4 -> {
                val variable = value as Variable
                val host = fourth as HostView
                val variableName = first as String
                val newValue = third
                // A type mismatch is reported to the host rather than thrown, and the variable
                // keeps its old value.
                when (variable) {
                    is ArrayVariable -> {
                        val array = newValue as? JSONArray
                        if (array != null) {
                            variable.set(array)
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else {
                                // Any other type is named by its lowercased simple class name in
                                // the report.
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is BooleanVariable -> {
                        val flag = newValue as? Boolean
                        if (flag != null) {
                            // The value is written and listeners are notified only when it
                            // actually changes, so repeating the same value is silent.
                            if (variable.value != flag) {
                                variable.value = flag
                                variable.notifyChanged(variable)
                            }
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is ColorVariable -> {
                        // Colours must arrive as Int. A value the converter maps to null throws
                        // VariableException instead of being reported like a type mismatch.
                        val number = newValue as? Int
                        if (number != null) {
                            val intValue = number.toInt()
                            val color = ValueConverters.colorToInt.invoke(ColorValue(intValue)) as Int?
                                ?: throw VariableException("Wrong value format for color variable: '${ColorValue(intValue)}'")
                            variable.set(color)
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is DictVariable -> {
                        val dict = newValue as? JSONObject
                        if (dict != null) {
                            variable.set(dict)
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is DoubleVariable -> {
                        // Only a Double is accepted, so an Int is reported as "number" even though
                        // it is numeric.
                        val number = newValue as? Double
                        if (number != null) {
                            variable.set(number.toDouble())
                        } else {
                            val typeName = if (newValue is Int) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is IntegerVariable -> {
                        // Only a Long is accepted. Int and Double are both reported as "number".
                        val number = newValue as? Long
                        if (number != null) {
                            val longValue = number.toLong()
                            // As with booleans, notification happens only on an actual change.
                            if (variable.value != longValue) {
                                variable.value = longValue
                                variable.notifyChanged(variable)
                            }
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is StringVariable -> {
                        val text = newValue as? String
                        if (text != null) {
                            // Strings go through setFromString rather than a direct set.
                            variable.setFromString(text)
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    is UrlVariable -> {
                        val uri = newValue as? Uri
                        if (uri != null) {
                            variable.set(uri)
                        } else {
                            val typeName = if (newValue is Int || newValue is Double) {
                                "number"
                            } else if (newValue is JSONObject) {
                                "dict"
                            } else if (newValue is JSONArray) {
                                "array"
                            } else {
                                newValue!!.javaClass.simpleName.lowercase(Locale.ROOT)
                            }
                            ErrorReporter.report(
                                host,
                                IllegalArgumentException(StringUtils.concat("Trying to set value with invalid type (", typeName, ") to variable ", variableName))
                            )
                        }
                    }
                    else -> {
                    }
                }
                variable
            }
            5 -> {
                val mode = value as Mode
                (first as ModeBinder).applyMode(second as View, third as HostView, mode, fourth as ViewSpec)
                Unit
            }
            6, 7, 8, 9, 10, 11 -> {
                onValueChanged(value)
                Unit
            }
            12 -> {
                val editable = value as Editable?
                val text = editable?.toString() ?: ""
                var result = text
                val maskRef = third as Ref.ObjectRef<*>
                val inputMask = maskRef.element as InputMask?
                if (inputMask != null) {
                    val inputView = second as InputView
                    val onMaskApplied = fourth as Function1<Any?, Any?>
                    // The mask is applied only when its value differs from the text, so a pass
                    // whose text is already masked leaves the view and cursor alone.
                    if (inputMask.currentValue() != result) {
                        // The change is computed from the view's own text and cursor, not from the
                        // editable argument.
                        inputMask.applyChange(inputView.text?.toString() ?: "", inputView.selectionStart)
                        inputView.setText(inputMask.currentValue())
                        inputView.setSelection(inputMask.cursorPosition)
                        // Listeners get the masked display value, while the callback below gets
                        // the raw value.
                        onMaskApplied.invoke(inputMask.currentValue())
                    }
                }
                // The ref is read again here, so a mask set during onMaskApplied is the one whose
                // raw value is used.
                val currentMask = maskRef.element as InputMask?
                if (currentMask != null) {
                    val rawValue = currentMask.rawValue()
                    if (rawValue != null) {
                        // Commas become dots in the raw value, so "12,5" is passed on as "12.5".
                        // Without a mask the plain text is passed unchanged.
                        result = rawValue.replace(',', '.')
                    }
                }
                (first as Function1<Any?, Any?>).invoke(result)
                Unit
            }
            13, 14 -> {
                // The position may arrive as any Number and is truncated to Int.
                onItemSelected((value as Number).toInt())
                Unit
            }
            15, 16, 17 -> {
                onValueChanged(value)
                Unit
            }
            18 -> {
                val action = value as Action
                val binder = first as ActionBinder
                val resolver = third as ExpressionResolver
                val handler = binder.actionHandler
                // Nothing happens unless the action has a URL that resolves to a non-null value.
                val url = action.url?.evaluate(resolver) as Uri?
                if (url != null) {
                    Providers.consume(handler.provider.get())
                }
                Unit
            }
            19, 20, 21, 22 -> {
                onValueChanged(value)
                Unit
            }
            else -> {
                // Kinds with no branch of their own land here, and the result is always null.
                val refiner = value as TypeRefiner
                val classDescriptor = first as? ClassDescriptor
                if (classDescriptor != null) {
                    val classId = ClassIds.classIdOf(classDescriptor)
                    if (classId != null) {
                        // Only the refiner's concrete type is checked here.
                        refiner as DefaultTypeRefiner
                    }
                }
                null
            }
        }
    }
}
