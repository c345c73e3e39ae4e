package com.zalvetro.twicekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The suggestion strip: a horizontal, scrollable row of words built on the platform Gallery, whose
 * item clicks reach setOnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    /**
     * This two-argument constructor is the one layout inflation calls; without it the strip cannot
     * be declared in XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
