/*
 * Holds one integer resource identifier, which is set once in a static initializer.
 */
package resource;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131887238;
    }
}
