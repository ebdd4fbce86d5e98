/*
 * Provides null-aware equality and a reflective text dump of an object's public fields. equals
 * accepts nulls and compares object arrays element by element. The two public toString methods
 * differ only in whether the header shows the fully qualified or the simple class name, and both
 * hand off to the private builder.
 */
package com.samsung.rcc.utils;

import com.samsung.rcc.logging.Log;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ObjectHelper {

    private static final String LOG_TAG = "ObjectHelper";

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value. Two object
     * arrays are equal when their elements are equal pairwise.
     */
    public static boolean equals(Object object1, Object object2) {
        if (object1 == object2) {
            return true;
        }
        if (object1 == null && object2 == null) {
            return true;
        }
        // Only arrays of reference types take this path; two int[] arrays fall through to
        // Object.equals and match only when they are the same instance.
        if (object1 instanceof Object[] && object2 instanceof Object[]) {
            return Arrays.equals((Object[]) object1, (Object[]) object2);
        }
        if (object1 != null && object2 != null) {
            return object1.equals(object2);
        }
        return false;
    }

    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        return toString(object, object.getClass().getName());
    }

    public static String toSimpleString(Object object) {
        if (object == null) {
            return "null";
        }
        return toString(object, object.getClass().getSimpleName());
    }

    private static String toString(Object object, String objectName) {
        StringBuilder buf = new StringBuilder();
        String separator = System.getProperty("line.separator");
        buf.append(objectName).append(" Object {").append(separator);
        // getFields returns public fields only, inherited ones included, so non-public state never
        // appears in the dump.
        Field[] fields = object.getClass().getFields();
        for (Field field : fields) {
            buf.append("  ");
            try {
                // The name and colon are appended before field.get runs, so a failed read leaves a
                // line such as "  name: " with no value, followed by the separator.
                buf.append(field.getName()).append(": ").append(field.get(object));
            } catch (IllegalAccessException if_ex) {
                Log.e(LOG_TAG, if_ex.getMessage());
            }
            buf.append(separator);
        }
        buf.append("}");
        return buf.toString();
    }

}
