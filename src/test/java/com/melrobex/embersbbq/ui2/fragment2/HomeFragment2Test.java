/*
 * Robolectric tests for the home tab fragment, hosted alone in a plain FragmentActivity. A
 * FakeGrill connects and sends hex status frames. The tests check where each field lands:
 * temperatures, timer, error code, connection dot color and power icon. They also check which
 * screen each row starts and with which extras. The power button is tested with no link, with a
 * link reporting an error (shut-down dialog), and in a mode where a notice dialog answers instead.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.ui2.SetTempActivity2;
import com.melrobex.embersbbq.ui2.SetTimeActivity2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private View home;

    private void showHome() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment2 fragment = new HomeFragment2();
        // commitNow adds the fragment synchronously, so requireView() already returns its inflated
        // view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        home = fragment.requireView();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int dotColor() {
        // The dot is a GradientDrawable background; its fill is 0xFF43A047 while connected and
        // 0xFFE53935 after the link drops.
        return ((GradientDrawable) ((ImageView) home.findViewById(R.id.iv_name_red_or_green)).getBackground()).getColor().getDefaultColor();
    }

    private int powerIcon() {
        // Index 1 of getCompoundDrawables() is the top drawable, and the shadow gives the resource
        // it was made from, which is compared with R.mipmap ids.
        return shadowOf(((TextView) home.findViewById(R.id.tv_close)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * key is an Object because the temperature screens get an int index and the timer screen gets
     * a time string.
     */
    private static void assertOpens(Intent intent, Class<?> screen, Object key, String label) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getExtras().get(AppConfig.KEY));
        assertEquals(label, intent.getStringExtra(AppConfig.TEMPERATURE_LABEL));
    }

    @Test
    public void showsTheGrillsReadingsAndOpensTheSetScreens() {
        showHome();
        // A grill that broadcasts no name and has none saved shows as connected.
        DeviceHolder unnamed = new DeviceHolder();
        unnamed.device = new FakeGrill(null).device;
        EventBus.getDefault().post(unnamed);
        // The connected color shows even with no name, before the fake grill's own link is set up.
        assertEquals(0xFF43A047, dotColor());
        FakeGrill grill = FakeGrill.connected();
        assertEquals("Grill", text(R.id.tv_name));
        assertEquals(0xFF43A047, dotColor());

        // A running timer (80 min left), then its set time (90 min) with a leading 1.
        grill.send("0019100000c800e1" + "0050" + "0032003c0046005a1102");
        grill.send("0019100000c800e1" + "105a" + "0032003c0046005a1102");
        assertEquals("200°C", text(R.id.tv_current_temp));
        assertEquals("225°C", text(R.id.tv_set_temp));
        assertEquals("50°C", text(R.id.tv_set_temp1_current));
        assertEquals("60°C", text(R.id.tv_set_temp1));
        assertEquals("70°C", text(R.id.tv_set_temp2_current));
        assertEquals("90°C", text(R.id.tv_set_temp2));
        // Each timer view keeps its value across the other frame: the running time stays after the
        // set-time frame arrives.
        assertEquals("01:20", text(R.id.tv_set_time_current));
        assertEquals("01:30", text(R.id.tv_set_time));
        assertEquals(R.mipmap.ic_on, powerIcon());

        // The unit letter is dropped, Celsius as Fahrenheit.
        assertOpens(tap(R.id.ll_current_temp), SetTempActivity2.class, 0, "225°");
        assertOpens(tap(R.id.iv_set_temp1), SetTempActivity2.class, 1, "60°");
        assertOpens(tap(R.id.iv_set_temp2), SetTempActivity2.class, 2, "90°");
        // The timer row passes the set time, not the running one, and carries no label.
        assertOpens(tap(R.id.tv_set_time_current), SetTimeActivity2.class, "01:30", null);
    }

    @Test
    public void powerButtonByLinkAndMode() {
        showHome();
        tap(R.id.tv_close);
        // With no link, the power button shows only a toast.
        assertEquals("No connection！", ShadowToast.getTextOfLatestToast());

        FakeGrill grill = FakeGrill.connected();
        // Mode 1 with error 4 (ErH): the shut-down question, whose OK sends the 04 frame.
        grill.send("0019100000c800e1f0000032003c0046005a1142");
        // With an error, the current temperature view shows the code in place of a reading.
        assertEquals("ErH", text(R.id.tv_current_temp));
        tap(R.id.tv_close);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Shut Down Grill", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        // The dialog's OK writes the 04 frame ending in 0fff.
        assertEquals("00190400ff040fff", grill.lastWritten().toLowerCase());

        // Mode 0 with error 2 (ErP), probe 1 unplugged (03e8), timer off (f000).
        grill.send("0019100000c800e1f00003e8003c0046005a0122");
        assertEquals("ErP", text(R.id.tv_current_temp));
        assertEquals("---°C", text(R.id.tv_set_temp1_current));
        // The unplugged probe's set icon no longer takes clicks.
        assertFalse(home.findViewById(R.id.iv_set_temp1).isClickable());
        assertEquals("--:--", text(R.id.tv_set_time_current));
        // 0xFFFDD835 differs from both the connected and the dropped color.
        assertEquals(0xFFFDD835, dotColor());
        assertEquals(R.mipmap.ic_off, powerIcon());
        tap(R.id.tv_close);
        dialog = ShadowDialog.getLatestDialog();
        // In this mode the button opens a notice instead of the shut-down question.
        assertTrue(dialog.isShowing());
        assertEquals("Command not available on the app", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        // The last write is still the 04 frame from before.
        assertEquals("00190400ff040fff", grill.lastWritten().toLowerCase());

        // The link drops: red dot, "Disconnected".
        grill.drop();
        assertEquals("Disconnected", text(R.id.tv_name));
        assertEquals(0xFFE53935, dotColor());
    }
}
