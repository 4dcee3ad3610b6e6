// Stand-in for the type-deserializer hook that app.purchase.PurchaseHelper implements (a library role
// merged into that class; the library is not on the class path). Only the member the class overrides.
package types

import proto.TypeProto
import typemodel.BoundType
import typemodel.ResolvedType

interface FlexibleTypeFactory {
    fun create(proto: TypeProto, flexibleId: String, lowerBound: BoundType, upperBound: BoundType): ResolvedType
}
