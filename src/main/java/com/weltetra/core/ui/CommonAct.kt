/*
 * An activity that hosts one fragment, chosen by the nav_type route argument. start packs the type
 * and any extras into a map. initObj applies the light theme to built-in types, and initView sets
 * the status bar and adds the chosen fragment to the frame. Values with no built-in page go to
 * commonListener, and the activity finishes when no fragment results.
 */
package com.weltetra.core.ui

import android.content.Intent
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import com.weltetra.core.R
import com.weltetra.core.RouterArg
import com.weltetra.core.instance
import com.weltetra.core.start
import com.weltetra.core.shape.view.ShapeButton
import com.weltetra.core.ui.frag.AboutFrag
import com.weltetra.core.ui.frag.CollectDetailsFrag
import com.weltetra.core.ui.frag.InfoCollectFrag
import com.weltetra.core.ui.frag.LogoffFrag
import com.weltetra.core.ui.frag.OpinionFrag
import com.weltetra.core.ui.frag.PreferenceFrag
import com.weltetra.core.ui.frag.PrivacyCenterFrag
import com.weltetra.core.ui.frag.ReportFrag
import com.weltetra.core.ui.frag.ReportTitleFrag
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import java.util.LinkedHashMap

/**
 * Navigation导航跳转
 */
class CommonAct : FLActivity() {

    //导航类型
    @RouterArg(key = "nav_type")
    private var type = 0

    companion object {

        // 自定义导航：用于自定义nav_type类型路由
        var commonListener: ((navType: Int, intent: Intent) -> Fragment?)? = null

        // 自定义导航按钮样式：用于自定义nav_type类型路由
        var commonButtonStyle: ((view: ShapeButton, navType: Int) -> Unit)? = null

        //反馈
        const val TYPE_OPINION = 0

        //举报
        const val TYPE_REPORT = -2

        //隐私设置
        const val TYPE_PRIVACY_CENTER = -3

        //信息收集设置
        const val TYPE_COLLECT = -4

        //信息收集清单
        const val TYPE_COLLECT_DETAILS = -5

        //关于
        const val TYPE_ABOUT = -6

        //注销
        const val TYPE_LOGOFF = -7

        //AI
        const val TYPE_AI = -8

        //选择投诉类型
        const val TYPE_REPORT_TITLE = -1

        //跳转方法
        fun start(type: Int, map: Map<String, Any>? = null) {
            // The type goes in first and the caller's map second, so a "nav_type" key in map
            // overrides type. Example: start(-6, mapOf("nav_type" to 3)) routes to 3, not to the
            // about page.
            val maps = ArrayMap<String, Any>()
            maps["nav_type"] = type
            map?.let { maps.putAll(it) }
            start(CommonAct::class.java, maps)
        }
    }


    /**
     * Built-in types are 0 and negative numbers, so any positive value means a custom page.
     * Example: nav_type 3 keeps the default theme and takes its status bar mode from
     * statusBarLightMode().
     */
    override fun initObj() {
        super.initObj()
        //内置页面使用亮色主题
        if (type < 1) setTheme(R.style.Theme_Light)
    }

    override fun initView() {
        super.initView()

        BarUtils.setStatusBarLightMode(this, if (type < 1) true else statusBarLightMode())

        FragmentUtils.add(
            supportFragmentManager,
            when (type) {
                TYPE_OPINION -> OpinionFrag()
                TYPE_REPORT -> instance(
                    ReportFrag::class.java,
                    LinkedHashMap<String, Any>().apply {
                        // The title is added only when the extra exists; an extra present with a
                        // null value becomes an empty string.
                        if (intent.hasExtra("title"))
                            put("title", intent.getStringExtra("title") ?: "")
                    }
                )

                TYPE_PRIVACY_CENTER -> instance(PrivacyCenterFrag::class.java)
                TYPE_COLLECT -> InfoCollectFrag()
                TYPE_COLLECT_DETAILS -> instance(
                    CollectDetailsFrag::class.java,
                    LinkedHashMap<String, Any>().apply {
                        // A missing extra gives collectType 0.
                        put("collectType", intent.getIntExtra("collectType", 0))
                    }
                )

                TYPE_ABOUT -> AboutFrag()
                TYPE_LOGOFF -> LogoffFrag()
                TYPE_AI -> PreferenceFrag()
                TYPE_REPORT_TITLE -> ReportTitleFrag()
                else -> commonListener?.invoke(type, intent)
            } ?: run {
                // The return leaves initView, so FragmentUtils.add never runs when no fragment was
                // produced.
                finish()
                return
            },
            R.id.frameLayout,
            false
        )
    }
}
