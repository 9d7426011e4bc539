package app.core

class SetFinishedRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Sets finished to true; ClearFinishedRunnable sets it back to false.
        owner.finished.set(true)
    }
}
