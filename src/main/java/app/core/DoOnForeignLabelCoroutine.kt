package app.core

// Корутина на случай, если метка не распознана как своя
@Suppress("NOTHING_TO_INLINE")
class DoOnForeignLabelCoroutine(
    private val owner: ScanningProcessViewModel
) {

    private inline fun getDeviceRepository(): DeviceRepository = owner.deviceRepository
    private inline fun getProductRepository(): ProductRepository = owner.productRepository

    suspend fun run() {
        // Device data is sent before the failure stub appears; a thrown send skips the stub.
        getProductRepository().send(getDeviceRepository().read())
        owner.showScanFailedStub()
    }
}
