/*
 * Holds the values passed to the vararg constructor, or null after the no-argument one, and nests
 * a holder for a mutable list of MarkerInfoView items.
 */
package app.core

class ValueBundle {
    private var values : Array<out Any?>? = null

    /**
     * Creates new object
     */
    constructor()

    /**
     * Creates new object
     */
    constructor(vararg values: Any?) {
        this.values = values
    }

    class MarkerInfoViews {
        val items = mutableListOf<MarkerInfoView>()
    }
}
