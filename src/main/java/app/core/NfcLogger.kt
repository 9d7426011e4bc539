package app.core

/**
 * The NFC code's logger: its lines go into [DebugLog], so they are part of the scan log that is
 * sent when a scan fails.
 */
object NfcLogger {
    val log = DebugLog
}
