// Stand-ins: the type values of types.FlexibleTypeFactory.create (library role, not on the class path).
// A bound is itself a resolved type.
package typemodel

open class ResolvedType

open class BoundType : ResolvedType()
