/*
 * Shows the user's task history as a two-column grid of cards, with pull-to-refresh, paging, an
 * edit mode for picking items, and batch deletion. HistoryViewModel does the loading: the fragment
 * observes its data to replace or extend the adapter's list, and collects its state flow to stop
 * the refresh and load-more indicators or show the empty view. A reload from the first page runs
 * after a user change, after a task-change callback from SpecialTaskUtils, and on pull-to-refresh.
 * The selected set and isEdit are shared by the click handlers and bindItem, so after either one
 * changes, the affected rows must be rebound.
 */
package com.weltetra.gaizimao.ui.frags

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils
import com.weltetra.core.LoginUtils
import com.weltetra.core.Router
import com.weltetra.core.attach
import com.weltetra.core.emptyState
import com.weltetra.core.error
import com.weltetra.core.gone
import com.weltetra.core.getDp
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.tip
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.ItemHistoryBinding
import com.weltetra.gaizimao.databinding.ScrHistoryBinding
import com.weltetra.gaizimao.model.HistoryBean
import com.weltetra.gaizimao.model.HistoryViewModel
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.network.JUtils
import com.weltetra.network.NetworkClient
import com.weltetra.network.RequestState
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.launch

@Router(path = "", event = "历史")
class HistoryScreenFragment : BaseFragment<ScrHistoryBinding>() {

    /**
     * Creating the adapter also attaches it to historyRv with its layout manager and decoration.
     * The first access, which comes from initView through stateView, is what sets up the list.
     */
    val adapter by lazy{createAdapter()}
    private val viewModel: HistoryViewModel by lazy { createViewModel() }

    /**
     * Selection is held by item rather than by position, so appending a later page does not shift
     * which cards are checked.
     */
    val selected = ArraySet<HistoryBean>()
    /**
     * bindItem reads this flag to decide whether each card shows its checkbox.
     */
    private var isEdit = false

    /**
     * item高度，dp
     */
    fun setPanelHeight(params: ViewGroup.MarginLayoutParams) {
        // Every card gets a fixed height of 240dp, whatever its content.
        val dp = getDp(240)
        params.height = dp
    }

    /**
     * 创建ViewModel。
     */
    fun createViewModel() = getViewModel(HistoryViewModel::class.java)

    /**
     * 创建适配器
     */
    fun createAdapter() = BVQuickAdapter<HistoryBean, ItemHistoryBinding>(
        inflate = ::inflateItemBinding,
        layoutParams = ::setPanelHeight,
        bind = ::bindItem
    ).also {
        // The grid has two spans, so getItemOffsets can tell the column from the parity of the
        // position.
        it.attach(
            viewBind.historyRv,
            QuickGridLayoutManager(mContext, 2),
            -1,
            GapDecoration(getDp(5),::getItemOffsets)
        )

        it.setOnItemClickListener(::onItemClick)
        it.addOnItemChildClickListener(R.id.selectCheckBox, ::onSelectCheckClick)
    }

    /**
     * item选中点击
     */
    fun onSelectCheckClick(
        adapter: BaseQuickAdapter<out Any, *>,
        view: View,
        position: Int
    ) {
        // Unchecking any single item also clears the select-all button. Checking the last
        // unchecked item does not turn select-all back on.
        val item = adapter.getItem(position) as HistoryBean
        val checked = selected.contains(item)
        if (checked) {
            selected.remove(item)
            viewBind.selectAllBtn.isSelected = false
            viewBind.selectAllBtn.setDrawable(R.drawable.ic_unchecked)
        } else {
            selected.add(item)
        }
        // Only the clicked row is rebound, so its checkbox picks up the new membership of
        // selected.
        adapter.notifyItemChanged(position)
    }


    /**
     * 全选按钮点击
     */
    fun onSelectAllClick(view: View) {
        // This toggles the view's own selected flag, then either fills selected with every item
        // currently loaded or empties it. All rows are then rebound so that their checkboxes
        // match.
        view.isSelected = !view.isSelected
        viewBind.selectAllBtn.setDrawable(if (view.isSelected) R.drawable.img_checked else R.drawable.img_uncheck)
        if (view.isSelected) {
            selected.addAll(adapter.items)
        } else {
            selected.clear()
        }
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }


