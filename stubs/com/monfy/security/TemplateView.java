/*
 * Stand-in for the native ad template view: an empty frame that an ad would fill.
 */
package com.monfy.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
