/*
 * Wildcard type in one of three forms, ?, ? extends T or ? super T. It is kept as one upper bound
 * and an optional lower bound, and compared through Gson's type equality.
 */
package app.data;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl implements WildcardType {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        if (lowerBounds.length > 1) throw new IllegalArgumentException();
        // Exactly one upper bound and at most one lower bound are allowed; passing {Object.class}
        // and {} gives a plain ?.
        if (upperBounds.length != 1) throw new IllegalArgumentException();

        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            if (lowerBounds[0] instanceof Class<?> && ((Class<?>) lowerBounds[0]).isPrimitive()) throw new IllegalArgumentException();
            // A lower-bounded wildcard such as ? super Integer must have Object as its upper
            // bound, and Object is what gets stored.
            if (upperBounds[0] != Object.class) throw new IllegalArgumentException();
            this.lowerBound = lowerBounds[0];
            this.upperBound = Object.class;
        } else {
            Objects.requireNonNull(upperBounds[0]);
            if (upperBounds[0] instanceof Class<?> && ((Class<?>) upperBounds[0]).isPrimitive()) throw new IllegalArgumentException();
            this.lowerBound = null;
            this.upperBound = upperBounds[0];
        }
    }

    @Override public final Type[] getUpperBounds() {
        return new Type[]{upperBound};
    }

    @Override public final Type[] getLowerBounds() {
        // Each call builds a new array, with zero elements when there is no lower bound.
        return lowerBound != null ? new Type[]{lowerBound} : new Type[0];
    }

    @Override public final boolean equals(Object other) {
        return other instanceof WildcardType && com.google.gson.internal.$Gson$Types.equals(this, (WildcardType) other);
    }

    @Override public final int hashCode() {
        return (lowerBound != null ? 31 + lowerBound.hashCode() : 1) ^ (31 + upperBound.hashCode());
    }

    /**
     * Example: upper bound String gives ? extends java.lang.String, and lower bound Integer gives
     * ? super java.lang.Integer.
     */
    @Override public final String toString() {
        if (lowerBound != null) {
            return "? super " + com.google.gson.internal.$Gson$Types.typeToString(lowerBound);
        } else if (upperBound == Object.class) {
            return "?";
        } else {
            return "? extends " + com.google.gson.internal.$Gson$Types.typeToString(upperBound);
        }
    }
}
