// Stand-in for rey5137 material's CheckBox (its AAR needs AppCompat resources this build lacks):
// the platform CheckBox.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
