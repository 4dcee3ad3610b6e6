/*
 * Routes one Function1 class through many unrelated jobs, picked by the integer kind given at
 * construction along with a captured receiver. invoke switches on kind, casts the argument and the
 * captured value to the types that kind expects, and then does one of three things: a side effect
 * on the receiver, a predicate answer, or building and returning an object. Kinds with the same
 * behaviour (6 and 9, 7 and 8, 15 and 18, and 16, 28 and the default) go through helper methods
 * that switch on kind a second time. The jobs include updating views and an error overlay,
 * filtering Java members, resolving type parameters and reading annotations of a runtime class by
 * reflection. Kind and captured must agree, since any mismatched cast throws ClassCastException.
 */
package app.dispatch4

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.disposables.Disposable
import app.dispatch2.ImageScale
import app.drawables.ImageDrawable
import app.errors.ErrorCollectors
import app.errors.ErrorDetailsView
import app.errors.ErrorModelHolder
import app.errors.ErrorViewAction
import app.errors.ErrorViewController
import app.errors.ErrorViewModel
import app.grid.ColumnLayout
import app.images.ImageContainer
import app.images.ScalableImageView
import app.items.ItemRecord
import app.ui.click.SwitchClickListener
import app.logging.TaggedData
import app.paint.CompositeLogId
import app.paint.DataBinding
import app.paint.ExistStatus
import app.paint.FindResultListener
import app.reflect.annotations.AnnotationMapper
import app.reflect.arguments.AnnotationArgumentReader
import app.reflect.binary.AnnotationLoader
import app.reflect.binary.AnnotationStorage
import app.reflect.binary.KotlinBinaryClass
import app.reflect.binary.MemberAnnotationVisitor
import app.reflect.builtins.BuiltIns
import app.reflect.builtins.PrimitiveType
import app.reflect.context.ResolverContext
import app.reflect.descriptors.CallableMemberDescriptor
import app.reflect.descriptors.ClassDescriptor
import app.reflect.descriptors.MemberKind
import app.reflect.descriptors.ModuleDescriptor
import app.reflect.descriptors.impl.ParameterDescriptorImpl
import app.reflect.descriptors.impl.ValueParameterDescriptorImpl
import app.reflect.descriptors.impl.VariableDescriptorImpl
import app.reflect.enhancement.PackageAnnotationStates
import app.reflect.enhancement.SpecialMethodSignatures
import app.reflect.java.JavaAnnotation
import app.reflect.java.JavaClass
import app.reflect.java.JavaClassifierType
import app.reflect.jvm.MemberSignatureFactory
import app.reflect.lazy.ClassMemberScope
import app.reflect.lazy.LazyClassDescriptor
import app.reflect.lazy.LazyTypeParameter
import app.reflect.lazy.MemberFilter
import app.reflect.lazyresolve.LazyAnnotations
import app.reflect.lazyresolve.ResolverComponents
import app.reflect.lazyresolve.TypeParameterResolverImpl
import app.reflect.mapping.CollectionMappings
import app.reflect.names.QualifiedName
import app.reflect.names.SimpleName
import app.reflect.names.SpecialNames
import app.reflect.qualifiers.QualifierDefaults
import app.reflect.resolve.DescriptorUtils
import app.reflect.runtime.ReflectAnnotationSource
import app.reflect.runtime.ReflectKotlinClass
import app.reflect.signatures.QualifierPresets
import app.reflect.signatures.SignatureBuilder
import app.reflect.signatures.TypeQualifiers
import app.reflect.structure.ReflectClassUtil
import app.reflect.structure.ReflectJavaClass
import app.reflect.structure.ReflectJavaClassifierType
import app.reflect.structure.ReflectJavaMethod
import app.reflect.structure.ReflectJavaTypeParameter
import app.reflect.structure.ReflectJavaValueParameter
import app.reflect.types.ReflectedType
import app.reflect.types.Variance
import app.sets.CollectingSet
import app.core2.ShortcutHelper
import app.state.ViewPath
import app.math2.MiscUtils2
import fileopen.ByteFormatter
import fileopen.FileOpenHelper
import app.views.GridContainerView
import app.views.InterceptableLayout
import app.views.PathHolderView
import app.widgets.EllipsizedTextView
import app.widgets.FrameContainer
import io.KeyFilter
import java.io.Closeable
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Arity-one function whose branch is fixed at construction by kind, so one instance always takes
 * the same path through invoke. Whoever constructs it must pair each kind with a captured value of
 * the type that branch casts to.
 */
