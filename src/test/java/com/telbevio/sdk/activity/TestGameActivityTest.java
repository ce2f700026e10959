/*
 * Drives the test screen through its buttons on a Robolectric-built activity and checks both the
 * view tree and the layouts the activity has registered. One test builds the layouts, then
 * rebuilds them to show that they are replaced rather than piled up, then fills each one. The
 * other presses the fill buttons first and expects nothing to change.
 */
package com.telbevio.sdk.activity;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alawar.SnarkBusters2.Freemium.R;
import com.telbevio.sdk.ui.UpdatedLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The test screen and its five controls.
 */
@RunWith(RobolectricTestRunner.class)
public class TestGameActivityTest {
    /**
     * JUnit builds a fresh test instance per test method, so each test gets its own activity.
     */
    private final TestGameActivity activity = Robolectric.setupActivity(TestGameActivity.class);

    /**
     * Returns the clicked button so a test can check its label in the same expression.
     */
    private Button click(int id) {
        Button button = (Button) activity.findViewById(id);
        button.performClick();
        return button;
    }

    private static CharSequence shown(UpdatedLayout layout) {
        // Child 0 is the TextView that UpdatedLayout adds in its constructor.
        return ((TextView) layout.getChildAt(0)).getText();
    }

    @Test
    public void controlsMakeAndFillTheLayouts() {
        ViewGroup first = (ViewGroup) activity.findViewById(R.id.first_container);
        ViewGroup second = (ViewGroup) activity.findViewById(R.id.second_container);

        assertEquals("Layouts", click(R.id.second_button).getText());
        // The second click must replace the layouts rather than add to them: each container still
        // holds one child, and it is the one now registered.
        assertEquals("Layouts", click(R.id.second_button).getText());
        assertEquals(1, first.getChildCount());
        assertSame(TestGameActivity.getFirstLayout(activity), first.getChildAt(0));
        assertEquals(1, second.getChildCount());
        assertSame(TestGameActivity.getSecondLayout(activity), second.getChildAt(0));

        // The first click adds the third layout. The count taken after it must not change with the
        // second click, because FirstButtonListener removes the old third layout before adding the
        // new one at the end.
        ViewGroup screen = (ViewGroup) click(R.id.first_button).getParent();
        int views = screen.getChildCount();
        assertEquals("Third", click(R.id.first_button).getText());
        assertEquals(views, screen.getChildCount());
        assertSame(TestGameActivity.getThirdLayout(activity), screen.getChildAt(views - 1));

        assertEquals("GetJar", click(R.id.getjar_button).getText());
        assertEquals("TelbeVio", click(R.id.telbevio_button).getText());
        assertEquals("Flurry", click(R.id.flurry_button).getText());
        assertEquals("getjar-app-token", shown(TestGameActivity.getFirstLayout(activity)));
        assertEquals("telbevio-game-id", shown(TestGameActivity.getSecondLayout(activity)));
        assertEquals("flurry-app-id", shown(TestGameActivity.getThirdLayout(activity)));
    }

    @Test
    public void clickBeforeItsLayoutExistsDoesNothing() {
        click(R.id.getjar_button);
        click(R.id.telbevio_button);
        click(R.id.flurry_button);

        assertNull(TestGameActivity.getFirstLayout(activity));
        assertNull(TestGameActivity.getSecondLayout(activity));
        assertNull(TestGameActivity.getThirdLayout(activity));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.first_container)).getChildCount());
    }
}
