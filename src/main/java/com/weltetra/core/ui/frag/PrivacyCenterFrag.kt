/*
 * Shows a two-row list of privacy entries drawn as TitleView rows. Tapping the first row opens a
 * CommonAct screen, and tapping the second opens a web page through WSUtils.
 */
package com.weltetra.core.ui.frag

import com.blankj.utilcode.util.SizeUtils
import com.weltetra.core.Router
import com.weltetra.core.WSUtils
import com.weltetra.core.attach
import com.weltetra.core.databinding.FragRecyclerBinding
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.widget.TitleView
import com.weltetra.core.widget.WActionBar

@Router(event = "隐私中心", path = "")
class PrivacyCenterFrag : BaseFragment<FragRecyclerBinding>() {
    /**
     * Built on first access in initView, where it also attaches itself to the recycler.
     */
    private val adapter by lazy {
        BHQuickAdapter<String>(view = {
            TitleView(it).apply {
                setPadding(SizeUtils.dp2px(13f), 0, SizeUtils.dp2px(13f), 0)
                showIcon(false)
            }
        }, layoutParams = {
            it.height = SizeUtils.dp2px(60f)
        }, bindListener = { holder, position, item ->
            (holder.itemView as TitleView).apply {
                title(item)
                // The divider is hidden on position 1, the last of the two rows.
                showLine(position != 1)
            }
        }).apply {
            attach(viewBind.recyclerView)

            // Any position other than 0 takes the web branch.
            setOnItemClickListener { _, _, position ->
                when (position) {
                    0 -> CommonAct.start(-4)
                    else -> WSUtils.toWeb(6)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
        viewBind.action.setTitle("隐私中心")
        adapter.submitList(listOf("个人信息收集清单", "SDK共享清单"))
    }
}
