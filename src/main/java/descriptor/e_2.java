/*
 * Declares a chainable sink that records values against field descriptors, with overloads for
 * objects, ints, longs and booleans, any of which may throw IOException.
 */
package descriptor;

import java.io.IOException;

public interface e_2 {
    e_2 add(FieldDescriptor field, Object value) throws IOException;

    e_2 add(FieldDescriptor field, int value) throws IOException;

    e_2 add(FieldDescriptor field, long value) throws IOException;

    e_2 add(FieldDescriptor field, boolean value) throws IOException;
}
