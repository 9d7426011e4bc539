/*
 * Runnable that sets the owner view model's writing flag to false.
 */
package app.core

internal class ClearWritingRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        owner.writing.set(false)
    }
}
