/*
 * Keeps one shared Gson whose JSON keys come from this package's SerializedName annotation,
 * falling back to the Java field name. The parse helpers return null instead of throwing.
 */
package com.yd.base.util.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yd.base.thrid.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * Gson itself reads only its own SerializedName, so this strategy looks up the annotation from
     * this package instead.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            // IDENTITY leaves the name as it is, e.g. a field named price maps to the key price.
            return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
        }
    }).create();

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            // Malformed JSON or a type mismatch gives null, so callers must check for null.
            return null;
        }
    }

    public static <T> T jsonToObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String objectToJson(Object object) {
        // Null fields are left out, as in Gson's default settings.
        return GSON.toJson(object);
    }
}
