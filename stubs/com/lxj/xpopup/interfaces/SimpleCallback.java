// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup, not on Maven Central): popup life-cycle
// callback; the popup calls onDismiss after it has closed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onDismiss(BasePopupView popupView) {
    }
}
