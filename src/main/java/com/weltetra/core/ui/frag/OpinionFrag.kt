/*
 * Collects user feedback through three parts: a three-column picture grid holding up to six images
 * plus an add tile, a row of four category chips with one highlighted choice, and text and contact
 * fields. Picture picking goes through a lazily created PhotoSelector, whose result replaces the
 * grid list. The submit button runs the checks in onClick before sending the feedback, and on
 * success the hosting activity is closed.
 */
package com.weltetra.core.ui.frag

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.R
import com.weltetra.core.Router
import com.weltetra.core.databinding.FragOpinionBinding
import com.weltetra.core.inflate
import com.weltetra.core.toast
import com.weltetra.core.ui.BViewHolder
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.widget.WActionBar
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.network.NetworkClient
import com.weltetra.network.ResponseWrapper
import com.weltetra.network.get
import com.chad.library.adapter4.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.entity.LocalMedia

@Router(event = "意见反馈", path = "")
class OpinionFrag : BaseFragment<FragOpinionBinding>() {
    /**
     * Built on first use in initView. Each item is either an Int marker, drawn as the add tile, or
     * a LocalMedia, drawn as a picture.
     */
    private val adapter by lazy { createAdapter() }

    override fun clickIds() = intArrayOf(R.id.submit)

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)

        viewBind.recycler.setLayoutManager(GridLayoutManager(mContext, 3))
        viewBind.recycler.setAdapter(adapter)
        // The 0 is only a marker, because createAdapter draws any Int item as the add tile, so the
        // grid starts with that single tile.
        adapter.add(0)
        // Tapping any tile, picture or add, opens the picker. The picked list then replaces
        // everything shown.
        adapter.setOnItemClickListener { _, _, _ ->
            picSelector.setListener {
                // Keep at most 6 pictures; the add button stays while below the limit
                val data = if (it.size > 6) {
                    it.subList(0, 6).toMutableList()
                } else it
                adapter.submitList(ArrayList(data))
                // For example, picking 4 gives 4 pictures plus the add tile, while picking 6 or
                // more gives exactly 6 pictures and no add tile.
                if (it.size < 6) {
                    adapter.add(0)
                }
            }.gallery(2)
        }

        viewBind.recyclerView.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
        // Sets margins for the four chips: 15dp on the outer edge of the first and of the last
        // (index 3), and 5dp everywhere else. These sum to 60dp across the row, which matches the
        // 60dp subtracted when each chip is sized.
        viewBind.recyclerView.addItemDecoration(GapDecoration(0) { rect, i ->
            if (i == 0) {
                rect.left = SizeUtils.dp2px(15f)
            } else {
                rect.left = SizeUtils.dp2px(5f)
            }
            if (i == 3) {
                rect.right = SizeUtils.dp2px(15f)
            } else {
                rect.right = SizeUtils.dp2px(5f)
            }
        })
        viewBind.recyclerView.adapter = object : BaseQuickAdapter<String, BViewHolder>() {
            var selText = ""
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: String?) {
                item ?: return
                val view = holder.itemView as SuperTextView
                view.text = item
                if (item == selText) {
                    view.setSolid(Color.parseColor("#FF2442"))
                    view.setTextColor(Color.WHITE)
                } else {
                    view.setSolid(Color.parseColor("#EEEEEE"))
                    view.setTextColor(Color.BLACK)
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                // Splits the width left after the 60dp of margins into four equal chips, so a
                // 1080px screen at 3x density gives (1080 - 180) / 4 = 225px.
                val w = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(60f)) / 4
                val view = SuperTextView(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(w, SizeUtils.dp2px(35f))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setTextColor(Color.BLACK)
                    gravity = Gravity.CENTER
                    setCorner(SizeUtils.dp2px(5f))
                    setSolid(Color.parseColor("#EEEEEE"))
                }
                return BViewHolder(view)
            }
        }.apply {
            setOnItemClickListener { adapter, view, position ->
                if (adapter.getItem(position) == selText) return@setOnItemClickListener
                val index = adapter.items.indexOf(selText)
                selText = adapter.items[position]
                adapter.notifyItemChanged(index)
                adapter.notifyItemChanged(position)
            }
            submitList(listOf("功能建议", "产品bug", "吐槽", "其他"))
        }

        CommonAct.commonButtonStyle?.invoke(viewBind.submit, -7)
    }

    @OnClick
    private fun onClick(v: View) {
        // The checks run in order, feedback text first and then contact, and stop at the first
        // empty field with a toast, so no request is sent.
        if (viewBind.input.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入反馈内容~")
            return
        }
        if (viewBind.phone.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入联系方式~")
            return
        }
        KeyboardUtils.hideSoftInput(activity)
        // Only the contact and feedback text are sent. Errors go to showResponseToast, and success
        // shows a thank-you toast and closes the activity.
        NetworkClient.api().feedback(viewBind.phone.text.toString(), viewBind.input.text.toString())
            .get<String>(this, error = ::showResponseToast) {
                "我们已收到您的反馈，感谢您的支持！".toast()
                activity?.finish()
            }
    }

    private fun createAdapter(): BaseQuickAdapter<Any, BViewHolder> {
        return object : BaseQuickAdapter<Any, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: Any?) {
                item ?: return
                if (item is Int) {
                    holder.gone(R.id.pic).visible(R.id.add)
                } else if (item is LocalMedia) {
                    holder.visible(R.id.pic).gone(R.id.add).image(R.id.pic, item.availablePath)
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                // Subtracts 50dp and splits the rest into three columns, so a 1080px screen at 3x
                // density gives (1080 - 150) / 3 = 310px. Each cell also gets 5dp margins on every
                // side.
                val w = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(50f)) / 3
                return BViewHolder(context.inflate(R.layout.item_add_pic, -1, w) {
                    it.topMargin = SizeUtils.dp2px(5f)
                    it.marginStart = SizeUtils.dp2px(5f)
                    it.marginEnd = SizeUtils.dp2px(5f)
                    it.bottomMargin = SizeUtils.dp2px(5f)
                })
            }
        }
    }

    private fun showResponseToast(responseWrapper: ResponseWrapper) {
        responseWrapper.toast()
    }

    private val picSelector: PhotoSelector by lazy {
        PhotoSelector(this)
    }
}
