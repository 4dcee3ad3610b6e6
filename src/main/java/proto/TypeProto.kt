// Stand-in: the serialized type record handed to types.FlexibleTypeFactory.create (library role, not on
// the class path). Nothing reads a member of it.
package proto

class TypeProto
