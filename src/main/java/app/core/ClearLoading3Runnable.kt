/*
 * Runnable that sets the owner view model's loading3 flag to false.
 */
package app.core

internal class ClearLoading3Runnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        owner.loading3.set(false)
    }
}
