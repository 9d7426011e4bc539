package app.core

interface MessageDisplay {
    /**
     * Takes a resource id rather than literal text.
     */
    fun showMessage(resId: Int)
}
