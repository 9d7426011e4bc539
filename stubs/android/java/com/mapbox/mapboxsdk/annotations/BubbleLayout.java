// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The speech-bubble container of an info window; a plain LinearLayout here. */
public class BubbleLayout extends LinearLayout {
    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
