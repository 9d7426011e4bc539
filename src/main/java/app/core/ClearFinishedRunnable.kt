package app.core

internal class ClearFinishedRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Resets finished to false, undoing what SetFinishedRunnable sets.
        owner.finished.set(false)
    }
}
