/*
 * Backs an image toolbox screen. Some tiles route straight to an editing page with a code. Others
 * first pass a storage-permission cooldown and then open the photo picker. One lazily built
 * selector is reused for every picker tile, and its listener is swapped per tile, so the chosen
 * images reach the matching navigation helper. AI codes add a login step, a task submit behind a
 * loading popup, and polling in the lifecycle scope until a history record can be shown on the
 * result page.
 */
package com.weltetra.gaizimao.ui.frags

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope

import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.error
import com.weltetra.core.load
import com.weltetra.core.success
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.showTaskError
import com.weltetra.gaizimao.databinding.ScrFunctionBinding
import com.weltetra.gaizimao.model.HistoryBean
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.gaizimao.model.Use
import com.weltetra.network.JUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView

import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

//功能模块页面（图片工具箱）
@Router(event = "功能", path = "")
class FunctionScreenFragment : BaseFragment<ScrFunctionBinding>() {

    /**
     * Built on first use and then shared. Each openGallery branch sets a new listener before
     * calling gallery(), so only the most recently chosen tile's callback receives the picked
     * images.
     */
    private val selector: PhotoSelector by lazy {
        PhotoSelector(this).showPermissionDialog(
            true,
            "本次操作需要获取您的图片信息（可能包含面部特征）用于智能修图、图片除痕、高清画质、一键抠图、一键去路人、图片拼接、图片裁剪、图片旋转、图片压缩等服务，请确保照片已获得本人授权同意~"
        )
    }
    private val load: LoadingPopupView by lazy { mContext.load("修改中...", false) }

