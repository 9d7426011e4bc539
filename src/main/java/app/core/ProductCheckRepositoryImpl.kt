/*
 * Implements the product-check repository on top of remote services, a local store of write
 * confirmations and the user session. Each remote method reads the auth token from UserSession at
 * call time, builds its request from the arguments and device details, and maps the response's
 * string result field to a return value, a report or an exception. checkProduct and
 * lookupProductReport turn responses into CheckProductReport through the mapper. When the report
 * carries a client balance, they write it back into the session account through
 * updateAccountBalance. saveWriteConfirmation stores confirmations that
 * sendPendingWriteConfirmations later replays and counts, so the two must agree on the entity's
 * fields.
 */
package app.core

import android.os.Build
import com.weltatix.client.data.local.db.entity.WriteConfirmationEntity
import com.weltatix.client.data.remote.model.request.CheckProductRequest
import com.weltatix.client.data.remote.model.request.SendScanLogRequest
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.domain.model.exception.NotTechrockLabelException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Keeps no mutable state of its own; all shared state lives in the injected objects. UserSession
 * is read for authToken and account and is also written through account. So checkProduct and
 * lookupProductReport change what every other reader of the session sees.
 * productCheckServiceProvider handles password, check, confirmation and lookup calls, while
 * loggingServiceProvider handles only scan logs.
 */