class DispatchLambda(captured: Any?, kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
  /**
   * Selects the branch in invoke and again inside the helper methods. Kinds without a branch of
   * their own fall to the final else of invoke.
   */
  val kind: Int = kind
  /**
   * Receiver or context for the chosen kind, such as a view, controller, set, filter, descriptor
   * or resolver. It is cast anew on every call.
   */
  val captured: Any? = captured

  /**
   * Produces a type for kinds 16 and 28 from the module's built-ins. For any other kind the module
   * is never consulted and captured is returned as the type itself, so it must already be a
   * ReflectedType.
   */
  fun resolveType(module: ModuleDescriptor): ReflectedType {
    when (kind) {
      16 -> {
        val builtIns = module.builtIns()
        val variance = Variance.INVARIANT
        // The element type comes from the captured built-ins' string type, and the module's
        // built-ins wrap it in an array type.
        val arrayType = builtIns.getArrayType((captured as BuiltIns).getStringType())
        return arrayType
      }
      28 -> {
        // Kind 28: captured names the primitive, and the module's built-ins give the matching
        // primitive-array type.
        val arrayType = module.builtIns().getPrimitiveArrayKotlinType(captured as PrimitiveType)
        return arrayType
      }
      else -> return captured as ReflectedType
    }
  }

  /**
   * Predicate for kinds 15 and 18. Kind 15 asks whether the member is declared in a class whose
   * fully qualified name is a key of the mutable-to-read-only collection map. Kind 18 checks
   * whether a key derived from the captured parameter descriptor is among the special method
   * signatures.
   */
  fun isMappedClass(member: CallableMemberDescriptor): Boolean {
    when (kind) {
      15 -> {
        var mapped: Boolean
        // Only DECLARATION members can count. Members of any other kind answer false without the
        // container being looked at.
        if (member.getKind() == MemberKind.DECLARATION) {
          val container = member.containingDeclaration()
          val classDescriptor = container as ClassDescriptor
          val fqName = DescriptorUtils.fqNameOf(classDescriptor)
          mapped = CollectionMappings.mutableToReadOnly.containsKey(fqName)
        } else {
          mapped = false
        }
        return mapped
      }
      else -> return SpecialMethodSignatures.signatures.containsKey(com.bumptech.glide.c_2.o(captured as ParameterDescriptorImpl))
    }
  }

  /**
   * Kind 7 sets the ellipsis marker of an ellipsizing view. Kind 8 replaces the text of a plain
   * TextView using the NORMAL buffer type.
   */
  fun setLabelText(text: CharSequence) {
    when (kind) {
      7 -> {
        (captured as EllipsizedTextView).setEllipsis(text)
      }
      else -> {
        (captured as TextView).setText(text, TextView.BufferType.NORMAL)
      }
    }
  }

  /**
   * For kind 6, true installs the shared intercept listener and false clears it by setting null.
   */
  fun setTouchInterceptable(intercept: Boolean) {
    when (kind) {
      6 -> {
        (captured as InterceptableLayout).setOnInterceptTouchEventListener(if (intercept)
            ShortcutHelper.interceptListener
            else
            null)
      }
      else -> {
        captured as ImageContainer
      }
    }
  }

  /**
   * Single entry point. Side-effecting kinds return Unit, predicate kinds return a Boolean and
   * factory kinds return the object they build.
   */
  override fun invoke(arg: Any?): Any? {
    // Used only by kind 11, where result serves as a flag that the counter label was found.
    var label: AppCompatTextView? = null
    var result: Any? = null
    when (kind) {
      0 -> {
        val variableName = arg as String
        // The queue is concurrent, so iterating it tolerates listeners being added or removed
        // during dispatch without throwing. Each listener present receives the same variable name.
        for (function in (captured as VariableListeners).listeners as ConcurrentLinkedQueue<Function1<String, Unit>>) {
          function.invoke(variableName)
        }
        return Unit
      }
      1 -> {
        val logId = arg as CompositeLogId
        // Matches log ids whose tag equals the tag of the captured data.
        return logId.tag == (captured as TaggedData).tag
      }
      2 -> {
        val map = arg as Map<*, *>
        (captured as FindResultListener).handler.removeCallbacksAndMessages(map)
        return Unit
      }
      3 -> {
        val current = arg as View
        val keepSearching: Boolean
        // Tree-walk predicate where true means keep descending and false means stop. Any
        // PathHolderView stops the walk even when its path is null. Only non-null paths are
        // recorded, and a later view with an equal path replaces the earlier one.
        if (current !is PathHolderView) {
          keepSearching = true
        } else {
          val path: ViewPath? = current.getPath()
          if (path != null) {
            (captured as MutableMap<ViewPath, View>).put(path, current)
          }
          keepSearching = false
        }
        return keepSearching
      }
      4 -> {
        val bitmap = arg as Bitmap
        val drawable = captured as ImageDrawable
        // The bitmap, cache and needsUpdate are all reset before invalidateSelf, so the redraw it
        // requests sees the new bitmap with an empty cache.
        drawable.bitmap = bitmap
        drawable.cache = null
        drawable.needsUpdate = true
        drawable.invalidateSelf()
        return Unit
      }
      5 -> {
        val longValue = (arg as Number).toLong()
        val grid: ColumnLayout = captured as GridContainerView
        // Clamps the value to the Int range.
        val high = longValue shr 31
        grid.setColumnCount(if ((high != 0L && high != -1L))
            (if (longValue > 0L)
                Int.MAX_VALUE
                else
                Int.MIN_VALUE)
            else
            longValue.toInt())
        return Unit
      }
      6 -> {
        // Kinds 6 and 9 both go through the helper, which branches on kind again.
        setTouchInterceptable(arg as Boolean)
        return Unit
      }
      7 -> {
        // Kinds 7 and 8 share the helper, which chooses between ellipsis and text by kind.
        setLabelText(arg as CharSequence)
        return Unit
      }
      8 -> {
        setLabelText(arg as CharSequence)
        return Unit
      }
      9 -> {
        setTouchInterceptable(arg as Boolean)
        return Unit
      }
      10 -> {
        val scale = arg as ImageScale
        (captured as ScalableImageView).setScale(scale)
        return Unit
      }
      11 -> {
        // Renders an error overlay from a nullable model. Null removes everything, details mode
        // shows a full-size details view, and counter mode shows a small label.
        // controller.currentModel keeps the last model so the next call can detect a mode change.
        val model = arg as ErrorViewModel?
        val controller = captured as ErrorViewController
        val previous = controller.currentModel
        val root = controller.root
        // Both overlays are torn down when there is no previous model, no new model, or the
        // showDetails flag changed. While the mode stays the same, existing views are reused and
        // only updated below.
        if (previous == null || model == null || previous.showDetails != model.showDetails) {
          val counter = controller.counterView
          if (counter != null) {
            root.removeView(counter)
          }
          controller.counterView = null
          val details = controller.detailsView
          if (details != null) {
            root.removeView(details)
          }
          controller.detailsView = null
        }
        if (model != null) {
          val showDetails = model.showDetails
          val warningCount = model.warningCount
          val errorCount = model.errorCount
          if (showDetails) {
            // The details view is built once, added to fill the root, and kept in the controller
            // for reuse on later calls.
            if (controller.detailsView == null) {
              val context: Context = root.getContext()
              val primaryAction = ErrorViewAction(controller, 0)
              val secondaryAction = ErrorViewAction(controller, 1)
              val detailsView = ErrorDetailsView(context, primaryAction, secondaryAction)
              root.addView(detailsView, ViewGroup.LayoutParams(-1, -1))
              controller.detailsView = detailsView
            }
            val details = controller.detailsView
            if (details != null) {
              var text = model.warningDetails
              val errorDetails = model.errorDetails
              // With both counts positive, the error details come first, then a blank line, then
              // the warning details. With warnings but no errors, only the warning details show,
              // and every other case shows the error details. For example, 2 errors and 3 warnings
              // give the joined text, 0 and 1 give the warning text, and 0 and 0 give the error
              // details.
              if (((errorCount <= 0) || (warningCount <= 0))) {
                if ((warningCount <= 0)) {
                  text = errorDetails
                }
              } else {
                text = MiscUtils2.concat(errorDetails, "\n\n", text)
              }
              details.messageView.setText(text)
            }
          } else {
            // A non-empty counter text is the only condition for showing the counter. An empty
            // text removes any existing counter view.
            val hasCounter = if ((model.counterText().length > 0)) 1 else 0
            // Default background, replaced below depending on which counts are positive.
            var background = 2131231708
            if ((hasCounter != 0)) {
              // The counter label is built once: a square 24-unit box with 8-unit margins on every
              // side, wrapped in a FrameContainer that is added to the root. The controller stores
              // the container, not the label.
              if (controller.counterView == null) {
                val context: Context = root.getContext()
                val counterLabel = AppCompatTextView(context, null)
                counterLabel.setBackgroundResource(2131231708)
                counterLabel.setTextSize(12.0F)
                counterLabel.setTextColor(-16777216)
                counterLabel.setGravity(17)
                counterLabel.setElevation(counterLabel.getResources().getDimension(2131165435))
                counterLabel.setOnClickListener(SwitchClickListener(controller, 11))
                val displayMetrics: DisplayMetrics = root.getContext().getResources().getDisplayMetrics()
                val sizeDp = 24
                val size = ByteFormatter.dpToPx(sizeDp, displayMetrics)
                val params = ViewGroup.MarginLayoutParams(size, size)
                val margin = ByteFormatter.dpToPx(8, displayMetrics)
                params.topMargin = margin
                params.leftMargin = margin
                params.rightMargin = margin
                params.bottomMargin = margin
                val containerContext = root.getContext()
                val container = FrameContainer(containerContext)
                container.addView(counterLabel, params)
                root.addView(container, -1, -1)
                controller.counterView = container
              }
            } else {
              val counter = controller.counterView
              if (counter != null) {
                root.removeView(counter)
              }
              controller.counterView = null
            }
            val counter: ViewGroup? = controller.counterView
            // The label is recovered as the container's first child. If there is no container, or
            // that child is not an AppCompatTextView, nothing is updated.
            val childAt: View? = if (counter != null) counter.getChildAt(0) else null
            if (childAt is AppCompatTextView) {
              label = childAt
              result = label
            }
            if (result != null) {
              label!!.setText(model.counterText())
              // One background is chosen when both counts are positive and another when only
              // warnings are. Any other case keeps the default set above.
              if ((warningCount <= 0) || (errorCount <= 0)) {
                if ((warningCount > 0)) {
                  background = 2131232482
                }
              } else {
                background = 2131232483
              }
              label.setBackgroundResource(background)
            }
          }
        }
        // Stored last, even when null, so the next call's teardown check compares against exactly
        // this model.
        controller.currentModel = model
        return Unit
      }
      12 -> {
        val binding = arg as DataBinding
        // Rebinding: the value the previous call left in e is closed first. Then the collector for
        // this tag and data is fetched or created, f is registered as its observer and the
        // collector is refreshed. The observer is then called at once with the current errors and
        // warnings. The new ExistStatus goes into e for the next rebind to close.
        val binder = (captured as ErrorModelHolder).binder
        val previous: Closeable? = binder.e as Disposable?
        previous?.close()
        val collector = (binder.a as ErrorCollectors).getOrCreate(binding.tag, binding.data)
        val observer = binder.f as Function2<Any?, Any?, Unit>
        collector.observers.add(observer)
        collector.refresh()
        observer.invoke(collector.errors, collector.warnings)
        binder.e = ExistStatus(1, collector, observer)
        return Unit
      }
      13 -> {
        val item = arg as ItemRecord
        // Keeps items whose key the captured filter does not match, so a match returns false.
        return !(captured as KeyFilter).matches(item.key)
      }
      14 -> {
        val database = arg as app.storage.DatabaseWrapper
        // Quotes are doubled so that an id cannot end its SQL string literal.
        val ids = (captured as Set<*>).map { it.toString().replace("'", "''") }
        // For example, ids a and b'c become ('a', 'b''c'). An empty set gives (''), which still
        // parses and matches only a row with an empty id. No bind arguments are passed because the
        // values are written into the text.
        val query = "\n    SELECT raw_json_id, raw_json_data\n    FROM raw_json\n    WHERE raw_json_id IN\n " + (ids as Iterable<*>).joinToString("', '", "('", "')")
        val selectionArgs = arrayOfNulls<String>(0)
        // The cursor is returned open, and closing it is up to the caller.
        val cursor: Cursor = database.db.rawQuery(query, selectionArgs)
        return cursor
      }
      15 -> {
        // Kinds 15 and 18 share the helper, which branches on kind again.
        return isMappedClass(arg as CallableMemberDescriptor)
      }
      16 -> {
        return resolveType(arg as ModuleDescriptor)
      }
      17 -> {
        val method = arg as Method
        val accepted: Boolean
        // Synthetic methods are dropped. For an enum class, values() with no parameters and
        // valueOf with exactly one String parameter are dropped too, while a valueOf with any
        // other parameter list is kept.
        if ((method.isSynthetic == false)) {
          if ((captured as ReflectJavaClass).isEnum()) {
            val name = method.getName()
            val isEnumHelper: Boolean
            if ((name == "values")) {
              val parameterTypes = method.getParameterTypes()
              isEnumHelper = (parameterTypes.size == 0)
            } else if ((name == "valueOf")) {
              isEnumHelper = Arrays.equals(method.getParameterTypes(), arrayOf<Class<*>>(java.lang.String::class.java))
            } else {
              isEnumHelper = false
            }
            accepted = (isEnumHelper == false)
          } else {
            accepted = true
          }
        } else {
          accepted = false
        }
        return accepted
      }
      18 -> {
        return isMappedClass(arg as CallableMemberDescriptor)
      }
      19 -> {
        val fqName = arg as QualifiedName
        // Finds the annotation state for a package. Candidates are entries keyed by the package
        // itself or by its direct parent, and since the root has no parent, only an exact key can
        // match it.
        val states = (captured as PackageAnnotationStates).statesByPackage
        val map = LinkedHashMap<Any?, Any?>()
        for (entry in states.entries) {
          val key = entry.key as QualifiedName
          val applies: Boolean
          if ((fqName == key)) {
            applies = true
          } else {
            applies = ((if (fqName.isRoot())
                null
                else
                fqName.parent()) == key)
          }
          if (applies) {
            map.put(entry.key, entry.value)
          }
        }
        var matches: Map<Any?, Any?>? = map
        // An empty candidate map becomes null, so the function returns null when no package
        // matched.
        if (matches!!.isEmpty()) {
          matches = null
        }
        if (matches != null) {
          // Picks the entry whose remaining path is shortest.
          val iterator = matches.entries.iterator()
          var best: Any? = null
          if (iterator.hasNext()) {
            best = iterator.next()
            if (iterator.hasNext()) {
              var bestLength = ByteFormatter.tail((best as Map.Entry<*, *>).key as QualifiedName, fqName).asString().length
              do {
                val candidate = iterator.next()
                val candidateLength = ByteFormatter.tail((candidate as Map.Entry<*, *>).key as QualifiedName, fqName).asString().length
                // Strict greater-than means that on equal lengths the first candidate met in
                // iteration order wins.
                if (bestLength > candidateLength) {
                  best = candidate
                  bestLength = candidateLength
                }
              } while (iterator.hasNext())
            }
          }
          val entry = best as Map.Entry<*, *>?
          if (entry != null) {
            result = entry.value
          }
        }
        return result
      }
      20 -> {
        val annotation = arg as JavaAnnotation
        val annotations = captured as LazyAnnotations
        // Each Java annotation is mapped with the context and frozen flag captured from the lazy
        // annotations.
        return AnnotationMapper.mapAnnotation(annotations.context, annotation, annotations.frozen)
      }
      21 -> {
        val typeParameter = arg as ReflectJavaTypeParameter
        val resolver = captured as TypeParameterResolverImpl
        // A type parameter absent from the index map yields null.
        val number = resolver.typeParameterIndices.get(typeParameter) as Int?
        if (number != null) {
          val intValue = number.toInt()
          val context = resolver.context
          val components = context.components as ResolverComponents
          val defaults = context.qualifierDefaults as QualifierDefaults
          val childContext = ResolverContext(components, resolver, defaults)
          val owner = resolver.owner
          val annotatedContext = ByteFormatter.withAnnotations(childContext, owner.getAnnotations())
          // The position is shifted by indexOffset, so with an offset of 2 the parameter at
          // position 1 gets index 3. The child context carries this resolver, with the owner's
          // annotations layered on it.
          val index = resolver.indexOffset + intValue
          result = LazyTypeParameter(annotatedContext, typeParameter, index, owner)
        }
        return result
      }
      22 -> {
        val method = arg as ReflectJavaMethod
        val accepted: Boolean
        // Accepts methods that pass the captured predicate, except interface declarations of
        // equals(Object), hashCode() and toString(). In classes those methods are kept.
        if ((captured as MemberFilter).predicate.invoke(method) as Boolean) {
          val declaringClass = (method.member() as Method).getDeclaringClass()
          val isObjectMethod: Int
          if (declaringClass.isInterface) {
            val name = method.name().asString()
            val matches: Boolean
            // The name is switched on by hash code first, and each hash branch confirms with a
            // string comparison, so a hash collision cannot misclassify a name.
            if ((name.hashCode() != -1776922004)) {
              matches = if ((name.hashCode() == -1295482945)) {
                if ((name == "equals")) {
                  // equals counts only with exactly one parameter whose type is a classifier type
                  // resolving to a Java class named java.lang.Object. Any other shape keeps the
                  // method.
                  val parameter = method.valueParameters().singleOrNull() as ReflectJavaValueParameter?
                  val parameterType = parameter?.type
                  if (parameterType !is JavaClassifierType) {
                    result = null
                  } else {
                    result = parameterType
                  }
                  if (result == null) {
                    false
                  } else {
                    val classifier = (result as ReflectJavaClassifierType).classifier
                    val fqName = (classifier as? JavaClass)?.fqName()
                    (fqName != null && (fqName.asString() == "java.lang.Object"))
                  }
                } else {
                  false
                }
              } else if ((name.hashCode() != 147696667) || (name != "hashCode")) {
                false
              } else {
                (method.valueParameters() as ArrayList<*>).isEmpty()
              }
            } else if ((name != "toString")) {
              matches = false
            } else {
              matches = (method.valueParameters() as ArrayList<*>).isEmpty()
            }
            isObjectMethod = if ((matches == false)) 0 else 1
          } else {
            isObjectMethod = 0
          }
          accepted = if ((isObjectMethod == 0)) true else false
        } else {
          accepted = false
        }
        return accepted
      }
      23 -> {
        // Ignores arg and builds a fresh member scope on every call. The outer-class flag is true
        // whenever the descriptor has an outer class.
        val descriptor = captured as LazyClassDescriptor
        val context = descriptor.resolverContext
        val jClass = descriptor.sourceClass
        val hasOuterClass = if ((descriptor.outerClass != null)) true else false
        val mainScope = descriptor.mainScope
        return ClassMemberScope(context, descriptor, jClass, hasOuterClass, mainScope)
      }
      24 -> {
        val builder = arg as SignatureBuilder
        val typeName = FileOpenHelper.javaUtil("Spliterator")
        // Both qualifier slots hold the same NOT_PLATFORM preset.
        val qualifiers = arrayOfNulls<TypeQualifiers>(2)
        qualifiers[1] = QualifierPresets.NOT_PLATFORM
        qualifiers[0] = qualifiers[1]
        builder.returns(typeName, qualifiers)
        return Unit
      }
      25 -> {
        val member = arg as CallableMemberDescriptor
        // Looks up the parameter at the captured parameter's index in the given member, so an
        // index past the end of its parameter list throws.
        val parameter = (member.valueParameters().get((captured as ValueParameterDescriptorImpl).index) as VariableDescriptorImpl)
        val type = parameter.getType()
        return type
      }
      26 -> {
        val kotlinClass = arg as KotlinBinaryClass
        val loader = captured as AnnotationLoader
        // Walks the runtime class's declared methods, constructors and fields in that order. Each
        // annotation is fed through the visitor, so results land in the maps handed to the
        // returned storage.
        val memberAnnotations = HashMap<Any?, Any?>()
        val constants = HashMap<Any?, Any?>()
        val defaultValues = HashMap<Any?, Any?>()
        val visitor = MemberAnnotationVisitor(loader, memberAnnotations, constants)
        val reflectClass = kotlinClass as ReflectKotlinClass
        val klass = reflectClass.klass
        for (method in klass.getDeclaredMethods()) {
          val name = SimpleName.identifier(method.getName())
          // Builds a method descriptor from the parameter descriptors in order inside parentheses,
          // followed by the return descriptor. For example, a method with two parameters gives "("
          // + desc(p1) + desc(p2) + ")" + desc(return).
          val builder = StringBuilder("(")
          for (parameterType in method.getParameterTypes()) {
            builder.append(ReflectClassUtil.desc(parameterType))
          }
          val closedBuilder = builder.append(")")
          val desc = closedBuilder.append(ReflectClassUtil.desc(method.getReturnType())).toString()
          // Each method visitor is ended after its own and its parameters' annotations, before the
          // next method starts.
          val methodVisitor = visitor.visitMethod(name, desc)
          for (annotation in method.getDeclaredAnnotations()) {
            val annotationType = ByteFormatter.toJavaClass(ByteFormatter.annotationKClass(annotation))
            val argumentVisitor = methodVisitor.visitAnnotation(ReflectClassUtil.classId(annotationType), ReflectAnnotationSource(annotation))
            if (argumentVisitor != null) {
              AnnotationArgumentReader.processArguments(argumentVisitor, annotation, annotationType)
            }
          }
          val annotations = method.getParameterAnnotations()
          val length = annotations.size
          // Parameter annotations are reported by their position, counting from 0.
          for (index in 0 until length) {
            for (annotation in annotations[index]) {
              val annotationType = ByteFormatter.toJavaClass(ByteFormatter.annotationKClass(annotation))
              val classId = ReflectClassUtil.classId(annotationType)
              val parameterVisitor = methodVisitor.visitParameterAnnotation(index, classId, ReflectAnnotationSource(annotation))
              if (parameterVisitor != null) {
                AnnotationArgumentReader.processArguments(parameterVisitor, annotation, annotationType)
              }
            }
          }
          methodVisitor.visitEnd()
        }
        for (constructor in klass.getDeclaredConstructors()) {
          val initName = SpecialNames.INIT
          val builder = StringBuilder("(")
          for (parameterType in constructor.getParameterTypes()) {
            builder.append(ReflectClassUtil.desc(parameterType))
          }
          // Constructors are keyed under the special init name with a void return in the
          // descriptor.
          val desc = builder.append(")V").toString()
          val methodVisitor = visitor.visitMethod(initName, desc)
          for (annotation in constructor.getDeclaredAnnotations()) {
            val annotationType = ByteFormatter.toJavaClass(ByteFormatter.annotationKClass(annotation))
            val argumentVisitor = methodVisitor.visitAnnotation(ReflectClassUtil.classId(annotationType), ReflectAnnotationSource(annotation))
            if (argumentVisitor != null) {
              AnnotationArgumentReader.processArguments(argumentVisitor, annotation, annotationType)
            }
          }
          val parameterAnnotations = constructor.getParameterAnnotations()
          // A constructor with no annotation arrays is skipped here, so no offset is computed for
          // it.
          if (parameterAnnotations.isNotEmpty()) {
            // Annotations may be missing for leading synthetic parameters.
            val offset = constructor.getParameterTypes().size - parameterAnnotations.size
            val length = parameterAnnotations.size
            for (index in 0 until length) {
              for (annotation in parameterAnnotations[index]) {
                val annotationType = ByteFormatter.toJavaClass(ByteFormatter.annotationKClass(annotation))
                val classId = ReflectClassUtil.classId(annotationType)
                // Example: 3 parameter types with 2 annotation arrays give an offset of 1, so
                // annotations in array 0 are reported for parameter 1.
                val parameterVisitor = methodVisitor.visitParameterAnnotation(index + offset, classId, ReflectAnnotationSource(annotation))
                if (parameterVisitor != null) {
                  AnnotationArgumentReader.processArguments(parameterVisitor, annotation, annotationType)
                }
              }
            }
          }
          methodVisitor.visitEnd()
        }
        // Fields skip visitMethod. Each field's annotations go straight to the loader, collected
        // into a list that is stored under the field signature only when at least one was loaded.
        for (field in klass.getDeclaredFields()) {
          val name = SimpleName.identifier(field.getName())
          val desc = ReflectClassUtil.desc(field.getType())
          val fieldName = name.asString()
          val signature = MemberSignatureFactory.fromFieldNameAndDesc(fieldName, desc)
          val collected = ArrayList<Any?>()
          for (annotation in field.getDeclaredAnnotations()) {
            val annotationType = ByteFormatter.toJavaClass(ByteFormatter.annotationKClass(annotation))
            val classId = ReflectClassUtil.classId(annotationType)
            val source = ReflectAnnotationSource(annotation)
            val argumentVisitor = visitor.loader.loadAnnotation(classId, source, collected)
            if (argumentVisitor != null) {
              AnnotationArgumentReader.processArguments(argumentVisitor, annotation, annotationType)
            }
          }
          if (collected.isNotEmpty()) {
            visitor.annotationsBySignature.put(signature, collected)
          }
        }
        return AnnotationStorage(memberAnnotations, constants, defaultValues)
      }
      27 -> {
        val set = captured as CollectingSet
        // Each argument is added to the captured set, which decides how duplicates are treated.
        set.add(arg)
        return Unit
      }
      28 -> {
        // Kind 28 and every unlisted kind resolve through the same helper, which returns captured
        // as the type for unlisted kinds.
        return resolveType(arg as ModuleDescriptor)
      }
      else -> {
        return resolveType(arg as ModuleDescriptor)
      }
    }
  }
}