    /**
     * These ids are the ones the when in onClick matches; a tile added here without a matching
     * branch there has no effect.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(
            R.id.aiEditIv,
            R.id.imgEditIv,
            R.id.imgEditIv2,
            R.id.removeMarkIv,
            R.id.enhanceIv,
            R.id.mattingIv,
            R.id.removePasserbyIv,
            R.id.placeholderIv,
            R.id.lzpxfIv,
            R.id.splicingIv,
            R.id.imageEditIv1,
            R.id.imageEditIv2,
            R.id.imageEditIv3
        )
    }

    override fun initView() {
        super.initView()
        viewBind.topActionBar.setTitle("图片工具箱")
    }

    @OnClick
    private fun onClick(view: View) {
        // Types 0–2 and 7–10 go through the permission cooldown; the rest navigate directly.
        when (view.id) {
            R.id.aiEditIv -> onUploadAreaClicked(0)
            R.id.imgEditIv -> onUploadAreaClicked(1)   //涂抹消除
            R.id.imgEditIv2 -> onUploadAreaClicked(2)
            R.id.removeMarkIv -> RouteNavigator.navigateTo(RouteNavigator.EDIT_CODE, mapOf("code" to Use.REMOVE_MARK.key))   //图片除痕
            R.id.enhanceIv -> RouteNavigator.navigateTo(RouteNavigator.EDIT_CODE, mapOf("code" to Use.IMAGE_CLEAR.key))   //高清画质
            R.id.mattingIv -> RouteNavigator.navigateTo(RouteNavigator.EDIT_CODE, mapOf("code" to Use.ONKEY_MATTING.key))        //一键抠图
            R.id.removePasserbyIv -> RouteNavigator.navigateTo(RouteNavigator.EDIT_CODE, mapOf("code" to Use.REMOVE_PASSERBY.key))    //一键去路人
            R.id.placeholderIv -> RouteNavigator.navigateTo(RouteNavigator.IDENTITY)
            R.id.lzpxfIv -> {
                RouteNavigator.navigateTo(RouteNavigator.EDIT_CODE, mapOf("code" to Use.IMAGE_CLEAR2.key))
            }
            R.id.splicingIv -> onUploadAreaClicked(7)  //图片拼接
            R.id.imageEditIv1 -> onUploadAreaClicked(8)
            R.id.imageEditIv2 -> onUploadAreaClicked(9)
            R.id.imageEditIv3 -> onUploadAreaClicked(10)
        }
    }

    /**
     * Returns false when the fragment has no context. On API 33 and above it checks
     * READ_MEDIA_IMAGES, and on older releases READ_EXTERNAL_STORAGE.
     */
    private fun hasStoragePermission(): Boolean {
        val context = mContext ?: return false
        return ContextCompat.checkSelfPermission(
            context,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Takes one of three outcomes. If permission is already granted, it opens the picker. If no
     * request was recorded within the cooldown, it records one and opens the picker. Otherwise it
     * shows the manual-settings dialog. Example: with a stored time 10 hours old, now -
     * lastRequest is 36,000,000, which is not above 172,800,000, so the dialog is shown.
     */
    private fun onUploadAreaClicked(type: Int) {
        val context = mContext ?: return
        val prefs = context.getSharedPreferences(PERM_COOLDOWN_SP, Context.MODE_PRIVATE)
        val lastRequest = prefs.getLong(KEY_LAST_STORAGE_PERM_REQUEST, 0L)
        val now = System.currentTimeMillis()
        // Checked before the cooldown so users who already have permission never write or read
        // against the timestamp.
        if (hasStoragePermission()) {
            openGallery(type)
            return
        }
        // 超过限制时间 → 再请求一次，记录新的请求时间
        if (now - lastRequest > PERMISSION_REQUEST_COOLDOWN_MS) {
            // A first run reads 0L, so the difference is always above the cooldown and the request
            // goes through. The time is stored before the picker opens, so a denial that follows
            // starts a new two-day window.
            prefs.edit { putLong(KEY_LAST_STORAGE_PERM_REQUEST, now) }
            openGallery(type)
            return
        }
        // 2 天内重复请求且仍无权限 → 引导用户手动去设置开启
        showPermissionManualDialog()
    }
    private fun showPermissionManualDialog() {
        val context = mContext ?: return
        AlertDialog.Builder(context)
            .setTitle("需要存储权限")
            .setMessage("访问相册需要存储权限支持，您可以点击\"去设置\"手动开启，开启后返回应用即可继续上传。")
            .setPositiveButton("去设置") { _, _ ->
                openAppSettings(context)
            }
            .setNegativeButton("取消", null)
            .show()
    }
    /**
     * Opens the system details page for this app so the user can grant the permission by hand.
     */
    private fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Uri.fromParts builds a "package:<name>" URI, which selects this app's own settings
            // page.
            data = Uri.fromParts("package", context.packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }




    /**
     * The type numbers match the ones passed from onClick. Each branch sets the listener that
     * receives the picked images before opening the gallery.
     */
    private fun openGallery(type: Int) {
        when (type) {
            0 -> selector.setListener(::openPreviewPage).gallery()
            1 -> selector.setListener(::openEditPageFromGallery).gallery()
            2 -> selector.setListener(::openEditPage).gallery()
            3 -> showCodeFun("quickMattingPic")    //抠图
            4 -> showCodeFun("aiRemovePeople")    //去路人
            5 -> showCodeFun("aiRemovePeople")
            6 -> showCodeFun("aiRemovePeople")
            // Splicing passes Int.MAX_VALUE to gallery, unlike the other branches, and its
            // listener takes the whole list rather than only the first item.
            7 -> selector.setListener(::navigateToMultiSelect).gallery(Int.MAX_VALUE)   //图片拼接
            8 -> selector.setListener(::navigateToPreviewType0).gallery()
            9 -> selector.setListener(::navigateToPreviewType1).gallery()
            10 -> selector.setListener(::navigateToPreviewType2).gallery()
        }
    }

    private fun showCodeFun(code: String) {
        selector.setListener({ list ->
            showLoginThenTask(code, list)
        }).gallery()
    }

    /**
     * The AI task starts only from inside the login callback, so nothing is submitted until that
     * callback runs.
     */
    private fun showLoginThenTask(code: String, list: ArrayList<LocalMedia>) {
        LoginUtils.showLogin {
            startAiTask(code, list)
        }
    }

    /**
     * Expects a non-empty list, because first() throws on an empty one. The loading popup shown
     * here is dismissed in onAiTaskFinished.
     */
    private fun startAiTask(code: String, list: ArrayList<LocalMedia>) {
        load.show()
        val task = PhotoUtils.createAiTask(this, code, ::onProgress, ::onAiTaskFinished)
        val params = ArrayMap<String, Any>()
        params["path"] = list.first().availablePath
        // Only the aiRemovePeople code sends a prompt; other codes submit just the image path.
        if (code == "aiRemovePeople") {
            params["prompt"] = Use.PASSERBY_PROMPT
        }
        task.start(code, params)
    }

    private fun onProgress(percent: Long) {

    }

    /**
     * Called when the task submission completes. On success, values holds the task id, which is
     * then polled. On failure, values and msg are handed to showTaskError.
     */
    private fun onAiTaskFinished(
        isSuccess: Boolean,
        values: String,
        msg: String?
    ) {
        load.dismiss()
        if (isSuccess) {
            success("任务提交成功~")
            lifecycleScope.launch {
                try {
                    // The surrounding double quotes are stripped from the id before polling. The
                    // first item of the returned pair selects the outcome, and the second item
                    // holds an optional error message.
                    val result = PhotoUtils.loopImgTask(values.replace("\"", ""))
                    // -1 reports an error, 1 fetches the finished record and opens the result
                    // page, and any other value does nothing. A record that fails to parse to null
                    // also leads to no navigation.
                    when (result.first) {
                        -1 -> error(result.second ?: "任务处理失败~")
                        1 -> {
                            val wrapper = PhotoUtils.specialApi().pictureTask(values.replace("\"", ""))
                            if (wrapper.success) {
                                val entity = JUtils.parse<HistoryBean>(wrapper.data, HistoryBean::class.java)
                                if (entity != null) {
                                    RouteNavigator.navigateTo(RouteNavigator.RESULT, mapOf("data" to entity))
                                }
                            } else {
                                error(wrapper.message)
                            }
                        }
                        else -> {}
                    }
                } catch (e: CancellationException) {
                    // Caught ahead of the generic branch, so cancelling lifecycleScope when the
                    // screen goes away shows no failure toast and does not notify listeners.
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                    error("任务处理失败~")
                    // After any other exception, every registered SpecialTaskUtils listener
                    // receives the raw task id.
                    SpecialTaskUtils.listener.forEach { it.invoke(values) }
                }
            }
        } else {
            showTaskError(values, msg)
        }
    }

    /**
     * The three preview helpers differ only in the "type" value sent to EDIT_PHOTO: 0, 1 or 2.
     * Each uses just the first picked image.
     */
    private fun navigateToPreviewType0(list: ArrayList<LocalMedia>) {
        val params = ArrayMap<String, Any>()
        params["path"] = list.first().availablePath
        params["type"] = 0
        RouteNavigator.navigateTo(RouteNavigator.EDIT_PHOTO, params)
    }

    private fun navigateToPreviewType1(list: ArrayList<LocalMedia>) {
        val params = ArrayMap<String, Any>()
        params["path"] = list.first().availablePath
        params["type"] = 1
        RouteNavigator.navigateTo(RouteNavigator.EDIT_PHOTO, params)
    }

    /**
     * The full selection is serialized with Gson into the "path" parameter, so the splicing page
     * gets every image, not just one path.
     */
    private fun navigateToMultiSelect(list: ArrayList<LocalMedia>) {     //图片拼接
        RouteNavigator.navigateTo(
            RouteNavigator.EDIT_SPLICING,
            mapOf("path" to JUtils.GSON().toJson(list))
        )
    }

    private fun navigateToPreviewType2(list: ArrayList<LocalMedia>) {
        val params = ArrayMap<String, Any>()
        params["path"] = list.first().availablePath
        params["type"] = 2
        RouteNavigator.navigateTo(RouteNavigator.EDIT_PHOTO, params)
    }

    companion object {
        /**
         * 48 × 60 × 60 × 1000 = 172,800,000 ms. The comparison in onUploadAreaClicked is strict,
         * so exactly this age still counts as inside the window.
         */
        private const val PERMISSION_REQUEST_COOLDOWN_MS = 48 * 60 * 60 * 1000L  // 2天
        private const val PERM_COOLDOWN_SP = "perm_cooldown"
        private const val KEY_LAST_STORAGE_PERM_REQUEST = "last_storage_perm_request_ts"

        /**
         * Kept in the companion because it uses no fragment state; openGallery passes it to the
         * selector as a function reference.
         */
        private fun openPreviewPage(it: ArrayList<LocalMedia>) {
            RouteNavigator.navigateTo(
                RouteNavigator.EDIT_PROMPT,
                mapOf("path" to it.first().availablePath)
            )
        }

        private fun openEditPage(it: ArrayList<LocalMedia>) {
            RouteNavigator.navigateTo(
                RouteNavigator.EDIT_REMOVE,
                mapOf("path" to it.first().availablePath)
            )
        }

        /**
         * Sends the same route and parameter as openEditPage, so types 1 and 2 both open
         * EDIT_REMOVE with the first picked path.
         */
        private fun openEditPageFromGallery(it: ArrayList<LocalMedia>) {
            RouteNavigator.navigateTo(
                RouteNavigator.EDIT_REMOVE,
                mapOf("path" to it.first().availablePath)
            )
        }


    }
}
