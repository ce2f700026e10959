package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.activity.TestGameActivity;
import com.telbevio.sdk.ui.UpdatedLayout;

/**
 * The TelbeVio button: shows telbevio_game_id in the second layout.
 * Before that layout exists the click does nothing.
 */
public class ThirdButtonListener implements View.OnClickListener {
    private TestGameActivity activity;

    public ThirdButtonListener(TestGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpdatedLayout layout = TestGameActivity.getSecondLayout(activity);
        if (layout != null) {
            layout.update(activity.getString(R.string.telbevio_game_id));
        }
    }
}
