package app.core

internal class FlagFalseRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Clears scanning; FlagTrueRunnable is the counterpart that sets it.
        owner.scanning.set(false)
    }
}
