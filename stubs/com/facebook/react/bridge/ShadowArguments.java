/*
 * Each created map or array is a Java Proxy over its own HashMap. push keys each value by the
 * current size, so array indexes run 0, 1, 2. Object methods such as equals and toString go to
 * that HashMap. Any other unmatched method throws UnsupportedOperationException.
 */
package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native maps and arrays behind React Native's Arguments (a Robolectric shadow;
 * the served bridge keeps them in its native library): they are kept in Java here. put and push
 * store a value, get reads it, hasKey, isNull, size and getType answer from the values.
 */
@Implements(value = Arguments.class, isInAndroidSdk = false)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return (WritableMap) create(WritableMap.class);
    }

    @Implementation
    protected static WritableArray createArray() {
        return (WritableArray) create(WritableArray.class);
    }

    private static Object create(Class<?> type) {
        Map<Object, Object> values = new HashMap<>();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(values, args);
            } else if (name.startsWith("push")) {
                values.put(values.size(), args == null ? null : args[0]);
                return null;
            } else if (name.startsWith("put")) {
                values.put(args[0], args.length > 1 ? args[1] : null);
                return null;
            } else if (name.equals("size")) {
                return values.size();
            } else if (name.equals("hasKey")) {
                return values.containsKey(args[0]);
            } else if (name.equals("isNull")) {
                return values.get(args[0]) == null;
            } else if (name.equals("getType")) {
                return typeOf(values.get(args[0]));
            } else if (name.startsWith("get")) {
                return values.get(args[0]);
            }
            throw new UnsupportedOperationException(name);
        });
    }

    private static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        }
        return value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
    }
}
