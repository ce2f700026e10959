package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.activity.TestGameActivity;
import com.telbevio.sdk.ui.UpdatedLayout;

/**
 * The GetJar button: shows getjar_app_token in the first layout.
 * Before that layout exists the click does nothing.
 */
public class SecondButtonListener implements View.OnClickListener {
    private TestGameActivity activity;

    public SecondButtonListener(TestGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpdatedLayout layout = TestGameActivity.getFirstLayout(activity);
        if (layout != null) {
            layout.update(activity.getString(R.string.getjar_app_token));
        }
    }
}
