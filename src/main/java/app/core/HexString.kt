package app.core

/** The bytes as upper-case hex pairs joined by [separator], e.g. "04 A1 B2" or "04A1B2". */
fun ByteArray.toHexString(separator: String): String =
    joinToString(separator) { "%02X".format(it.toInt() and 0xFF) }
