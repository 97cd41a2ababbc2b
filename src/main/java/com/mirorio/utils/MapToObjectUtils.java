/*
 * Builds an object from a map by reflection: it instantiates the class through its no-argument
 * constructor, then for the class and each superclass sets every declared field whose name is a
 * map key to that key's value. If instantiation fails, the stack trace is printed and null is
 * returned.
 */
package com.mirorio.utils;

import android.support.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 使用反射机制，将Map key 赋值给对应对象。
 */
public final class MapToObjectUtils {

    @Nullable
    public static <T> T mapToObject( Map map,  Class<T> clazz) {
        T object = null;
        try {
            object = clazz.newInstance();
            Class theClass = clazz;
            while (theClass != null) {
                 injectObject(map,theClass, object);
                theClass = theClass.getSuperclass();
            }
        } catch ( InstantiationException e) {
            e.printStackTrace();
        } catch ( IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static <T> void injectObject( Map map,  Class<T> clazz,  T object) {
        for ( Field field : clazz.getDeclaredFields()) {
             Object value=map.get(field.getName());
            // Missing or null entries leave the field at its default, and a value of the wrong
            // type is skipped after its error is printed.
            if(value!=null) {
                try {
                    field.setAccessible(true);
                    field.set(object, value);
                } catch ( IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
