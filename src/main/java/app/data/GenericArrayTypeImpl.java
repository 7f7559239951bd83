package app.data;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/**
 * Array type with a generic component. It counts as equal to any GenericArrayType that Gson's type equality
 * accepts.
 */
public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(Type componentType) {
        this.componentType = componentType;
    }

    @Override public final Type getGenericComponentType() {
        return componentType;
    }

    @Override public final boolean equals(Object o) {
        return o instanceof GenericArrayType && com.google.gson.internal.$Gson$Types.equals(this, (GenericArrayType) o);
    }

    @Override public final int hashCode() {
        return componentType.hashCode();
    }

    @Override public final String toString() {
        // Printed as the component's name followed by "[]".
        return com.google.gson.internal.$Gson$Types.typeToString(componentType) + "[]";
    }
}
