// Stand-in for the missing-view error path of the view bindings (package "unnamed", defined
// nowhere): throws NullPointerException with the message, as generated view bindings do.
package unnamed;

public final class CastErrorReporter {
    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
