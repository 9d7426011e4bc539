package app.core

interface TimelineItemClickListener {
    /**
     * Takes the adapter position of the tapped timeline entry.
     */
    fun onItemClick(position: Int)
}
