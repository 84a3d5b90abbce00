package com.lannofen;

public final class VersionLookup {

    // Maps a zero-based ordinal to its 1-based constant, falling back to the first one.
    public static int lookupVersion(int ordinal) {
        int[] values = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            int value = values[i];
            int valueOrdinal = value - 1;
            if (value == 0) {
                throw null;
            }
            if (valueOrdinal == ordinal) {
                return value;
            }
        }
        // Ordinals outside 0 to 2, including negative ones, fall back to 1; for example 5 gives 1.
        return 1;
    }
}
