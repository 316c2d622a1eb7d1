/*
 * Lays out a SlidingRingView2 at 400×400 and drives it with touches on the diagonals, drawing
 * after each event. With range 100..500 the checks show progress rising clockwise from the top,
 * 100 per quarter turn. The tests also cover listener calls, clamping, blocked drags, animated
 * steps, a redraw on a new centre image and the ring's stroke width.
 */
package com.melrobex.embersbbq.view.slidingRing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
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
        // 127 px on each axis puts the touch about 180 px from the centre along the diagonal,
        // since 127·√2 ≈ 179.6.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 200 + dx * 127, 200 + dy * 127, 0);
        ring.dispatchTouchEvent(event);
        event.recycle();
        ring.draw(canvas);
    }

    @Before
    public void layOut() {
        ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 400, 400);
    }

    @Test
    public void dragAroundTheRingMovesProgressWithinRangeAndTellsTheListener() {
        ring.setProgressRange(100, 500);
        // With animation off, a touch sets progress at once instead of stepping toward it.
        ring.setIsAnim(false);
        ring.setOnTextFinishListener(new SlidingRingView2.OnTextFinishListener() {
            @Override
            public void onProgressChanged(int min, int max, int progress) {
                told.add("changed " + progress);
            }

            @Override
            public void onProgressFinished(int min, int max, int progress) {
                told.add(min + ".." + max + " finished " + progress);
            }
        });

        touch(MotionEvent.ACTION_DOWN, 1, -1);
        // The upper right is 45° from the top: 400 × 45/360 = 50 above the minimum of 100, giving
        // 150.
        assertEquals(150, ring.getCurrentProgress());
        touch(MotionEvent.ACTION_MOVE, 1, 1);
        touch(MotionEvent.ACTION_MOVE, -1, 1);
        touch(MotionEvent.ACTION_UP, -1, 1);
        // The lower left is 225°: 100 + 400 × 225/360 = 350.
        assertEquals(350, ring.getCurrentProgress());
        // Only the moves report a change; the down at 150 and the up at 350 do not, and the up
        // reports finished with the range.
        assertEquals(List.of("changed 250", "changed 350", "100..500 finished 350"), told);
        // (350 − 100) / (500 − 100) = 0.625.
        assertEquals(0.625f, ring.getProgressPercent(), 0.001f);

        // 900 is past the maximum, so after the next frame progress is held at 500 and the finish
        // is reported with 500.
        ring.setProgress(900);
        ring.draw(canvas);
        assertEquals(500, ring.getCurrentProgress());
        assertEquals("100..500 finished 500", told.get(told.size() - 1));
    }

    @Test
    public void ignoredTouchesAndQuickStepsKeepProgressAndANewImageRedraws() {
        ring.setProgressRange(100, 500);
        ring.draw(canvas);
        touch(MotionEvent.ACTION_DOWN, 0, 0); // centre tap, no listener set
        touch(MotionEvent.ACTION_DOWN, -1, -1); // upper left at the start: no wrap back past it
        assertEquals(100, ring.getCurrentProgress());
        touch(MotionEvent.ACTION_UP, -1, -1);
        // With dragging disabled, the down below still sets 150 but the move to the lower right
        // must not change it.
        ring.mDragEnable = false;
        touch(MotionEvent.ACTION_DOWN, 1, -1);
        touch(MotionEvent.ACTION_MOVE, 1, 1);
        assertEquals(150, ring.getCurrentProgress());

        // One increase is started and drawn once, a second follows mid-animation, and after the
        // animations end progress is 2 steps above 150.
        ring.increase();
        ring.draw(canvas); // the first frame of the animation
        ring.increase();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ring.draw(canvas);
        assertEquals(152, ring.getCurrentProgress());

        // Clearing first makes sure the invalidation checked below comes from setMiddleImage.
        shadowOf(ring).clearWasInvalidated();
        ring.setMiddleImage(R.mipmap.ic_ring_dot);
        assertTrue(shadowOf(ring).wasInvalidated());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ringStrokeIsTwoDpAtAnyDensity() {
        // Native graphics mode draws real pixels, so the stroke can be measured.
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(frame));
        int ringPixels = 0;
        for (int x = 0; x < 100; x++) {
            int pixel = frame.getPixel(x, 200);
            ringPixels += pixel != 0 && (pixel & 0xff) < 0xc0 ? 1 : 0; // the gray ring, not the light centre
        }
        // 2 dp at density 3 is 6 px, counted along row 200 in the left quarter where the ring is
        // crossed once.
        assertEquals(6, ringPixels); // 2 dp at density 3
    }
}
