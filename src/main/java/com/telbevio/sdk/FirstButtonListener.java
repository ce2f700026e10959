package com.telbevio.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.telbevio.sdk.activity.TestGameActivity;
import com.telbevio.sdk.ui.UpdatedLayout;

/**
 * Makes a new third layout and shows it in the clicked view's parent, in place of the earlier one.
 */
public class FirstButtonListener implements View.OnClickListener {
    private TestGameActivity activity;

    public FirstButtonListener(TestGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(TestGameActivity.getThirdLayout(activity));

        UpdatedLayout third = new UpdatedLayout(activity);
        parent.addView(third);
        TestGameActivity.setThirdLayout(activity, third);
    }
}
