/*
 * Builds the fragment's view once and runs its setup steps either right away or on first
 * visibility. The view comes from one of three sources: a data-binding layout, a view binding
 * created by reflection from the generic type argument, or a view the subclass supplies. onCreate
 * sets mContext, calls initObj and may register with EventBus. onCreateView builds contentView and
 * its binding. onResume, setUserVisibleHint and onHiddenChanged report visibility to the show
 * listeners and, for lazy fragments, call lazyInit, which runs initView, initData and loadData
 * once. The media pickers are registered when the fragment is constructed; each stores a callback
 * and then launches.
 */
package com.weltetra.core.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.weltetra.core.ClickBind
import com.weltetra.core.ClickListener
import com.weltetra.core.WRouter
import com.weltetra.network.Logs
import com.weltetra.network.model.ViewModelFactory
import com.blankj.utilcode.util.UriUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.reflect.ParameterizedType

open class BaseFragment<T : ViewBinding> : Fragment(), ClickListener {

    /**
     * Set to the host activity in onCreate, so color() and string() throw if they are called
     * before that.
     */
    lateinit var mContext: Context
    private var _viewBind: T? = null
    /**
     * Throws between onDestroyView and the next onCreateView. It also throws when isDataBind() and
     * isBind() are both false, because _viewBind is then never set.
     */
    val viewBind get() = _viewBind!!
    /**
     * Assigned once, in the first onCreateView. Until then the default getContentView() throws
     * UninitializedPropertyAccessException, which the fallback branch of onCreateView relies on.
     */
    private lateinit var contentView: View

    //是否延迟到界面可见时才执行初始化方法
    open fun isLazy() = true

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = ViewModelFactory.viewModel(this, modelClass)

    //同个Activity的ViewModel
    fun <T : ViewModel> getViewModelByAct(modelClass: Class<T>): T =
        ViewModelFactory.viewModel(requireActivity(), modelClass)

    //fragment实现eventBus事件订阅（全局通用）
    open fun isEvent() = false

    //全局沉浸式模式
    fun immersiveMode() {
        // Call only while attached to the host activity; the lookup runs in the activity's
        // window, since the content frame is an ancestor of this fragment's view.
        requireActivity().findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener { v, insets ->
            applyBottomInset(v, insets)
        }
    }

    //是否是DataBind布局
    open fun isDataBind() = false

    //ViewBind布局
    open fun isBind() = true

    //contentViewId
    open fun contentViewId() = 0

    //是否引用外部对象ViewModel
    open fun viewModel(): ViewModel? = null

    //获取contentView
    open fun getContentView(): View = contentView

    //路由参数注入
    open fun initObj() {
        WRouter.inject(this)
    }

    //view init
    open fun initView() {

    }

    //数据初始化
    open fun initData() {

    }

    //数据加载 or 延迟加载（setUserVisible) 界面可见时才执行的方法
    open fun loadData() {

    }

    //刷新
    open fun refresh() {

    }

    //获取颜色
    fun color(@ColorRes res: Int) = mContext.getColor(res)

    //获取字符串
    fun string(@StringRes res: Int): String = mContext.getString(res)

