/*
 * Home screen that shows the signed-in user's recent edit tasks in a horizontal strip and starts
 * the photo-upload flow. loadData is the single refresh path: it runs when the user data changes
 * and whenever SpecialTaskUtils reports a task update. Each refresh submits the parsed History
 * list to the lazily built adapter and shows or hides the empty view. The task listener is added
 * in initData and removed in onDestroy, so refreshes stop once the fragment is destroyed.
 */
package com.weltetra.superps.ui.frags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltetra.core.GlideUtils
import com.weltetra.core.LoginUtils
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
import com.weltetra.network.JUtils
import com.weltetra.network.NetException
import com.weltetra.superps.Config
import com.weltetra.superps.Nav
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragNewHomeBinding
import com.weltetra.superps.databinding.ItemHistoryBinding
import com.weltetra.superps.model.History
import com.weltetra.superps.model.PhotoUtils
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.common.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.launch

@Router(event = "首页", path = "")
class HomeFrag : BaseFragment<FragNewHomeBinding>() {
    /**
     * Built on the first upload tap; the result listener is set again before every gallery launch.
     */
    private val selector by lazy { createSelector() }
    /**
     * The first access happens inside loadData and attaches the adapter to recyclerView, so the
     * view binding must already exist by then.
     */
    private val adapter by lazy { createAdapter() }

    /**
     * Gives each history cell a fixed 110dp width with 5dp on each side, and makes it fill the
     * height of the horizontal strip.
     */
    private fun setItemLayoutParams(params: ViewGroup.MarginLayoutParams) {
        params.width = getDp(110)
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.leftMargin = getDp(5)
        params.rightMargin = getDp(5)
    }

    @OnClick
    private fun onClick(v: View) {
        // Only ids returned by clickIds reach this handler.
        when (v.id) {
            R.id.more -> Nav.navigate(10)
            R.id.view_upload -> selector.setListener(::onMediaPicked).gallery()
            // txt_front and txt_end act as a two-way toggle: the chosen one gets bg_000000_12, the
            // other gets bg_80000000_12, and imgModify swaps its icon to match.
            R.id.txt_front -> {
                viewBind.txtFront.setBackgroundResource(R.drawable.bg_000000_12)
                viewBind.txtEnd.setBackgroundResource(R.drawable.bg_80000000_12)
                viewBind.imgModify.setImageResource(R.drawable.ic_home_btn10)
            }

            R.id.txt_end -> {
                viewBind.txtFront.setBackgroundResource(R.drawable.bg_80000000_12)
                viewBind.txtEnd.setBackgroundResource(R.drawable.bg_000000_12)
                viewBind.imgModify.setImageResource(R.drawable.ic_home_btn11)
            }
        }
    }

    /**
     * The info value is not used; any change to the observed user data simply triggers a full
     * reload, so logging in or out refreshes the list.
     */
    private fun onUserInfoChanged(info: LoginUtils.UserInfo) {
        loadData()
    }

    private fun onHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This cast holds because the adapter is only ever given List<History> in loadData.
        val item = adapter.getItem(position) as History
        Nav.navigate(6, mapOf("data" to item))
    }

    private fun bindHistoryItem(binding: ItemHistoryBinding, position: Int, history: History) {
        // isRunnable is checked before isError, so an item with both flags shows the loading
        // state. Unfinished and failed items show coverUrl, and finished ones show resultData.
        when {
            history.isRunnable -> {
                with(GlideUtils) { binding.image.load(history.coverUrl) }
                binding.loading.visible()
                binding.error.gone()
            }

            history.isError -> {
                with(GlideUtils) { binding.image.load(history.coverUrl) }
                binding.loading.gone()
                binding.error.visible()
            }

            else -> {
                with(GlideUtils) { binding.image.load(history.resultData) }
                binding.loading.gone()
                binding.error.gone()
            }
        }
        // The selection marker is never shown on this screen.
        binding.select.gone()
    }

    private fun onMediaPicked(list: ArrayList<LocalMedia>) {
        // Only the first picked item is forwarded, as its availablePath under the key "path".
        Nav.navigate(3, mapOf("path" to list.first().availablePath))
    }

    override fun clickIds() = intArrayOf(R.id.more, R.id.view_upload, R.id.txt_front, R.id.txt_end)

    override fun initData() {
        super.initData()
        // Every task update reloads the list; the same reference is removed in onDestroy.
        SpecialTaskUtils.addListener(::onTaskUpdate)
        userData.observe(this, ::onUserInfoChanged)
    }

    override fun initView() {
        super.initView()
        activity?.run { BarUtils.setStatusBarLightMode(this, true) }
        viewBind.action.setTitle("改字猫")
    }

    override fun loadData() {
        super.loadData()
        lifecycleScope.launch {
            try {
                // When logged out, the list is cleared and the empty view is shown without any
                // network call.
                if (!Config.isLogin) {
                    adapter.submitList(emptyList())
                    viewBind.empty.visible(adapter.items.isEmpty())
                    return@launch
                }
                val response = PhotoUtils.api().queryTaskList(1, 5)
                // On an unsuccessful response the current list is kept and only the empty view is
                // re-evaluated. A null parse throws NetException, which the catch below absorbs,
                // so neither the list nor the empty view changes.
                if (response.success) {
                    adapter.submitList(
                        JUtils.parse<List<History>>(response.data, object : TypeToken<List<History>>() {}.type)
                            ?: throw NetException(message = "数据解析失败~")
                    )
                }
                viewBind.empty.visible(adapter.items.isEmpty())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onTaskUpdate(s: String) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpecialTaskUtils.removeListener(::onTaskUpdate)
    }

    /**
     * The adapter is wired from the binding inflater, the layout-params hook, null, and the
     * binder, in that order.
     */
    private fun createAdapter() = BVQuickAdapter(
        ::inflateHistoryBinding,
        ::setItemLayoutParams, null, ::bindHistoryItem
    ).also {
        it.attach(
            viewBind.recyclerView,
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        )
        it.setOnItemClickListener(::onHistoryItemClick)
    }

    private fun inflateHistoryBinding(inflater: LayoutInflater) = ItemHistoryBinding.inflate(inflater)

    private fun createSelector() =
        PhotoSelector(this).showPermissionDialog(
            true,
            "存储权限使用说明允许改字猫读取您相册存储中的图片，用于导入图片帮助您进行后续编辑处理、头像更换、意见反馈"
        )
}
