/*
 * Stand-in for the AdMob ad service's banner view: an empty view that layouts can inflate. It
 * takes a listener, serves no ad and makes no network call.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is dropped, while the library's AdView keeps it and calls it.
     */
    public void setAdListener(SimpleAdListener listener) {
    }
}
