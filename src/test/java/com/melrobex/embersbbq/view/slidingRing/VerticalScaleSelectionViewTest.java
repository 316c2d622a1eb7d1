/*
 * Opens SetTempActivity2 with a target index and a shown temperature, drags its vertical scale and
 * reads the value label. Above the top the scale gives its highest value, with progress 0, and
 * below the bottom it gives its lowest. Target 0 reaches 550 and 175 with values in steps of 25.
 * Target 1 reaches 200 and 50. A second test builds the scale in code and checks that measuring
 * again keeps the dragged value. The label shows the value with a degree sign, while
 * getCurrentValue returns the bare number.
 */
package com.melrobex.embersbbq.view.slidingRing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.ui2.SetTempActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalScaleSelectionViewTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private VerticalScaleSelectionView scale;
    private TextView label;

    private void open(int target, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTempActivity2.class)
                .putExtra(AppConfig.KEY, target).putExtra(AppConfig.TEMPERATURE_LABEL, shown);
        SetTempActivity2 activity = Robolectric.buildActivity(SetTempActivity2.class, intent).setup().get();
        // Idling runs the posted layout work before the views are read, and the height check below
        // confirms it ran.
        shadowOf(Looper.getMainLooper()).idle();
        scale = activity.findViewById(R.id.verticalScale);
        label = activity.findViewById(R.id.tv_temp_value);
        assertTrue(scale.getHeight() > 0);
    }

    private String dragTo(int action, float y) {
        // Touches are sent at the horizontal centre, and moves are dispatched without a preceding
        // down.
        MotionEvent event = MotionEvent.obtain(0, 0, action, scale.getWidth() / 2f, y, 0);
        scale.dispatchTouchEvent(event);
        event.recycle();
        return label.getText().toString();
    }

    @Test
    public void dragPicksAValueOnTheScaleWithinItsRangeForGrillAndProbe() {
        open(0, "225°F");
        assertEquals("225", scale.getCurrentValue());
        // Dragging above the top gives the highest value, and progress counts from the top, so it
        // is 0 there.
        assertEquals("550°", dragTo(MotionEvent.ACTION_MOVE, -scale.getHeight()));
        assertEquals(0, scale.getProgress());
        // A drag to the middle must land strictly between the ends on a multiple of 25.
        int middle = Integer.parseInt(dragTo(MotionEvent.ACTION_MOVE, scale.getHeight() / 2f).replace("°", ""));
        assertTrue(String.valueOf(middle), middle > 175 && middle < 550 && middle % 25 == 0);
        // Far below the bottom is held at the lowest value, and lifting the finger there keeps it.
        assertEquals("175°", dragTo(MotionEvent.ACTION_MOVE, 2 * scale.getHeight()));
        assertEquals("175°", dragTo(MotionEvent.ACTION_UP, 2 * scale.getHeight()));

        open(1, "150°F");
        assertEquals("150", scale.getCurrentValue());
        // The probe target has its own range, and at the bottom its progress is 30.
        assertEquals("200°", dragTo(MotionEvent.ACTION_MOVE, -scale.getHeight()));
        assertEquals("50°", dragTo(MotionEvent.ACTION_MOVE, 2 * scale.getHeight()));
        assertEquals(30, scale.getProgress());
    }

    @Test
    public void scaleMadeInCodeKeepsTheDraggedValueThroughEachMeasure() {
        // The scale is built without an activity, and the exact 1000 px measure gives it its only
        // size.
        scale = new VerticalScaleSelectionView(RuntimeEnvironment.getApplication());
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        scale.measure(exactly, exactly);
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0);
        scale.dispatchTouchEvent(move);
        String dragged = scale.getCurrentValue();
        // forceLayout makes the second measure run instead of being skipped as unchanged.
        scale.forceLayout();
        scale.measure(exactly, exactly);
        assertEquals(dragged, scale.getCurrentValue());
        // The first measure lays out the same rows as the second.
        scale.dispatchTouchEvent(move);
        assertEquals(dragged, scale.getCurrentValue());
        // Clearing first makes sure only the next drag can set the invalidated flag.
        shadowOf(scale).clearWasInvalidated();
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -1000, 0));
        assertTrue(shadowOf(scale).wasInvalidated()); // the thumb is drawn at the top, not left behind
    }
}
