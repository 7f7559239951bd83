/*
 * Immutable value pairing a field name with a property map, where equality and hashing use both
 * parts, so equal names with different properties are different descriptors. ofName supplies an
 * empty map, while builder delegates to the Firebase encoders builder, which yields that library's
 * descriptor type, not this class.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String str, Map map) {
        this.name = str;
        this.properties = map;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        // Both fields are dereferenced directly, so name and properties must be non-null for
        // equals, hashCode and toString to work.
        if (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: a properties hash of 5 and a name hash of 2 give 5 + 2 * 31 = 67.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    public static com.google.firebase.encoders.FieldDescriptor.Builder builder(String str) {
        return com.google.firebase.encoders.FieldDescriptor.builder(str);
    }

    public static FieldDescriptor ofName(String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    public final String toString() {
        // Only the map's values are printed, not its keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
