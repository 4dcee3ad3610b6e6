// Stand-in for the component factory role merged into app.purchase.PurchaseHelper (library not on the
// class path): builds an instance from the container it is given.
package factory

import deps.ComponentContainer

interface InstanceFactory {
    fun newInstance(type: ComponentContainer): Any?
}
