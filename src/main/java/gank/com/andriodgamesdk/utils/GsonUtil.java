/*
 * Wraps one shared Gson behind a singleton. toJson serializes. fromJson, its alias
 * parserGsonToObject, and parseString2List turn parse failures into null instead of throwing.
 */
package gank.com.andriodgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One Gson for the SDK. Reading "" or text that is not JSON of the asked type gives null.
 */
public class GsonUtil {
    private static final GsonUtil mInstance = new GsonUtil();
    /**
     * Gson keeps no per-call state, so one instance serves every caller.
     */
    private final Gson mGson = new Gson();

    public static GsonUtil getInstance() {
        return mInstance;
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public <T> T parserGsonToObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * A mutable list, or null for "" or bad JSON.
     */
    public <T> List<T> parseString2List(String json, Class<T> clazz) {
        try {
            // The parameterized ArrayList type makes Gson build elements of clazz; a raw list type
            // would give maps instead.
            return mGson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
