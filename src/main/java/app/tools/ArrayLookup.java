package app.tools;

public final class ArrayLookup {

    private ArrayLookup() {
    }

    /**
     * The index of value in values, -1 when absent.
     */
    public static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The name at value's index, "" when value is absent.
     */
    public static String labelFor(String[] names, int[] values, int value) {
        int index = indexOf(values, value);
        return index < 0 ? "" : names[index];
    }
}
