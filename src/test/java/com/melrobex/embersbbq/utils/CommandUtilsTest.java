/*
 * Checks how command frames are built as hex text. Single-channel frames carry a two-digit channel
 * and a four-hex-digit value. Full commands fill one slot, set every other slot to FFFF, and end
 * with the grill state taken from GrillMonitor's static flags. Status text is split into
 * four-digit groups and read as hex numbers.
 */
package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.model.GrillMonitor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommandUtilsTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    @Test
    public void channelFramesCarryTheValueAsFourHexDigits() {
        // 225 is 0x00e1, and the value digits come out lowercase after the uppercase head.
        assertEquals("00190400FF0000e1", CommandUtils.buildFrame("00", 225));
        assertEquals("00190400FF01f000", CommandUtils.buildFrame("01", 0xf000));
        // The parsed variant reads the value as decimal: "4096" becomes 0x1000.
        assertEquals("00190400FF021000", CommandUtils.buildFrameParsed("02", "4096"));
        // Home's shut-down frame: the segments are not a number and go in as they are.
        assertEquals("00190400FF040FFF", CommandUtils.buildFrameParsed("04", CommandUtils.selectSegments(0, "0")));
    }

    @Test
    public void fullCommandFillsOneSlotAndEndsWithTheGrillState() {
        // These static fields are read when a command is built, and the trailing "1102" in both
        // expected commands matches these four values in the order they are set here.
        GrillMonitor.modeFlag = 1;
        GrillMonitor.unitFlag = 1;
        GrillMonitor.stateByte1 = 0;
        GrillMonitor.stateByte0 = 2;
        // After the eight-digit head, slot n lands in group n-1: slot 3 puts 00e1 in the second
        // group and slot 8 puts 003c (60) in the seventh.
        assertEquals("00191000FFFF00e1FFFFFFFFFFFFFFFFFFFF1102", CommandUtils.buildCommand(3, 225));
        assertEquals("00191000FFFFFFFFFFFFFFFFFFFFFFFF003c1102", CommandUtils.buildCommandParsed(8, "60"));
        // Text that is not a decimal number makes the build throw rather than fall back to a
        // default.
        assertThrows(NumberFormatException.class, () -> CommandUtils.buildCommandParsed(2, "---"));
    }

    @Test
    public void statusTextSplitsIntoQuadsAndHexReadsAsNumbers() {
        // A trailing part shorter than four digits, here "11", is dropped.
        assertEquals(Arrays.asList("0019", "1000", "00c8"), CommandUtils.splitIntoQuads("0019100000c811"));
        assertEquals("200", CommandUtils.toDecimalString("00c8"));
        assertEquals(200, CommandUtils.parseHexInt("00c8"));
        // Empty and null text read as 0 instead of throwing, unlike other non-hex text.
        assertEquals(0, CommandUtils.parseHexInt(""));
        assertEquals(0, CommandUtils.parseHexInt(null));
        assertThrows(NumberFormatException.class, () -> CommandUtils.parseHexInt("---"));
    }
}
