/*
 * Runnable that sets the owner view model's connected flag to true.
 */
package app.core

class SetConnectedRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        owner.connected.set(true)
    }
}
