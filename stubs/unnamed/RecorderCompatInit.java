// Stand-in for the step RecordUtils runs before MediaRecorderFactory.create (package "unnamed",
// defined nowhere). On the API levels where it is called (31+) MediaRecorder(Context) needs no
// preparation, so there is nothing to do.
package unnamed;

public final class RecorderCompatInit {
    public static void init() {
    }
}
