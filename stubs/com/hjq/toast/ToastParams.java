// Stand-in for Toaster's ToastParams (com.hjq.toast, not on Maven Central): one toast request.
package com.hjq.toast;

import com.hjq.toast.config.IToastStyle;

public class ToastParams {
    /** The text to show. */
    public CharSequence text;
    /** Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public int duration = 0;
    /** The style for this toast; null uses Toaster's global style. */
    public IToastStyle<?> style;
}
