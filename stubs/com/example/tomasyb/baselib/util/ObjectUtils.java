package com.example.tomasyb.baselib.util;

import java.util.Collection;

/**
 * Stand-in for the base library the app was built on: null, empty text and empty collections
 * are empty.
 */
public class ObjectUtils {

    public static boolean isNotEmpty(Object obj) {
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        return obj != null;
    }
}
