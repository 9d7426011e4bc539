package app.core

import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.LatLng

interface ProductCheckService2 {

    suspend fun countItems(
        productCode: String
    ): Int

    suspend fun lookupProductReport(
        productCode: String
    ): CheckProductReport

    fun submitRating(
        productCode: String,
        rating: String,
        itemCount: Int,
        positiveSelected: Int,
        comment: String
    ): Any

    /**
     * confirmed is nullable, so callers may pass null as well as true or false.
     */
    suspend fun checkProduct(
        productCode: String,
        countryCode: String,
        userId: String,
        confirmed: Boolean?,
        comment: String,
        location: LatLng,
        locationEnabled: Boolean
    ): CheckProductReport

    suspend fun countAllItems(): Int

    suspend fun confirmProduct(
        productCode: String,
        comment: String
    ): Boolean

    /** Forwards class lookups to the [resolver] set after construction. */
    class DelegatingClassResolver : ClassResolver {
        /**
         * Must be assigned before the first resolveClass call, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var resolver: JavaClassResolver

        override fun resolveClass(javaClass: JavaClassInfo): ClassInfo? {
            return resolver.resolveClass(javaClass)
        }
    }
}
