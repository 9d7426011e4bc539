/*
 * Declares one conversion from a product-check response into a report model.
 */
package app.core

import com.weltatix.client.data.remote.model.response.CheckProductResponse
import com.weltatix.client.domain.model.CheckProductReport

interface CheckProductMapper {
    fun toReport(response: CheckProductResponse): CheckProductReport
}
