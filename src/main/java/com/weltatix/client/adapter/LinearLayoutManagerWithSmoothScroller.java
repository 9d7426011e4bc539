/*
 * smoothScrollToPosition builds a new scroller on each call, aims it at the requested position and
 * starts it. The scroller gets its direction from the outer layout manager and uses a vertical
 * snap preference that aligns the target item with the start edge.
 */
package com.weltatix.client.adapter;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smoothScrollToPosition uses a ManagerAwareSmoothScroller in place of the
 * default scroller.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

	public LinearLayoutManagerWithSmoothScroller(Context context) {
		// Defaults to a vertical list that is not reversed.
		super(context, VERTICAL, false);
	}

	public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		ManagerAwareSmoothScroller smoothScroller = new ManagerAwareSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	public class ManagerAwareSmoothScroller extends LinearSmoothScroller {
		private LinearLayoutManagerWithSmoothScroller layoutManager;

		public ManagerAwareSmoothScroller(Context context) {
			super(context);
			// The scroller holds the outer manager so that direction lookups use that manager's
			// current layout.
			this.layoutManager = LinearLayoutManagerWithSmoothScroller.this;
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			// The sign of the returned vector tells the scroller whether to move toward lower or
			// higher positions.
			return layoutManager.computeScrollVectorForPosition(targetPosition);
		}

		@Override
		protected int getVerticalSnapPreference() {
			// Only the vertical preference is overridden, so horizontal scrolling keeps the
			// default snapping.
			return SNAP_TO_START;
		}
	}
}
