package checks;

public final class NullChecks {
    private NullChecks() {
    }

    /** Throws a NullPointerException naming the expression when the value is null. */
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
