/*
 * Provides a Dialog base that builds its content in onCreate and then calls the initView and
 * initData hooks. Content comes from a ViewBinding created through reflection on the subclass's
 * type argument, or else from contentView or contentViewId. When the context is a LifecycleOwner,
 * the dialog dismisses itself on that owner's ON_DESTROY. The setMatch overloads all reduce to one
 * method that writes the window's size, dim, decor padding, gravity, soft input mode and
 * fullscreen flag. preDismiss runs before every dismiss and on any touch-down outside the window.
 */
package com.weltetra.core.ui.popup

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.weltetra.core.ClickBind
import com.weltetra.core.ClickListener
import com.weltetra.core.R
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 基础弹窗
 */
open class BaseDialog<T : ViewBinding> : Dialog, ClickListener {

    /**
     * Set only when the constructing context is a LifecycleOwner; otherwise the start and stop
     * observer calls do nothing.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                if (isShowing) {
                    dismiss()
                }
            }
            else -> {}
        }
    }

    constructor(context: Context) : this(context, R.style.alert_dialog)

    /**
     * The observer is attached here as well as in onStart, and onStop removes it.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        if (context is LifecycleOwner) {
            lifecycleOwner = context
            //处理当Dialog绑定了生命周期
            context.lifecycle.addObserver(lifecycleObserver)
        }
    }

    /**
     * Filled lazily by viewBinding(); reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBind:T

    fun setMatch(
        gravity: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Width fills the parent, height wraps the content, and dim is 0.3.
        setMatch(gravity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, left, top, right, bottom)
    }
    fun setMatch(
        gravity: Int,
        width: Int,
        height: Int
    ) {
        // No decor padding and a dim of 0.3.
        setMatch(gravity, width, height, 0.3f, 0, 0, 0, 0)
    }

    fun setMatch(
        gravity: Int,
        width: Int,
        height: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        setMatch(gravity, width, height, 0.3f, left, top, right, bottom)
    }

    fun setMatch(
        gravity: Int,
        width: Int,
        height: Int,
        dimAmount: Float,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        isFull: Boolean? = false
    ) {
        window?.let {
            // The attributes are reassigned to the window so that the width, height and dim
            // changes take effect.
            val attr = it.attributes
            attr?.width = width
            attr?.height = height
            attr?.dimAmount = dimAmount
            it.attributes = attr
            it.decorView.setPadding(left, top, right, bottom)
            it.setGravity(gravity)
            // A softInputMode of 0 leaves the window's existing mode untouched.
            if (softInputMode() != 0){
                it.setSoftInputMode(softInputMode())
            }
            // isFull is nullable, so only an explicit true adds FLAG_FULLSCREEN.
            if (isFull == true) {
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
    }

    /**
     * Resolves to MATCH_PARENT width, WRAP_CONTENT height, dim 0.3 and zero padding.
     */
    fun setMatch(gravity: Int) {
        setMatch(gravity, 0, 0, 0, 0)
    }

    /**
     * Soft input mode applied in [setMatch]; 0 leaves the window's mode unchanged.
     *
     * @return softInputMode
     */
    @SuppressLint("InlinedApi")
    open fun softInputMode() = 0
    open fun preDismiss(){}
    /**
     * Returning 0 means no layout id, so the id branch in onCreate is skipped.
     */
    open fun contentViewId(): Int = 0
    open fun contentView()=null as? View
    /**
     * While this is true, the reflective binding wins over contentView and contentViewId.
     */
    open fun isBind() = true

    fun string(@StringRes stringId:Int)= context.getString(stringId)

    /**
     * With a slop of 10 and a decor width of 300, x = -11 or x = 311 counts as outside, while x =
     * -10 through 310 does not.
     */
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        return (x < -slop) || (y < -slop) || (x > (decorView.width + slop)) || (y > (decorView.height + slop))
    }

    private fun shouldCloseOnTouch(context: Context, event: MotionEvent): Boolean {
        // Only the initial ACTION_DOWN counts, and only while the decor view exists.
        return event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event) && window!!.peekDecorView() != null
    }

    fun viewBinding():T{
        if (!::viewBind.isInitialized) {
            // The class's direct superclass must be BaseDialog parameterized with a concrete
            // binding class, because the casts need a ParameterizedType whose first argument is a
            // Class; the binding's static inflate(LayoutInflater) is then invoked with a null
            // receiver.
            val type: Type? = javaClass.genericSuperclass
            val aClass: Class<T> =
                (type as ParameterizedType).actualTypeArguments[0] as Class<T>
            val method: Method = aClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
            viewBind = method.invoke(null, layoutInflater) as T
        }
        return viewBind
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature is requested before any setContentView call, which Android requires
        // for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (isBind()){
            setContentView(viewBinding().root)
            ClickBind.bind(this,viewBinding().root)
        }else if (contentView()!=null){
            setContentView(contentView()!!)
        }else if (contentViewId()!=0){
            setContentView(contentViewId())
        }
        // Both hooks run after the content is set, so the views already exist when initView runs.
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onStop() {
        super.onStop()
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun clickView() = arrayOf<View>()

    override fun clickIds() = intArrayOf()

    /**
     * preDismiss runs before the window is removed, whether dismiss comes from code, the lifecycle
     * observer or cancellation.
     */
    override fun dismiss() {
        preDismiss()
        super.dismiss()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isShowing) {
            // This only runs the hook; any actual closing on an outside touch is left to
            // super.onTouchEvent and the dialog's cancel settings.
            if (shouldCloseOnTouch(context, event)) {
                preDismiss()
            }
        }
        return super.onTouchEvent(event)
    }

    open fun initData() {}
    open fun initView() {}
}
