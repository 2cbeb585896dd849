/*
 * Collects a report for one category (free text, a contact, at least one tag from that category's
 * tag list, and up to four pictures) and then sends the text and contact through NetworkClient.
 * The category arrives in title. initView looks it up in ReportTitleFrag.titles to fill a
 * horizontal tag strip whose choices live in selSet, and it builds a three-column picture grid
 * backed by ReportPicAdapter. Tapping submit runs onClick, which validates the form before sending
 * and finishes the activity on success.
 */
package com.weltetra.core.ui.frag

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArraySet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.R
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.databinding.FragReportBinding
import com.weltetra.core.toast
import com.weltetra.core.ui.BViewHolder
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.widget.WActionBar
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.network.NetworkClient
import com.weltetra.network.ResponseWrapper
import com.weltetra.network.get
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.coorchice.library.SuperTextView

@Router(event = "举报", path = "")
class ReportFrag : BaseFragment<FragReportBinding>() {
    private val adapter by lazy { createAdapter() }
    private val picSelector by lazy { createPicSelector() }

    @RouterArg
    private var title = ""

    /**
     * Holds the tag strings the user has switched on. The tag adapter reads it to pick each chip's
     * look, and onClick requires it to be non-empty.
     */
    private var selSet = ArraySet<String>()

    private fun createAdapter() = ReportPicAdapter()
    private fun createPicSelector() = PhotoSelector(this)

    @OnClick
    private fun onClick(v: View) {
        // The checks run in the order text, contact, tags, and the first empty one shows its toast
        // and returns, so nothing is sent until all three are filled. Only the phone and input
        // text are passed to the feedback call.
        if (viewBind.input.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入举报内容~")
            return
        }
        if (viewBind.phone.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入联系方式~")
            return
        }
        if (selSet.isEmpty()) {
            ToastUtils.showShort("请选择举报标签~")
            return
        }
        // The keyboard is hidden before the request. A failure is shown by toastResponse, and a
        // success goes to onReportSuccess.
        KeyboardUtils.hideSoftInput(activity)
        NetworkClient.api().feedback(viewBind.phone.text.toString(), viewBind.input.text.toString()).get(
            this, error = this::toastResponse,
            success = this::onReportSuccess
        )
    }

    private fun onReportSuccess(s: String) {
        "已收到您的举报，我们会尽快处理~".toast()
        // The activity may be null if the fragment is no longer attached when the reply arrives,
        // and then nothing is closed.
        activity?.finish()
    }

    override fun clickIds(): IntArray {
        return intArrayOf(R.id.submit)
    }

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
        viewBind.reason.text = "举报理由：$title"
        viewBind.recycler.layoutManager = GridLayoutManager(mContext, 3)
        viewBind.recycler.adapter = adapter
        // 0 marks the "add picture" slot
        adapter.add(0)
        // Every cell, whether a picture or the add slot, opens the selector, and its result
        // replaces the whole grid list.
        adapter.setOnItemClickListener { adapter, view, position ->
            onAddPicClick(this, adapter, view, position)
        }
        viewBind.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // GapDecoration calls setItemOffset for each position to space the tag chips.
        viewBind.recyclerView.addItemDecoration(GapDecoration(0, this::setItemOffset))
        val recyclerView = viewBind.recyclerView
        // This local adapter shadows the picture adapter field inside initView. It renders each
        // tag of the chosen category as a rounded SuperTextView chip.
        val adapter = object : BaseQuickAdapter<String, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: String?) {
                item ?: return
                (holder.itemView as SuperTextView).run {
                    text = item
                    // A selected chip gets a pink fill and a 1dp stroke. An unselected chip gets a
                    // grey fill with zero stroke width, which hides the stroke color set at
                    // creation.
                    if (selSet.contains(item)) {
                        setSolid(0xFFFFEBEE.toInt())
                        setStrokeWidth(SizeUtils.dp2px(1F).toFloat())
                    } else {
                        setSolid(0xFFF4F4F4.toInt())
                        setStrokeWidth(0F)
                    }
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                return BViewHolder(SuperTextView(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        SizeUtils.dp2px(35F)
                    )
                    setPadding(SizeUtils.dp2px(10F), 0, SizeUtils.dp2px(10F), 0)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
                    setTextColor(0xFF1D2124.toInt())
                    gravity = Gravity.CENTER
                    setCorner(SizeUtils.dp2px(8F))
                    setSolid(0xFFF4F4F4.toInt())
                    setStrokeWidth(0F)
                    // The stroke color is fixed here, and selection only changes the stroke width
                    // in onBindViewHolder.
                    setStrokeColor(0xFFFF2442.toInt())
                })
            }
        }
        // Toggles the tag's membership in selSet and rebinds only that position so the chip
        // redraws with its new look.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.getItem(position)
            if (selSet.contains(item)) {
                selSet.remove(item)
                baseQuickAdapter.notifyItemChanged(position)
            } else {
                selSet.add(item)
                baseQuickAdapter.notifyItemChanged(position)
            }
        }
        // A title that matches no category gives an empty strip, and then onClick can never pass
        // the tag check.
        val second = ReportTitleFrag.titles.find { it.first == title }?.second ?: emptyList()
        adapter.submitList(second)
        recyclerView.adapter = adapter
        CommonAct.commonButtonStyle?.invoke(viewBind.submit, -7)
    }

    /**
     * Gives the strip 15dp outer margins and 5dp on each side between neighbours. With three
     * chips, position 0 gets left 15 and right 5, and position 2 gets left 5 and right 15, so each
     * inner gap is 10dp. A lone chip gets 15 on both sides. The item count comes from the adapter
     * set on recyclerView.
     */
    private fun setItemOffset(rect: Rect, i: Int) {
        if (i == 0) {
            rect.left = SizeUtils.dp2px(15F)
        } else {
            rect.left = SizeUtils.dp2px(5F)
        }
        if (i == (viewBind.recyclerView.adapter as BaseQuickAdapter<*, *>).items.size - 1) {
            rect.right = SizeUtils.dp2px(15F)
        } else {
            rect.right = SizeUtils.dp2px(5F)
        }
    }

    private fun onAddPicClick(
        frag: ReportFrag,
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        i: Int
    ) {
        // Each selection replaces the grid contents. With 2 pictures the list becomes [p1, p2, 0].
        // With 4 or more, only the first 4 are kept and no add slot is appended, so the user can
        // pick no further pictures.
        frag.picSelector.setListener {
            // at most 4 pictures; the add slot stays while there is room
            val list = mutableListOf<Any>()
            list.addAll(if (it.size > 4) it.subList(0, 4) else it)
            adapter.submitList(list)
            if (it.size < 4) {
                adapter.add(0)
            }
        }.gallery(2)
    }

    private fun toastResponse(wrapper: ResponseWrapper) {
        wrapper.toast()
    }
}
