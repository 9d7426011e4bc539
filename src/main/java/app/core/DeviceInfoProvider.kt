/*
 * Read-only device facts: SDK level, manufacturer, device id and model.
 */
package app.core

interface DeviceInfoProvider {

    val sdkVersion: Int
    val manufacturer: String
    val deviceId: String
    val model: String

}
