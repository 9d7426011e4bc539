package app.core

class FlagTrueRunnable(
    private val owner: ScanningProcessViewModel
) : Runnable {
    override fun run() {
        // Sets scanning to true; FlagFalseRunnable clears it again.
        owner.scanning.set(true)
    }
}