class ProductCheckRepositoryImpl(
        private val productCheckServiceProvider: ProductCheckService,
        private val localStorage: UserSession,
        private val writeConfirmationDao: WriteConfirmationDao,
        private val converter: CheckProductMapper,
        private val deviceInfoRepository: DeviceInfoProvider,
        private val appConfigurationRepository: CountryPreferences,
        private val loggingServiceProvider: ScanLogService,
) : ProductCheckRepository {

    // Fetches the chip password and returns it as a number.
    // Throws NotTechrockLabelException when the result is ERROR
    override suspend fun getChipPassword(chipId: String): Int {
        // Every remote call in this class sends the auth token from the session at the moment of
        // the call. The result therefore depends on who is logged in then.
        val r = productCheckServiceProvider.getChipPassword(
                authorization = localStorage.authToken,
                chipId = chipId
        )

        // Only the exact string ERROR counts as failure. Any other value, including null or an
        // unexpected word, falls through to reading the password.
        if (r.result == "ERROR") {
            // Thrown before the password is touched, so callers can tell a rejected chip from a
            // malformed response, which fails at the next step instead.
            throw NotTechrockLabelException()
        }

        // A null password throws NullPointerException from the !!, and a non-numeric one throws
        // NumberFormatException from toInt. For example, "1234" returns 1234. No range check is
        // made beyond what fits in an Int.
        return r.password!!.toInt()
    }

    /**
     * Sends one check for a chip and maps the response to a report or an exception. Device details
     * come from DeviceInfoProvider and the app version from CountryPreferences, both read at call
     * time. A null location is sent as coordinates 0.0, 0.0, so the server cannot tell a missing
     * fix from a real zero point.
     */
    override suspend fun checkProduct(chipId: String,
                                      urlCode: String,
                                      secret: String,
                                      fromNfc: Boolean?,
                                      deviceId: String,
                                      location: LatLng?,
                                      isOpened: Boolean): CheckProductReport {
        // The request body carries only location and device details. The chip, codes, secret and
        // opened flag go as separate arguments. The SDK version is sent in its string form.
        val request = CheckProductRequest(
                CheckProductRequest.Coordinates(
                        lat = location?.latitude ?: 0.0,
                        lon = location?.longitude ?: 0.0
                ),
                CheckProductRequest.DeviceInfo(
                        deviceId = deviceInfoRepository.deviceId,
                        vendor = deviceInfoRepository.manufacturer,
                        model = deviceInfoRepository.model,
                        osVersion = deviceInfoRepository.sdkVersion.toString(),
                        appVersion = appConfigurationRepository.appVersion
                )
        )

        // isOpened is passed through unchanged.
        val r = productCheckServiceProvider.checkProduct(
                authorization = localStorage.authToken,
                chipId = chipId,
                urlCode = urlCode,
                secret = secret,
                appVersion = deviceId,
                isOpened = isOpened,
                request = request
        )

        // The result string picks one of four outcomes by exact, case-sensitive comparison, so
        // "ok" lands in the else branch. For example, "ON_INVESTIGATION" returns a report with
        // null first two arguments and that status, and leaves the session untouched.
        when (r.result) {
            "OK" -> {
                // Only the OK branch runs the mapper, so whatever the mapper expects of a response
                // only has to hold for successful results.
                val checkProductReport = converter.toReport(r)

                // The session balance changes only when the mapped report has both a client and a
                // balance. If either is null, the account stays as it was and the report is still
                // returned.
                checkProductReport.client?.balance?.let { updateAccountBalance(it) }

                // Returned after the balance update, so a caller reading the session account right
                // after this call already sees the new balance.
                return checkProductReport
            }
            "ERROR" ->
                return CheckProductReport(null, null, status = CheckProductReport.Status.FAKE)
            "ON_INVESTIGATION" ->
                return CheckProductReport(null, null, status = CheckProductReport.Status.ON_INVESTIGATION)
            else -> {
                // Any other value, including a null result, ends here. The message embeds the
                // value, for example "Unexpected check product result = null".
                throw IllegalStateException("Unexpected check product result = ${r.result}")
            }
        }
    }

    /**
     * Builds the entity inside a coroutine started in GlobalScope, so the insert runs outside the
     * caller's scope and is not cancelled with it. The returned Deferred is the only handle on it.
     * An exception thrown by insert is held in that Deferred and shows up only when someone awaits
     * it.
     */
    override fun saveWriteConfirmation(result: String, chipId: String, confirmUrl: Int, confirmSecret: Int, secret: String) = try {
        // async starts at once on GlobalScope's default dispatcher, and the function returns
        // without waiting for the insert to finish.
        GlobalScope.async {
            // The entity keeps all five values so that sendPendingWriteConfirmations can replay the
            // same confirmation later, in the same argument order.
            val writeConfirmationEntity = WriteConfirmationEntity(
                    result = result,
                    chipId = chipId,
                    confirmSecret = confirmSecret,
                    confirmUrl = confirmUrl,
                    secret = secret
            )
            // The Deferred's value is whatever insert returns. Once this completes, the entry is
            // visible to the next getAll in sendPendingWriteConfirmations.
            writeConfirmationDao.insert(writeConfirmationEntity)
        }
    } catch (e: Exception) {
        // Only exceptions raised while starting the first coroutine reach this catch. They are
        // rethrown inside a new Deferred, so callers get a Deferred on both paths and see the
        // failure only when they await it.
        GlobalScope.async { throw e }
    }


    // Sends the stored write confirmations; returns how many could not be confirmed.
    override suspend fun sendPendingWriteConfirmations(): Int {
        // Loads every stored confirmation at once. Entries inserted after this read are left for
        // the next call.
        val all = writeConfirmationDao.getAll()
        if (all.isEmpty()) {
            // An empty store returns 0 without making any network call.
            return 0
        }

        // Counts entries that stay stored after this pass. For example, three entries where one
        // gets OK, one gets another result and one throws give a return value of 2.
        var pending = 0
        // Entries are sent one at a time, in the order getAll returns them, and each waits for its
        // response before the next starts. A slow or failing entry delays the rest but does not
        // stop them.
        all.forEach {
            try {
                // Arguments are positional and follow the fields saved by saveWriteConfirmation.
                // The auth token is read again for each entry, so a session change in the middle
                // of the loop affects later entries.
                val r = productCheckServiceProvider.confirmWriteNewSecrets(
                        localStorage.authToken,
                        it.result,
                        it.chipId,
                        it.confirmUrl,
                        it.confirmSecret,
                        it.secret
                )
                // Only an exact OK counts as confirmed. Any other result keeps the entry for a
                // later retry.
                if (r.result == "OK") {
                    // Called only after the server accepts the entry, so a failure before this
                    // point leaves the entry stored and sends it again next time. The lookup key
                    // is the secret, not the chip id.
                    writeConfirmationDao.deleteBySecret(it.secret)
                } else {
                    // The entry is not removed here, so the next call sends it again.
                    pending += 1
                }
            } catch (e: Exception) {
                // The exception is printed and not rethrown, so the loop continues with the next
                // entry.
                e.printStackTrace()
                // A thrown call counts the same as a rejected one, and both raise the returned
                // number.
                pending += 1
            }
        }

        // Zero means every entry loaded at the start was accepted in this pass.
        return pending
    }

    /**
     * Fetches a report by its action id and maps it with the same converter as checkProduct.
     * Unlike checkProduct, it does not check the result field first, so every response, whatever
     * its result, goes to the mapper. Errors from the remote call propagate to the caller.
     */
    override suspend fun lookupProductReport(actionId: String): CheckProductReport {
        val r = productCheckServiceProvider.lookupProduct(
                authorization = localStorage.authToken,
                actionId = actionId
        )

        // Nothing is caught here, so a mapping failure reaches the caller and the session stays
        // unchanged.
        val result = converter.toReport(r)
        // Same balance rule as checkProduct: the session account changes only when client and
        // balance are both present.
        result.client?.balance?.let { updateAccountBalance(it) }

        // The report is returned as mapped; the session update does not alter it.
        return result
    }

    /**
     * Posts one scan log for a chip and reports success with a Boolean.
     */
    override suspend fun sendScanLog(chipId: String, log: String): Boolean {

        // Brand and model are read straight from android.os.Build, not from DeviceInfoProvider as
        // in checkProduct, so the two requests can name the device differently.
        val request = SendScanLogRequest(
                vendor = Build.BRAND,
                device = Build.MODEL,
                chipId = chipId,
                log = log
        )

        // The response is not inspected. Any exception thrown by sendScanLog propagates, and the
        // method then does not return at all.
        loggingServiceProvider.sendScanLog(
                token = localStorage.authToken,
                request = request
        )

        // This is the only return path, so callers get true whenever the call finished without
        // throwing, and never false.
        return true
    }

    /**
     * Writes a new balance into the account cached in the session. Both checkProduct, on an OK
     * result, and lookupProductReport call it.
     */
    private fun updateAccountBalance(balance: CheckProductReport.Client.Balance) {
        // copy keeps the other account fields and replaces the two balances. With wabi 24.9 and
        // rmb 32 in the report, tokensBalance becomes 24.9 and rmbBalance becomes 32. When no
        // account is stored, the ?. call yields null.
        val account = localStorage.account?.copy(
                tokensBalance = balance.wabi,
                rmbBalance = balance.rmb
        )

        // With no account in the session nothing is written, so a balance alone never creates an
        // account.
        if (account != null) {
            // Assigned back as a whole object, because the copy does not change the stored
            // account.
            localStorage.account = account
        }
    }

    /**
     * Holds a single private JSON text tied to the class rather than to an instance.
     */
    companion object {
        /**
         * A raw multiline string shaped like a check-product response. It has a result, actionId,
         * product details, a list of history entries, a client balance with wabi and rmb, and a
         * rewards list. trimIndent removes the common leading whitespace and the blank first and
         * last lines before the value is stored.
         */
        private val mock = """
           {
  "result": "OK",
  "actionId": "5e25e4e834626cf80b5f671a",
  "urlCode": "VeJnjzUW0OwRXdv9Cn89w3UOOTV8rOZS",
  "new_secret": "2n1XgQ==",
  "qr_code": "https://vendor.example/1/ath6Moosi",
  "product": {
    "title": "德国爱他美白金版婴儿奶粉Pre",
    "isOpened": false,
    "chip_id": "043BADA2655D80",
    "expirationDate": null,
    "product_url": "",
    "description": [
      {
        "type": "商品名称",
        "value": "德国爱他美白金版婴儿奶粉Pre"
      },
      {
        "type": "适用人群",
        "value": "0-6个月婴儿"
      },
      {
        "type": "分类",
        "value": "配方牛奶粉"
      },
      {
        "type": "商品编号",
        "value": "4056631001301"
      },
      {
        "type": "商品产地",
        "value": "德国"
      },
      {
        "type": "品牌",
        "value": "爱他美 (Aptamil)"
      },
      {
        "type": "奶源产地",
        "value": "德国"
      },
      {
        "type": "净含量",
        "value": "800g"
      },
      {
        "type": "包装类型",
        "value": "桶装"
      },
      {
        "type": "保质期",
        "value": "24个月"
      },
      {
        "type": "客服中心",
        "value": "400-000-0000"
      },
      {
        "type": "注意事项",
        "value": "开封后的奶粉加盖避光放阴凉干燥处，不可放冰箱。请在30内食用完，超过30天没有食用完，请不要继续食用。"
      }
    ],
    "photos": [
      {
        "url": "https://dev.vendor.example/app/uploads/skuImages/2019/01/29/Aptamil-Pre-short.jpg"
      },
      {
        "url": "https://dev.vendor.example/app/uploads/skuImages/2019/01/29/Aptamil-Pre-short-Top.jpg"
      },
      {
        "url": "https://dev.vendor.example/app/uploads/skuImages/2019/01/29/Aptamil-Pre-short-back.jpg"
      }
    ],
    "icon_url": "https://dev.vendor.example/app/uploads/skuImages/2019/01/29/72_icon.jpg"
  },
  "history": [
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:35:37.690Z",
      "position": "Example Avenue, Bunkyo, Tokyo, Japan",
      "status": "匿名用户开封后感应 （未登录）",
      "map_point": {
        "position": "Example Avenue, Bunkyo, Tokyo, Japan",
        "city": "Bunkyo",
        "lat": 35.7020691,
        "lon": 139.7753269
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:35:09.037Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297937,
        "lon": 27.6720786,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:31:59.949Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297937,
        "lon": 27.6720786,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:27:52.897Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297882,
        "lon": 27.6721207,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:18:36.269Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297984,
        "lon": 27.6721177,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:16:33.926Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297984,
        "lon": 27.6721177,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:10:24.982Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297941,
        "lon": 27.6720572,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:01:43.624Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.929769,
        "lon": 27.6720376,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T17:00:16.754Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.929769,
        "lon": 27.6720376,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:27:42.909Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297793,
        "lon": 27.672084,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:26:25.701Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297793,
        "lon": 27.672084,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:24:49.508Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297793,
        "lon": 27.672084,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:21:35.522Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9298107,
        "lon": 27.6720449,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:18:41.731Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297895,
        "lon": 27.6720982,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:17:37.504Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297895,
        "lon": 27.6720982,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:16:46.672Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297895,
        "lon": 27.6720982,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:14:55.411Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297895,
        "lon": 27.6720982,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:11:45.777Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297863,
        "lon": 27.6720944,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:10:38.598Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297863,
        "lon": 27.6720944,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:09:05.970Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297863,
        "lon": 27.6720944,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:08:35.600Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297575,
        "lon": 27.6719756,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "OPENED",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-20T16:08:35.596Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 53.9297575,
        "lon": 27.6719756,
        "position": "Sample Street, Minsk, Minsk Region, Belarus",
        "city": "Minsk"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T18:07:45.748Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T18:07:33.457Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T18:05:38.697Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T18:01:54.238Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T18:00:46.283Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T17:58:18.353Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2020-01-15T17:53:33.879Z",
      "position": "Unknown address",
      "status": "用户感应 (1******0001)",
      "map_point": {
        "lat": 0,
        "lon": 0,
        "position": "Unknown address",
        "city": ""
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-11-04T06:57:51.989Z",
      "position": "Sample Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.9298298,
        "lon": 27.6720957,
        "position": "Sample Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:52:37.638Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909594,
        "lon": 27.5719392,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:50:50.871Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909852,
        "lon": 27.5719053,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:48:46.669Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909712,
        "lon": 27.5719108,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:47:04.699Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.891004,
        "lon": 27.5718804,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:34:13.093Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909829,
        "lon": 27.5719105,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:32:04.198Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909806,
        "lon": 27.5719609,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:28:33.784Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909879,
        "lon": 27.5719071,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T14:27:18.076Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909847,
        "lon": 27.5719103,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T13:43:17.301Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 53.8909659,
        "lon": 27.5719332,
        "position": "Demo Street, Minsk, Minsk Region, Belarus"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T12:54:01.524Z",
      "position": "Demo Street, Minsk, Minsk Region, Belarus",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": "30.7436242",
        "lon": "120.836942",
        "position": "30.7436242,120.836942"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "CLIENT_SCAN",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-25T07:13:50.299Z",
      "position": "上海市示例路",
      "status": "用户感应 (1******0002)",
      "map_point": {
        "lat": 31.2188062944022,
        "lon": 121.464468208615,
        "position": "上海市示例路"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "BOXING",
        "description": "",
        "icon_url": ""
      },
      "date": "2019-09-10T19:26:35.433Z",
      "position": "Example Road 1, Nieuw-Vennep, 荷兰",
      "status": "橙感技术保障",
      "map_point": {
        "lat": "52.255103",
        "lon": "4.6283351"
      },
      "photos": []
    },
    {
      "type": {
        "history_item_type": "FACTORY",
        "description": "",
        "icon_url": ""
      },
      "date": null,
      "position": "德国",
      "status": "Germany",
      "map_point": {
        "lat": "50.55783",
        "lon": "9.596215"
      },
      "photos": []
    }
  ],
  "client": {
    "city": "New York",
    "balance": {
      "wabi": 24.914847997752794,
      "rmb": 32
    }
  },
  "rewards": [
    {
      "type": "SCAN_REWARD",
      "wabi": 5.123456789,
      "rmb": 5.123456789
    },
    {
       "type": "SCAN_REWARD",
       "wabi": 0.5123456789,
       "rmb": 0.5123456789
    },
    {
       "type": "SCAN_REWARD",
       "wabi": 0.05123456789,
       "rmb": 0.05123456789
    },
    {
       "type": "SCAN_REWARD",
       "wabi": 0.005123456789,
       "rmb": 0.005123456789
    },
    {
       "type": "SCAN_REWARD",
       "wabi": 0.0005123456789,
       "rmb": 0.005123456789
    },
    {
       "type": "SCAN_REWARD",
       "wabi": 0.00005123456789,
       "rmb": 0.00005123456789
    },
    {
       "type": "SCAN_REWARD",
       "wabi": 0.000005,
       "rmb": 5.0000000000000004e-29
    }
  ]
}
        """.trimIndent()
    }
}
