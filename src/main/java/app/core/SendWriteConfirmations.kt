/*
 * Asks the view model's product check repository to send pending write confirmations; callers must
 * be in a coroutine.
 */
package app.core

internal suspend fun sendWriteConfirmations(vm: ScanningProcessViewModel) {
    ScanningProcessViewModel.getProductCheckRepository(vm).sendPendingWriteConfirmations()
}
