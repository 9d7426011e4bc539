/*
 * Builds a deserialization Context from ten caller-supplied parts plus fixed defaults, and nests a
 * request type that carries four optional strings through an Android Bundle. The request reads and
 * writes the same four keys after its base class does, and validate checks only two of those
 * strings.
 */
package app.core

import android.os.Bundle
import android.util.Log

open class DeserializationContextHolder {

    /**
     * Left unset by the no-argument constructor; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    constructor(
        storageManager: StorageManager,
        moduleDescriptor: ModuleDescriptor,
        configuration: DeserializationConfiguration,
        classDataFinder: ClassDataFinder,
        annotationAndConstantLoader: AnnotationAndConstantLoader,
        packageFragmentProvider: PackageFragmentProvider,
        notFoundClasses: NotFoundClasses,
        errorReporter: ErrorReporter,
        lookupTracker: LookupTracker,
        contractDeserializer: ContractDeserializer
    ) {
        // Both platform arguments call settingsComputation separately. The let is not a safe call,
        // so it also runs on null. When builtIns is not JvmBuiltIns, or the result has the wrong
        // type, the as? cast yields null and the fallback is used: NoPlatformDependent for the
        // filter and None for the parts provider.
        context = Context(
            storageManager,
            moduleDescriptor,
            configuration,
            classDataFinder,
            annotationAndConstantLoader,
            packageFragmentProvider,
            FlexibleTypeDeserializer.ThrowException,
            errorReporter,
            lookupTracker,
            ClassSerializationPolicy.Default,
            emptyList<Nothing>(),
            notFoundClasses,
            contractDeserializer,
            (moduleDescriptor.builtIns as? JvmBuiltIns)?.settingsComputation?.invoke()
                .let { it as? PlatformDependentDeclarationFilter
                    ?: PlatformDependentDeclarationFilter.NoPlatformDependent },
            (moduleDescriptor.builtIns as? JvmBuiltIns)?.settingsComputation?.invoke()
                .let { it as? AdditionalClassPartsProvider
                    ?: AdditionalClassPartsProvider.None },
            NewKotlinTypeChecker.Default
        )
    }

    constructor()

    /**
     * Launch request with type code 6. Its fields stay null until fromBundle fills them.
     */
    class LaunchFromWXReq : WXBaseReq {
        private var messageAction: String? = null
        private var messageExt: String? = null
        private var lang: String? = null
        private var country: String? = null

        constructor()

        // The base fields are read before this class's four strings. A key missing from the bundle
        // leaves that field null.
        constructor(bundle: Bundle) : super() {
            fromBundle(bundle)
        }

        // The limit is inclusive: a messageAction of length 2048 passes and one of 2049 fails. The
        // lang and country fields are never checked.
        override fun validate(): Boolean {
            // A null field counts as length 0. Either text longer than 2048 characters fails
            // validation.
            if ((this.messageAction?.length ?: 0) > 2048) {
                Log.e("MicroMsg.SDK.LaunchFromWX.Req", "checkArgs fail, messageAction is too long")
                return false
            }
            if ((this.messageExt?.length ?: 0) > 2048) {
                Log.e("MicroMsg.SDK.LaunchFromWX.Req", "checkArgs fail, messageExt is too long")
                return false
            }
            return true
        }

        // Keys must match those in toBundle exactly, or the values are lost in the round trip.
        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            this.messageAction = bundle.getString("_wxobject_message_action")
            this.messageExt = bundle.getString("_wxobject_message_ext")
            this.lang = bundle.getString("_wxapi_launch_req_lang")
            this.country = bundle.getString("_wxapi_launch_req_country")
        }

        // Type code 6 identifies this request.
        override fun getType(): Int {
            return 6
        }

        // Writes the base fields first. Null fields are stored as null under their keys rather
        // than being skipped.
        override fun toBundle(bundle: Bundle) {
            super.toBundle(bundle)
            bundle.putString("_wxobject_message_action", this.messageAction)
            bundle.putString("_wxobject_message_ext", this.messageExt)
            bundle.putString("_wxapi_launch_req_lang", this.lang)
            bundle.putString("_wxapi_launch_req_country", this.country)
        }
    }
}
