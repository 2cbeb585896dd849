/*
 * Provides a generic base activity whose onCreate sets the content in one of three ways: a data
 * binding with a reflectively injected ViewModel, a view binding made by reflectively calling
 * inflate on the class's generic type argument, or a plain view or layout id. After that it binds
 * clicks, styles the status bar, adds navigation bar padding when immersive mode is on, and
 * registers with EventBus when isEvent is true; onDestroy undoes the registration and unbinds data
 * bindings. The hooks initView and initData run at the first onPostCreate, and loadData runs at
 * the first onResume. Photo picker launchers are registered at construction and turn the chosen
 * URIs into files for the callback stored by singleMedia or multipleMedia. Touch dispatch can hide
 * the keyboard, and getResources can force a font scale.
 */
package com.weltetra.core.ui

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.weltetra.core.BaseConfig
import com.weltetra.core.ClickBind
import com.weltetra.core.ClickListener
import com.weltetra.core.WRouter
import com.weltetra.core.WSClient
import com.weltetra.core.WSUtils
import com.weltetra.network.Logs
import com.weltetra.network.NetConfig
import com.weltetra.network.model.ViewModelFactory
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.UriUtils
import java.io.File
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus

open class BaseActivity<T : ViewBinding>(): AppCompatActivity(), ClickListener {

    /**
     * Keeps initView and initData to a single run per activity instance, even if onPostCreate is
     * called again.
     */
    private var hasPostCreate: Boolean = false
    /**
     * Makes loadData run only on the first resume, so returning to the activity does not reload.
     */
    private var hasResume: Boolean = false

    /**
     * Holds just one callback, so a second singleMedia call before a result arrives replaces the
     * first.
     */
    private var _selectMediaBlock: ((file: File?)-> Unit)? = null
    fun singleMedia(mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageOnly, selectMediaBlock: (file: File?) -> Unit) {
        _selectMediaBlock = selectMediaBlock
        pickMedia.launch(PickVisualMediaRequest(mediaType))
    }
    /**
     * This is called while the pickMultipleMedia property is initialised in the base constructor,
     * so an override runs before subclass fields exist and must not read them.
     */
    open fun multipleMediaMax(): Int {
        return Int.MAX_VALUE
    }
    private var _selectMultipleMediaBlock: ((files: List<File>)-> Unit)? = null
    fun multipleMedia(mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageOnly, selectMultipleMediaBlock: (files: List<File>) -> Unit) {
        _selectMultipleMediaBlock = selectMultipleMediaBlock
        pickMultipleMedia.launch(PickVisualMediaRequest(mediaType))
    }

    /**
     * Registration happens as a property initialiser because registerForActivityResult must be
     * called before the activity is started; a cancelled pick delivers a null uri.
     */
    val pickMedia: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(ActivityResultContracts.PickVisualMedia()){ uri ->
        dispatchSingleMedia(this, uri)
    }

    /**
     * Int.MAX_VALUE selects the unlimited contract; for example, an override returning 9 builds
     * PickMultipleVisualMedia(9), which caps the selection at nine items.
     */
    val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(
        if (multipleMediaMax() == Int.MAX_VALUE) {
            ActivityResultContracts.PickMultipleVisualMedia()
        }  else {
            ActivityResultContracts.PickMultipleVisualMedia(multipleMediaMax())
        }
    ){ uris ->
        dispatchMultipleMedia(this, uris)
    }

    // layout 中的绑定类，避免反复通过 findViewById 查找view
    lateinit var  viewBind: T
    // 数据绑定使用的 ViewModel
    open fun viewModel(): ViewModel? = null

    /**
     * 是否开启全屏沉浸式
     */
    open fun enableImmersiveMode(): Boolean = true

    override fun clickIds(): IntArray {
        return intArrayOf()
    }
    override fun clickView(): Array<View> {
        return emptyArray()
    }

