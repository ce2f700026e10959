/*
 * Each click empties both containers and puts a fresh UpdatedLayout in each. It then registers
 * each new layout with the activity as its first or second layout, so later GetJar and TelbeVio
 * clicks write into the new layouts.
 */
package com.telbevio.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.telbevio.sdk.activity.TestGameActivity;
import com.telbevio.sdk.ui.UpdatedLayout;

/**
 * Puts a new first and second layout into their containers, in place of what they held.
 */
public class LayoutsButtonListener implements View.OnClickListener {
    private TestGameActivity activity;
    private RelativeLayout firstContainer;
    private RelativeLayout secondContainer;

    public LayoutsButtonListener(TestGameActivity activity, RelativeLayout firstContainer, RelativeLayout secondContainer) {
        this.activity = activity;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
    }

    @Override
    public void onClick(View view) {
        UpdatedLayout first = new UpdatedLayout(activity);
        // Emptying the container first means repeated clicks leave one child per container, never
        // a growing stack.
        firstContainer.removeAllViews();
        firstContainer.addView(first);
        TestGameActivity.setFirstLayout(activity, first);

        UpdatedLayout second = new UpdatedLayout(activity);
        secondContainer.removeAllViews();
        secondContainer.addView(second);
        TestGameActivity.setSecondLayout(activity, second);
    }
}
