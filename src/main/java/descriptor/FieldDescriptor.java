package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Immutable pairing of a field name with annotations keyed by their annotation type; equals and
 * hashCode cover both the name and the annotations.
 */
public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Object> properties;

    public static b_2 a(String name) {
        return new b_2(name);
    }

    public static FieldDescriptor d(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String b() {
        return this.name;
    }

    public <T extends Annotation> T c(Class<T> annotationType) {
        // Returns null when no annotation of that type was added.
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
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class b_2 {
        private Map<Class<?>, Object> properties = null;
        private final String name;

        b_2(String name) {
            this.name = name;
        }

        public <T extends Annotation> b_2 b(T annotationProperty) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }

            // A second annotation of the same type replaces the first.
            this.properties.put(annotationProperty.annotationType(), annotationProperty);
            return this;
        }

        public FieldDescriptor a() {
            // The map is copied, so later b calls on this builder never change a descriptor
            // already built. A builder with no annotations gets an empty map.
            return new FieldDescriptor(this.name, this.properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap(this.properties)));
        }
    }
}
