// Stand-in for the component container handed to factory.InstanceFactory (library not on the class
// path): a(type) returns the instance registered for that type.
package deps

interface ComponentContainer {
    fun a(type: Class<*>): Any?
}

/** The dependency type PurchaseHelper's factory asks its container for. */
class Dependency
