package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.activity.TestGameActivity;
import com.telbevio.sdk.ui.UpdatedLayout;

/**
 * The Flurry button: shows flurry_app_id in the third layout.
 * Before that layout exists the click does nothing.
 */
public class FourthButtonListener implements View.OnClickListener {
    private TestGameActivity activity;

    public FourthButtonListener(TestGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpdatedLayout layout = TestGameActivity.getThirdLayout(activity);
        if (layout != null) {
            layout.update(activity.getString(R.string.flurry_app_id));
        }
    }
}
