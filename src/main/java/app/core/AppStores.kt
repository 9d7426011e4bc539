/*
 * Keeps the fixed list of app store package names in one companion-level array.
 */
package app.core

class AppStores {
    companion object {
        private val STORE_PACKAGES = arrayOf(
            "com.baidu.appsearch",                  // Baidu
            "com.xiaomi.market",                    // Xiaomi
            "com.android.vending",                  // Google
            "com.tencent.android.qqdownloader",     // Tencent
            "com.huawei.appmarket"                  // Huawei
        )

        /**
         * Hands out the array itself, not a copy, so a write by one caller is seen by all later
         * callers.
         */
        fun storePackages() = STORE_PACKAGES
    }
}
