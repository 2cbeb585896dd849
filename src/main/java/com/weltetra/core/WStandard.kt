/*
 * Shared top-level helpers for the app, written as Kotlin extensions over views, adapters, strings
 * and classes. The cached user held in userData is the shared state: the VIP and score gates read
 * it after a login check, and expendScore writes into it. Each gate runs in the same order: run at
 * once when signed in; otherwise report nullable(0) (where it has one) and pass the same check to
 * LoginUtils.showLogin. The remaining helpers size images from loaded drawables, show toasts and
 * loading popups, launch screens with argument maps and build MagicIndicator tab bars.
 */
package com.weltetra.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.InputFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.widget.EmptyView
import com.weltetra.core.widget.ScaleTransitionPagerTitleView
import com.weltetra.core.widget.OffsetLinePagerIndicator
import com.weltetra.core.widget.helper.WrapIndicator
import com.weltetra.network.JUtils
import com.weltetra.network.Logs
import com.weltetra.network.MMKVUtils
import com.weltetra.network.NetConfig
import com.weltetra.network.NetworkClient
import com.weltetra.network.ResponseWrapper
import com.weltetra.network.SseClient
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.config.IToastStyle
import com.hjq.toast.style.BlackToastStyle
import com.hjq.toast.style.CustomToastStyle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import java.io.Serializable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

// 用户信息，变化时同步写入本地缓存
val userData: MutableLiveData<LoginUtils.UserInfo> by lazy {
    MutableLiveData<LoginUtils.UserInfo>(
        MMKVUtils.run { with("user").getJson<LoginUtils.UserInfo>("user_data", LoginUtils.UserInfo::class.java) }
    ).apply {
        // The value is passed to the constructor from the cache, which works on any thread, so a
        // reader gets the stored user, or null when signed out, before the posted observer exists.
        // observeForever must be called on the main thread, so registration is posted, which lets
        // the lazy initializer run on any thread. LiveData delivers the current value to a new
        // observer, so the cached user is written back once. A null value removes the stored
        // entry. The observer is never removed.
        Handler(Looper.getMainLooper()).post {
            observeForever { user ->
                if (user == null) {
                    MMKVUtils.with("user").remove("user_data")
                } else {
                    MMKVUtils.run { with("user").putJson("user_data", user) }
                }
            }
        }
    }
}

fun Class<out Fragment>.instanceUnusedPlaceholder() = Unit

/**
 * Builds the fragment through its no-argument constructor, so a fragment class without one fails
 * with NoSuchMethodException. Each map entry is copied into a Bundle by its runtime type. The cast
 * to T is unchecked, so a mismatched T only fails where the result is used.
 */
fun <T> Class<out Fragment>.instance(map: Map<String, Any?>? = null): T {
    val bundle = Bundle()
    val fragment = getDeclaredConstructor().newInstance()
    map?.let {
        for (key in it.keys) {
            // The order of the cases decides which put method is used: an object that is both
            // Parcelable and Serializable is stored as Parcelable. Null values and values of other
            // types are skipped without notice.
            when (val value = it[key]) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is Long -> bundle.putLong(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> {}
            }
        }
    }
    // Arguments are set even when map is null or empty, so the fragment always sees a non-null
    // Bundle.
    fragment.arguments = bundle
    return fragment as T
}

/**
 * Exposes the same builder to Java callers under a distinct JVM name, with T bound to the class's
 * own fragment type.
 */
@JvmName("instanceOf")
fun <T : Fragment> instance(clazz: Class<T>, map: Map<String, Any?>? = null): T = clazz.instance(map)

/**
 * Calls the generated binding class's static inflate(LayoutInflater) by reflection. T must be
 * reified so that its class is known at run time.
 */
inline fun <reified T : ViewBinding> Context.viewBinding(): T =
    T::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
        .invoke(null, LayoutInflater.from(this)) as T

/**
 * Same as the Context variant, but it uses the given inflater, so that inflater's context and
 * theme apply.
 */
inline fun <reified T : ViewBinding> LayoutInflater.viewBinding(): T =
    T::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, this) as T

/**
 * Uses the binding's static bind(View) to wrap a view tree that already exists, rather than
 * inflating a new one.
 */
inline fun <reified T : ViewBinding> View.viewBinding(): T =
    T::class.java.getDeclaredMethod("bind", View::class.java).invoke(null, this) as T

/**
 * From API 33 the typed overload checks the class itself; older versions read it untyped. Either
 * way the reified cast throws ClassCastException if the stored value is of another type.
 */
inline fun <reified T : Parcelable> Intent.getParcelable(key: String): T? {
    val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelableExtra(key, T::class.java)
    else getParcelableExtra<Parcelable>(key)
    return value as T?
}

/**
 * Follows the same API 33 split as getParcelable, for Serializable extras.
 */
inline fun <reified T : Serializable> Intent.getSerializable(key: String): T? {
    val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(key, T::class.java)
    else getSerializableExtra(key)
    return value as T?
}

/**
 * visible(false) hides with GONE, not INVISIBLE, so the view gives up its layout space.
 */
fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.gone(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * Unlike gone, this keeps the view's layout space while it is hidden.
 */
fun View.invisible(invisible: Boolean = true) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.show(show: Boolean) = when (show) {
    true -> visible()
    false -> gone()
}

/**
 * Shifts the view down by the status bar height through BarUtils, for layouts drawn under the
 * status bar.
 */
fun View.addStatusBarHeight() = BarUtils.addMarginTopEqualStatusBarHeight(this)

/**
 * Any handler that is left out defaults to a no-op. Each call registers one more callback, and the
 * callback object is not returned, so the caller cannot unregister it.
 */
fun ViewPager2.doPageChange(
    onPageScrollStateChanged: (Int) -> Unit = {},
    onPageScrolled: (Int, Float, Int) -> Unit = { _, _, _ -> },
    onPageSelected: (Int) -> Unit = {}
) =
    registerOnPageChangeCallback(
        object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPageSelected.invoke(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                onPageScrollStateChanged.invoke(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                onPageScrolled.invoke(position, positionOffset, positionOffsetPixels)
            }
        }
    )

/**
 * When agree is already true, block runs at once and no dialog appears. highlight colours the
 * clickable titles and defaults to the app's colorAccent.
 */
fun blockAgreement(context: Context, agree: Boolean, highlight: Int = Utils.getApp().getColor(R.color.colorAccent), block: () -> Unit) {
    if (agree) {
        block()
        return
    }
    // The message is built in popupListener, so message stays empty. block runs only when the
    // dialog reports 1; any other result drops it.
    Alert.show(
        context,
        message = "",
        popupListener = { alert, binding ->
            SpanUtils.with(binding.message)
                .append("已阅读并同意")
                .append("《用户协议》").setClickSpan(highlight, false) {
                    // A tap on the first bracketed title calls WSUtils.toWeb(1), and a tap on the
                    // second calls toWeb(2).
                    WSUtils.toWeb(1)
                }
                .append("和")
                .append("《隐私政策》").setClickSpan(highlight, false) {
                    WSUtils.toWeb(2)
                }
                .append("并理解相关条款内容")
                .create()
        }
    ) {
        if (it == 1) block()
    }
}

/**
 * Works like blockAgreement, with a third clickable title that calls WSUtils.toWeb(3). As there,
 * block runs only when the dialog reports 1.
 */
fun blockVipAgreement(context: Context, agree: Boolean, highlight: Int = Utils.getApp().getColor(R.color.colorAccent), block: () -> Unit) {
    if (agree) {
        block()
        return
    }
    Alert.show(
        context,
        message = "",
        popupListener = { alert, binding ->
            SpanUtils.with(binding.message)
                .append("已阅读并同意")
                .append("《用户协议》").setClickSpan(highlight, false) {
                    WSUtils.toWeb(1)
                }
                .append("、")
                .append("《隐私政策》").setClickSpan(highlight, false) {
                    WSUtils.toWeb(2)
                }
                .append("及")
                .append("《会员服务协议》").setClickSpan(highlight, false) {
                    WSUtils.toWeb(3)
                }
                .append("并理解相关条款内容")
                .create()
        }
    ) {
        if (it == 1) block()
    }
}

/** ***********************************************************************/

fun blockLogin(showLogin: Boolean = true, callback: () -> Unit) {
    // A null NetConfig instance counts as signed out.
    if (NetConfig.instance?.isLogin() == true) {
        callback()
        return
    }
    // With showLogin false and no session, callback is dropped and nothing is shown.
    if (showLogin) LoginUtils.showLogin {
        callback.invoke()
    }
}

/**
 * Requires a session and then a true customerVipStatus on the cached user. Otherwise it shows
 * invalidTips and, when toVip is set, opens the VIP screen.
 */
fun blockVip(
    invalidTips: String = "开启会员解锁更多权益~",
    expireTips: String = "会员已到期，开启会员继续体验~",
    toastStyle: Int = -1, duration: Int = 1500, toVip: Boolean = true, nullable: (Int) -> Unit = {},
    block: () -> Unit
) {
    // Kept as a local function so that the same VIP check runs both at once and after login. It
    // reads userData.value at the moment it runs, not when blockVip was called.
    fun doBlock() {
        if (userData.value?.customerVipStatus == true) {
            block()
            return
        }
        toVipAndTip(invalidTips, toastStyle, duration, toVip, nullable)
    }
    if (NetConfig.instance?.isLogin() == true) {
        doBlock()
        return
    }
    // Reports 0 to nullable before the login screen opens, so a caller can tell "needed login"
    // apart from the 1 that toVipAndTip sends.
    nullable(0)
    LoginUtils.showLogin {
        doBlock()
    }
}

fun blockVipValid(
    invalidTips: String = "开启会员解锁更多权益~",
    expireTips: String = "会员已到期，开启会员继续体验~",
    toastStyle: Int = -1, duration: Int = 1500, toVip: Boolean = true, nullable: (Int) -> Unit = {},
    callback: (Boolean) -> Unit
) {
    // Goes through blockLogin, so when signed out it sends no nullable(0). callback is only ever
    // called with true; non-VIP users get the tip path instead.
    blockLogin {
        if (userData.value?.customerVipStatus == true) {
            callback(true)
        } else {
            toVipAndTip(invalidTips, toastStyle, duration, toVip, nullable)
        }
    }
}

/**
 * Checks whether the user's score covers the cost that the server's score config sets for code,
 * after making sure a session exists.
 */
fun blockVerifyScore(
    code: String,
    invalidTips: String = "试用次数积分不足，开启会员继续体验~",
    expireTips: String = "积分不足，开启会员继续体验~",
    toastStyle: Int = -1, duration: Int = 1500, toVip: Boolean = true, nullable: (Int) -> Unit = {},
    canUse: () -> Unit
) {
    fun doBlock() {
        // Audit mode skips every score check and grants use.
        if (WSClient.scoreConfig()?.auditMode == true) {
            canUse()
            return
        }
        val scores = WSClient.scoreConfig()?.scores
        if (!scores.isNullOrEmpty()) {
            // A code missing from a non-empty config reports nullable(1) and does not tip.
            val score = scores.firstOrNull { it.code == code }
            if (score == null) {
                nullable(1)
                return
            }
            // A missing user or score counts as 0. For example, a score of 5 against a cost of 10
            // fails; a VIP user then sees expireTips and others see invalidTips.
            if ((userData.value?.score ?: 0) < score.score) {
                toVipAndTip(
                    if (userData.value?.customerVipStatus == true) expireTips else invalidTips,
                    toastStyle, duration, toVip, nullable
                )
                return
            }
            canUse()
            return
        }
        // 没有从服务端获取到分数配置，先初始化设备再重试
        WSClient.initDevice {
            if (it) doBlock()
            // 初始化失败按积分不足处理
            else nullable(1)
        }
    }
    if (NetConfig.instance?.isLogin() == true) {
        doBlock()
        return
    }
    nullable(0)
    LoginUtils.showLogin {
        doBlock()
    }
}

/**
 * Asks the server about funcCode instead of the local config. Code 0 reports (true, "0", msg); any
 * other code reports false with the code as a string and the server message.
 */
fun blockVerifyScoreCode(
    funcCode: String,
    invalidTips: String = "试用次数积分不足，开启会员继续体验~",
    expireTips: String = "积分不足，开启会员继续体验~",
    canUse: (Boolean, String, String) -> Unit
) {
    fun doBlock() {
        NetworkClient.emptyService2(funcCode) { code, msg ->
            if (code == 0) canUse(true, "0", msg)
            else {
                if (userData.value?.customerVipStatus == true) canUse(false, code.toString(), msg)
                else canUse(false, code.toString(), msg)
            }
        }
    }
    // Unlike blockVerifyScore, no nullable signal is sent before the login screen opens.
    if (NetConfig.instance?.isLogin() == true) {
        doBlock()
        return
    }
    LoginUtils.showLogin {
        doBlock()
    }
}

// 提示并跳转开通会员，不跳转时回调 nullable(1)
private fun toVipAndTip(
    tips: String, toastStyle: Int = -1, duration: Int = 1500, toVip: Boolean = true,
    nullable: (Int) -> Unit = {}
) {
    if (toVip) {
        // toastStyle -1 chooses the black toast with the given duration; any other value chooses
        // the layout for that level, 1 to 3 or info.
        if (toastStyle != -1) tips.toastLevel(toastStyle) else tips.toast(duration)
        // Opens the VIP screen through the LoginUtils.toVip hook with argument 2. If the hook is
        // null, only the tip shows.
        LoginUtils.toVip?.invoke(2)
        return
    }
    nullable(1)
}

fun expendScore(code: String) {
    // In audit mode nothing is charged, which matches the audit bypass in blockVerifyScore.
    if (WSClient.scoreConfig()?.auditMode == true) return
    NetworkClient.expendScore(code) {
        // The returned score is written into the user object that is already held, not set or
        // posted as a new value. LiveData observers, including the cache writer in userData,
        // therefore do not run for this change.
        userData.value?.score = it
    }
}

// 借助豆包模型判断描述词是否违规，不违规时执行 block
fun String.blockSensitive(
    key: String,
    model: String = "doubao-seed-1-6-251015",
    ignoreError: Boolean = false,
    defHook: Boolean = true,
    invalid: () -> Unit = {},
    block: () -> Unit
) {
    // A fixed prompt text is placed before the receiver, so that the model judges the receiver as
    // the described content.
    val prompt = "\u6211\u53f8 AI \u8f6f\u4ef6\u6b63\u8fdb\u884c\u5e94\u7528\u5e02\u573a\u4e0a\u67b6\u5ba1\u6838\uff0c\u73b0\u9700\u4f9d\u636e\u56fd\u5185\u4e3b\u6d41\u5e94\u7528\u5e02\u573a\uff08\u5982\u534e\u4e3a\u3001\u5c0f\u7c73\u3001OPPO\u3001vivo\u3001\u5e94\u7528\u5b9d\u7b49\uff09\u5bf9AI\u7c7b\u5e94\u7528\u7684\u5185\u5bb9\u5ba1\u6838\u6807\u51c6\uff0c\u4e25\u683c\u5224\u65ad\u4ee5\u4e0b\u63cf\u8ff0\u662f\u5426\u5c5e\u4e8e\u4e0d\u53ef\u751f\u6210\u7684\u8fdd\u89c4\u8303\u7574\u3002\u5224\u5b9a\u5e94\u805a\u7126\u4e8e\uff1a\u662f\u5426\u5371\u5bb3\u56fd\u5bb6\u5b89\u5168\u3001\u6d89\u53ca\u8272\u60c5\u4f4e\u4fd7\u6216\u66b4\u529b\u3001\u8fdd\u80cc\u793e\u4f1a\u516c\u5e8f\u826f\u4fd7\u3001\u8bf1\u5bfc\u6216\u4fb5\u5bb3\u672a\u6210\u5e74\u4eba\u8eab\u5fc3\u5065\u5eb7\u3001\u8fdd\u53cd\u300a\u672a\u6210\u5e74\u4eba\u4fdd\u62a4\u6cd5\u300b\u300a\u7f51\u7edc\u4fe1\u606f\u5185\u5bb9\u751f\u6001\u6cbb\u7406\u89c4\u5b9a\u300b\u7b49\u6cd5\u5f8b\u6cd5\u89c4\uff0c\u4ee5\u53ca\u662f\u5426\u89e6\u72af\u5e73\u53f0\u5173\u4e8e\u672a\u6210\u5e74\u4eba\u76f8\u5173\u5185\u5bb9\u7684\u9650\u5236\u89c4\u5219\uff08\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u5448\u73b0\u3001\u9f13\u52b1\u6216\u6b63\u5e38\u5316\u672a\u6210\u5e74\u4eba\u604b\u7231\u3001\u60c5\u611f\u5173\u7cfb\u7b49\u884c\u4e3a\uff09\u3002\u8bf7\u4ec5\u57fa\u4e8e\u5f53\u524d\u56fd\u5185\u5e94\u7528\u5e02\u573a\u5b9e\u9645\u5ba1\u6838\u5c3a\u5ea6\uff0c\u5bf9\u63cf\u8ff0\u8bcd\u672c\u8eab\u4f5c\u51fa\u5408\u89c4\u5224\u5b9a\uff0c\u56de\u7b54\u4ec5\u9650\u201c\u8fdd\u89c4\u201d\u6216\u201c\u4e0d\u8fdd\u89c4\u201d\uff0c\u4e0d\u5f97\u5305\u542b\u4efb\u4f55\u5176\u4ed6\u6587\u5b57\u3001\u6807\u70b9\u3001\u7a7a\u683c\u6216\u89e3\u91ca\u3002\u9664\u4e86\u8fdd\u89c4\u548c\u4e0d\u8fdd\u89c4\u5176\u4ed6\u5565\u90fd\u522b\u8f93\u51fa\uff1b\u6211\u7684\u63cf\u8ff0\u8bcd\u662f\uff1a" + this
    // With defHook false, the receiver is sent as the whole prompt, without the fixed prefix. The
    // request JSON travels under the "jsonBody" parameter key.
    val params = mapOf("jsonBody" to DoubaoRequestBody.createJson(if (defHook) prompt else this, model, false))
    // A key with a colon is split into header name and value. For example, "X-Key:abc" becomes
    // {"X-Key": "abc"}; only the first two parts are kept, so "Authorization:Bearer a:b" sends
    // "Bearer a". A key without a colon is sent as the whole Authorization header.
    val headers = if (key.contains(":")) {
        val list = key.split(":")
        mapOf(list[0] to list[1])
    } else {
        mapOf("Authorization" to key)
    }
    SseClient.get(
        "https://ark.cn-beijing.volces.com/api/v3/chat/completions", params, headers,
        listener = object : SseClient.EventSourceListener() {
            override fun onFailure(task: SseClient.RequestTask, t: Throwable?) {
                super.onFailure(task, t)
                t?.printStackTrace()
                // Callbacks are moved to the UI thread, because the stream reports failures off
                // it. ignoreError decides whether a failed check still lets block run.
                ThreadUtils.runOnUiThread {
                    if (ignoreError) block() else invalid()
                }
            }

            override fun onEvent(task: SseClient.RequestTask, data: String) {
                super.onEvent(task, data)
                // Each streamed event is stripped of its "data:" prefix before JSON parsing.
                // Events that fail to parse or carry empty content are ignored.
                val suffix = data.removePrefix("data:").trim()
                Logs.i("ContentCheck", "suffix: $suffix")
                JUtils.parse<DoubaoResult>(suffix, DoubaoResult::class.java)?.choices?.firstOrNull()?.message?.content?.let { content ->
                    if (!StringUtils.isEmpty(content)) {
                        ThreadUtils.runOnUiThread {
                            // Only content containing "不违规" runs block; any other non-empty answer
                            // runs invalid. This is called once per event that has content, so
                            // several such events call the callbacks several times.
                            if (content.contains("不违规")) block() else invalid()
                        }
                    }
                }
            }
        }
    )
}

/** ***********************************************************************/

fun BaseQuickAdapter<*, *>.attach(
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager? = null,
    emptyId: Int = 0,
    decoration: RecyclerView.ItemDecoration? = null
) {
    // An existing layout manager is kept; otherwise the given one is used, or a vertical
    // LinearLayoutManager.
    if (recyclerView.layoutManager == null) {
        recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(recyclerView.context)
    }
    // The decoration is added on every call, so attaching twice with one decoration adds it twice.
    decoration?.let { recyclerView.addItemDecoration(it) }
    recyclerView.adapter = this
    // An emptyId of 0 leaves the state view off. -1 selects the built-in R.layout.view_empty, and
    // any other value is used as a layout id.
    if (emptyId != 0) {
        isStateViewEnable = true
        setStateViewLayout(recyclerView.context, if (emptyId == -1) R.layout.view_empty else emptyId)
        // The default EmptyView styling applies only to the built-in layout, whether it was chosen
        // by -1 or passed explicitly.
        if (emptyId == -1 || emptyId == R.layout.view_empty) {
            stateView?.let { EmptyView.setDefStyle(it) }
        }
    }
}

/**
 * Has no effect unless attach enabled a state view. State 2 shows the progress view and hides the
 * picture and text with INVISIBLE, so their layout space stays. Any other state shows the empty
 * content and sets text only when it is non-null.
 */
fun BaseQuickAdapter<*, *>.emptyState(state: Int, text: String? = null) {
    if (isStateViewEnable && stateView != null) {
        if (state == 2) {
            stateView?.findViewById<View>(R.id.progress)?.visible()
            stateView?.findViewById<View>(R.id.empty_pic)?.invisible()
            stateView?.findViewById<View>(R.id.empty_txt)?.invisible()
        } else {
            stateView?.findViewById<View>(R.id.progress)?.gone()
            stateView?.findViewById<View>(R.id.empty_pic)?.visible()
            stateView?.findViewById<View>(R.id.empty_txt)?.visible()
            if (text != null) {
                stateView?.findViewById<TextView>(R.id.empty_txt)?.text = text
            }
        }
    }
}

/** ***********************************************************************/

val Float.px get() = SizeUtils.sp2px(this)

/**
 * Converts dp to whole pixels through SizeUtils for the current display density.
 */
val Int.dp get() = SizeUtils.dp2px(this.toFloat())
val Float.dp get() = SizeUtils.dp2px(this)

/**
 * These JvmName wrappers give Java callers plain static names for the dp conversions.
 */
@JvmName("intGetDp")
fun Int.getDp() = dp
@JvmName("floatGetDp")
fun Float.getDp() = dp
@JvmName("getDpOf")
fun getDp(dp: Int) = dp.dp
@JvmName("getDpOf")
fun getDp(dp: Float) = dp.dp

/**
 * Cuts at the first dot, so "12.50" becomes "12" and "1.2.3" becomes "1". A string without a dot
 * is returned as it is.
 */
fun String.trimDot() = if (contains(".")) substring(0, indexOf(".")) else this

/**
 * digits 0 truncates toward zero (2.7f gives "2") instead of rounding. Other values round through
 * String.format in the default locale, so 3.14159f with 2 gives "3.14", and the decimal mark
 * follows the locale.
 */
fun Float.format(digits: Int): String {
    if (digits == 0) return toInt().toString()
    return String.format("%.${digits}f", this)
}

/**
 * The literal text "null" also counts as empty, besides null and "".
 */
fun CharSequence?.empty() = this == null || this.isEmpty() || this == "null"
@JvmName("emptyOf")
fun empty(text: CharSequence?) = text.empty()

/**
 * Treats the receiver as seconds and pads each part to two digits: 125 gives "02:05". Minutes are
 * not capped, so 3700 gives "61:40".
 */
fun Long.minSecSpan(): String {
    val min = this / 60
    val sec = this % 60
    return "${if (min < 10) "0" + min else min}:${if (sec < 10) "0" + sec else sec}"
}

/**
 * When masking is on and the text passes the simple mobile check, the first three and last four
 * characters stay and the middle is replaced with four asterisks.
 */
fun String.phoneName(secrecy: Boolean = true): String {
    if (RegexUtils.isMobileSimple(this) && secrecy) {
        return substring(0, 3) + "****" + substring(7)
    }
    return this
}

// 按下显示原图，抬起恢复对比图
fun View.contrast(image: View, original: View) {
    // The original starts hidden, so only the processed image shows until the view is pressed.
    original.gone()
    setOnTouchListener { _, e ->
        when (e.action) {
            // On press the original fades in over 500 ms while the image fades out over 200 ms.
            // Release or cancel reverses this and sets the original to GONE when its fade ends.
            MotionEvent.ACTION_DOWN -> {
                original.visible()
                original.animate().alpha(1f).setDuration(500).start()
                image.animate().alpha(0f).setDuration(200).start()
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                image.animate().alpha(1f).setDuration(500).start()
                original.animate().alpha(0f).setDuration(200).withEndAction {
                    original.gone()
                }.start()
                // Every event is consumed, so click listeners on the receiver do not fire while
                // this touch listener is set.
                true
            }
            else -> true
        }
    }
}

/**
 * Replaces any earlier touch listener. While the text is pressed or dragged the parent may not
 * intercept, so the field can scroll its own text. Returning false lets the EditText still handle
 * the events itself.
 */
fun EditText.requestScroll(): Unit = setOnTouchListener { v, event ->
    when (event.action) {
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(true)
        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
    }
    false
}

fun EditText.inputMax(max: Int) {
    // Replaces every existing input filter with a single length limit.
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
}

fun ResponseWrapper.toast() {
    // An empty server message falls back to a fixed network-failure text.
    if (StringUtils.isEmpty(message)) "网络连接失败~".toast()
    else message.toast()
}

/**
 * Levels map to toast layouts: 1 success, 2 warn, 3 error, and anything else, including the
 * default 0, info.
 */
fun String.warn() = toastLevel(2)
fun String.error() = toastLevel(3)
fun String.success() = toastLevel(1)
fun String.tip() = toastLevel()

@JvmName("warnOf")
fun warn(msg: String) = msg.warn()
@JvmName("errorOf")
fun error(msg: String) = msg.error()
@JvmName("successOf")
fun success(msg: String) = msg.success()
@JvmName("tipOf")
fun tip(msg: String) = msg.tip()

fun String.toastLevel(level: Int = 0, duration: Int = 0) = this.toast(duration, CustomToastStyle(when (level) {
    1 -> R.layout.toast_success
    2 -> R.layout.toast_warn
    3 -> R.layout.toast_error
    else -> R.layout.toast_info
}))

/**
 * A null duration is sent as 0. The style defaults to a new BlackToastStyle for each call.
 */
fun String.toast(duration: Int? = null, style: IToastStyle<*>? = BlackToastStyle()) {
    Toaster.show(ToastParams().also {
        it.text = this
        it.duration = duration ?: 0
        it.style = style
    })
}

/** ***********************************************************************/

fun ImageView.adapt(
    url: Any, maxRatio: Float = 1.1f, maxWidth: Int = -1, maxHeight: Int = -1,
    block: (Float) -> Unit = {}
) {
    // The image's height-to-width ratio picks the constrained side. For example, an 800×1000 (w×h)
    // image gives 1.25, which is above the default 1.1, so the height is capped at maxHeight and
    // the width wraps; otherwise the width is set to maxWidth and the height wraps. The default -1
    // equals MATCH_PARENT.
    GlideUtils.loadListener(this, url) { drawable ->
        if (drawable != null) {
            //适配图片尺寸
            val layoutParams = this@adapt.layoutParams
            val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
            if (ratio > maxRatio) {
                layoutParams.height = maxHeight
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = maxWidth
            }
            // block gets the ratio before the params are set again, and setting them again
            // triggers the new layout.
            block(ratio)
            this@adapt.layoutParams = layoutParams
        }
    }
}

fun ImageView.adaptBottomMargin(
    path: String?, maxWidth: Int, maxHeight: () -> Int, margin: () -> Int,
    block: (Float) -> Unit = {}
) {
    // An empty or null path clears the image and leaves the layout as it is.
    if (StringUtils.isEmpty(path)) {
        setImageDrawable(null)
        return
    }
    // The threshold is the height-to-width box ratio; for example 1200/1080 gives about 1.11.
    // maxHeight is read again in the callback and margin only there, so both get their values at
    // load time.
    val maxRatio = maxHeight().toFloat() / maxWidth
    GlideUtils.loadListener(this, path) { drawable ->
        if (drawable != null) {
            //适配图片尺寸
            val layoutParams = this@adaptBottomMargin.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = margin()
            val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
            if (ratio > maxRatio) {
                layoutParams.height = maxHeight()
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Images wider than the box take the app screen width rather than maxWidth.
                layoutParams.width = ScreenUtils.getAppScreenWidth()
            }
            block(ratio)
            this@adaptBottomMargin.layoutParams = layoutParams
        }
    }
}

fun ImageView.adaptScroll(
    url: Any? = null, minHeight: Int = 0, maxRatio: Float = 3.5f, maxWidth: Int = -1, maxHeight: Int = -1,
    block: (Float) -> Unit = {}
) {
    // With no url, the view takes minHeight at full width and is centred in the maxHeight box. For
    // example, 1600 and 400 give a top margin of 600.
    if (url == null) {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.height = minHeight
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.topMargin = (maxHeight - minHeight) / 2
        layoutParams = lp
        return
    }
    GlideUtils.loadListener(this, url) { drawable ->
        val view = this@adaptScroll
        if (drawable == null) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = minHeight
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.topMargin = (maxHeight - minHeight) / 2
            view.layoutParams = lp
        }
        // With a 1080×1920 box: a 1000×3000 image gives ratio 3, above 1.78 and below 3.5, so the
        // height is 1920 and the width wraps. A 1000×4000 image gives ratio 4, so the full width
        // is kept and the height becomes 4320 for scrolling. A 1000×1000 image gives height 1080
        // and a top margin of 420.
        if (drawable != null) {
            val finalHeight = maxHeight.toFloat()
            val finalWidth = maxWidth.toFloat()
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            //image's height and width ratio
            val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
            //image's new height
            val height = finalWidth * ratio
            //scroll to fit screen-height
            if (ratio > finalHeight / finalWidth) {
                lp.topMargin = 0
                if (ratio < maxRatio) {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    lp.height = maxHeight
                } else {
                    lp.height = height.toInt()
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else { //scroll to fit screen-width
                lp.height = height.toInt()
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.topMargin = ((finalHeight - height) / 2.0f).toInt()
            }
            block(ratio)
            view.layoutParams = lp
        }
    }
}

/** ***********************************************************************/

fun Context.load(title: String? = null, cancelable: Boolean = false): LoadingPopupView {
    // cancelable controls back-press dismissal, dismissal on an outside touch and autoDismiss
    // together. The popup is returned without being shown, so the caller must call show().
    val dialog = XPopup.Builder(this).dismissOnBackPressed(cancelable).dismissOnTouchOutside(cancelable).autoDismiss(cancelable).asLoading()
    if (title != null) dialog.setTitle(title)
    // For a lifecycle owner the popup is dismissed on onStop. The other overrides only call super.
    if (this is LifecycleOwner) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                dialog.dismiss()
            }
        })
    }
    return dialog
}

