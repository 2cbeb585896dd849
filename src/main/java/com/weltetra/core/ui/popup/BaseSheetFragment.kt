/*
 * Shows a Material bottom-sheet dialog fragment and runs subclasses through fixed hooks. onCreate
 * sets mContext, runs initObj and applies style(). onCreateDialog then builds contentView once,
 * from the ViewBinding type argument, a supplied view or a layout id, and attaches it.
 * onActivityCreated runs cacheInit once, then initView, initData and loadData. onStart sizes the
 * sheet and attaches behaviorCallBack, onDismiss removes the fragment, and onDestroy detaches the
 * callback.
 */
package com.weltetra.core.ui.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.weltetra.core.ClickBind
import com.weltetra.core.ClickListener
import com.weltetra.network.model.ViewModelFactory
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.reflect.ParameterizedType

open class BaseSheetFragment<T : ViewBinding> : BottomSheetDialogFragment(), ClickListener {

    /**
     * Built on the first onCreateDialog and reused for later dialogs of the same instance.
     */
    private lateinit var contentView: View

    var behaviorCallBack: BottomSheetBehavior.BottomSheetCallback? = null

    private var behavior: BottomSheetBehavior<View>? = null

    /**
     * Makes cacheInit run once per fragment instance even if onActivityCreated runs again.
     */
    private var isInit = false

    open fun contentViewId(): Int {
        return 0
    }

    /**
     * Get contentView
     */
    open fun getContentView(): View? {
        return if (this::contentView.isInitialized) {
            contentView
        } else {
            null
        }
    }

    open fun softInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    }

    open fun style(): Int {
        return com.weltetra.core.R.style.TransBottomSheetDialogStyle_Dim
    }

    /**
     * 是否使用ViewBinding
     */
    open fun isBind(): Boolean {
        return true
    }

    /**
     * 页面初始化
     */
    open fun initObj() {}
    open fun cacheInit() {}
    open fun initView() {}
    open fun loadData() {}
    open fun initData() {}

    lateinit var viewBind: T
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        initObj()
        setStyle(STYLE_NORMAL, style())
    }

    /**
     * Runs after onCreateDialog has built the content, so these hooks can use viewBind and
     * contentView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isInit) {
            cacheInit()
            isInit = true
        }
        // An exception in any hook ends the remaining hooks here; it is logged and does not propagate.
        try {
            initView()
            initData()
            loadData()
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Sheet setup hook failed", e)
        }
    }

    /**
     * -2 is WRAP_CONTENT. When the value is 0 or less, onStart uses the content's measured height;
     * a positive pixel value fixes both the sheet height and the peek height.
     */
    open val peekHeight: Int
        get() = -2

    @Suppress("UNCHECKED_CAST")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = SheetDialog(requireContext(), theme)

        // Routes each SheetDialog.dismiss through preDismiss before the dialog closes.
        dialog.sheetDialogPreDismissListener = object : SheetDialog.SheetDialogPreDismissListener {
            override fun sheetDialogPreDismiss() {
                this@BaseSheetFragment.preDismiss()
            }
        }

        val window = dialog.window
        window?.getAttributes()?.apply {
            this.dimAmount = 0f
            window.setAttributes(this)
        }

        window?.setSoftInputMode(softInputMode())

        if (!this::contentView.isInitialized) {
            if (isBind()) {
                // Inflate the ViewBinding given as the subclass's type argument
                val type = javaClass.genericSuperclass
                // Requires the runtime class to extend BaseSheetFragment directly with a concrete
                // binding class; otherwise the cast or the lookup of its static
                // inflate(LayoutInflater) fails.
                val ps = type as ParameterizedType
                val clazz = ps.actualTypeArguments[0] as Class<*>
                val inflate = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
                viewBind = inflate.invoke(null, layoutInflater) as T
                contentView = viewBind.root
            } else if (getContentView() != null) {
                contentView = getContentView()!!
            } else if (contentViewId() != 0) {
                val inflater = LayoutInflater.from(context)
                contentView = inflater.inflate(contentViewId(), null)
            }
            ClickBind.bind(this, contentView)
        }
        // A view can have only one parent, so a view kept from an earlier dialog is detached
        // before it is added again.
        contentView.getParent()?.let { parent ->
            (parent as ViewGroup).removeView(contentView)
        }
        // -1 is MATCH_PARENT, so the content fills the width and by default wraps its height.
        dialog.setContentView(contentView, ViewGroup.LayoutParams(-1, peekHeight))
        (contentView.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        return dialog
    }

    open fun preDismiss() {

    }

    override fun onDestroy() {
        super.onDestroy()
        behaviorCallBack?.let {
            behavior?.removeBottomSheetCallback(it)
        }
    }

    open fun onDismiss() {}
    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        val window = dialog.window
        // R is the Material library's, so this is the BottomSheetDialog's own sheet frame.
        val contentFrame = window?.findViewById<View>(R.id.design_bottom_sheet)
        contentFrame?.setBackgroundResource(0)

        val bottomSheet = dialog.delegate.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val p = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // With peekHeight 600, the sheet and its peek are both 600 px. With the default -2,
            // both use the content's measured height.
            val h = if (peekHeight > 0) peekHeight else SizeUtils.getMeasuredHeight(contentView)
            p.height = h
            bottomSheet.layoutParams = p

            behavior = BottomSheetBehavior.from<View>(bottomSheet)

            behaviorCallBack?.let {
                behavior?.addBottomSheetCallback(it)
            }

            behavior?.peekHeight = h
        }

        // Calls the onDismiss hook, then removes this fragment through FragmentUtils.
        dialog.setOnDismissListener {
            onDismiss()
            FragmentUtils.remove(this@BaseSheetFragment)
        }
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    open fun show(manager: FragmentManager) {
        try {
            // The tag is the class's simple name; any exception from show is caught and ignored.
            show(manager, javaClass.simpleName)
        } catch (e: Exception) {
        }
    }

    override fun clickView(): Array<View> {
        return emptyArray()
    }

    override fun clickIds(): IntArray {
        return intArrayOf()
    }

    fun <V : View> findViewById(@IdRes id: Int): V {
        // Valid only once contentView is set; the result is cast unchecked to the caller's type.
        return contentView.findViewById<V>(id) as V
    }

    fun <VM : ViewModel> getViewModel(modelClass: Class<VM>): VM {
        return ViewModelFactory.viewModel(this, modelClass)
    }
}
