/*
 * Shows the newest generation tasks in a horizontal strip and starts the photo-upload flow.
 * queryTasks fetches the list when logged in, fills the adapter and records whether any task is
 * still running. schedulePoll then re-runs the query every POLL_INTERVAL, but only while the
 * fragment is resumed and something is running. The task listener and userData observer also
 * trigger loadData. onUploadAreaClicked opens the gallery when storage access is granted or the
 * two-day cooldown has passed, and otherwise points the user to system settings.
 */
package com.weltetra.gaizimao.ui.frags

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weltetra.core.GlideUtils
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.attach
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.Config
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.ItemHistoryBinding
import com.weltetra.gaizimao.databinding.ScrNewHomeBinding
import com.weltetra.gaizimao.model.HistoryBean
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.network.JUtils
import com.weltetra.network.NetException
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.request.RequestOptions
import com.google.common.reflect.TypeToken

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Router(event = "首页", path = "")
class HomeScreenFragment : BaseFragment<ScrNewHomeBinding>() {

    /**
     * True between onResume and onStop. schedulePoll and the delayed poll both check it, so no
     * polling happens while the screen is not shown.
     */
    private var pollingVisible = false
    /**
     * Set by the last successful query: true if any listed task is still running. It keeps its old
     * value when the response is unsuccessful or parsing throws.
     */
    private var hasRunnable = false
    /**
     * The single pending delayed poll. schedulePoll cancels it before starting another, so at most
     * one is waiting.
     */
    private var pollJob: Job? = null
    /**
     * Kept as a field so the same instance added in initData can be removed in onDestroy.
     */
    private val taskListener: (String) -> Unit = { loadData() }

    /**
     * Built on the first openGallery call, with the permission explanation dialog enabled.
     */
    private val selector by lazy {
        PhotoSelector(this).showPermissionDialog(
            true,
            "本次操作可能要获取您的'面部特征'用于生成图片服务，请确保照片已获得本人授权同意~"
        )
    }