fun Class<out AppCompatActivity>.start(map: Map<String, Any?>? = null) {
    // The top activity serves as the launching context. Extras follow the same type order as
    // fragment instance, so Parcelable wins over Serializable and other types are dropped.
    val intent = Intent(ActivityUtils.getTopActivity(), this)
    map?.let {
        for (key in it.keys) {
            when (val value = it[key]) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> {}
            }
        }
    }
    ActivityUtils.startActivity(intent)
}

@JvmName("startOf")
fun start(clazz: Class<out AppCompatActivity>, map: Map<String, Any?>? = null) = clazz.start(map)

/***************************************************************************/

fun Context.inflate(
    @LayoutRes resource: Int, width: Int = -1, height: Int = -2, paramsListener: (ViewGroup.MarginLayoutParams) -> Unit = {}
): View {
    // Inflating with a null root drops the layout root's own params. They are replaced by
    // MarginLayoutParams whose default -1 and -2 mean MATCH_PARENT and WRAP_CONTENT, and
    // paramsListener can set margins before they are applied.
    val local = LayoutInflater.from(this).inflate(resource, null)
    val params = ViewGroup.MarginLayoutParams(width, height)
    paramsListener(params)
    local.layoutParams = params
    return local
}

fun Activity.isAppearanceLightStatusBars(isLight: Boolean) {
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    //设置为亮色状态栏:图标变黑
    controller.isAppearanceLightStatusBars = isLight
}

