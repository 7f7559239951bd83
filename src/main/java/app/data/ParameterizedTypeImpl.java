/*
 * Immutable description of a generic type such as List<String>, built from an owner, a raw type
 * and type arguments. The constructor checks the pieces, equality goes through Gson's type
 * comparison, and toString prints the Java source form.
 */
package app.data;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        // The owner type must be present exactly when the raw type is a nested class.
        if (rawType instanceof Class<?>
                && (ownerType == null) != (((Class<?>) rawType).getEnclosingClass() == null)) {
            // Example: raw type Map.Entry has enclosing class Map, so a null owner throws, and raw
            // type List with a non-null owner throws too.
            throw new IllegalArgumentException();
        }

        for (Type typeArgument : typeArguments) {
            Objects.requireNonNull(typeArgument, "typeArgument == null");
            // A primitive argument such as int.class is rejected, because generics take only
            // reference types.
            if (typeArgument instanceof Class<?> && ((Class<?>) typeArgument).isPrimitive()) throw new IllegalArgumentException();
        }

        this.ownerType = ownerType;
        this.rawType = rawType;
        // The array is copied here and again in getActualTypeArguments(), so neither the caller's
        // array nor a returned one can change this object.
        this.typeArguments = typeArguments.clone();
    }

    @Override public final Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override public final Type getRawType() {
        return rawType;
    }

    @Override public final Type getOwnerType() {
        return ownerType;
    }

    @Override public final boolean equals(Object other) {
        return other instanceof ParameterizedType && com.google.gson.internal.$Gson$Types.equals(this, (ParameterizedType) other);
    }

    @Override public final int hashCode() {
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override public final String toString() {
        // Example: raw type Map with String and Integer prints java.util.Map<java.lang.String,
        // java.lang.Integer>; with no arguments only the raw name is printed.
        if (typeArguments.length == 0) return com.google.gson.internal.$Gson$Types.typeToString(rawType);
        var result = new StringBuilder((1 + typeArguments.length) * 30);
        result.append(com.google.gson.internal.$Gson$Types.typeToString(rawType));
        result.append("<").append(com.google.gson.internal.$Gson$Types.typeToString(typeArguments[0]));
        for (var i = 1; i < typeArguments.length; i++) {
            result.append(", ").append(com.google.gson.internal.$Gson$Types.typeToString(typeArguments[i]));
        }
        return result.append(">").toString();
    }
}
