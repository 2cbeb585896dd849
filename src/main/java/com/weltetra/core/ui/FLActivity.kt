/*
 * An activity whose whole content is one full-size FrameLayout. It is created on first use and
 * returned from contentView(), with view binding turned off.
 */
package com.weltetra.core.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.weltetra.core.R

/**
 * 只有一个FrameLayout的Activity
 */
open class FLActivity : BaseActivity<NoneViewBinding>() {

    //内容区域
    val contentView by lazy {
        FrameLayout(this).apply {
            // CommonAct adds its fragment to R.id.frameLayout, so this id must stay the same.
            id = R.id.frameLayout
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun isBind() = false

    override fun contentView(): View = contentView
}
