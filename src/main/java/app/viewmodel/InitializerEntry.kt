/*
 * Pairs a class with an initializer that is always InitializerLambda.DEFAULT.
 */
package app.viewmodel

import app.snapshot.InitializerLambda

class InitializerEntry(
    @JvmField val viewModelClass: Class<*>
) {
    @JvmField
    val initializer: Function1<Any?, Any?> = InitializerLambda.DEFAULT
}
