/*
 * Shows the details of one category of collected personal data, picked by the collectType router
 * argument. initView sets the screen title and submits that category's entries to a lazily built
 * adapter, which also attaches itself to the RecyclerView. Each row always shows its title; its
 * purpose and scenario text is visible only when the row equals selData. The click listener and
 * the bind callback share selData, so at most one row is expanded at a time.
 */
package com.weltetra.core.ui.frag

import android.view.View
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.attach
import com.weltetra.core.databinding.FragCollectDetailsBinding
import com.weltetra.core.databinding.ItemCollectDetailsBinding
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.WActionBar
import com.blankj.utilcode.util.SpanUtils

@Router(event = "个人信息收集清单详情", path = "")
class CollectDetailsFrag : BaseFragment<FragCollectDetailsBinding>() {

    /**
     * Data class, so equality compares title and content; both the selection check in bind and
     * indexOf in the click listener rely on this.
     */
    data class CollectData(val title: String, val content: MutableList<Pair<String, String>>)

    /**
     * The expanded entry, or null when every row is collapsed; written by the click listener and
     * read during bind.
     */
    private var selData: CollectData? = null

    /**
     * 0, 1 and 2 select a category; other values fall through to the else branches in initView.
     */
    @RouterArg
    private var collectType = 0

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
        viewBind.title.text = when (collectType) {
            0 -> "用户基本信息"
            1 -> "使用记录"
            2 -> "设备属性信息"
            else -> "使用记录"
        }

        // Reading adapter here runs the lazy initializer for the first time, which attaches it to
        // viewBind.recyclerView, so this must come after super.initView.
        adapter.submitList(
            when (collectType) {
                0 -> userData

                1 -> useData
                2 -> devicesData
                else -> userData
            }
        )
    }

    /**
     * The getter builds a new list on every read, giving fresh but equal entries each time;
     * initView reads it once. It holds seven device entries with two pairs each.
     */
    private val devicesData: List<CollectData>
        get() {
            val dataList: MutableList<CollectData> = ArrayList()

            dataList.add(
                CollectData(
                    "硬件型号（Model）",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "适配不同机型，提高软件兼容性，保障功能稳定"))
                        add(Pair("使用场景", "APP稳定运行"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "硬件厂商（Brand）",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "适配不同机型，提高软件兼容性，保障功能稳定"))
                        add(Pair("使用场景", "APP稳定运行"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "操作系统版本",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "适配不同机型，提高软件兼容性，保障功能稳定"))
                        add(Pair("使用场景", "APP稳定运行"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "OAID",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
                        add(Pair("使用场景", "APP安全运行"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "AndroidID",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
                        add(Pair("使用场景", "APP安全运行"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "MAC地址",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
                        add(Pair("使用场景", "APP安全运行"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "IP地址",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
                        add(Pair("使用场景", "APP安全运行"))
                    }
                )
            )

            return dataList
        }

    /**
     * Two account-related entries, rebuilt on each read.
     */
    private val userData: List<CollectData>
        get() {
            val dataList: MutableList<CollectData> = ArrayList()

            dataList.add(
                CollectData(
                    "手机号",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "注册创建或绑定账号，完善网络身份标识"))
                        add(Pair("使用场景", "注册/登录账号"))
                    }
                )
            )
            dataList.add(
                CollectData(
                    "第三方登录账号",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "利用第三方账号信息注册创建账号，完善网络身份标识"))
                        add(Pair("使用场景", "注册/登录账号"))
                    }
                )
            )

            return dataList
        }

    /**
     * A single order entry, rebuilt on each read.
     */
    private val useData: List<CollectData>
        get() {
            val dataList: MutableList<CollectData> = ArrayList()

            dataList.add(
                CollectData(
                    "订单信息",
                    mutableListOf<Pair<String, String>>().apply {
                        add(Pair("使用目的", "每次提交支付时生成订单供用户查看；若订单有疑问可根据订单信息联系客户咨询确定"))
                        add(Pair("使用场景", "历史订单保存和展示，售后服务"))
                    }
                )
            )

            return dataList
        }

    /**
     * Lazy so that the RecyclerView binding exists when attach runs; first touched from initView.
     */
    private val adapter: BVQuickAdapter<CollectData, ItemCollectDetailsBinding> by lazy {
        BVQuickAdapter<CollectData, ItemCollectDetailsBinding>(
            inflate = {
                ItemCollectDetailsBinding.inflate(it)
            },
            bind = { binding, _, item ->
                binding.item.title(item.title)
                SpanUtils.with(binding.info).apply {
                    // Renders each pair as "label:text". For two pairs the result is
                    // "label1:text1", then two line breaks, then "label2:text2".
                    item.content.forEachIndexed { index, pair ->
                        val title = pair.first
                        val info = pair.second
                        this.append("$title:${info}")
                        // Adds breaks only between pairs, so there is no trailing break; empty
                        // content gives empty text.
                        if (index < item.content.size - 1) {
                            this.append("\n")
                            this.appendLine()
                        }
                    }
                }.create()
                // only the selected entry shows its details
                binding.info.visibility = if (item != selData) View.GONE else View.VISIBLE
            }
        ).apply {
            attach(viewBind.recyclerView)
            // Clicking the expanded row collapses it. Clicking another row first collapses the old
            // one, found by structural indexOf, then expands the clicked one, so only the two
            // affected rows are rebound.
            setOnItemClickListener { adapter, _, position ->
                val item = this.getItem(position)
                if (selData == item) {
                    selData = null
                    adapter.notifyItemChanged(position)
                } else {
                    selData?.let {
                        val indexOf = adapter.items.indexOf(it)
                        selData = null
                        adapter.notifyItemChanged(indexOf)
                    }
                    selData = item
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }
}
