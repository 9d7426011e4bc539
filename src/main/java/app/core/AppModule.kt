/*
 * Builds the app's Koin dependency graph as one module of singletons covering platform services,
 * networking, local storage and repositories. Each `single` is built once, when first requested,
 * and then shared; `get()` fills constructor arguments by type from the same graph, so every
 * requested type needs exactly one matching binding. Requests go from OkHttpClient into Retrofit,
 * then into ServiceProvider, whose service accessors are registered here and wrapped by API
 * clients that the repositories use. The Room database supplies DAOs to the product-check and
 * app-store repositories, and the `module` getter exposes the whole graph for startup code to
 * load.
 */
package app.core

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.nfc.NfcManager
import androidx.room.Room
import com.google.gson.Gson
import com.weltatix.client.data.local.db.AppDatabase
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object AppModule {
    private val MODULE = module {
        // Intent is bound only under this qualifier, so callers must ask for it with the same
        // `named` value. The one instance is shared, so changing it affects every user.
        single(named("DIAL_SUPPORT_INTENT")) {
            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "5550100000", null))
        }

        single<OkHttpClient> {
            val loggingInterceptor = HttpLoggingInterceptor()
            // The interceptor is installed but logs nothing at this level. Raising the level logs
            // traffic for every call made through this client.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            // Connect, read and write each have their own 30-second limit, and a call that stalls
            // past any of them fails.
            OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        single<Retrofit> {
            // Retrofit tries converters in the order they are added, so scalars must stay ahead of
            // Gson or Gson would encode strings as JSON.
            Retrofit.Builder()
                .client(get())
                // Plain strings (the feedback's subject and text parts) go out as text, not JSON.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .baseUrl(ApiConfig.baseUrl)
                .build()
        }

        // The cast throws if the system returns null for this service.
        single<LocationManager> {
            androidContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

        single<NfcManager> {
            androidContext().getSystemService(Context.NFC_SERVICE) as NfcManager
        }

        single<ContentResolver> {
            androidContext().contentResolver
        }

        single<KeyValueStore> {
            SpKeyValueStore(androidContext())
        }

        single<UserSession> {
            UserSessionImpl(kvStore = get())
        }

        // When the schema version changes without a migration, Room drops and recreates the
        // tables, so stored write confirmations and app-store rows are lost. Changing the file
        // name starts an empty database.
        single {
            Room.databaseBuilder(
                androidContext().applicationContext,
                AppDatabase::class.java,
                "com.weltatix.client.db"
            ).fallbackToDestructiveMigration()
                .build()
        }

        single<ServiceProvider> {
            ServiceFactory(get())
        }

        // This binding takes the declared return type of getAccountService, and other definitions
        // resolve it through that type.
        single {
            get<ServiceProvider>().getAccountService()
        }

        single<AccountService> {
            AccountRemoteDataSource(get())
        }

        single {
            get<ServiceProvider>().getAuthorizationService()
        }

        single {
            get<ServiceProvider>().getLoggingService()
        }

        single<ScanLogService> {
            ScanLogServiceImpl(get())
        }

        single<AuthorizationService> {
            SignInApiClient(get())
        }

        single<FingerprintChecker> { FingerprintCheckerImpl(androidContext()) }

        single<ProductCheckService> {
            ChipApiClient(get<ServiceProvider>().getProductCheckService())
        }

        single<ProductCheckRepository> {
            // The mapper is created inline for this repository only, while the other arguments
            // come from the graph by parameter type.
            ProductCheckRepositoryImpl(
                localStorage = get(),
                converter = CheckProductMapperImpl(),
                productCheckServiceProvider = get(),
                writeConfirmationDao = get<AppDatabase>().getWriteConfirmationDao(),
                deviceInfoRepository = get(),
                appConfigurationRepository = get(),
                loggingServiceProvider = get(),
            )
        }

        single<DeviceInfoProvider> {
            DeviceInfoProviderImpl(contentResolver = get())
        }

        single<ResourceProvider> {
            ResourceRepositoryImpl(context = androidContext())
        }

        single<AccountRepository> {
            AccountRepositoryImpl(
                localStorage = get(),
                accountServiceProvider = get(),
                authorizationServiceProvider = get(),
                converter = AccountMapperImpl()
            )
        }

        single<CountryPreferences> {
            CountryRepositoryImpl(resourceRepository = get(), localStorage = get())
        }

        // `bind` lets both LocationState and SystemSettingsRepository resolve to this same
        // instance.
        single<LocationState> {
            SystemSettingsRepository(
                context = androidContext(),
                locationManager = get(),
                nfcManager = get(),
                localStorage = get()
            )
        } bind SystemSettingsRepository::class

        single<FeedbackApi> {
            get<ServiceProvider>().getFeedbackService()
        }

        single<FeedbackService> {
            FeedbackServiceImpl(get())
        }

        single<FeedbackRepository> {
            FeedbackRepositoryImpl(localStorage = get(), feedbackService = get())
        }

        single<IWXAPI> {
            // The final `true` turns on the SDK's app signature check.
            WXAPIFactory.createWXAPI(
                androidContext().applicationContext,
                "YOUR_WECHAT_APP_ID", true
            )
        }

        single<VersionApi> {
            get<ServiceProvider>().getUpdateService()
        }

        single<UpdateServiceProvider> {
            CheckVersionApiClient(get())
        }

        single<AppStoreDao> {
            get<AppDatabase>().getAppStoreDao()
        }

        single<AppStoreMapper> {
            AppStoreMapperImpl()
        }

        single<AppStoreRepository> {
            AppStoreRepositoryImpl(
                updateService = get(),
                localStorage = get(),
                appStoreConverter = get(),
                appStoreDao = get()
            )
        }
    }

    /**
     * Every read returns the same module built above.
     */
    val module: Module
        get() = MODULE
}
