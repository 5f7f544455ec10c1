/*
 * Describes a named field together with annotation instances stored by their annotation type, so a
 * field can carry typed metadata. A descriptor is an immutable value, made either bare through of
 * or through a Builder that gathers annotations one at a time and copies them at build. Equality
 * and hashing cover both the name and the whole annotation map.
 */
package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    /**
     * Keyed by each annotation's annotationType(), so at most one annotation of any given type is
     * held.
     */
    private final Map<Class<?>, Object> properties;

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when no annotation of that type was added. The unchecked cast holds because
     * each value was stored under its own annotation type.
     */
    public <T extends Annotation> T getProperty(Class<T> annotationType) {
        return (T) this.properties.get(annotationType);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FieldDescriptor)) {
            return false;
        } else {
            FieldDescriptor that = (FieldDescriptor)o;
            return this.name.equals(that.name) && this.properties.equals(that.properties);
        }
    }

    public int hashCode() {
        // Combines the name hash and the map hash the same way equals compares them, so equal
        // descriptors hash alike.
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class Builder {
        /**
         * Stays null until the first withProperty call, and build uses that to hand out an empty
         * map.
         */
        private Map<Class<?>, Object> properties = null;
        private final String name;

        Builder(String name) {
            this.name = name;
        }

        /**
         * A second annotation of the same type replaces the first, because the map key is its
         * annotation type.
         */
        public <T extends Annotation> Builder withProperty(T annotationProperty) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }

            this.properties.put(annotationProperty.annotationType(), annotationProperty);
            return this;
        }

        public FieldDescriptor build() {
            // The map is copied, so later withProperty calls on this builder never change a descriptor
            // already built. A builder with no annotations gets an empty map.
            return new FieldDescriptor(this.name, this.properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap(this.properties)));
        }
    }
}
