// Stand-in: the object PurchaseHelper's factory role provides (library role, not on the class path).
package provided

class ProvidedInstance
