/*
 * A RelativeLayout that holds one TextView, which the constructor adds as child 0; update replaces
 * that view's text and nothing else.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A layout that shows one line of text.
 */
public class UpdatedLayout extends RelativeLayout {
    private TextView text;

    public UpdatedLayout(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    public void update(CharSequence value) {
        text.setText(value);
    }
}
