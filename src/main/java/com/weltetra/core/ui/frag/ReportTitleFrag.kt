/*
 * Lists the report categories so the user can pick one before filling in the report. The
 * categories and their tag lists live in the companion titles list. This screen shows that list
 * row by row, and ReportFrag searches it by category name to build its tag strip. Tapping a row
 * opens the report screen for that category and closes this one.
 */
package com.weltetra.core.ui.frag

import com.weltetra.core.Router
import com.weltetra.core.attach
import com.weltetra.core.databinding.FragRecyclerBinding
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.widget.TitleView
import com.weltetra.core.widget.WActionBar
import com.blankj.utilcode.util.SizeUtils

@Router(event = "举报标题", path = "")
class ReportTitleFrag : BaseFragment<FragRecyclerBinding>() {
    private val adapter by lazy { createAdapter() }

    /**
     * Runs only through the lazy adapter property. It attaches to viewBind.recyclerView, so its
     * first use must come after the binding exists, as it does in initView.
     */
    private fun createAdapter(): BHQuickAdapter<Pair<String, List<String>>> {
        val adapter = BHQuickAdapter<Pair<String, List<String>>>(view = {
            TitleView(it).apply {
                setPadding(SizeUtils.dp2px(13F), 0, SizeUtils.dp2px(13F), 0)
                showIcon(false)
            }
        }, layoutParams = {
            it.height = SizeUtils.dp2px(60F)
        }, bindListener = { vh, i, item ->
            (vh.itemView as TitleView).run {
                title(item.first)
                // The divider is hidden only on the last row.
                showLine(i.toInt() != titles.size - 1)
            }
        })
        adapter.attach(viewBind.recyclerView)
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            CommonAct.start(-2, mapOf(
                "title" to baseQuickAdapter.getItem(i)!!.first
            ))
            activity?.finish()
        }
        return adapter
    }

    override fun initView() {
        super.initView()
        viewBind.action.setTitle("投诉举报")
        viewBind.action.setStyle(WActionBar.Style.Black)
        adapter.submitList(titles)
    }

    companion object {
        /**
         * Each pair holds a category name and its tag strings, and the list is filled once when
         * the companion is first loaded. Some tags appear under more than one category. This does
         * not clash, because ReportFrag only shows one category's tags at a time.
         */
        val titles = ArrayList<Pair<String, List<String>>>()

        init {
            titles.add("色情低俗" to listOf("色情", "低俗", "引导私下交易"))
            titles.add("政治敏感" to listOf("涉政不实信息", "涉政不当言论"))
            titles.add("造谣传谣" to listOf("疑似虚假实时", "疑似虚假知识"))
            titles.add("涉嫌诈骗" to listOf("杀猪盘", "刷单欺诈", "换脸合成", "养老欺诈"))
            titles.add("违法犯罪" to listOf("侮辱谩骂", "涉嫌非法集资", "危险行为"))
            titles.add("诱导互动、体验差等" to listOf("骗赞骗互动", "内容观感体验差", "内容虚假/不完整"))
            titles.add("违规卖货、假冒商品等" to listOf("虚假夸大宣传", "出售违禁品", "售卖假冒商品"))
            titles.add("疑似/教唆自残自杀" to listOf("疑似自杀", "教唆自杀"))
            titles.add("网暴他人、其他" to listOf("引人不适", "价值观导向不良", "网暴他人"))
            titles.add("未成年人不当行为" to listOf("危险行为", "未成年营销", "未成年医美"))
            titles.add("内容不适合未成年观看" to listOf("侵害未成年", "价值观导向不良", "儿童邪典"))
            titles.add("个人信息安全" to listOf("个人信息安全"))
        }
    }
}
