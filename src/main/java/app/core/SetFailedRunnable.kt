/*
 * Runnable that sets the owner view model's failed flag to true.
 */
package app.core

class SetFailedRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        owner.failed.set(true)
    }
}
