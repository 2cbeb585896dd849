/*
 * Shared helpers for an Android app: window-inset and soft-keyboard listeners, agreement-page URLs
 * loaded through a cache and then the network, app-signature fingerprints, system share and
 * file-open intents, size formatting, AES encryption and a countdown timer. Most inset helpers
 * install a single listener on a view and react on each inset dispatch, so a later call on the
 * same view replaces an earlier one. The URL path runs from toWeb through getAppUrlType, which
 * picks a cache key, to getAppUrl, which tries the cache, then the network, then a default page.
 */
package com.weltetra.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.weltetra.core.ui.AgentwebAct
import com.weltetra.network.JUtils
import com.weltetra.network.NetConfig
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONObject

object WSUtils {

    /**
     * Fallback keyboard detector driven by inset dispatches. lastBottom starts from the passed
     * value and is then kept inside the closure across callbacks; when it is 0, it is set to the
     * app screen height minus the system-bar bottom inset. The keyboard counts as open while the
     * view's visible bottom differs from that recorded bottom. The reported height is the IME
     * inset minus the system-bar inset, clamped to 0, so a hidden keyboard reports 0.
     */
    private fun setupLegacyKeyboardListener(
        view: View,
        lastBottomRef: Int,
        rect: Rect,
        block: (isOpen: Boolean, height: Int) -> Unit
    ) {
        var lastBottom = lastBottomRef
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            if (lastBottom == 0) {
                lastBottom = ScreenUtils.getAppScreenHeight() - bottom
            }
            val keyboardBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            v.getGlobalVisibleRect(rect)
            val isOpen = rect.bottom != lastBottom
            block(isOpen, if (keyboardBottom >= bottom) keyboardBottom - bottom else 0)
            // Lets the view run its default inset handling and returns that result to the
            // dispatcher.
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }

