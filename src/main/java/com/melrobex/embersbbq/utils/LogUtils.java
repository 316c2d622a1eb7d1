/*
 * Wraps android.util.Log behind one static switch, enabled, which all callers share. While it is
 * false every log method returns without logging, and null or empty messages are skipped as well.
 * Methods without a tag argument log under "LogUtils".
 */
package com.melrobex.embersbbq.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 功能简介: 日志工具类。
 * 该工具封装了日志对外的接口。
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean enabled = true;

    private LogUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * 输出调试信息
     *
     * @param msg 信息字符串
     */
    public static void logDebug(String msg) {
        logDebugTagged(TAG, msg);
    }

    /**
     * 输出调试信息
     *
     * @param tag 信息的Tag
     * @param msg 信息字符串
     */
    public static void logDebugTagged(String tag, String msg) {
        if (enabled){
            if (!TextUtils.isEmpty(msg)) {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * 输出调试信息 解决长度问题
     *
     * @param msg 信息字符串
     */
    public static void logDebugLong(String msg) {
        logDebugLongTagged(TAG, msg);
    }

    /**
     * 输出调试信息 解决长度问题
     *
     * @param tag 信息的Tag
     * @param msg 信息字符串
     */
    public static void logDebugLongTagged(String tag, String msg) {
        // Splits the trimmed message into chunks of 3500 characters and logs each chunk as its own
        // entry, keeping each below logcat's per-entry size limit. For 8000 characters that gives
        // chunks 0 to 3500, 3500 to 7000 and 7000 to 8000.
        if (enabled){
            if (!TextUtils.isEmpty(msg)) {
                msg = msg.trim();
                int index = 0;
                int maxLength = 3500;
                String sub;
                while (index < msg.length()) {
                    // java的字符不允许指定超过总的长度end
                    if (msg.length() <= index + maxLength) {
                        sub = msg.substring(index);
                    } else {
                        sub = msg.substring(index, index + maxLength);
                    }

                    index += maxLength;
                    // Trimming each chunk drops any whitespace that falls at a chunk edge.
                    sub = sub.trim();
                    Log.d(tag, sub);
                }
            }
        }
    }

    /**
     * 获得当前是否可以输出日志
     *
     * @return 是否可以输出日志
     */
    public static boolean isLogEnabled() {
        return enabled;
    }

    /**
     * 设置是否可以输出日志
     *
     * @param loggingEnabled 是否可以输出日志
     */
    public static void setLogEnabled(boolean loggingEnabled) {
        // Affects logging for the whole process, because the flag is static.
        enabled = loggingEnabled;
    }

    /**
     * 输出警告信息
     *
     * @param msg 信息字符串
     */
    public static void logWarning(String msg) {
        logWarningTagged(TAG, msg);
    }

    /**
     * 输出警告信息
     *
     * @param tag 信息的Tag
     * @param msg 信息字符串
     */
    public static void logWarningTagged(String tag, String msg) {
        if (enabled){
            if (!TextUtils.isEmpty(msg)) {
                Log.w(tag, msg);
            }
        }
    }

}
