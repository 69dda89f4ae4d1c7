/*
 * Walks a React Native array index by index, converting each slot by its reported type and
 * recursing into nested arrays, so the list has the same length and order as the source.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A React Native array as a Java list: numbers as Double, nested arrays as lists, maps as they are.
 */
public class ArrayConverter {

    public static List<Object> toList(ReadableArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Boolean:
                    list.add(array.getBoolean(i));
                    break;
                case Number:
                    // Every number becomes a Double, so a JavaScript 3 comes out as 3.0 and
                    // callers that need an int must convert it.
                    list.add(array.getDouble(i));
                    break;
                case String:
                    list.add(array.getString(i));
                    break;
                case Map:
                    // Maps are left as ReadableMap objects and are not converted.
                    list.add(array.getMap(i));
                    break;
                case Array:
                    list.add(toList(array.getArray(i)));
                    break;
                default:
                    // Null slots, and any other type, add null, so index i in the list still
                    // matches index i in the array.
                    list.add(null);
            }
        }
        return list;
    }
}