    /***
     * 获取导航栏高度
     */
    fun navigationBarInsetsHeight(view: View, block: ((Int) -> Unit)) {
        // Reports the system-bar bottom inset on every dispatch and returns the insets unconsumed,
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            block(navigationBarInsets.bottom)
            insets
        }
    }


    fun applyNavigationBarInsets(view: View) {
        // Read once, before the listener exists, so repeated dispatches set padding to original
        // plus inset instead of adding to it each time. With an original 16px and a 48px bar,
        // bottom padding stays 64px.
        val basePadding = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.updatePadding(
                bottom = basePadding + bottomInset
            )
            windowInsets
        }
    }

    /**
     * 导航栏适配
     */
    fun applyNavigationBarPadding(activity: Activity) {
        // On API 35 and above, apps are drawn edge to edge, so the content root is padded through
        // the compat helper, which keeps its original bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val rootView: View? = activity.window.decorView.findViewById(android.R.id.content)
            rootView?.let { root ->
                applyNavigationBarInsets(root)
            }
        } else {
            val rootView: View? = activity.window.decorView.findViewById(android.R.id.content)
            // Older path: left, top and right padding are reset to 0, and the consumed insets are
            // not passed on to children.
            rootView?.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
                insets.consumeSystemWindowInsets()
            }
        }
    }

    fun toWeb(type: Int) {
        // Types 1 to 3 open the named agreements; any other value opens the third-party SDK list
        // page. A missing URL throws through error() for types 1 to 3 but only shows a toast for
        // the else branch.
        when (type) {
            // 用户协议
            1 -> {
                getAppUrlType(type) { url ->
                    url?.let {
                        AgentwebAct.start("用户协议", it)
                    } ?: error("用户协议未获取到~")
                }
            }
            //隐私-隐私协议
            2 -> {
                getAppUrlType(type) { url ->
                    url?.let {
                        AgentwebAct.start("隐私协议", it)
                    } ?: error("隐私协议未获取到~")
                }
            }
            //会员服务协议
            3 -> {
                getAppUrlType(type) { url ->
                    url?.let {
                        AgentwebAct.start("会员服务协议", it)
                    } ?: error("会员服务协议未获取到~")
                }
            }
            else -> {
                //第三方sdk
                getAppUrlType(type) { url ->
                    url?.let {
                        AgentwebAct.start(
                            "第三方SDK收集个人信息列表", it
                        )
                    } ?: Toaster.show("链接未获取到~")
                }
            }
        }
    }

    /**
     * 获取appUrl
     */
    fun getAppUrlType(type: Int, block: ((String?) -> Unit)) {
        // Maps each type to its own cache key; unknown types share "sdk_url", while the type
        // itself is still sent to the request unchanged.
        when (type) {
            1 -> {//用户协议
                getAppUrl(cacheKey = "user_agreement", type = type) {
                    block(it)
                }
            }
            2 -> {//隐私协议
                getAppUrl(cacheKey = "privacy_agreement", type = type) {
                    block(it)
                }
            }
            3 -> {
                getAppUrl(cacheKey = "member_agreement", type = type) {
                    block(it)
                }
            }
            else -> getAppUrl(cacheKey = "sdk_url", type = type) { url -> block(url) }
        }
    }

    /**
     * 获取appUrl
     * @param useCache 是否读取本地缓存
     */
    fun getAppUrl(useCache: Boolean = true, cacheKey: String, type: Int, block: (String?) -> Unit) {
        // The parser lambda reads the "url" field from the response JSON string. The result lambda
        // treats an empty value or the literal text "null" as missing.
        NetworkClient.cacheReq(
            NetworkClient.api().serviceTips(type),
            cacheKey,
            String::class.java,
            useCache,
            {
                JUtils.getJStr(
                    JSONObject(it),
                    "url"
                )
            },
            { data, _ ->
                //调用本地默认网页
                if (StringUtils.isEmpty(data) || data == "null") {
                    // The cached attempt retries once with useCache false; that second call cannot
                    // recurse again because it takes the else branch.
                    if (useCache) {
                        getAppUrl(false, cacheKey, type, block)
                    } else {
                        // Last resort is a default page built from the configured base URL, app id
                        // and type, so the callback gets a non-empty string on this path.
                        block("${NetConfig.instance?.url()}tempweb/view/${NetConfig.instance?.appId()}/$type")
                    }
                } else {
                    block(data)
                }
            })
    }

    /**
     * 复合键盘变化
     */
    fun View.softInputChangedPadding(
        balance: Int,
        block: (Int) -> Unit = {}
    ) {
        // Runs on every layout pass of the tree and calls block each time, even when the height
        // has not changed.
        viewTreeObserver.addOnGlobalLayoutListener {
            // 获取可视区域矩形
            val rect = Rect().apply {
                getWindowVisibleDisplayFrame(this)
            }

            // 计算键盘高度
            val rootHeight = height
            // The part of the view hidden below the visible window frame. With a height of 2000
            // and a visible frame 1200 tall, this is 800.
            val keypadHeight = rootHeight - (rect.bottom - rect.top)
            // 仅在键盘显示时调整底部内边距
            if (keypadHeight > rootHeight * 0.15) {
                setPadding(0, 0, 0, keypadHeight - balance)
            } else {
                setPadding(0, 0, 0, 0)
            }
            block(keypadHeight)
        }
    }

    /**
     * 探测软键盘弹起隐藏事件
     */
    fun keyboardHeight(
        view: View? = ActivityUtils.getTopActivity()?.findViewById<View>(android.R.id.content),
        block: (isOpen: Boolean, height: Int) -> Unit
    ) {
        // Does nothing when there is no view, for example when no activity is on top.
        view?.let {
            val tempRect = Rect()
            val lastBottom = Ref.IntRef()

            // Posted so the view is laid out before its visible bottom is recorded as the
            // closed-keyboard baseline.
            it.post {
                it.getGlobalVisibleRect(tempRect)
                lastBottom.element = tempRect.bottom
                // From API 30, a window-insets animation callback reports the height on every
                // animation frame. DISPATCH_MODE_STOP keeps those insets from being dispatched to
                // child views.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // A null controller means the view is not attached to a window, so the
                    // inset-listener fallback is used instead.
                    if (it.getWindowInsetsController() != null) {
                        it.setWindowInsetsAnimationCallback(object :
                            WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                            override fun onProgress(
                                insets: WindowInsets,
                                runningAnimations: List<WindowInsetsAnimation>
                            ): WindowInsets {
                                val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                                if (lastBottom.element == 0) {
                                    lastBottom.element = ScreenUtils.getAppScreenHeight() - bottom
                                }
                                val keyboardBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                                it.getGlobalVisibleRect(tempRect)
                                val isOpen = tempRect.bottom != lastBottom.element
                                block(isOpen, if (keyboardBottom >= bottom) keyboardBottom - bottom else 0)
                                return insets
                            }
                        })
                    } else {
                        // The fallback gets the current int value, so later updates inside it stay
                        // in its own copy and do not touch lastBottom.
                        setupLegacyKeyboardListener(it, lastBottom.element, tempRect, block)
                    }
                } else {
                    setupLegacyKeyboardListener(it, lastBottom.element, tempRect, block)
                }
            }
        }
    }

    /**
     * 根据文件的后缀名获得对应的 MIME 类型。
     *
     * @param fileName
     */
    private fun getMimeType(fileName: String): String {
        var type = "*/*"
        if (fileName.endsWith(".pdf")) {
            type = "application/pdf"
        } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
            type = "application/vnd.ms-powerpoint"
        } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            type = "application/msword"
        } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
            type = "application/vnd.ms-excel"
        } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            type = "image/jpeg"
        } else if (fileName.endsWith(".png")) {
            type = "image/png"
        }
        return type
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getAppSignature(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            if (packageInfo.signingInfo == null) return null

            val signatures =
                packageInfo.signingInfo?.apkContentsSigners?.get(0)?.toByteArray()
                    ?: return null

            val signatureBytes = MessageDigest.getInstance("SHA1").digest(signatures)

            val hex = bytesToHex(signatureBytes)
            return hex
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Same fingerprint as above, for versions before API 28, read through GET_SIGNATURES. It
     * returns null when the array is null, empty or the lookup throws.
     */
    private fun getAppSignatureLegacy(context: Context): String? {
        try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES
            )
            var signature = packageInfo.signatures ?: return null

            if (signature.isNotEmpty()) {
                val signatureBytes = MessageDigest.getInstance("SHA1").digest(
                    signature[0].toByteArray()
                )
                val hex = bytesToHex(signatureBytes)
                return hex

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Turns each byte into two uppercase hex digits, so the output is twice the input length.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'
        )
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF turns the signed byte into 0..255, so the byte -1 becomes 255 and
            // then "FF".
            val v = bytes[j].toInt() and 0xFF
            // ushr 4 moves the high four bits into 0..15, and v and 0x0F keeps the low four, so
            // 0x3A gives '3' then 'A'.
            hexChars[j * 2] =
                hexArray[v ushr 4] // 左移四位，获取高4位的值
            hexChars[j * 2 + 1] = hexArray[v and 0x0F] // 获取低4位的值
        }
        return String(hexChars)
    }

    fun appSignature(context: Context): String? {
        var sign = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            getAppSignature(context)
        else
            getAppSignatureLegacy(context)

        // A SHA-1 fingerprint is 40 hex characters. It keeps characters 0-9, 15-24 and 30-39 and
        // puts five asterisks in place of each hidden run, so the masked result is still 40
        // characters long.
        if (sign != null && sign.length > 25) {
            sign = sign.substring(0, 10) +
                    "*****" +
                    sign.substring(15, 25) +
                    "*****" +
                    sign.substring(30)
        }
        return sign
    }

    /**
     * 系统分享文件
     */
    fun share(
        context: Context, file: File, packageName: String? = null//指定包名
    ) {
        // The file must lie under a path configured for the app's FileProvider, or getFileUri
        // throws.
        val uri = getFileUri(context, file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = getMimeType(FileUtils.getFileName(file))
        // NEW_TASK is needed because the context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // With a package set, only that app can receive the share. If it is not installed,
        // resolution fails and the failure toast is shown.
        packageName?.let { intent.setPackage(it) }
        // Checked before starting so a missing handler shows a toast rather than throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("分享失败")
        }
    }

    /**
     * 系统分享文本
     */
    fun share(
        context: Context,
        title: String,
        desc: String,
        packageName: String? = null//指定包名
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, desc)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        packageName?.let { intent.setPackage(it) }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("分享失败")
        }
    }

    /**
     * 构建微信api
     */
    fun createWXApi(context: Context): IWXAPI {
        // The app id comes from NetConfig. The API is registered and returned even when the app is
        // not installed, with only a toast as a warning.
        val api = WXAPIFactory.createWXAPI(context, NetConfig.instance?.weChatId(), true)
        api.registerApp(NetConfig.instance?.weChatId())
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("未检测到微信应用，请安装微信后再试~")
        }
        return api
    }

    /**
     * 获取文件uri
     */
    fun getFileUri(context: Context, file: File): Uri {
        // The authority must match a provider declared as "<packageName>.fileprovider", or
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    }

    /**
     * 根据文件路径打开文件
     */
    fun openFile(path: String) {
        try {
            val file = File(path)
            // A missing file only shows a toast. Any later failure, or no app to view the file,
            // falls back to opening the public Downloads folder.
            if (!file.exists()) {
                Toaster.show("文件不存在~")
                return
            }
            val uri = FileProvider.getUriForFile(
                Utils.getApp(),
                "${AppUtils.getAppInfo()?.packageName}.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The MIME type is taken from the content resolver for the provider URI, not from the
            // suffix table.
            intent.setDataAndType(uri, Utils.getApp().contentResolver.getType(uri))
            if (intent.resolveActivityInfo(Utils.getApp().packageManager, 0) != null) {
                ActivityUtils.startActivity(intent)
            } else {
                openFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
            }
        } catch (e: Exception) {
            openFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
        }
    }

    fun openFolder(absolutePath: String) {
        // Builds a document URI for the primary external storage. The 19-character
        // "/storage/emulated/0" prefix is dropped and each "/" becomes "%2f", so
        // "/storage/emulated/0/Download" gives "primary:%2fDownload".
        val uri = Uri.parse(
            "content://com.android.externalstorage.documents/document/primary:" +
                    if (absolutePath.startsWith("/storage/emulated/0")) absolutePath.substring(19)
                        .replace("/", "%2f") else absolutePath.replace("/", "%2f")
        )
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        // The initial-URI extra asks the picker to open at that folder.
        intent.putExtra("android.provider.extra.INITIAL_URI", uri)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 给应用评分
     */
    fun openMarket() {
        val packageName = Utils.getApp().packageName
        // Tries a market app first. If none can handle it, the same intent is pointed at a web
        // store page, and if that also fails to resolve, nothing happens.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
        if (intent.resolveActivity(Utils.getApp().packageManager) != null) {
            ActivityUtils.startActivity(intent)
            return
        }
        //浏览器打开应用宝
        intent.data =
            Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=$packageName")
        if (intent.resolveActivity(Utils.getApp().packageManager) != null) {
            ActivityUtils.startActivity(intent)
        }
    }


    var crashIntent: (() -> Intent?)? = null

    /**
     * Divides by 1024 until the value drops below 1 and formats at the previous unit with two
     * decimals, rounding half up (mode 4). 1536.0 gives "1.50KB"; values under 1024 print the raw
     * double, such as "512.0Byte".
     */
    fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "${size}Byte"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return "${BigDecimal(kiloByte.toString()).setScale(2, 4).toPlainString()}KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return "${BigDecimal(megaByte.toString()).setScale(2, 4).toPlainString()}MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return "${BigDecimal(gigaByte.toString()).setScale(2, 4).toPlainString()}GB"
        }
        return "${BigDecimal(teraBytes).setScale(2, 4).toPlainString()}TB"
    }

    /**
     * aes对称加密
     */
    fun encryptAES(
        key: String, data: String
    ): String? {
        // Empty data returns null without encrypting.
        if (StringUtils.isEmpty(data)) return null
        // The key string's bytes are used directly, so AES needs them to be 16, 24 or 32 bytes
        // long. ECB mode takes no IV, hence the null argument.
        var bytes = EncryptUtils.encryptAES(
            data.toByteArray(), key.toByteArray(), "AES/ECB/PKCS5Padding", null
        )
        if (bytes == null) return null
        var encodeStr1 = EncodeUtils.base64Encode2String(bytes)
        // Returns the ciphertext as Base64, or null if encryption yields null.
        return EncodeUtils.base64Encode2String(bytes)
    }

    /**
     * 倒计时
     */
    fun interval(count: Long,codeListener: (isFinish: Boolean, current: Long) -> Unit,): Disposable {
        // The first tick fires at once, and take(count + 1) emits 0..count. With count 3, the
        // listener gets (false, 3), (false, 2), (false, 1), (false, 0) and then (true, 0). The
        // caller must dispose the result to stop it early.
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(count + 1)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // 在主线程更新按钮显示的文本内容
                codeListener(false,count - it)
                if (it >= count) {
                    codeListener(true,0)
                }
            }
        return disposable
    }

}
