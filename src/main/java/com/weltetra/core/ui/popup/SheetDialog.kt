/*
 * Extends BottomSheetDialog so that each dismiss call first notifies sheetDialogPreDismissListener
 * and then dismisses. Any exception from the parent dismiss is caught and ignored.
 */
package com.weltetra.core.ui.popup

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SheetDialog : BottomSheetDialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    interface SheetDialogPreDismissListener {
        /**
         * 拦截dialog关闭
         */
        fun sheetDialogPreDismiss()
    }

    /**
     * BaseSheetFragment sets this to forward to its preDismiss hook. When it is null, dismiss
     * proceeds without notice.
     */
    var sheetDialogPreDismissListener: SheetDialogPreDismissListener? = null

    override fun dismiss() {
        // 调用内部的拦截事件
        sheetDialogPreDismissListener?.sheetDialogPreDismiss()
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }
}
