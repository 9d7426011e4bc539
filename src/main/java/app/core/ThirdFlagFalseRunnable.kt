package app.core

internal class ThirdFlagFalseRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Resets finished to false, undoing what ThirdFlagTrueRunnable sets.
        owner.finished.set(false)
    }
}
