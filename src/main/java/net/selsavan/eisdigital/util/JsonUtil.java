/*
 * Wraps one shared Jackson ObjectMapper for reading single objects, reading typed lists and
 * writing JSON. Each method logs its failure under LOG_TAG and returns null, so callers must check
 * for null.
 */
package net.selsavan.eisdigital.util;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * Jackson conversions. Unknown JSON properties are ignored; bad input gives null, never an exception.
 */
public class JsonUtil {

    private static final String LOG_TAG = "JsonUtil";

    /**
     * Built once and reused by all three methods. A configured ObjectMapper can be shared across
     * threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T jsonToObject(String json, Class<T> cls) {
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            Log.e(LOG_TAG, "jsonToObject " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        try {
            // The collection type carries the element class, so the elements become instances of
            // cls rather than generic maps.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, cls));
        } catch (Exception e) {
            Log.e(LOG_TAG, "jsonToList " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static String objectToJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            Log.e(LOG_TAG, "objectToJson: " + e);
            return null;
        }
    }
}
