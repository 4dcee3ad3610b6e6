/*
 * Runs the slot's setup with the stored force flag from a coroutine.
 */
package app.ads3

class ScheduledSetupCoroutine(private val owner: AdSlotBase, private val force: Boolean) {

    suspend fun run() {
        owner.setup(force)
    }
}
