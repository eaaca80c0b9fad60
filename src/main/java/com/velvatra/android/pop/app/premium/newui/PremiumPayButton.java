/*
 * A text view with no behavior beyond AppCompatTextView; it has only the attribute constructor, so
 * it is created from layout XML.
 */
package com.velvatra.android.pop.app.premium.newui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PremiumPayButton extends AppCompatTextView {

    public PremiumPayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
