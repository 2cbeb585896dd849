/*
 * Sets up the shared app framework and holds the app-wide state read back later. init registers
 * the network config, then starts WSPreTask and WSMainTask plus any caller tasks through
 * TaskManager. The pre task fetches the user, and initDevice fills the version info, score config,
 * coupon flag and review flag that uploadVersion, scoreConfig and the VIP text helpers read. User
 * refreshes run updateUserInfo, then fetchAndUpdateScore, then updateUserWithScore, which
 * publishes to userData. The navigation, style and converter setters store callbacks in static
 * holders of other classes, so a later call replaces an earlier one.
 */
package com.weltetra.core

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.weltetra.core.databinding.DialogAlertBinding
import com.weltetra.core.databinding.ViewEmptyBinding
import com.weltetra.core.shape.view.ShapeButton
import com.weltetra.core.task.PreTask
import com.weltetra.core.task.Task
import com.weltetra.core.task.TaskManager
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.widget.EmptyView
import com.weltetra.core.widget.WActionBar
import com.weltetra.network.HostInterceptor
import com.weltetra.network.JUtils
import com.weltetra.network.Logs
import com.weltetra.network.MMKVUtils
import com.weltetra.network.NetConfig
import com.weltetra.network.NetworkClient
import com.weltetra.network.ResponseConverter
import com.weltetra.network.get
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.coorchice.library.ImageEngine
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.File
import org.json.JSONObject
import kotlin.system.exitProcess

object WSClient {
    /**
     * Set only after the task manager has started, so any call to init after a completed one
     * returns at once and keeps the first config and tasks.
     */
    private var isInit = false

    /**
     * Written only by onDeviceResponse. It becomes 1 only when the server's isOpenCoupon string is
     * exactly "1" and stays 0 otherwise.
     */
    var IsOpenCoupon: Int? = 0 //1=开启，0=关闭
        private set
    var appReviewStatus: Boolean? = false //是否开启审核模式了
        private set

    /**
     * Read by other classes in the module when they set the status bar style; statusBarLightMode
     * is the public way to change it.
     */
    internal var _statusBarLightMode = true

    /**
     * Stays null until initDevice gets a successful response. Until then uploadVersion shows the
     * "latest version" toast and both update-popup helpers treat the update as optional.
     */
    private var _version: VersionInfo? = null
    private var _scoreConfig: ScoreConfig? = null //评分配置

    fun init(app: Application, config: NetConfig, vararg tasks: Task) {
        if (isInit) return
        // NetConfig.instance must be set before the tasks run, because WSMainTask and WSPreTask
        // both read it through NetConfig.instance.
        NetConfig.instance = config
        config.initData()
        if (!Logs.debug) {
            // In release builds, RxJava errors that reach the global handler are only logged as
            // warnings instead of being rethrown.
            RxJavaPlugins.setErrorHandler {
                LogUtils.w("errorHandler:" + it.message)
            }
        }
        // From Android P on, processes cannot share one WebView data directory, so each process gets
        // its own suffix. This must run before any WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WebView.setDataDirectorySuffix(Application.getProcessName());

        // The two built-in tasks are queued before caller tasks. Each caller task goes to the
        // pre-task list if it is a PreTask and to the normal list otherwise.
        val manager = TaskManager.newInstance().app(app)
            .addTask(WSMainTask())
            .addPerTask(WSPreTask())
        tasks.forEach {
            if (it is PreTask) manager.addPerTask(it)
            else manager.addTask(it)
        }
        manager.start()

        isInit = true
    }

    fun commonNavigation(
        login: () -> Unit,
        onkey: OnKeyLogin? = null,
        vip: (Int) -> Unit,
        crash: (() -> Intent?)? = null,
        common: (Int, Intent) -> Fragment?
    ) {
        // Only stores the callbacks. Nothing runs here, and each call replaces every holder,
        // including setting onKeyLogin and crash back to null when they are omitted.
        WSUtils.crashIntent = crash
        LoginUtils.toLogin = login
        LoginUtils.onKeyLogin = onkey
        LoginUtils.toVip = vip
        CommonAct.commonListener = common
    }

