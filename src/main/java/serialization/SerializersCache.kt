/*
 * Holds four shared factory objects: a primary and a secondary JsonFactory, and a primary and a
 * secondary JsonFactoryPair. Each is built with 0 when JsonOptions.isEnabled is true and with 1
 * otherwise.
 */
package serialization

import app.dispatch2.ObjectFactory
import app.dispatch2.ValueFactory
import serializers.JsonFactory
import serializers.JsonFactoryPair
import serializers.JsonOptions

@PublishedApi
internal object SerializersCache {
    /**
     * Evaluated once, when the object is first initialized, so changing JsonOptions.isEnabled
     * later does not rebuild these values.
     */
    @JvmField
    val factoryCache: JsonFactory =
        if (JsonOptions.isEnabled) JsonFactory(0, ObjectFactory.PRIMARY) else JsonFactory(1, ObjectFactory.PRIMARY)

    @JvmField
    val secondaryFactoryCache: JsonFactory =
        if (JsonOptions.isEnabled) JsonFactory(0, ObjectFactory.SECONDARY) else JsonFactory(1, ObjectFactory.SECONDARY)

    @JvmField
    val pairCache: JsonFactoryPair =
        if (JsonOptions.isEnabled) JsonFactoryPair(ValueFactory.PRIMARY, 0) else JsonFactoryPair(ValueFactory.PRIMARY, 1)

    @JvmField
    val secondaryPairCache: JsonFactoryPair =
        if (JsonOptions.isEnabled) JsonFactoryPair(ValueFactory.SECONDARY, 0) else JsonFactoryPair(ValueFactory.SECONDARY, 1)
}
