package com.common.util;

public class Util {
    /**
     * True for a text with content other than blanks or "null".
     */
    public static boolean isLegal(String s) {
        return s != null && !s.trim().isEmpty() && !"null".equals(s);
    }

    public static int hasChineseCharCount(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
                count++;
            }
        }
        return count;
    }
}