    // 数据绑定
    open fun isDataBind(): Boolean = false
    open fun contentView(): View? = null
    open fun contentViewId(): Int = 0
    // 结合 viewBinding 查找View
    open fun isBind(): Boolean = true
    // 设置横竖屏
    open fun orientation(): Int {
        // The global config decides the orientation only when it is a BaseConfig; otherwise the
        // screen is held in portrait.
        return when (NetConfig.instance) {
            is BaseConfig -> (NetConfig.instance as BaseConfig).orientation()
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    // 在setContentView前处理
    open fun initObj() {
        // Called before super.onCreate, so the orientation and injected fields are set before any
        // view is created.
        requestedOrientation = orientation()
        WRouter.inject(this)
    }
    // 创建界面
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        initObj()
        super.onCreate(savedInstanceState)
        Logs.d("Base","${this.javaClass.name}  onCreate")
        if (isDataBind()) {
            // This is an unchecked cast: T has to be the binding class generated for
            // contentViewId.
            viewBind = DataBindingUtil.setContentView<ViewDataBinding>(this, contentViewId()) as T
            viewModel()?.let {
                try {
                    // The lookup takes the setter whose parameter accepts the ViewModel. If there
                    // is none, binding is skipped and only the stack trace is printed.
                    val methodSetVM = viewBind.javaClass.methods
                        .first { m -> m.name == "setViewModel" && m.parameterTypes.size == 1 && m.parameterTypes[0].isInstance(it) }
                    methodSetVM.invoke(viewBind, it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val rootView = viewBind.root
            ClickBind.bind(this, rootView)
        } else if (isBind()) {
            // 获取父类泛型参数
            val type = javaClass.genericSuperclass
            // The direct superclass must be BaseActivity<X> with a concrete class X; an
            // intermediate non-generic subclass makes genericSuperclass a plain Class, and this
            // cast throws.
            val t = (type as ParameterizedType).actualTypeArguments[0]
            // Generated view binding classes have a static inflate(LayoutInflater), so invoke is
            // given a null receiver.
            val inflateMethod = (t as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
            viewBind = inflateMethod.invoke(null, layoutInflater) as T
            setContentView(viewBind.root)
            val rootView = viewBind.root
            ClickBind.bind(this, rootView)
        } else {
            // If none of the three modes applies, no content view is set at all.
            if (this.contentView() != null) {
                setContentView(contentView()!!)
            } else if (contentViewId() != 0) {
                setContentView(contentViewId())
            }
        }
        // Applied after the content is set, for every mode.
        setStatusBarLightMode(statusBarLightMode())
        if (isEvent()) {
            EventBus.getDefault().register(this)
        }

        if (enableImmersiveMode()) {
            WSUtils.applyNavigationBarPadding(this)
        }
    }

    /**
     * 需要监听 eventBus 事件的页面设置为 true
     */
    open fun isEvent(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEvent()) {
            EventBus.getDefault().unregister(this)
        }
        Logs.d("Base", "${this.javaClass.simpleName}  onDestroy")
        // The isInitialized check covers plain layouts where viewBind was never assigned; only
        // data bindings are unbound.
        if (::viewBind.isInitialized && viewBind is ViewDataBinding) {
            (viewBind as ViewDataBinding).unbind()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!hasPostCreate) {
            initView()
            initData()
            hasPostCreate = true
        }
    }
    override fun onResume() {
        super.onResume()
        if (!hasResume) {
            loadData()
            hasResume = true
        }
    }
    /**
     * 初始化 view，
     */
    open fun initView() { }
    /**
     * 初始化数据
     */
    open fun initData() { }
    /**
     *  加载数据
     */
    open fun loadData() { }

    /**
     * 私有方法：根据参数设置状态栏为亮色模式或默认模式
     * @param isLightMode Boolean 是否为亮色模式
     */
    private fun setStatusBarLightMode(isLightMode: Boolean) {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, isLightMode)
    }

    open fun statusBarLightMode(): Boolean {
        return WSClient._statusBarLightMode
    }

    /*键盘*/
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (touchHideSoftInput()) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (v is EditText) {
                    val rect = Rect()
                    v.getGlobalVisibleRect(rect)
                    val rawX = ev.rawX.toInt()
                    val rawY = ev.rawY.toInt()
                    // Rects in a List tag on the EditText mark extra areas that keep focus: a tap
                    // there that the window consumes returns early without hiding the keyboard.
                    if (!rect.contains(rawX, rawY)) {
                        if (v.getTag() != null && v.getTag() is List<*>) {
                            try {
                                for (rect1 in (v.getTag() as List<Rect>)) {
                                    if (rect1.contains(rawX, rawY)) {
                                        if (window.superDispatchTouchEvent(ev)) {
                                            return true
                                        }
                                    }
                                }
                                v.clearFocus()
                                KeyboardUtils.hideSoftInput(this)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            v.clearFocus()
                            KeyboardUtils.hideSoftInput(this)
                        }
                    }
                } else if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this)
                    return true
                }
            }
            // The window's views get the event first, and the Activity default is used only when
            // they leave it unconsumed.
            if (window.superDispatchTouchEvent(ev)) {
                return true
            }
            return super.dispatchTouchEvent(ev)
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    open fun touchHideSoftInput(): Boolean {
        return true
    }

    /**
     * 获取 ViewModel
     */
    fun <VM : ViewModel> getViewModel(modelClass: Class<VM>): VM {
        return ViewModelFactory.viewModel(this, modelClass)
    }

    /*字体大小*/
    open fun fontScale(): Float {
        // The value -1 means no override, and it is also used when the config is not a BaseConfig.
        return (NetConfig.instance as? BaseConfig)?.fontScale() ?: -1.0F
    }
    override fun getResources(): Resources {
        val res = super.getResources()
        // For example, a config fontScale of 1.0 against a system setting of 1.3 rewrites the
        // configuration to 1.0; updateConfiguration runs on every call while an override is
        // active.
        if (res != null && fontScale() != -1.0F) {
            val config = res.configuration
            if (config != null && config.fontScale != fontScale()) {
                config.fontScale = fontScale()
            }
            res.updateConfiguration(config, res.displayMetrics)
            return res
        } else {
            return super.getResources()
        }
    }

    // 内容区域底部按系统窗口 inset 留出间距
    fun immersiveMode() {
        // Each insets pass re-applies the padding to the content root; this listener is only
        // installed when immersiveMode is called.
        findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener { v, insets ->
            applyBottomInsetPadding(v, insets)
        }
    }
    companion object {
        fun dispatchSingleMedia(activity: BaseActivity<*>, uri: Uri?) {
            activity._selectMediaBlock?.invoke(UriUtils.uri2FileNoCacheCopy(uri))
        }

        fun dispatchMultipleMedia(activity: BaseActivity<*>, uris: List<Uri>) {
            // URIs that fail to convert are dropped, so the list can be shorter than the
            // selection.
            activity._selectMultipleMediaBlock?.invoke(uris.mapNotNull { UriUtils.uri2FileNoCacheCopy(it) })
        }

        fun applyBottomInsetPadding(view: View, insets: WindowInsets): WindowInsets {
            // Left, top and right padding are reset to zero; for example, a 48px bottom inset
            // gives padding (0, 0, 0, 48).
            view.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            // Consuming the insets keeps child views from applying them again.
            return insets.consumeSystemWindowInsets()
        }
    }

}
