/*
 * Builds hex-string command frames for the grill from numbers and the state held in GrillMonitor,
 * and parses or reshapes hex response text. Each number goes in as four lowercase hex digits,
 * while the fixed parts come from GrillMonitor constants and its static status fields. A frame
 * therefore reflects whatever those fields hold when it is built. Responses are handed to the
 * GrillMonitor singleton's parseStatus.
 */
package com.melrobex.embersbbq.utils;

import android.text.TextUtils;

import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.model.GrillMonitor;

import java.math.BigInteger;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CommandUtils {
  public static final String FF_BYTE = "FF";

  /**
   * 根据传入的下标与数值 修改命令中对应位的数据
   *
   * @param dataIndex 下标
   * @return 新的命令
   */
  public static String buildCommand(int dataIndex, int number) {
    StringBuffer command = new StringBuffer();
    String hexString = Integer.toHexString(number);
    if (hexString == null) {
      hexString = GrillMonitor.VALUE_FFFF;
    }
    // Pads the value to four digits: 200 becomes "c8" and then "00c8". A negative number, or one
    // above 0xFFFF, already has more than four digits and is appended unpadded.
    if (hexString.length() != 4) {
      int length = 4 - hexString.length();
      for (int i = 0; i < length; i++) {
        hexString = "0" + hexString;
      }
    }
    command.append(GrillMonitor.VALUE_0019).append(GrillMonitor.VALUE_1000);
    // Slots 2 to 8 are the seven value positions. Only the slot matching dataIndex gets the new
    // value and the rest get VALUE_FFFF, so a dataIndex outside 2 to 8 fills every slot with
    // VALUE_FFFF.
    for (int i = 2; i < 9; i++) {
      if (i == dataIndex) {
        command.append(hexString);
      } else {
        command.append(GrillMonitor.VALUE_FFFF);
      }
    }
    // Index 9 appends the stored statusString in place of the four separate status fields.
    if (dataIndex == 9) {
      command.append(GrillMonitor.statusString);
    } else {
      command.append(GrillMonitor.modeFlag);
      command.append(GrillMonitor.unitFlag);
      command.append(GrillMonitor.stateByte1);
      command.append(GrillMonitor.stateByte0);
    }
    return command.toString();
  }

  /**
   * 写入特定通道的温度
   */
  public static String buildFrame(String channel, int number) {
    String hexString = Integer.toHexString(number);
    StringBuffer command = new StringBuffer();
    if (hexString == null) {
      hexString = GrillMonitor.VALUE_FFFF;
    }
    if (hexString.length() != 4) {
      int length = 4 - hexString.length();
      for (int i = 0; i < length; i++) {
        hexString = "0" + hexString;
      }
    }
    // The frame is VALUE_0019, then VALUE_0400, then "FF", then the channel text, then the padded
    // value.
    command.append(GrillMonitor.VALUE_0019).append(GrillMonitor.VALUE_0400).append(FF_BYTE).append(channel).append(hexString);
    return command.toString();
  }

  @NotNull
  public static String buildFrameParsed(String channel, String temperature) {
    try {
      int value = Integer.parseInt(temperature);
      return buildFrame(channel, value);
    } catch (Exception e) {
      // If temperature is not a decimal integer, the raw text goes into the frame instead of a
      // four-digit hex value.
      return GrillMonitor.VALUE_0019 + GrillMonitor.VALUE_0400 + FF_BYTE + channel + temperature;
    }
  }

  public static String buildCommandParsed(int index, String temperature) {
    // Throws NumberFormatException when temperature is not a decimal integer.
    return buildCommand(index, Integer.parseInt(temperature));
  }

  /**
   * 解析响应数据
   */
  public static GrillMonitor findCommand(String response) {
    return GrillMonitor.getInstance().parseStatus(response);
  }

  /**
   * 转为10进制
   */
  public static String toDecimalString(String responseString) {
    StringBuffer sb = new StringBuffer();
    char[] chars = responseString.toCharArray();
    ArrayList<String> quatChar = new ArrayList<>();
    for (int i = 0; i < chars.length; i++) {
      sb.append(chars[i]);
      if (sb.length() == 4) {
        //满4 清空sb
        quatChar.add(sb.toString());
        sb.setLength(0);
      }
    }
    // Parses the whole string as base 16, and intValue keeps only the low 32 bits: "00c8" gives
    // "200", and a longer input can wrap. Non-hex input throws.
    return String.valueOf(new BigInteger(responseString, 16).intValue());
  }

  /**
   * 按每4个字符分组
   */
  public static ArrayList<String> splitIntoQuads(String responseString) {
    // Trailing characters that do not complete a group of four are dropped: "00c812" gives
    // ["00c8"].
    StringBuffer sb = new StringBuffer();
    char[] chars = responseString.toCharArray();
    ArrayList<String> quatChar = new ArrayList<>();
    for (int i = 0; i < chars.length; i++) {
      sb.append(chars[i]);
      if (sb.length() == 4) {
        //满4 清空sb
        quatChar.add(sb.toString());
        sb.setLength(0);
      }
    }
    return quatChar;
  }

  /**
   * Builds four segments, with targetSegment at indexToRetain and AppConfig.UNIT_F at every other
   * position. An index outside 0 to 3 gives four UNIT_F segments.
   */
  public static String selectSegments(int indexToRetain, String targetSegment) {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < 4; i++) {
      if (i == indexToRetain) {
        sb.append(targetSegment);
      } else {
        sb.append(AppConfig.UNIT_F);
      }
    }

    return sb.toString();
  }

  /**
   * Null or empty text gives 0. Non-hex text throws NumberFormatException.
   */
  public static int parseHexInt(String source) {
    int number = 0;
    if (!TextUtils.isEmpty(source)) {
       number = Integer.parseInt(source, 16);
    }
    return number;
  }

  /**
   * Prints the hex of the ASCII bytes of "00c8" in two ways. Both lines read "30306338" because
   * every byte is at least 0x10, but toHexString would drop the leading zero of a smaller byte.
   */
  public static void printFormatDemo(String[] args) {
    StringBuffer hexStrBuffer = new StringBuffer();
    StringBuffer hexStrBuffer2 = new StringBuffer();
    byte[] bs = "00c8".getBytes();
    for (byte b : bs) {
      hexStrBuffer.append(String.format("%02x", b));
      hexStrBuffer2.append(Integer.toHexString(b & 0xFF));
    }
    System.out.println("format::" + hexStrBuffer);
    System.out.println("format2::" + hexStrBuffer2);
  }

}
