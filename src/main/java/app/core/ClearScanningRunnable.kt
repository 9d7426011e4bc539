package app.core

internal class ClearScanningRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Clears scanning; SetScanningRunnable is the counterpart that sets it.
        owner.scanning.set(false)
    }
}
