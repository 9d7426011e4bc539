/*
 * Holds a slash-separated JVM internal class name, derives its package from it, and builds one
 * from a ClassId. Equality and hashing depend on that string and on the exact runtime class. A
 * nested column holder keeps a fixed content URI. The nested ValueResolver has overridable methods
 * that create reflection objects or pass references through, and its parseValue turns a numeric
 * type code and a string into a typed value.
 */
package app.core

import android.net.Uri
import android.provider.BaseColumns
import android.util.Log

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2

open class JvmClassName {
    @JvmField
    var _packageFqName: FqName? = null
    /**
     * Set only by the one-argument constructor. Reading it on an instance built with the
     * no-argument constructor throws.
     */
    lateinit var internalName: String

    constructor()

    constructor(internalName: String) {
        this.internalName = internalName
    }

    val packageFqName: FqName
        get() {
            // Example: in "a/b/C$D" the last slash is at index 3, so the package is "a.b". A name
            // with no slash, such as "C", falls in the root package.
            val index = internalName.lastIndexOf("/")

            if (index == -1) return FqName.ROOT
            return FqName(internalName.substring(0, index).replace('/', '.'))
        }

    override fun toString() = internalName

    /**
     * Instances of different subclasses never compare equal, even with the same internal name,
     * because their runtime classes must match.
     */
    override fun equals(other: Any?) =
        this === other || (other != null && javaClass == other.javaClass && internalName == (other as JvmClassName).internalName)

    override fun hashCode() = internalName.hashCode()


    class PluginProviderColumns : BaseColumns {
        companion object {
            @JvmField
            val CONTENT_URI: Uri = Uri.parse("content://com.tencent.mm.sdk.plugin.provider/sharedpref")
        }
    }

    open class ValueResolver(

    ) {
        open fun createDeclarationContainer(jClass: Class<*>, moduleName: String): KDeclarationContainer {
            return PackageReference(jClass, moduleName)
        }

        open fun createClassReference(jClass: Class<*>): KClass<*> {
            return ClassReference(jClass)
        }


        open fun lambdaName(lambda: Lambda<*>): String {
            return getLambdaName(lambda)
        }

        /**
         * Reads the first generic interface of the function's class and drops the 21-character
         * "kotlin.jvm.functions." prefix, so kotlin.jvm.functions.Function1<...> becomes
         * Function1<...>. A class with no generic interface makes genericInterfaces[0] throw.
         */
        open fun getLambdaName(function: FunctionBase<*>): String {
            val name = function.javaClass.genericInterfaces[0].toString()
            return if (name.startsWith("kotlin.jvm.functions.")) name.substring(21) else name
        }

        /**
         * The reference objects already implement the requested reflection interfaces, so this
         * method and the ones below return them unchanged unless a subclass overrides them.
         */
        open fun functionReference(reference: FunctionReference): KFunction<*> {
            return reference
        }

        open fun propertyReference0(reference: PropertyReference0): KProperty0<*> {
            return reference
        }

        open fun mutablePropertyReference0(reference: MutablePropertyReference0): KProperty0<*> {
            return reference
        }

        open fun propertyReference1(reference: PropertyReference1): KProperty1<*, *> {
            return reference
        }

        open fun mutablePropertyReference1(reference: MutablePropertyReference1): KProperty1<*, *> {
            return reference
        }

        open fun propertyReference2(reference: PropertyReference2): KProperty2<*, *, *> {
            return reference
        }

        open fun mutablePropertyReference2(reference: MutablePropertyReference2): KProperty2<*, *, *> {
            return reference
        }

        companion object {
            @JvmStatic
            fun parseValue(type: Int, value: String): Any? {

                try {
                    return when (type) {
                        1 -> value.toInt()
                        2 -> value.toLong()
                        3 -> value
                        4 -> value.toBoolean()
                        5 -> value.toFloat()
                        6 -> value.toDouble()
                        else -> {
                            Log.e("MicroMsg.SDK.PluginProvider.Resolver", "unknown type")
                            null
                        }
                    }
                } catch (e: Exception) {
                    Log.e("MicroMsg.SDK.PluginProvider.Resolver", "resolveObj exception:${e.message}")
                }

                return null

            }
        }

    }

    companion object {
        @JvmStatic
        fun fromClassId(classId: ClassId): JvmClassName {
            val packageFqName = classId.packageFqName
            // Nested class names are joined with '$'. Package a.b with relative name Outer.Inner
            // becomes "a/b/Outer$Inner", and an empty package gives just "Outer$Inner".
            val relativeClassName = classId.relativeClassName.asString().replace('.', '$')

            return if (packageFqName.asString().isEmpty()) {
                JvmClassName(relativeClassName)
            } else {
                JvmClassName(packageFqName.asString().replace('.', '/') + "/" + relativeClassName)
            }
        }
    }
}