    fun globalStyle(
        actionStyle: (WActionBar) -> Unit,
        alertStyle: ((binder: DialogAlertBinding) -> Unit)? = null,
        emptyStyle: ((binder: ViewEmptyBinding) -> Unit)? = null,
        commonButtonStyle: ((btn: ShapeButton, state: Int) -> Unit)? = null
    ) {
        // Passing null for an optional style clears any style set earlier, because each holder is
        // overwritten unconditionally.
        WActionBar.style = actionStyle
        Alert.style = alertStyle
        EmptyView.defStyle = emptyStyle
        CommonAct.commonButtonStyle = commonButtonStyle
    }

    fun responseConverter(converter: (name: String, data: Any?) -> Unit) {
        // Only one converter is kept, so a second call replaces the first.
        ResponseConverter.responseConverterHandle = converter
    }

    fun addHost(vararg hosts: Pair<String, String>) {
        // Each pair is key to base URL. A repeated key overwrites the earlier host, so the last
        // pair wins.
        hosts.forEach { (key, host) ->
            HostInterceptor.HOST_URL[key] = host
        }
    }

    fun uploadVersion() {
        // Shows the dialog only when version info exists and usableUpdate is true. In every other
        // case the "latest version" toast runs.
        _version?.let { v ->
            if (v.usableUpdate) {
                Alert.show(
                    ActivityUtils.getTopActivity(),
                    "更新提示",
                    message = "当前有新版本v${_version?.latestVersion}可用，是否更新？",
                    { configureUpdatePopup(it) },
                    { popup, binding -> styleUpdateAlert(popup, binding) },
                    { if (it == 1) WSUtils.openMarket() }
                )
                return
            }
        }
        "已经是最新版本~".toast()
    }

    fun statusBarLightMode(lightMode: Boolean) {
        _statusBarLightMode = lightMode
    }

    fun isAllowPrivacy(): Boolean {
        // The flag is false until some other code writes "first_splash_xy" as true, so a fresh
        // install reports no consent.
        return SPStaticUtils.getBoolean("first_splash_xy", false)
    }

    fun TextView.policy(
        head: String = "我已阅读并同意",
        color: Int = ActivityUtils.getTopActivity().getColor(R.color.colorAccent)
    ) {
        // Builds one spanned line where only the two bracketed titles are clickable. They open web
        // page 1 and web page 2, the same pages navigation uses for PROTOCOL and PRIVACY.
        SpanUtils.with(this).append(head)
            .append("《用户协议》").setClickSpan(color, false) { WSUtils.toWeb(1) }
            .append("和")
            .append("《隐私政策》").setClickSpan(color, false) { WSUtils.toWeb(2) }
            .append("并理解相关条款内容")
            .create()
    }

    fun navigation(@NavHost host: String, navType: Int = 0, argument: Map<String, Any>? = null) {
        // Hosts open CommonAct with a fixed code (for example, ABOUT opens code -6) or open a
        // numbered web page. CUSTOM passes the caller's navType and arguments through. A string
        // that matches no constant does nothing.
        when (host) {
            NavHost.LOGIN -> LoginUtils.toLogin?.invoke()
            NavHost.CUSTOM -> CommonAct.start(navType, argument)
            NavHost.OPINION -> CommonAct.start(0)
            NavHost.PROTOCOL -> WSUtils.toWeb(1)
            NavHost.PRIVACY -> WSUtils.toWeb(2)
            NavHost.VIP_PROTOCOL -> WSUtils.toWeb(3)
            NavHost.VIP -> LoginUtils.toVip?.invoke(0)
            NavHost.REPORT_TITLE -> CommonAct.start(-1)
            NavHost.REPORT -> CommonAct.start(-2)
            NavHost.COLLECT -> CommonAct.start(-4)
            NavHost.COLLECT_DETAILS -> CommonAct.start(-5)
            NavHost.ABOUT -> CommonAct.start(-6)
            NavHost.LOGOFF -> CommonAct.start(-7)
            NavHost.PRIVACY_CENTER -> CommonAct.start(-3)
            NavHost.AI_SETTING -> CommonAct.start(-8)
            NavHost.SDK_PROTOCOL -> WSUtils.toWeb(6)
        }
    }

