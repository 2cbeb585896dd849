/*
 * Wraps a BaseDialog in an AppCompatDialogFragment so it can be shown through a FragmentManager.
 * onCreateDialog inflates the binding reflectively, binds its clicks, calls preInitView, and
 * builds an anonymous BaseDialog that uses the binding root as its content. That dialog forwards
 * preDismiss and softInputMode back to this fragment. initView runs before the dialog is shown,
 * and initData and loadData run on every onStart.
 */
package com.weltetra.core.ui.popup

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.weltetra.core.ClickBind
import com.weltetra.core.ClickListener
import com.weltetra.core.R
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 支持支持栈管理的基础弹窗父类
 */
open class BaseDialogFragment<T : ViewBinding> : AppCompatDialogFragment(), ClickListener {

    lateinit var viewBind:T

    /**
     * Assigned in onCreateDialog, so baseDialog() and setCanceledOnTouchOutside throw if they are
     * called before then.
     */
    private lateinit var dialog: BaseDialog<T>

    open fun loadData() {}

    fun baseDialog(): BaseDialog<*> {
        return dialog
    }

    /**
     * 设置 dialog 消失预处理
     */

    open fun preDismiss(){}

    /**
     * Set initial view data
     */
    open fun initView() {}

    open fun initData() {}

    fun setCanceledOnTouchOutside(isOutSide: Boolean) {
        dialog.setCanceledOnTouchOutside(isOutSide)
    }

    /**
     * Passed as the theme to the BaseDialog constructor in onCreateDialog.
     */
    open fun themeResId() = R.style.alert_dialog

    /**
     * Soft input mode passed to the dialog's window.
     *
     * @return softInputMode
     */

    @SuppressLint("InlineApi")
    open fun softInputMode() = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

    /**
     * 在显示前提前做一些配置
     */
    open fun preInitView() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // As in BaseDialog, the direct superclass must be parameterized with a concrete binding
        // class, or the casts fail.
        val type: Type? = javaClass.genericSuperclass
        val aClass: Class<T> =
            (type as ParameterizedType).actualTypeArguments[0] as Class<T>
        val method: Method = aClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
        viewBind = method.invoke(null, layoutInflater) as T
        ClickBind.bind(this,viewBind.root)
        // Runs after the binding and click wiring exist but before the dialog object is created.
        preInitView()
            dialog = object : BaseDialog<T>(requireContext(), themeResId()) {
            override fun contentView() = this@BaseDialogFragment.viewBind.root
            override fun preDismiss()= this@BaseDialogFragment.preDismiss()
            // With isBind false, the inner dialog skips its own reflective inflation and uses
            // contentView, which is this fragment's binding root.
            override fun isBind() = false
            override fun softInputMode() = this@BaseDialogFragment.softInputMode()
        }
        dialog.setOnDismissListener(::onDialogDismiss)
        initView()
        dialog.show()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // These run on every start, so both repeat when the fragment returns to the foreground.
        initData()
        loadData()
    }

    private fun onDialogDismiss(di: DialogInterface) {
        preDismiss()
    }

    override fun clickView() = arrayOf<View>()

    override fun clickIds() = intArrayOf()


    /**
     * 统一 Exception 处理
     */
    open fun show(manager: FragmentManager) {
        // Any exception from show, such as an IllegalStateException after state is saved, is
        // swallowed, and the dialog is simply not shown. The fragment's simple class name is used
        // as its tag.
        try {
            show(manager, javaClass.simpleName)
        } catch (ignored: Exception) {
            /**
             * 统一捕获异常
             */
        }
    }

}
