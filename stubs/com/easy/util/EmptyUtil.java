// Stand-in for com.easy's EmptyUtil: null-or-empty check.
package com.easy.util;

public final class EmptyUtil {
    private EmptyUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
