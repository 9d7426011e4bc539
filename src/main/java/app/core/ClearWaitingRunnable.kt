/*
 * Runnable that sets the owner view model's waiting flag to false.
 */
package app.core

internal class ClearWaitingRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        owner.waiting.set(false)
    }
}
