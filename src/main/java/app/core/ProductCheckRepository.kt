/*
 * Declares product check operations: chip password and report lookups, product checks, storing and
 * sending write confirmations, and sending scan logs. saveWriteConfirmation returns a Deferred for
 * callers to await, unlike the suspend members.
 */
package app.core

import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.LatLng
import kotlinx.coroutines.Deferred

interface ProductCheckRepository {

    suspend fun getChipPassword(
        chipId: String
    ): Int

    suspend fun lookupProductReport(
        actionId: String
    ): CheckProductReport

    fun saveWriteConfirmation(
        result: String,
        chipId: String,
        confirmUrl: Int,
        confirmSecret: Int,
        secret: String
    ): Deferred<Long>

    /**
     * fromNfc is nullable, so callers may pass null as well as true or false.
     */
    suspend fun checkProduct(
        serial: String,
        urlCode: String,
        secret: String,
        fromNfc: Boolean?,
        deviceId: String,
        location: LatLng?,
        isOpened: Boolean
    ): CheckProductReport

    suspend fun sendPendingWriteConfirmations(): Int

    suspend fun sendScanLog(
        chipId: String,
        log: String
    ): Boolean

    /** Forwards class lookups to the [resolver] set after construction. */
    class DelegatingClassResolver : ClassResolver {
        /**
         * Must be assigned before resolveClass is called, or the lateinit access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var resolver: JavaClassResolver

        override fun resolveClass(javaClass: JavaClassInfo): ClassInfo? {
            return resolver.resolveClass(javaClass)
        }
    }
}
