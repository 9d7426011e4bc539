package app.core

// Пауза перед завершением обработки метки
class FinishProcessTagCoroutine {
    suspend fun run() {
        // Blocks the current thread for delayMs before resetEnabled is called.
        Thread.sleep(ScanningProcessViewModel.getDelayMs())
        ScanningProcessViewModel.resetEnabled()
    }
}
