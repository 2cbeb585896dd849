/*
 * Entry screen listing three data-collection categories. Each tap opens CommonAct with -5 and a
 * collectType of 0, 1 or 2, matching the categories in CollectDetailsFrag. The map key matches
 * that fragment's @RouterArg field name.
 */
package com.weltetra.core.ui.frag

import android.view.View
import com.weltetra.core.OnClick
import com.weltetra.core.R
import com.weltetra.core.Router
import com.weltetra.core.databinding.FragInfoCollectBinding
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.widget.WActionBar

@Router(event = "个人信息收集清单", path = "")
class InfoCollectFrag : BaseFragment<FragInfoCollectBinding>() {

    @OnClick
    private fun onClick(view: View) {
        // Ids not listed here are ignored; clickIds returns the same three ids.
        when (view.id) {
            R.id.user -> {
                CommonAct.start(-5, mapOf("collectType" to 0))
            }

            R.id.use -> {
                CommonAct.start(-5, mapOf("collectType" to 1))
            }

            R.id.devices -> {
                CommonAct.start(-5, mapOf("collectType" to 2))
            }
        }
    }

    override fun clickIds(): IntArray {
        return intArrayOf(
            R.id.user,
            R.id.use,
            R.id.devices
        )
    }

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
    }
}
