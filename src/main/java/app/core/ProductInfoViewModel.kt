package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.R

class ProductInfoViewModel : BaseViewModel() {

    val title: ObservableField<String?>
    val statusText: ObservableField<String?>
    val productName: ObservableField<String?>
    val brandName: ObservableField<String?>
    val manufacturerName: ObservableField<String?>
    val description: ObservableField<String?>
    /**
     * Starts null, so no list is shown until an adapter is set.
     */
    val adapter = ObservableField<ModelListAdapter?>()

    init {
        this.title = ObservableField<String?>(resourceRepository.getStringById(R.string.scan_product_check_info))
        // Starts as an empty string rather than null, so bound views show blank until filled.
        this.statusText = ObservableField<String?>("")
        this.productName = ObservableField<String?>("")
        this.brandName = ObservableField<String?>("")
        this.manufacturerName = ObservableField<String?>("")
        this.description = ObservableField<String?>("")
    }
}