    // FragmentViewPager专用 是否初始化完毕
    var isInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        Logs.d("Base", "${javaClass.name}  onCreate")
        // Runs before any view exists, so overrides must not touch views. isEvent() must give the
        // same answer here and in onDestroy, or registration and unregistration fall out of step.
        initObj()
        if (isEvent()) EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // contentView survives view recreation; later calls return the same view, skip
        // inflation, click binding and eager init, and only restore the binding.
        if (!::contentView.isInitialized) {
            //DataBind绑定
            if (isDataBind()) {
                // The result is cast to T without a check, so T must be the binding class
                // generated for contentViewId().
                _viewBind = DataBindingUtil.inflate<ViewDataBinding>(inflater, contentViewId(), container, false) as T
                //设置ViewModel
                viewModel()?.let {
                    // Needs a setViewModel whose parameter accepts viewModel(); a mismatch is
                    // only printed and the binding keeps no view model.
                    try {
                        // Only a public method found through reflection is used. If none fits,
                        // first throws NoSuchElementException, which is caught below.
                        _viewBind!!.javaClass.methods
                            .first { m -> m.name == "setViewModel" && m.parameterTypes.size == 1 && m.parameterTypes[0].isInstance(it) }
                            .invoke(_viewBind, it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                contentView = viewBind.root
            } else if (isBind()) {
                //ViewBind绑定
                val clazz = (javaClass.genericSuperclass as ParameterizedType)
                    .actualTypeArguments[0] as Class<*>
                // This calls the generated static inflate(LayoutInflater). It uses the fragment's
                // layoutInflater, not the inflater parameter, and passes no parent.
                _viewBind =
                    run { clazz.getDeclaredMethod("inflate", LayoutInflater::class.java) }
                        .invoke(null, layoutInflater) as T
                contentView = viewBind.root
            } else {
                // A subclass that overrides getContentView supplies its own view here. The default
                // throws because contentView is unset, so contentViewId() is then inflated with no
                // parent.
                contentView =
                    try {
                        getContentView()
                    } catch (e: UninitializedPropertyAccessException) {
                        inflater.inflate(contentViewId(), null)
                    }
            }

            ClickBind.bind(this, contentView)

            //立即执行部分
            if (!isLazy()) {
                // In eager mode initView and initData run here and loadData runs later, in
                // onActivityCreated. In lazy mode all three wait for lazyInit.
                initView()
                initData()
            }
        } else if (_viewBind == null) {
            // The kept view is bound again after the previous view was destroyed.
            if (isDataBind()) {
                // When neither binding mode is on, _viewBind stays null and viewBind keeps
                // throwing.
                _viewBind = DataBindingUtil.bind<ViewDataBinding>(contentView) as T
            } else if (isBind()) {
                val clazz = (javaClass.genericSuperclass as ParameterizedType)
                    .actualTypeArguments[0] as Class<*>
                _viewBind = clazz.getDeclaredMethod("bind", View::class.java)
                    .invoke(null, contentView) as T
            }
        }
        return contentView
    }

    //只执行一次的懒加载 FragmentViewPager专用
    private fun lazyInit() {
        // isInit is never reset, so these three calls run once per fragment instance, even after
        // the view is recreated.
        if (isInit) return
        isInit = true
        initView()
        initData()
        loadData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isLazy()) loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing _viewBind is what lets the next onCreateView tell that the kept view needs
        // binding again.
        if (_viewBind != null &&
            _viewBind is ViewDataBinding
        ) (_viewBind as ViewDataBinding).unbind()
        _viewBind = null
    }

    open interface ShowListener {
        fun show(isShow: Boolean)
    }

    /**
     * Duplicates are found with equals. Nothing removes entries, so listeners stay for the
     * fragment's whole life.
     */
    private val showListeners = ArrayList<ShowListener>()
    fun addShowListener(showListener: ShowListener) {
        if (showListeners.contains(showListener))
            return
        showListeners.add(showListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEvent()) EventBus.getDefault().unregister(this)
        Logs.d("Base", "${javaClass.simpleName}  onDestroy")
    }

    override fun onResume() {
        super.onResume()
        showListeners.forEach { it.show(true) }
        //懒加载部分
        if (isLazy()) {
            lazyInit()
        }
    }

    override fun onPause() {
        super.onPause()
        showListeners.forEach { it.show(false) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //懒加载部分
        showListeners.forEach { it.show(isVisibleToUser) }
        // This hint can arrive before onCreateView. The contentView check then leaves the first
        // initialisation to a later visibility callback.
        if (isVisibleToUser && isLazy() && ::contentView.isInitialized) {
            lazyInit()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            // Any exception from a listener or from lazyInit is discarded here.
            showListeners.forEach { it.show(!hidden) }
            if (!hidden && isLazy()) {
                lazyInit()
            }
        } catch (e: Exception) {
        }
    }

    override fun clickIds() = intArrayOf()

    override fun clickView() = emptyArray<View>()

    /**
     * Searches contentView, not the binding, and casts to T without a check. It throws before the
     * first onCreateView.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = contentView.findViewById<T>(id) as T

    /**
     * Each field keeps only the latest callback, so a second launch before a result arrives
     * replaces the first. The launchers below are registered in field initializers, so
     * multipleMediaMax() is called during construction, before subclass fields are initialised.
     */
    private var _selectMultipleMediaBlock: ((f: List<File>) -> Unit)? = null
    private var _selectMediaBlock: ((f: File?) -> Unit)? = null

    /**
     * 多选图片/视频
     */
    val pickMultipleMedia = registerForActivityResult(
        if (multipleMediaMax() == Int.MAX_VALUE)
            ActivityResultContracts.PickMultipleVisualMedia()
        else
            ActivityResultContracts.PickMultipleVisualMedia(multipleMediaMax())
    ) { handleMultipleMediaResult(it) }

    /**
     * 多选图片/视频的最大数量
     */
    open fun multipleMediaMax() = Int.MAX_VALUE

    private fun handleMultipleMediaResult(uriList: List<Uri>) {
        // URIs that convert to null are dropped. A cancelled pick still invokes the callback with
        // an empty list.
        _selectMultipleMediaBlock?.invoke(uriList.mapNotNull { UriUtils.uri2FileNoCacheCopy(it) })
    }

    fun multipleMedia(
        mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
        selectMultipleMediaBlock: (f: List<File>) -> Unit
    ) {
        this._selectMultipleMediaBlock = selectMultipleMediaBlock
        pickMultipleMedia.launch(PickVisualMediaRequest(mediaType))
    }

    /**
     * 单选图片/视频
     */
    val pickMedia = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { handleSingleMediaResult(it) }

    private fun handleSingleMediaResult(uri: Uri?) {
        // The callback gets whatever the conversion returns for the URI, which is null when the
        // pick is cancelled, so it must handle a null File.
        _selectMediaBlock?.invoke(UriUtils.uri2FileNoCacheCopy(uri))
    }

    /**
     * 单选图片/视频
     */
    fun singleMedia(
        mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
        selectMediaBlock: (f: File?) -> Unit
    ) {
        this._selectMediaBlock = selectMediaBlock
        pickMedia.launch(PickVisualMediaRequest(mediaType))
    }

    private fun applyBottomInset(view: View, insets: WindowInsets): WindowInsets {
        // 底部留出系统窗口的内边距
        view.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
        // Consuming the insets stops the content frame's children from applying the same bottom
        // inset again.
        return insets.consumeSystemWindowInsets()
    }
}
