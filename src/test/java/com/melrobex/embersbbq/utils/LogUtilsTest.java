/*
 * Checks that long debug text is trimmed and then logged in pieces of at most 3500 characters,
 * that an empty message adds no entry, and that switching logging off silences debug, warning and
 * long-debug calls. Robolectric's ShadowLog captures the entries by tag.
 */
package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrobex.embersbbq.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    /**
     * Returns the messages logged under the tag in the order they were logged.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void longTextIsLoggedIn3500CharacterPiecesAndTheSwitchSilencesAll() {
        // 8000 characters split as 3500 + 3500 + 1000, and each piece is a single letter so a
        // shifted boundary shows.
        String text = "a".repeat(3500) + "b".repeat(3500) + "c".repeat(1000);
        // Without trimming, the first piece would begin with two spaces and the last would end
        // with two.
        LogUtils.logDebugLongTagged("Grill", "  " + text + "  ");
        LogUtils.logDebugTagged("Grill", "");
        // Exactly three entries proves the empty message logged nothing.
        assertEquals(List.of("a".repeat(3500), "b".repeat(3500), "c".repeat(1000)), logged("Grill"));

        LogUtils.setLogEnabled(false);
        try {
            LogUtils.logDebug("hidden");
            LogUtils.logWarning("hidden");
            LogUtils.logDebugLong("hidden");
        } finally {
            // Switching back on in finally keeps a failure here from leaving logging off for the
            // rest of the run.
            LogUtils.setLogEnabled(true);
        }
        // The calls without a tag log under "LogUtils", so an empty list there shows all three
        // were silenced.
        assertTrue(logged("LogUtils").isEmpty());
    }
}