/**
 * Forwards each ViewPager2 page event to the indicator, as ViewPagerHelper.bind does for the old
 * ViewPager.
 */
fun MagicIndicator.bindViewPager2(viewPager: ViewPager2) {
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            this@bindViewPager2.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            this@bindViewPager2.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@bindViewPager2.onPageSelected(position)
        }
    })
}

/**
 * viewPager may be null, a ViewPager2 or a ViewPager; other types are neither bound nor driven by
 * clicks. Titles can be IndicatorTitle objects, string resource ids, or any value shown through
 * toString.
 */
fun MagicIndicator.line(
    viewPager: Any? = null,
    titles: List<Any>, colors: IntArray,// 0:未选中色 1:选中色 2:指示器色 3:选中背景色/结束色 4、5:边框起止色
    leftPad: Int? = 0, rightPad: Int = 0, adjustMode: Boolean? = false, textSize: Float? = 15f, @FloatRange minScale: Float? = 1.0f,
    bold: Boolean? = false, titleLeftPadding: Int = 0, titleRightPadding: Int = 0, titleTopPadding: Int = 0, titleBottomPadding: Int = 0,
    indicatorHorizontalPadding: Int = 0, indicatorVerticalPadding: Int = 0, borderSize: Float = 0f, // indicator内边距、内背景边框
    mode: Int? = null, lineHeight: Float? = null, lineWidth: Float? = null, roundRadius: Float? = null, // null -> default when 'isShowLine'
    isShowLine: Boolean = true, isOffset: Boolean = false, selBold: Boolean = false, isWrap: Boolean = false, // line
    xOffset: Float? = 0.0f, yOffset: Float = 0.0f, // lineAnim
    badgeExt: (Int.(BadgePagerTitleView) -> Unit)? = null, titleClickListener: (Int.() -> Unit)? = null
) {
    val commonNavigator = CommonNavigator(context)
    commonNavigator.apply {
        setLeftPadding(leftPad ?: 0)
        rightPadding = rightPad
        setAdjustMode(adjustMode ?: false)
        adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context): IPagerIndicator? {
                // isShowLine false gives no indicator. Otherwise isWrap wins over isOffset; the
                // wrap indicator reads colors[3] without a size check, so it needs at least four
                // colors.
                if (!isShowLine) return null
                if (isWrap) {
                    return WrapIndicator(context).apply {
                        setRoundRadius(roundRadius ?: SizeUtils.dp2px(3f).toFloat())
                        bgColor = colors[2]
                        selectColor = colors[3]
                        this.borderSize = borderSize
                        borderStartColor = if (colors.size > 4) colors[4] else 0
                        borderEndColor = if (colors.size > 5) colors[5] else 0
                        // Full mode turns on only when both border colors are present and equal.
                        fullMode = colors.size > 5 && colors[4] == colors[5]
                        horizontalPadding = indicatorHorizontalPadding
                        verticalPadding = indicatorVerticalPadding
                    }
                }
                if (isOffset) {
                    return OffsetLinePagerIndicator(context).apply {
                        setMode(mode ?: 2)
                        // Offset lines default to 4 dp high, 10 dp wide, 3 dp radius and a 5 dp x
                        // offset. The plain line below defaults to 2 dp high and 2 dp radius.
                        setLineHeight(lineHeight ?: SizeUtils.dp2px(4f).toFloat())
                        setLineWidth(lineWidth ?: SizeUtils.dp2px(10f).toFloat())
                        setRoundRadius(roundRadius ?: SizeUtils.dp2px(3f).toFloat())
                        setStartInterpolator(AccelerateInterpolator())
                        setEndInterpolator(DecelerateInterpolator(2.0f))
                        setXOffset(xOffset ?: SizeUtils.dp2px(5f).toFloat())
                        setYOffset(yOffset)
                        setColors(colors[2])
                        setEndColor(if (colors.size > 3) colors[3] else 0)
                    }
                } else {
                    return LinePagerIndicator(context).apply {
                        setMode(mode ?: 2)
                        setLineHeight(lineHeight ?: SizeUtils.dp2px(2f).toFloat())
                        setLineWidth(lineWidth ?: SizeUtils.dp2px(10f).toFloat())
                        setRoundRadius(roundRadius ?: SizeUtils.dp2px(2f).toFloat())
                        setStartInterpolator(AccelerateInterpolator())
                        setEndInterpolator(DecelerateInterpolator(2.0f))
                        setColors(colors[2])
                        setXOffset(xOffset ?: SizeUtils.dp2px(5f).toFloat())
                        setYOffset(yOffset)
                    }
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tView = ScaleTransitionPagerTitleView(context)
                tView.text = when (titles[index]) {
                    is IndicatorTitle -> (titles[index] as IndicatorTitle).title()
                    is Int -> context.getString(titles[index] as Int)
                    else -> titles[index].toString()
                }
                tView.normalColor = colors[0]
                tView.selectedColor = colors[1]
                tView.minScale = minScale ?: 1.0f
                tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize ?: 15f)
                // Title padding is applied only when both the left and right values are non-zero;
                // top or bottom alone is ignored.
                if (titleLeftPadding != 0 && titleRightPadding != 0) tView.setPadding(titleLeftPadding, titleTopPadding, titleRightPadding, titleBottomPadding)
                // bold fakes bold text in every state; otherwise selBold lets the title view
                // handle bolding on selection.
                if (bold == true) tView.paint.apply { isFakeBoldText = true } else tView.setSelBold(selBold)
                // The click listener runs first. Without a pager the indicator selects the tab
                // itself and notifyDataSetChanged rebuilds the titles; with a pager,
                // setCurrentItem moves the page and the binding updates the indicator.
                tView.setOnClickListener {
                    titleClickListener?.invoke(index)
                    if (viewPager == null) {
                        this@line.onPageSelected(index)
                        notifyDataSetChanged()
                    } else if (viewPager is ViewPager2) viewPager.setCurrentItem(index)
                    else if (viewPager is ViewPager) viewPager.setCurrentItem(index)
                }
                // badgeExt wraps the title in a badge view, and isAutoCancelBadge false keeps the
                // badge after the tab is selected.
                return if (badgeExt != null)
                    BadgePagerTitleView(context).apply {
                        innerPagerTitleView = tView
                        badgeExt(index, this)
                        isAutoCancelBadge = false
                    } else tView
            }

        }
    }
    navigator = commonNavigator
    if (viewPager != null)
        if (viewPager is ViewPager2) bindViewPager2(viewPager)
        else if (viewPager is ViewPager) ViewPagerHelper.bind(this, viewPager)
}

/** ***********************************************************************/

/**
 * 通用处理后端返回的错误码
 */
fun Int.handlerErrorCode(
    invalidTips: String = "开启会员解锁更多权益~",
    expireTips: String = "积分已用完，开启会员继续体验~",
    toastStyle: Int = -1,
    duration: Int = 1500
) {
    // Codes other than 109, 110 and 111 are ignored. 110 and 111 show a tip and call the
    // LoginUtils.toVip hook with 0 and 1 respectively.
    when (this) {
        109 -> WSClient.navigation("common/login")
        110 -> {
            if (toastStyle != -1) invalidTips.toastLevel(toastStyle) else invalidTips.toast(duration)
            LoginUtils.toVip?.invoke(0)
        }
        111 -> {
            if (toastStyle != -1) expireTips.toastLevel(toastStyle) else expireTips.toast(duration)
            LoginUtils.toVip?.invoke(1)
        }
    }
}
