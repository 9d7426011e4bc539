package app.core

class SetScanningRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Sets scanning to true; ClearScanningRunnable clears it again.
        owner.scanning.set(true)
    }
}
