/*
 * Parses a JSON array into a List of the given element class, with a new Gson each call.
 */
package com.melrenia.des.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
