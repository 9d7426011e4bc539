/*
 * Looks up classes through a ClassLoader by turning a ClassId or a Java class reference into a
 * dotted name, then wraps any class that RuntimeKotlinClass accepts in a Found result; each miss
 * gives null. The nested AddCardResp reads a JSON card list from a Bundle extra into CardItem
 * entries.
 */
package app.core

import android.os.Bundle
import android.support.v4.media.session.`ParcelableVolumeInfo$4`

import java.util.LinkedList

import org.json.JSONObject
import org.json.JSONTokener

class KotlinClassFinder : ClassFinder {

    private lateinit var classLoader: ClassLoader

    constructor(classLoader: ClassLoader) {
        this.classLoader = classLoader
    }

    constructor() {
        this.classLoader = KotlinClassFinder::class.java.classLoader
    }

    override fun findClassByClassId(classId: ClassId): ClassFinder.Result? {
        val klassName = classId.relativeClassName.asString()
        // Only the dots inside the relative name become '$', and the package stays dotted. Package
        // a.b with Outer.Inner gives "a.b.Outer$Inner".
        val internalName = klassName.replace('.', '$')
        val fqName =
            if (classId.packageFqName.asString().isEmpty()) internalName
            else "${classId.packageFqName}.$internalName"
        return findClass(fqName)
    }

    override fun findClassByJavaClass(javaClass: JavaClassReference): ClassFinder.Result? {
        // Returns null when the reference reports no fully qualified name; otherwise that name is
        // what gets looked up.
        val fqName = javaClass.fqName ?: return null
        return findClass(fqName.asString())
    }

    private fun findClass(internalName: String): ClassFinder.Result? {
        val klass = `ParcelableVolumeInfo$4`.ˊ(classLoader, internalName) ?: return null
        // A class that loads but that RuntimeKotlinClass.fromClass rejects is reported as not
        // found, just like a missing class.
        val lookupResult = RuntimeKotlinClass.fromClass(klass) ?: return null

        return ClassFinder.Result.Found(lookupResult)
    }

    class AddCardResp : WXBaseResp {

        constructor() : super()

        constructor(bundle: Bundle) : super() {
            fromBundle(bundle)
        }

        private var cardList: MutableList<CardItem>? = null

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)

            // The list is created once and kept. A second fromBundle appends to the cards
            // already read rather than replacing them.
            if (cardList == null) {
                cardList = LinkedList()
            }

            // A missing or empty extra returns early and leaves the list as it was, which can be
            // an empty list.
            val ext = bundle.getString("_wxapi_add_card_to_wx_card_list")
            if (ext == null || ext.length <= 0) {
                return
            }

            // Any parse error is swallowed, including a top-level value that is not an object or a
            // missing card_list. Cards added before the failure stay in the list.
            try {
                val json = JSONTokener(ext).nextValue() as JSONObject
                val cardArray = json.getJSONArray("card_list")
                for (j in 0 until cardArray.length()) {
                    val cardJson = cardArray.getJSONObject(j)
                    val card = CardItem()
                    // optString and optInt fill absent keys with an empty string and 0, so a card
                    // without is_succ counts as 0.
                    card.cardId = cardJson.optString("card_id")
                    card.cardExt = cardJson.optString("card_ext")
                    card.isSuccess = cardJson.optInt("is_succ")
                    cardList!!.add(card)
                }
            } catch (ignored: Exception) {

            }

        }
    }

    class CardItem {
        var cardId: String? = null
        var cardExt: String? = null
        var isSuccess = 0
    }
}
