// Stand-in for the recorder factory RecordUtils calls (package "unnamed", defined nowhere): a
// MediaRecorder bound to the context on API 31+, the plain constructor below that.
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

public final class MediaRecorderFactory {
    public static MediaRecorder create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new MediaRecorder(context);
        }
        return new MediaRecorder();
    }
}
