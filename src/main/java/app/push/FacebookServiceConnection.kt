/*
 * Hands a service binding over to a waiting thread: a caller blocks on connectedLatch and then
 * reads binder, which is still null when the service returned a null binding.
 */
package app.push

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

class FacebookServiceConnection : ServiceConnection {
    @JvmField
    var binder: IBinder? = null

    @JvmField
    val connectedLatch = CountDownLatch(1)

    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        binder = serviceBinder
        connectedLatch.countDown()
    }

    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }

    override fun onServiceDisconnected(name: ComponentName) = Unit
}
