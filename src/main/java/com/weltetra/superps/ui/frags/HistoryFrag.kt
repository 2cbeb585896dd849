/*
 * Shows a history of the user's tasks as a two-column grid with pull-to-refresh, paging and a
 * multi-select delete mode. HistoryVM emits pages as a flag plus a list, and also a stream of
 * request states. The fragment replaces or appends rows from the pages and updates the refresh
 * layout from the states. Edit mode and the selection are plain fields read by the item binder, so
 * each change to them is followed by a rebind.
 */
package com.weltetra.superps.ui.frags

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils
import com.weltetra.core.Router
import com.weltetra.core.attach
import com.weltetra.core.emptyState
import com.weltetra.core.error
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.tip
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.network.JUtils
import com.weltetra.network.RequestState
import com.weltetra.superps.Nav
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragHistoryBinding
import com.weltetra.superps.databinding.ItemHistoryBinding
import com.weltetra.superps.model.History
import com.weltetra.superps.model.HistoryVM
import com.weltetra.superps.model.PhotoUtils
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch

@Router(event = "历史", path = "")
class HistoryFrag : BaseFragment<FragHistoryBinding>() {
    private val viewModel by lazy { getViewModel(HistoryVM::class.java) }
    /**
     * The lazy initializer attaches to viewBind.recyclerView, so the first access must come after
     * the binding exists. A running task shows its cover with the loading indicator, a failed one
     * shows its cover with the error marker, and any other task shows its result image.
     */
    private val adapter by lazy {
        BVQuickAdapter<History, ItemHistoryBinding>(ItemHistoryBinding::inflate, ::setPanelHeight) { binding, position, item ->
            if (item.isRunnable()) {
                GlideUtils.load(binding.image, item.coverUrl)
                binding.loading.visible()
                binding.error.gone()
            } else if (item.isError()) {
                GlideUtils.load(binding.image, item.coverUrl)
                binding.loading.gone()
                binding.error.visible()
            } else {
                GlideUtils.load(binding.image, item.resultData)
                binding.loading.gone()
                binding.error.gone()
            }
            // The checkbox is derived from isEdit and selected at bind time, which is why the
            // toggles below rebind rows instead of touching views.
            binding.select.visible(isEdit)
            binding.select.isChecked = selected.contains(item)
        }.apply {
            attach(
                viewBind.recyclerView,
                QuickGridLayoutManager(mContext, 2),
                -1,
                GapDecoration(getDp(5)) { outRect, position ->
                    if (position % 2 == 0) {
                        outRect.left = getDp(10)
                        outRect.right = getDp(5)
                    } else {
                        outRect.right = getDp(10)
                        outRect.left = getDp(5)
                    }
                }
            )
            setOnItemClickListener(::openDetail)
            addOnItemChildClickListener(R.id.select, ::toggleItemSelected)
        }
    }
    /**
     * ArraySet membership relies on History equality.
     */
    private val selected = ArraySet<History>()
    private var isEdit = false
    /**
     * Ignores its string argument and reloads the first page.
     */
    private val taskListener: (String) -> Unit = { loadData() }

    private fun setPanelHeight(params: ViewGroup.MarginLayoutParams) {
        params.height = getDp(240)
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as History
        Nav.navigate(6, mapOf("data" to item))
    }

    private fun deleteSelectedTasks() {
        lifecycleScope.launch {
            try {
                val response = PhotoUtils.api().deleteTask(
                    JUtils.GSON().toJson(selected.map { it.taskId })
                )
                if (response.success) {
                    // Rows are removed only after the server reports success, so a failed call
                    // leaves the grid and the selection unchanged.
                    for (item in selected) {
                        adapter.remove(item)
                    }
                    selected.clear()
                    // Each registered listener gets an empty string; for this fragment,
                    // taskListener then reloads the first page.
                    for (t in SpecialTaskUtils.listener) {
                        t.invoke("")
                    }
                } else error(response.message)
            } catch (e: Exception) {
                e.printStackTrace()
                error("删除失败")
            }
        }
    }

    private fun toggleItemSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as History
        val isSelected = selected.contains(item)
        // Deselecting any item also clears the select-all flag, since the set no longer holds
        // every item; selecting one never sets it back.
        if (isSelected) {
            selected.remove(item)
            viewBind.all.isSelected = false
            viewBind.all.C(R.drawable.ic_unchecked)
        } else selected.add(item)
        adapter.notifyItemChanged(position)
    }

    private fun confirmDelete(view: View) {
        if (selected.isEmpty()) return tip("没有选择要删除的任务~")
        Alert.show(
            mContext,
            "提示",
            "删除后不可恢复，确定删除？"
        ) {
            deleteSelectedTasks()
        }
    }

    private fun toggleSelectAll(view: View) {
        // The button's own isSelected flag is the select-all state: turning it on copies every
        // loaded item into the set, and turning it off empties the set.
        view.isSelected = !view.isSelected
        viewBind.all.C(if (view.isSelected) R.drawable.ic_checked else R.drawable.ic_unchecked)
        if (view.isSelected) selected.addAll(adapter.items) else selected.clear()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun toggleEditMode(view: View) {
        // Leaving edit mode keeps the selection, so items are still checked on reentry.
        isEdit = !isEdit
        viewBind.edit.text = if (isEdit) "取消" else "编辑"
        viewBind.editGroup.visible(isEdit)
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun initData() {
        super.initData()
        viewModel.data.observe(this) {
            // The flag is true for a refresh, which replaces the list, and false for a further
            // page, which is appended.
            if (it.first) {
                adapter.submitList(it.second)
            } else {
                adapter.addAll(it.second)
            }
        }
        lifecycleScope.launch {
            viewModel.state.collect {
                when (it) {
                    is RequestState.Last -> {
                        viewBind.smart.r()
                    }

                    is RequestState.Error -> {
                        error(it.message)
                        viewBind.smart.s()
                        viewBind.smart.n()
                    }

                    is RequestState.Success -> {
                        viewBind.smart.s()
                        viewBind.smart.n()
                    }

                    is RequestState.End -> adapter.emptyState(1)

                    else -> {}
                }
            }
        }
        userData.observe(this) {
            loadData()
        }
        // Removed in onDestroy, so task events stop reaching this fragment after it is destroyed.
        SpecialTaskUtils.addListener(taskListener)
    }

    override fun initView() {
        super.initView()
        BarUtils.addMarginTopEqualStatusBarHeight(viewBind.edit)
        viewBind.edit.setOnClickListener(::toggleEditMode)
        viewBind.all.setOnClickListener(::toggleSelectAll)
        adapter.stateView?.findViewById<TextView>(com.weltetra.core.R.id.empty_txt)?.setTextColor(Color.WHITE)
        adapter.emptyState(2)
        viewBind.smart.G {
            loadData()
        }
        viewBind.delete.setOnClickListener(::confirmDelete)
        viewBind.smart.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The false flag asks for the next page and the true flag restarts from the first
            // page, matching the flag the data observer checks.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadData(true)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        SpecialTaskUtils.removeListener(taskListener)
    }
}
