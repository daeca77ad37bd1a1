/*
 * Null-or-empty check across strings, collections, maps and arrays; any other object counts as
 * non-empty.
 */
package com.sylaren.baseui.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    /** null、空字符串、空集合、空 Map、空数组为空 */
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        // Example: a blank string " " is not empty, but an int[0] is.
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }
}
