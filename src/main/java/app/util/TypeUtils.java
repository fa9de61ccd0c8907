/*
 * Reads generic type arguments by reflection: the first argument of a parameterized type, or the
 * first argument of the nearest parameterized superclass.
 */
package app.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeUtils {

    public static Type getFirstTypeArgument(Type type) {
        // Returns null for any type that is not parameterized, such as a raw Class; for
        // List<String> it returns String.
        return (type instanceof ParameterizedType) ?
                ((ParameterizedType) type).getActualTypeArguments()[0]
                : null;
    }

    public static Type getSuperclassTypeArgument(Class cls) {
        // Walks up from cls. For a class A extends B<Integer> it returns Integer at once; when no
        // superclass in the chain is parameterized, the loop ends at the top of the chain and null
        // is returned.
        Type genericSuperclass = cls.getGenericSuperclass();
        Class superclass = cls.getSuperclass();

        while (superclass != null) {
            if (genericSuperclass instanceof ParameterizedType) {
                return ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            } else {
                genericSuperclass = superclass.getGenericSuperclass();
                superclass = superclass.getSuperclass();
            }
        }
        return null;
    }
}
