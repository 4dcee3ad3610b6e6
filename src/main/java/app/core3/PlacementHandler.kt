package app.core3

import app.model3.EmptyValueHolder
import callbacks.Model
import callbacks.ModelCallback
import classes.ClassInfo
import classifiers.Classifier
import classifiers.ClassifierClass
import customizer.Customizer
import customizer.SupertypeMapper
import graph.NodeExpander
import kotlin.jvm.internal.Ref
import migrations.DataUpdater
import migrations.MigrationStep
import names.Identifier
import providers.PartsProvider

/**
 * Holds no state, so the three shared instances and any constructed one behave the same. Every
 * lookup returns an empty result.
 */
class PlacementHandler() : ModelCallback, PartsProvider, EmptyValueHolder, NodeExpander {

    /**
     * sceneId is not stored or used.
     */
    constructor(sceneId: String) : this()

    companion object {
        @JvmField
        val primaryInstance = PlacementHandler()

        @JvmField
        val secondaryInstance = PlacementHandler()

        @JvmField
        val tertiaryInstance = PlacementHandler()
    }

    /**
     * Always empty; the Nothing element type means no function can ever be returned.
     */
    override fun getFunctions(
        name: Identifier,
        classDescriptor: ClassInfo
    ): Collection<Nothing> = emptyList()

    override fun onClosed(
        descriptor: Model,
        flag: Boolean
    ) {}

    override fun getSupertypes(classDescriptor: ClassInfo): Collection<Nothing> = emptyList()

    /**
     * Throws ClassCastException unless o is a ClassifierClass.
     */
    override fun expand(o: Any): Iterable<*> {
        val classifier: Classifier = o as ClassifierClass
        val flags = Customizer.flags
        val supertypes = classifier.typeConstructor.supertypes

        // Lazy: SupertypeMapper runs only when the result is iterated, and null results are
        // dropped.
        val sequence = supertypes.asSequence().mapNotNull(SupertypeMapper.INSTANCE)
        return sequence.asIterable()
    }

    override fun getFunctionNames(classDescriptor: ClassInfo): Collection<Nothing> = emptyList()

    /**
     * Always false, and onClosed does nothing, so opening and closing leave no effect.
     */
    override fun onOpened(descriptor: Model): Boolean = false

    override fun getConstructors(classDescriptor: ClassInfo): Collection<Nothing> = emptyList()

    suspend fun runHandlers(
        list: List<*>,
        updater: DataUpdater
    ) {
        // Run only after update returns. If update throws, none of the collected finalizers run.
        val finalizers = ArrayList<suspend () -> Unit>()
        // The finalizer list travels inside the MigrationStep, together with the list and a null
        // third argument.
        updater.update(MigrationStep(list, finalizers, null))
        // Run every collected finalizer; the first failure is rethrown with later ones attached as suppressed.
        val exception = Ref.ObjectRef<Throwable>()
        // Finalizers run in the order they were added.
        for (block in finalizers) {
            try {
                block()
            } catch (e: Throwable) {
                if (exception.element == null) {
                    exception.element = e
                } else {
                    exception.element!!.addSuppressed(e)
                }
            }
        }
        exception.element?.let { throw it }
    }
}
