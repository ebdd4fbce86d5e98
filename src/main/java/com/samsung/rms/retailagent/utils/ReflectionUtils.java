/*
 * Reflection helpers that look up public methods and declared fields by name, call them, and log
 * failures instead of throwing them. The invoke methods resolve a Method and pass it to
 * Method.invoke, returning a fresh placeholder Object when the lookup or the call fails. The
 * getMethod overloads return null instead, and listMethods logs each public method signature of a
 * class.
 */
package com.samsung.rms.retailagent.utils;

import com.samsung.rms.retailagent.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String LOG_TAG = "ReflectionUtils";

    /**
     * Looks the method up by name only, so among overloads it calls whichever one getMethods lists
     * first, an order the Java API leaves unspecified. A missing method or a thrown exception
     * leaves the placeholder Object as the result, while a method that returns null yields null.
     */
    public static Object invokeMethod(Object obj, String methodName, Object[] values) {
        Object result = new Object();
        Method method = null;
        try {
            method = getMethod(obj, methodName);
            if (method == null) {
                return result;
            }
            result = method.invoke(obj, values);
        } catch (InvocationTargetException ite) {
            // Logs the exception thrown inside the invoked method rather than its reflective
            // wrapper.
            Log.e(LOG_TAG, "InvocationTargetException: " + ite.getTargetException());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception: " + e);
        }

        return result;
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object[] values) {
        Object result = new Object();
        Method method = null;
        try {
            // Matches by name and argument count, so static methods that take arguments are found.
            for (Method candidate : clazz.getMethods()) {
                if (candidate.getName().equals(methodName)
                        && candidate.getParameterTypes().length == (values == null ? 0 : values.length)) {
                    method = candidate;
                    break;
                }
            }
            if (method == null) {
                return result;
            }
            // A null receiver only works for static methods; an instance method throws
            // NullPointerException here, which the generic handler catches.
            result = method.invoke(null, values);
        } catch (InvocationTargetException ite) {
            Log.e(LOG_TAG, "InvocationTargetException: " + ite.getTargetException());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception: " + e);
        }

        return result;
    }

    public static Object invokeMethod(Object obj, Method method, Object[] values) {
        Object result = new Object();
        // A null method or target skips the call and returns the placeholder.
        if (method == null || obj == null) {
            return result;
        }
        try {
            result = method.invoke(obj, values);
        } catch (InvocationTargetException ite) {
            Log.e(LOG_TAG, "InvocationTargetException: " + ite.getTargetException());
        } catch (ClassCastException cce) {
            Log.e(LOG_TAG, "ClassCastException - " + cce);
        } catch (IllegalArgumentException iae) {
            Log.e(LOG_TAG, "IllegalArgumentException - " + method.getParameterTypes().toString()
                    + iae);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception: " + e);
        }

        return result;
    }

    /**
     * Returns the first public method with that name, inherited ones included, or null; obj must
     * not be null because getClass is called on it without a check.
     */
    public static Method getMethod(Object obj, String methodName) {
        Method[] methods = obj.getClass().getMethods();
        if (methods == null) {
            return null;
        }

        Method method = null;
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                method = methods[i];
                break;
            }
        }

        return method;
    }

    /**
     * Class.forName loads and initializes the class first; a missing class or method yields null
     * after logging.
     */
    public static Method getMethod(String className, String methodName, Class<?>... params) {
        try {
            return getMethod(Class.forName(className), methodName, params);
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "No Such Class: " + className);
            e.printStackTrace();
        }
        return null;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... params) {
        try {
            // getMethod needs the exact public parameter types, so asking for m with Integer.class
            // does not find m(int).
            return clazz.getMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, "No Such Method: " + methodName);
            e.printStackTrace();
        }
        return null;
    }

    public static Method getMethod(Object obj, String methodName, Class<?>... params) {
        Class<?> clazz = obj.getClass();
        try {
            return clazz.getMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, "No Such Method: " + methodName);
            e.printStackTrace();
        }
        return null;
    }

    public static Field getDeclaredField(Object obj, String fieldName) {
        Class clazz = obj.getClass();
        try {
            // Only fields declared by obj's own runtime class are seen, of any access level;
            // inherited fields are not.
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Log.e(LOG_TAG, "No Such Method: " + fieldName);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns defaultValue when the field is missing, not accessible from here (such as a private
     * one) or not convertible to int; a missing field with defaultValue 5 gives 5. For a static
     * field getInt ignores obj.
     */
    public static Integer getStaticInteger(Object obj, String fieldName, int defaultValue) {
        Integer result = defaultValue;
        Field field = getDeclaredField(obj, fieldName);
        if (field != null) {
            try {
                result = field.getInt(obj);
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "IllegalAccessException: " + e);
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "IllegalAccessException: " + e);
            }
        }
        return result;
    }

    public static void listMethods(String className) {
        try {
            listMethods(Class.forName(className));
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "No Such Class: " + className);
        }
    }

    public static void listMethods(Class<?> clazz) {
        Log.i(LOG_TAG, "listMethods for " + clazz.getName());
        Method[] methods = clazz.getMethods();

        if (methods == null) {
            return;
        }

        // Each line reads returnType name(params); String foo(int, String) logs "class
        // java.lang.String foo(int, java.lang.String)" because the return type uses Class.toString
        // and the parameters use getName.
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            Class<?>[] classes = method.getParameterTypes();
            StringBuilder arg = new StringBuilder();
            if (classes != null && classes.length > 0) {
                arg.append(classes[0].getName());
                for (int j = 1; j < classes.length; j++) {
                    arg.append(", ");
                    arg.append(classes[j].getName());
                }
            }

            Log.i(
                    LOG_TAG,
                    String.format("%s %s(%s)", method.getReturnType(), method.getName(),
                            arg.toString()));
        }
    }
}
