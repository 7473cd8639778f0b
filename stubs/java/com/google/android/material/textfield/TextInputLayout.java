// Stand-in for Material's TextInputLayout (not served here): a plain vertical LinearLayout.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    /**
     * Only sets vertical orientation; unlike Material's TextInputLayout, it ignores attributes
     * such as hint or error and draws no floating label.
     */
    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
