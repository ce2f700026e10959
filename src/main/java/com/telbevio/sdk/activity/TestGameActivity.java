/*
 * Builds a test screen: it inflates the main layout, then looks up buttons and containers by id
 * from the host application's resource class and gives each button a click listener built with
 * this activity. One listener also receives the two relative-layout containers. The three layout
 * fields are reachable only through static getters and setters that take the activity, and
 * onCreate never assigns them, so they stay null until a setter is called.
 */
package com.telbevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telbevio.sdk.FirstButtonListener;
import com.telbevio.sdk.FourthButtonListener;
import com.telbevio.sdk.LayoutsButtonListener;
import com.telbevio.sdk.R;
import com.telbevio.sdk.SecondButtonListener;
import com.telbevio.sdk.ThirdButtonListener;
import com.telbevio.sdk.ui.UpdatedLayout;

public class TestGameActivity extends Activity {
    private UpdatedLayout firstLayout;
    private UpdatedLayout secondLayout;
    private UpdatedLayout thirdLayout;

    /**
     * Static accessors let any code holding the activity read or replace the layout fields without
     * instance methods.
     */
    public static UpdatedLayout getFirstLayout(TestGameActivity activity) {
        return activity.firstLayout;
    }

    public static void setFirstLayout(TestGameActivity activity, UpdatedLayout firstLayout) {
        activity.firstLayout = firstLayout;
    }

    public static UpdatedLayout getSecondLayout(TestGameActivity activity) {
        return activity.secondLayout;
    }

    public static void setSecondLayout(TestGameActivity activity, UpdatedLayout secondLayout) {
        activity.secondLayout = secondLayout;
    }

    public static UpdatedLayout getThirdLayout(TestGameActivity activity) {
        return activity.thirdLayout;
    }

    public static void setThirdLayout(TestGameActivity activity, UpdatedLayout thirdLayout) {
        activity.thirdLayout = thirdLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, or the lookups find no views and the
        // setOnClickListener calls throw NullPointerException.
        setContentView(R.layout.main);

        // View ids come from the host application's resources
        View firstButton = findViewById(com.alawar.SnarkBusters2.Freemium.R.id.first_button);
        firstButton.setOnClickListener(new FirstButtonListener(this));

        // Both containers are fetched before the second button's listener is built, because that
        // listener takes them as arguments; a view of another type here throws ClassCastException.
        RelativeLayout firstContainer = (RelativeLayout) findViewById(com.alawar.SnarkBusters2.Freemium.R.id.first_container);
        RelativeLayout secondContainer = (RelativeLayout) findViewById(com.alawar.SnarkBusters2.Freemium.R.id.second_container);

        Button secondButton = (Button) findViewById(com.alawar.SnarkBusters2.Freemium.R.id.second_button);
        secondButton.setOnClickListener(new LayoutsButtonListener(this, firstContainer, secondContainer));

        // Each of the last three buttons gets a listener built with only this activity.
        Button getJarButton = (Button) findViewById(com.alawar.SnarkBusters2.Freemium.R.id.getjar_button);
        getJarButton.setOnClickListener(new SecondButtonListener(this));

        Button telbeVioButton = (Button) findViewById(com.alawar.SnarkBusters2.Freemium.R.id.telbevio_button);
        telbeVioButton.setOnClickListener(new ThirdButtonListener(this));

        Button flurryButton = (Button) findViewById(com.alawar.SnarkBusters2.Freemium.R.id.flurry_button);
        flurryButton.setOnClickListener(new FourthButtonListener(this));
    }

}
