package np;

/** Decodes the resource ids and small constants that the code writes as XOR-encoded literals. */
public final class NPFog {
    private static final int[] KEYS = {26209973, 73866955};

    private NPFog() {
    }

    /** Each literal decodes with exactly one key to a resource id (0x7f......) or to a small int (GooglePayHelper has -1 and -2). */
    public static int d(int value) {
        for (int key : KEYS) {
            int decoded = value ^ key;
            if (decoded >>> 24 == 0x7f || (decoded > -0x100000 && decoded < 0x100000)) {
                return decoded;
            }
        }
        throw new IllegalArgumentException("not an NPFog literal: " + value);
    }
}
