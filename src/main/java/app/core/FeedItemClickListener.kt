package app.core

import android.view.View

/**
 * Click on a feed card: asks FeedFragment to open the tutorial video (openVideoEvent).
 */
class FeedItemClickListener(private val viewModel: FeedViewModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.openVideoEvent.value = Unit
    }
}
