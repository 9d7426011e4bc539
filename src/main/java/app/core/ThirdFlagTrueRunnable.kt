package app.core

class ThirdFlagTrueRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Sets finished to true; ThirdFlagFalseRunnable sets it back to false.
        owner.finished.set(true)
    }
}