    fun updateUserInfo(
        error: ((String) -> Unit)? = null,
        userListener: ((LoginUtils.UserInfo) -> Unit) = {}
    ) {
        // Does nothing when there is no config or the user is not logged in. In that case neither
        // callback is called.
        NetConfig.instance?.takeIf {
            it.isLogin()
        }?.let { _ ->
            NetworkClient.api().getUserInfo().get<LoginUtils.UserInfo>(
                outType = LoginUtils.UserInfo::class.java,
                error = {
                    userData.value?.let { user -> fetchAndUpdateScore(user, userListener) }
                    error?.invoke(it.message)
                },
                success = {
                    fetchAndUpdateScore(it, userListener)
                }
            )
        }
    }

    /**
     * On a score error, the score already cached on userData is kept, or 0 if there is none.
     * Either way updateUserWithScore runs, so the listener is called once per call with a known
     * user.
     */
    fun fetchAndUpdateScore(
        info: LoginUtils.UserInfo? = userData.value,
        userListener: (user: LoginUtils.UserInfo) -> Unit = {}
    ) {
        // With no cached user, the user is fetched first and then this method runs again with it.
        // There is no loop: the error path only re-enters when userData.value is non-null.
        if (info == null) {
            updateUserInfo(userListener = userListener)
            return
        }
        NetworkClient.api().score().get<Int>(
            outType = Int::class.java,
            error = {
                updateUserWithScore(userListener, info, userData.value?.score ?: 0)
            },
            success = {
                updateUserWithScore(userListener, info, it)
            }
        )
    }

    // 更新弹窗：强制更新（updateStrategy == 1）时不可关闭
    private fun configureUpdatePopup(popup: XPopup.Builder) {
        // The chained let also receives null when there is no version info or no strategy. Null !=
        // 1, so the popup stays dismissible. Only strategy 1 gives false for all three settings.
        popup.dismissOnTouchOutside(_version?.updateStrategy.let { (it != 1) })
        popup.dismissOnBackPressed(_version?.updateStrategy.let { (it != 1) })
        popup.autoDismiss(_version?.updateStrategy.let { (it != 1) })
    }

    // 强制更新时隐藏取消按钮
    private fun styleUpdateAlert(popup: Alert, binding: DialogAlertBinding) {
        // Hides the cancel button only for strategy 1, so a forced update leaves confirm as the
        // only way out.
        binding.cancel.gone(_version?.updateStrategy == 1)
        binding.confirm.text = "确定更新"
    }

    fun scoreConfig(): ScoreConfig? {
        return _scoreConfig
    }

    /**
     * Built in onDeviceResponse. auditMode copies the appReviewStatus flag, and scores is empty
     * rather than null when the server sends none.
     */
    data class ScoreConfig(
        val auditMode: Boolean,
        val scores: List<Score>
    ) {
        data class Score(
            val code: String,
            val score: Int,
            val name: String
        )
    }

    fun TextView.vipPolicy(
        head: String = "我已阅读并同意",
        color: Int = ActivityUtils.getTopActivity().getColor(R.color.colorAccent)
    ) {
        // Same pattern as policy, with a third clickable title that opens web page 3, the VIP
        // service agreement.
        SpanUtils.with(this).append(head)
            .append("《用户协议》").setClickSpan(color, false) { WSUtils.toWeb(1) }
            .append("、")
            .append("《隐私政策》").setClickSpan(color, false) { WSUtils.toWeb(2) }
            .append("及")
            .append("《会员服务协议》").setClickSpan(color, false) { WSUtils.toWeb(3) }
            .append("并理解相关条款内容")
            .create()
    }

