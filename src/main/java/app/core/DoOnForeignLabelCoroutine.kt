package app.core

// Корутина на случай, если метка не распознана как своя
@Suppress("NOTHING_TO_INLINE")
class DoOnForeignLabelCoroutine(
    private val owner: ScanningProcessViewModel
) {

    private inline fun getDeviceRepository(): DeviceInfoProvider = ScanningProcessViewModel.getDeviceInfoRepository(owner)
    private inline fun getProductRepository(): ProductCheckRepository = ScanningProcessViewModel.getProductCheckRepository(owner)

    suspend fun run() {
        // Device data is sent before the failure stub appears; a thrown send skips the stub. The
        // scan log request carries the device's vendor and model along with the log.
        getProductRepository().sendScanLog(ScanningProcessViewModel.getChipId(owner), DebugLog.buffer.toString())
        ScanningProcessViewModel.showScanFailedStub(owner)
    }
}