    /**
     * 列表item偏移
     */
    fun getItemOffsets(outRect: Rect, position: Int) {
        // Even positions are in the left column. For example, position 3 is odd, so it gets left
        // 5dp and right 10dp. Outer edges get 10dp and each inner edge gets 5dp, which puts 10dp
        // between the two columns.
        if (position % 2 == 0) {
            //偶数左边
            outRect.left = getDp(10)
            outRect.right = getDp(5)
        } else {
            //右边
            outRect.right = getDp(10)
            outRect.left = getDp(5)
        }
    }

    /**
     * item点击
     */
    fun onItemClick(
        adapter: BaseQuickAdapter<out Any, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position) as HistoryBean
        // The clicked bean is passed whole under the key "data" to the RESULT route.
        RouteNavigator.navigateTo(RouteNavigator.RESULT, mapOf("data" to item))
    }

    /**
     * 编辑按钮点击
     */
    fun toggleEditMode(view: View) {
        // Leaving edit mode does not clear selected, so earlier picks are still shown the next
        // time edit mode opens.
        isEdit = !isEdit
        viewBind.editBtn.text = if (isEdit) "取消" else "编辑"
        viewBind.editGroup.visible(isEdit)
        // A full rebind is needed because bindItem sets checkbox visibility from isEdit.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * 绑定item
     */
    fun bindItem(
        viewBinder: ItemHistoryBinding,
        position: Int,
        item: HistoryBean
    ) {
        // Each of the three branches (running, failed, finished) sets all four overlay views. Card
        // views are recycled, so a branch that skipped one would keep the state left by a previous
        // item.
        if (item.isRunnable) {
            with(GlideUtils) { viewBinder.previewImage.load(item.coverUrl,::createCoverBlurOptions) }
            viewBinder.loadingProgress.visible()
            viewBinder.generatingTv.visible()
            viewBinder.errorIv.gone()
            viewBinder.failedTv.gone()
        } else if (item.isError) {
            with(GlideUtils) { viewBinder.previewImage.load(item.coverUrl,::createErrorBlurOptions) }
            viewBinder.loadingProgress.gone()
            viewBinder.generatingTv.gone()
            viewBinder.errorIv.visible()
            viewBinder.failedTv.visible()
            // When failMsg is empty, only the base text is shown. Otherwise the message is added
            // on a second line.
            viewBinder.failedTv.text = if (item.failMsg.isEmpty()) "任务生成失败" else "任务生成失败\n${item.failMsg}"
        } else {
            // Finished items load resultData without blur, while running and failed items show a
            // blurred coverUrl.
            with(GlideUtils) { viewBinder.previewImage.load(item.resultData) }
            viewBinder.loadingProgress.gone()
            viewBinder.generatingTv.gone()
            viewBinder.errorIv.gone()
            viewBinder.failedTv.gone()
        }
        viewBinder.selectCheckBox.visible(isEdit)
        viewBinder.selectCheckBox.isChecked = selected.contains(item)

    }


    /**
     * 创建封面模糊配置。
     */
    fun createErrorBlurOptions(): RequestOptions {
        // The blur has radius 15 and sampling 5, the same settings as createCoverBlurOptions.
        val options = RequestOptions.bitmapTransform(
            BlurTransformation(
                15, 5
            )
        )
        return options
    }

    /**
     * 创建封面模糊配置。
     */
    fun createCoverBlurOptions(): RequestOptions {
        val options = RequestOptions.bitmapTransform(
            BlurTransformation(
                15, 5
            )
        )
        return options
    }

    /**
     * 删除点击
     */
    fun onDeleteClick(view: View) {
        // With nothing selected, a tip is shown and no confirm dialog opens.
        if (selected.isEmpty()) {
            tip("没有选择要删除的任务~")
            return
        }
        Alert.show(
            mContext,
            "提示",
            "删除后不可恢复，确定删除？",
            confirm = ::launchDelete
        )

    }

    /**
     * 删除
     */
    fun launchDelete() {
        lifecycleScope.launch {
            try {
                // The request body is a JSON array of the selected taskIds.
                val response = PhotoUtils.api().deleteTask(JUtils.GSON().toJson(selected.map { it.taskId }))
                if (response.success) {
                    // Items are removed from the adapter only after the server reports success. A
                    // failure leaves both the list and the selection unchanged.
                    selected.forEach {
                        adapter.remove(it)
                    }
                    selected.clear()
                    // Every listener held by SpecialTaskUtils is called with an empty string after
                    // a successful delete.
                    SpecialTaskUtils.listener.forEach { it("") }
                } else {
                    error(response.message)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                error("删除失败")
            }
        }
    }

    override fun initData() {
        super.initData()
        // Each emission is a pair of a refresh flag and a page of beans, handled by onDataChanged.
        viewModel.data.observe(this) {
            onDataChanged(it)
        }

        lifecycleScope.launch {
            // Success and Error stop both the refresh and the load-more indicators. End shows
            // empty state 1, and Last blocks further paging. Any other state is ignored.
            viewModel.state.collect { state ->
                when (state) {
                    is RequestState.Success -> {
                        viewBind.refreshLayout.finishRefresh()
                        viewBind.refreshLayout.finishLoadMore()
                    }

                    is RequestState.Error -> {
                        error(state.message)
                        viewBind.refreshLayout.finishRefresh()
                        viewBind.refreshLayout.finishLoadMore()
                    }

                    is RequestState.End -> {
                        adapter.emptyState(1)
                    }

                    is RequestState.Last -> {
                        viewBind.refreshLayout.finishLoadMoreWithNoMoreData()
                    }

                    else -> {}
                }
            }
        }

        userData.observe(this){onUserChanged(it)}

        // The bound reference added here has to equal the one removed in onDestroy. Kotlin treats
        // bound references to the same member on the same receiver as equal.
        SpecialTaskUtils.addListener(::onTaskChanged)
    }

    /**
     * 任务变更
     */
    fun onTaskChanged(it: String) {
        // Any task change reloads from the first page. The string argument is not used.
        loadData()
    }

    /**
     * 用户变更
     */
    fun onUserChanged(it: LoginUtils.UserInfo?) {
        loadData()
    }

    /**
     * 数据变更
     */
    fun onDataChanged(it: Pair<Boolean, List<HistoryBean>>) {
        // When `first` is true the list replaces the current one (refresh), and the top tip shows
        // only if it is non-empty, and a full first page lets paging go on. Otherwise it is a
        // further page appended to the end.
        if (it.first) {
            // A refresh page with fewer than 10 items, for example 7, marks the list as ending. A
            // page of exactly 10 leaves load-more enabled.
            viewBind.refreshLayout.setNoMoreData(it.second.size < 10)
            adapter.submitList(it.second)
            if (it.second.isNotEmpty()) {
                viewBind.topTipTv.visible()
            } else {
                viewBind.topTipTv.gone()
            }
        } else {
            adapter.addAll(it.second)
        }
    }

    /**
     * 初始化视图。
     */
    override fun initView() {
        super.initView()

        // The top tip text is fetched by key and written into topTipTv when it arrives.
        // onDataChanged decides whether that view is visible.
        NetworkClient.appTips("agzm_history_top_tip") { setTopTip(it) }
        viewBind.editBtn.setOnClickListener(::toggleEditMode)
        viewBind.selectAllBtn.setOnClickListener(::onSelectAllClick)
        adapter.stateView?.findViewById<TextView>(com.weltetra.core.R.id.empty_txt)?.setTextColor(Color.WHITE)
        // The list starts in empty state 2. The End state later switches it to state 1.
        adapter.emptyState(2)

        viewBind.refreshLayout.setOnRefreshListener(::onRefreshRequested)
        viewBind.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks the view model for the next page, which onDataChanged appends.
                viewModel.loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadData(true)
            }
        })
        viewBind.deleteBtn.setOnClickListener(::onDeleteClick)
    }

    /**
     * 提示文本
     */
    fun setTopTip(tip: String){
        viewBind.topTipTv.text = tip
    }

    /**
     * 刷新
     */
    fun onRefreshRequested(refreshLayout: RefreshLayout) {
        loadData()
    }

    /**
     * 加载数据。
     */
    override fun loadData() {
        super.loadData()
        // This always asks for the first page, so the pull-to-refresh, user-change and task-change
        // paths all replace the whole list.
        viewModel.loadData(true)
    }

    /**
     * 可见
     */
    override fun onResume() {
        super.onResume()
        // Polling runs only while the fragment is resumed, and onStop turns it off.
        viewModel.setPollingVisible(true)
    }

    /**
     * 不可见
     */
    override fun onStop() {
        super.onStop()
        viewModel.setPollingVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed here so that SpecialTaskUtils stops calling back into this
        // fragment after it is destroyed.
        SpecialTaskUtils.removeListener(::onTaskChanged)
    }

    /**
     * 创建item视图
     */
    fun inflateItemBinding(it: LayoutInflater): ItemHistoryBinding {
        // The item is inflated without a parent. Its height comes from setPanelHeight, which is
        // passed to the adapter as layoutParams.
        return ItemHistoryBinding.inflate(it)
    }


}