    fun TextView.vipNote(
        note: String = "温馨提示\n1.若开通特权后10分钟内未到账，请尝试刷新页面或联系我们（通过 我的--意见反馈）\n2.用户开通会员之前，本产品提供免费体验次数，请试用满意后开通会员，虚拟产品一经购买使用不支持退款。详情请查看《消费者权益保护法》\n3.本服务输出内容仅供参考,用户应审慎判断其真实性、可靠性，且相应内容不可用于商用4.开通特权则表示您已同意《用户协议》、《隐私协议》及《会员服务协议》\n5.会员时长中，1个月=30天。\n6.会员仅支持在本应用使用。\n7.如有其他疑问，请前往意见反馈",
        color: Int = ActivityUtils.getTopActivity().getColor(R.color.colorAccent)
    ) {
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod. An existing
        // movement method is kept.
        if (movementMethod == null) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        // 去掉 <p> 标签，段落之间换行
        val s = note.replace("</p><p>", "\n").replace("<p>", "").replace("</p>", "")
        val string = SpannableString(s)
        if (s.contains("温馨提示")) {
            // The heading gets textSize + 8 in pixels, because dip is false. Only the first
            // occurrence is styled, because indexOf finds the first match.
            string.setSpan(
                AbsoluteSizeSpan((textSize + 8f).toInt(), false),
                s.indexOf("温馨提示"),
                s.indexOf("温馨提示") + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (s.contains("《消费者权益保护法》")) {
            // Every end offset is the bracketed title's length, counting the brackets. For
            // example, 《消费者权益保护法》 has 10 characters, so the span covers start to start+10. The
            // same holds for 6, 6 and 8 below.
            vipNoteSetClickSpan(
                string,
                color,
                s.indexOf("《消费者权益保护法》"),
                s.indexOf("《消费者权益保护法》") + 10
            ) {
                // The legal extract opens in a single-button dialog with left-aligned message text
                // and a bold title.
                Alert.show(
                    ActivityUtils.getTopActivity(),
                    "消费者权益保护法",
                    "第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日七日内退货，且无需说明理由，但下列商品除外:\n(一)消费者定作的；\n(二)鲜活易腐的；\n(三)在线下载或者消费者拆封的音像制品，计算机软件等数字化商品;\n(四)交付的报纸、期刊。",
                    popupListener = { _, binding ->
                        binding.cancel.visibility = View.GONE
                        binding.message.gravity = Gravity.START
                        binding.title.paint.isFakeBoldText = true
                    }
                )
            }
        }
        if (s.contains("《用户协议》")) {
            vipNoteSetClickSpan(string, color, s.indexOf("《用户协议》"), s.indexOf("《用户协议》") + 6) {
                WSUtils.toWeb(1)
            }
        }
        if (s.contains("《隐私协议》")) {
            vipNoteSetClickSpan(string, color, s.indexOf("《隐私协议》"), s.indexOf("《隐私协议》") + 6) {
                WSUtils.toWeb(2)
            }
        }
        if (s.contains("《会员服务协议》")) {
            vipNoteSetClickSpan(string, color, s.indexOf("《会员服务协议》"), s.indexOf("《会员服务协议》") + 8) {
                WSUtils.toWeb(3)
            }
        }
        text = string
    }

    fun TextView.vipNoteWeb(
        note: String = "温馨提示\n1.若开通特权后10分钟内未到账，请尝试刷新页面或联系我们（通过 我的--意见反馈）\n2.用户开通会员之前，本产品提供免费体验次数，请试用满意后开通会员，虚拟产品一经购买使用不支持退款。详情请查看《消费者权益保护法》\n3.本服务输出内容仅供参考,用户应审慎判断其真实性、可靠性，且相应内容不可用于商用4.开通特权则表示您已同意《用户协议》、《隐私协议》及《会员服务协议》\n5.会员时长中，1个月=30天。\n6.会员仅支持在本应用使用。\n7.如有其他疑问，请前往意见反馈",
        color: Int = ActivityUtils.getTopActivity().getColor(R.color.colorAccent)
    ) {
        // The request asks serviceTips for type 5 under the key "vip_note". The body is parsed as
        // JSON and only its "content" string is passed to the callback.
        NetworkClient.cacheReq(
            NetworkClient.api().serviceTips(5),
            "vip_note",
            String::class.java,
            true,
            { JUtils.getJStr(JSONObject(it), "content") }
        ) { data, _ ->
            applyVipNoteResponse(this@vipNoteWeb, note, color, data)
        }
    }

    // 服务端内容为空时使用本地默认文案
    private fun applyVipNoteResponse(view: TextView, fallback: String, color: Int, result: String?) {
        // Falls back to the caller's default note whenever the server text counts as empty.
        // Otherwise the server text goes through the same tag stripping and span logic.
        if (result.empty()) view.vipNote(fallback, color) else view.vipNote(result!!, color)
    }

    /**
     * Here len is used as the exclusive end index, not as a length. Callers pass start plus the
     * title length.
     */
    private inline fun vipNoteSetClickSpan(
        string: SpannableString,
        color: Int,
        idx: Int,
        len: Int,
        crossinline action: () -> Unit
    ) {
        string.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                // Links show in the given color without the default underline. The rest of the
                // text keeps the view's own paint.
                ds.isUnderlineText = false // 去掉下划线
            }

            override fun onClick(widget: View) = action.invoke()
        }, idx, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun initDevice(block: (Boolean) -> Unit = {}) {
        NetworkClient.initDevice { success, json ->
            onDeviceResponse(block, success, json)
        }
    }

    /**
     * callback receives success in every case. On failure, every stored field keeps its earlier
     * value.
     */
    private fun onDeviceResponse(callback: (Boolean) -> Unit, success: Boolean, json: String) {
        if (success) {
            // Comparing with true turns a missing or null appReviewStatus into false.
            val res = JUtils.parse<Boolean>(json, Boolean::class.java, "appReviewStatus") == true
            val type = object : TypeToken<List<ScoreConfig.Score>>() {}.type
            // The score list is read under the keys scoreConfig and spentScore. A missing list
            // becomes an empty list below.
            val scores = JUtils.parse<List<ScoreConfig.Score>>(json, type, "scoreConfig", "spentScore")
            // 设置评分配置
            _scoreConfig = ScoreConfig(res, scores ?: emptyList())
            _version = JUtils.parse(json, VersionInfo::class.java)
            // Gson fills VersionInfo by reflection, so isOpenCoupon can be null at runtime despite
            // its non-null type. That is why an empty check comes before the comparison with "1".
            if (StringUtils.isEmpty(_version?.isOpenCoupon)) {
                IsOpenCoupon = 0
            } else {
                IsOpenCoupon = if (_version?.isOpenCoupon.equals("1")) 1 else 0
            }
            try {
                // Null when _version itself is null, since the property is declared nullable.
                appReviewStatus = _version?.appReviewStatus
            } catch (e: Exception) {
                appReviewStatus = false
            }
        }
        callback.invoke(success)
    }

    private fun updateUserWithScore(success: (LoginUtils.UserInfo) -> Unit, user: LoginUtils.UserInfo, score: Int) {
        // ext is serialized before the new score is assigned, so it holds the score the user
        // object came in with.
        NetConfig.instance?.ext = JUtils.GSON().toJson(user)
        // 设置用户积分
        user.score = score
        // The value is set directly and also posted, and both go to the same object. The listener
        // then receives that same updated user.
        userData.value = user
        userData.postValue(user)
        success.invoke(user)
    }

    class WSMainTask : Task() {
        override fun doTask(app: Application) {
            // Runs the main setup: storage, log switch, toast style, font scale, the image loader
            // and activity hooks.
            MMKVUtils.init(app)
            LogUtils.getConfig().setLogSwitch(Logs.debug)
            // Falls back to "dark" mode when the config is not a BaseConfig or gives no mode.
            ToastUtils.getDefaultMaker().setMode((NetConfig.instance as? BaseConfig)?.toastMode() ?: "dark").setGravity(Gravity.CENTER, 0, 0)
            Toaster.init(app)
            (NetConfig.instance as? BaseConfig)?.toastStyle()?.let {
                Toaster.setStyle(it)
            } ?: Toaster.setStyle(BlackToastStyle())
            val resources = app.resources
            val config = Configuration()
            // setToDefaults resets fontScale to 1, so the app ignores the system font-size setting
            // for these resources.
            config.setToDefaults() //设置默认为系统配置
            resources.updateConfiguration(config, resources.displayMetrics) //设置app字体为系统默认大小
            ImageEngine.install { url, callback ->
                GlideUtils.download(url) {
                    // A failed download returns without calling callback, so the image request
                    // gets no result.
                    if (it == null) return@download
                    ImageUtils.getBitmap(it).let {
                        // Wraps the bitmap with system resources, so its density is the system's,
                        // not the app's.
                        val bitmapDrawable = BitmapDrawable(Resources.getSystem(), it)
                        callback.onCompleted(bitmapDrawable)
                    }
                }
            }
            ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity) {
                    super.onActivityCreated(activity)
                    // Only the two picture-selector activities get navigation-bar padding when
                    // they are created.
                    if (activity is PictureSelectorSupporterActivity || activity is PictureSelectorTransparentActivity) {
                        WSUtils.applyNavigationBarPadding(activity)
                    }
                }
            })
            // Marks the task finished for the task manager.
            isDone = true
        }
    }

    class WSPreTask : Task() {
        override fun doTask(app: Application) {
            Umeng.initUm(app)
            NetConfig.instance?.let {
                // The device id must be set here, before any request that relies on the config's
                // device code.
                it.deviceCode = DeviceUtils.getUniqueDeviceId()
            }
            // Starts the login-gated user and score refresh with no listener.
            updateUserInfo()
            // Crash logs go to a "crash" folder in the external app cache.
            CrashUtils.init(File(PathUtils.getExternalAppCachePath(), "crash")) {
                try {
                    // Waits 3 seconds on the crashing thread, then finishes every tracked activity
                    // before restarting.
                    Thread.sleep(3000)
                    for (activity in ActivityUtils.getActivityList()) {
                        activity.finish()
                    }

                    val content = WSUtils.crashIntent?.invoke()
                    if (content == null) {
                        // Without a crash intent from commonNavigation, the app restarts through
                        // its own launcher intent. If there is none, startActivity receives null.
                        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        app.startActivity(launchIntent)
                    } else {
                        content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        // A caller-supplied intent is sent through a one-shot, immutable
                        // PendingIntent from the application context, with CLEAR_TOP and NEW_TASK
                        // set.
                        PendingIntent.getActivity(
                            app,
                            0,
                            content,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        ).send()
                    }
                    // The process is killed after the restart is started. Any exception before
                    // this point is only printed, so the process is not killed then.
                    Process.killProcess(Process.myPid())
                    exitProcess(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            isDone = true
        }
    }

    /**
     * Parsed from the device response. updateStrategy 1 means a forced update for the popup
     * helpers.
     */
    data class VersionInfo(
        val updateStrategy:Int?=0,
        val isOpenCoupon:String,
        val latestVersion:String,
        val usableUpdate:Boolean,
        val updateContent:String,
        val appReviewStatus:Boolean,
    )

    /**
     * Marks String parameters such as navigation's host as one of the constants below. Each value
     * is a path string that navigation matches exactly.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class NavHost {
        companion object {
            const val ABOUT = "common/about"
            const val AI_SETTING = "common/ai_setting"
            const val COLLECT = "common/collect"
            const val COLLECT_DETAILS = "common/collect_details"
            const val CUSTOM = "common/custom"
            const val LOGIN = "common/login"
            const val LOGOFF = "common/logoff"
            const val OPINION = "common/opinion"
            const val PRIVACY = "common/privacy"
            const val PRIVACY_CENTER = "common/privacy_center"
            const val PROTOCOL = "common/protocol"
            const val REPORT = "common/report"
            const val REPORT_TITLE = "common/report_title"
            const val SDK_PROTOCOL = "common/sdk_protocol"
            const val VIP = "common/vip"
            const val VIP_PROTOCOL = "common/vip_protocol"
        }
    }
}
