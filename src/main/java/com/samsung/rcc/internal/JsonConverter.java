/*
 * Converts objects to and from JSON with Gson, handling only @Expose fields, without HTML escaping
 * and in pretty-printed form.
 */
package com.samsung.rcc.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.samsung.rcc.logging.Log;

public class JsonConverter {
    private final static String LOG_TAG = JsonConverter.class.getSimpleName();

    final static GsonBuilder builder = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting();

    public static String toJson(Object src) {
        if (src == null) {
            // A null object yields null rather than the string "null".
            return null;
        }
        Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        Gson gson =  builder.excludeFieldsWithoutExposeAnnotation().create();
        T obj = null;
        try {
            obj = gson.fromJson(json, cls);
        } catch(Exception exp) {
            Log.d(LOG_TAG, exp.getMessage());
        }
        return obj;
    }

    public static JsonObject getJsonObject(JsonObject json, String memberName) {
        if(json.isJsonNull())
            return null;

        JsonObject object = null;
        JsonElement element = json.get(memberName);
        if (element != null && !element.isJsonNull()) {
            // Gson throws IllegalStateException here when the member exists but is an array or
            // primitive; a missing or JSON-null member returns null.
            object = element.getAsJsonObject();
        }
        return object;
    }
}
