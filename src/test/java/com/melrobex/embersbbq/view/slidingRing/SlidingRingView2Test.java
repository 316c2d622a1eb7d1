package com.melrobex.embersbbq.view.slidingRing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.melrobex.embersbbq.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingRingView2Test {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private final SlidingRingView2 ring = new SlidingRingView2(RuntimeEnvironment.getApplication());
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
    private final List<String> told = new ArrayList<>();

    /** Touches the ring 180 px from the centre in the direction (dx, dy), then draws a frame as the screen does. */
    private void touch(int action, int dx, int dy) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 200 + dx * 127, 200 + dy * 127, 0);
        ring.dispatchTouchEvent(event);
        event.recycle();
        ring.draw(canvas);
    }

    @Test
    public void dragAroundTheRingMovesProgressWithinRangeAndTellsTheListener() {
        ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 400, 400);
        ring.setProgressRange(100, 500);
        ring.setIsAnim(false);
        ring.setOnTextFinishListener(new SlidingRingView2.OnTextFinishListener() {
            @Override
            public void onProgressChanged(int min, int max, int progress) {
                told.add("changed");
            }

            @Override
            public void onProgressFinished(int min, int max, int progress) {
                told.add(min + ".." + max + " finished " + progress);
            }
        });

        touch(MotionEvent.ACTION_DOWN, 1, -1);
        assertEquals(150, ring.getCurrentProgress());
        touch(MotionEvent.ACTION_MOVE, 1, 1);
        touch(MotionEvent.ACTION_MOVE, -1, 1);
        touch(MotionEvent.ACTION_UP, -1, 1);
        assertEquals(350, ring.getCurrentProgress());
        assertEquals(List.of("changed", "changed", "100..500 finished 350"), told);

        ring.setProgress(900);
        ring.draw(canvas);
        assertEquals(500, ring.getCurrentProgress());
        assertEquals("100..500 finished 500", told.get(told.size() - 1));
    }
}