    private val adapter by lazy {
        // Each card is 110dp wide with 5dp margins on both sides, so it takes 120dp of the strip.
        BVQuickAdapter<HistoryBean, ItemHistoryBinding>(ItemHistoryBinding::inflate, { lp ->
            lp.width = getDp(110)
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.leftMargin = getDp(5)
            lp.rightMargin = getDp(5)
        }) { it, _, bean ->
            if (bean.isRunnable) {
                // Running task: blurred cover (radius 15, sampling 5) with the spinner and
                // generating label.
                GlideUtils.load(it.previewImage, bean.coverUrl) {
                    RequestOptions.bitmapTransform(BlurTransformation(15, 5))
                }
                it.loadingProgress.visible()
                it.generatingTv.visible()
                it.errorIv.gone()
                it.failedTv.gone()
            } else if (bean.isError) {
                // Failed task: the same blurred cover, with the error icon and failure text
                // instead of the spinner.
                GlideUtils.load(it.previewImage, bean.coverUrl) {
                    RequestOptions.bitmapTransform(BlurTransformation(15, 5))
                }
                it.loadingProgress.gone()
                it.generatingTv.gone()
                it.errorIv.visible()
                it.failedTv.visible()
                // Shows the fixed heading alone, or the heading and failMsg on two lines when
                // failMsg is not empty.
                it.failedTv.text = if (bean.failMsg.isEmpty()) "任务生成失败" else {
                    val failDesc = "任务生成失败"
                    val failMsg = bean.failMsg
                    "$failDesc\n$failMsg"
                }
            } else {
                // Finished task: the unblurred result image with every overlay hidden.
                GlideUtils.load(it.previewImage, bean.resultData)
                it.loadingProgress.gone()
                it.generatingTv.gone()
                it.errorIv.gone()
                it.failedTv.gone()
            }
            // The check box is hidden in every state on this screen.
            it.selectCheckBox.gone()
        }.also {
            // Attaching here means the first access to adapter also sets up historyRv with a
            // horizontal layout.
            it.attach(viewBind.historyRv, LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
            it.setOnItemClickListener { adapter, _, index ->
                val data = (adapter.getItem(index) as HistoryBean)
                // Any card, whatever its state, opens the result screen with the whole bean.
                RouteNavigator.navigateTo(RouteNavigator.RESULT, mapOf("data" to data))
            }
        }
    }

    /**
     * 检查存储权限是否已授予
     */
    private fun hasStoragePermission(): Boolean {
        val context = this.mContext ?: return false
        // Android 13 and later check READ_MEDIA_IMAGES; older versions check
        // READ_EXTERNAL_STORAGE.
        return ContextCompat.checkSelfPermission(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.moreBtn -> RouteNavigator.navigateTo(RouteNavigator.HISTORY)
            R.id.uploadAreaView -> onUploadAreaClicked()
            R.id.beforeTv -> {
                // Before/after toggle: the chosen label gets the darker background and modifyIv
                // shows the matching image.
                viewBind.beforeTv.setBackgroundResource(R.drawable.bg_000000_12)
                viewBind.afterTv.setBackgroundResource(R.drawable.bg_80000000_12)
                viewBind.modifyIv.setImageResource(R.drawable.ic_home_btn10)
            }
            R.id.afterTv -> {
                viewBind.beforeTv.setBackgroundResource(R.drawable.bg_80000000_12)
                viewBind.afterTv.setBackgroundResource(R.drawable.bg_000000_12)
                viewBind.modifyIv.setImageResource(R.drawable.ic_home_btn11)
            }
        }
    }

    /**
     * 点击上传区域：已有存储权限时直接唤起相册；无权限且距上次申请已超过 2 天时，记录申请时间并唤起相册；
     * 否则弹窗引导至设置页。弹窗内"取消"操作不记录申请时间。
     */
    private fun onUploadAreaClicked() {
        val context = this.mContext ?: return
        val sp = context.getSharedPreferences(PERM_COOLDOWN_SP, Context.MODE_PRIVATE)
        // The default of 0 makes the very first attempt always pass the cooldown check.
        val lastRequestTs = sp.getLong(KEY_LAST_STORAGE_PERM_REQUEST, 0L)
        val now = System.currentTimeMillis()
        if (hasStoragePermission()) {
            // 已有权限，直接打开相册
            openGallery()
            return
        }
        // 无权限：若距上次申请已超过 2 天，允许重新申请
        if (now - lastRequestTs > PERMISSION_REQUEST_COOLDOWN_MS) {
            // The time is saved before opening, so a denied attempt within the next two days goes
            // to the settings dialog.
            sp.edit().putLong(KEY_LAST_STORAGE_PERM_REQUEST, now).apply()
            openGallery()
        } else {
            // 未超过 2 天：弹窗引导至设置页，不调起 PictureSelector
            showPermissionManualDialog()
        }
    }

    /** 打开 PictureSelector 相册 */
    private fun openGallery() {
        // Only the first selected item's path is passed to the edit screen.
        selector
                .setListener { result ->
                    RouteNavigator.navigateTo(RouteNavigator.EDIT_TEXT, mapOf("path" to result.first().availablePath))
                }
                .gallery()
    }

    /** 查询最近的任务列表，结束后按需安排下一次轮询 */
    private fun queryTasks() {
        lifecycleScope.launch {
            try {
                // Logged out: clearing hasRunnable makes the schedulePoll call below start no
                // loop.
                if (!Config.instance.isLogin()) {
                    adapter.submitList(emptyList())
                    hasRunnable = false
                    viewBind.emptyTv.visible(adapter.items.isEmpty())
                } else {
                    val resp = PhotoUtils.api().queryTaskList(1, 5)
                    if (resp.success) {
                        // A null parse result becomes an exception, which the catch below logs,
                        // leaving the list unchanged.
                        val list = JUtils.parse<List<HistoryBean>>(resp.data, object : TypeToken<List<HistoryBean>>() {}.type)
                            ?: throw NetException(msg = "数据解析失败~")
                        adapter.submitList(list)
                        hasRunnable = list.any { it.isRunnable }
                    }
                    // The empty label follows the adapter contents, so after an unsuccessful
                    // response it reflects the previous list.
                    viewBind.emptyTv.visible(adapter.items.isEmpty())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after success and failure alike, which is what keeps the polling loop going.
            schedulePoll()
        }
    }

    private fun schedulePoll() {
        // Cancelling first means calls from onResume and from queryTasks never leave two polls
        // pending.
        pollJob?.cancel()
        pollJob = null
        if (pollingVisible && hasRunnable) {
            pollJob = lifecycleScope.launch {
                delay(POLL_INTERVAL)
                // Both flags are checked again after the wait, because onStop or a newer result
                // may have changed them meanwhile.
                if (pollingVisible && hasRunnable) queryTasks()
            }
        }
    }

    /**
     * The four view ids that onClick handles.
     */
    override fun clickIds(): IntArray = intArrayOf(R.id.moreBtn, R.id.uploadAreaView, R.id.beforeTv, R.id.afterTv)

    override fun initData() {
        super.initData()
        // Task events and user data changes both trigger a fresh query, separate from the polling
        // loop.
        SpecialTaskUtils.addListener(taskListener)
        userData.observe(this) { loadData() }
    }

    override fun initView() {
        super.initView()
        activity?.let { BarUtils.setStatusBarLightMode(it, true) }
        viewBind.topActionBar.setTitle("改字猫")
    }

    override fun loadData() {
        super.loadData()
        queryTasks()
    }

    /**
     * 引导至应用详情页手动开启存储权限，不立即触发权限申请弹窗。
     * 开启后用户再次点击上传区域即可正常使用相册。
     */
    private fun showPermissionManualDialog() {
        val context = mContext ?: return
        AlertDialog.Builder(context)
            .setTitle("需要存储权限")
            .setMessage("访问相册需要存储权限支持，您可以点击\"去设置\"手动开启，开启后返回应用即可继续上传。")
            .setPositiveButton("去设置") { _, _ ->
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package URI opens this app's own details page in settings.
                    data = android.net.Uri.fromParts("package", context.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Polling restarts only if the last query found a running task.
        pollingVisible = true
        schedulePoll()
    }

    override fun onStop() {
        super.onStop()
        pollingVisible = false
        // Cancels the waiting poll. A query already in flight still finishes, but its schedulePoll
        // sees pollingVisible false and stops.
        pollJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpecialTaskUtils.removeListener(taskListener)
    }

    companion object {
        /**
         * Polling waits 10 seconds between queries.
         */
        private const val POLL_INTERVAL = 10_000L
        /** 存储权限重新申请冷却期：2 天（已拒绝但距上次申请超过此时长时再次申请） */
        private const val PERMISSION_REQUEST_COOLDOWN_MS = 2L * 24 * 60 * 60 * 1000L
        /**
         * SharedPreferences file and key holding the time of the last storage request, in epoch
         * milliseconds.
         */
        private const val PERM_COOLDOWN_SP = "perm_cooldown"
        private const val KEY_LAST_STORAGE_PERM_REQUEST = "last_storage_perm_request_ts"
    }
}
