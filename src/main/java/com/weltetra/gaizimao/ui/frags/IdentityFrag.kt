/*
 * Shows the `PhotoUtils.identity` images as a grid whose items get alternating left and right
 * gaps, which suits two columns. Each `Int` item is loaded straight into its cell's image, and a
 * tap opens the `EDIT_ID` route. The adapter is built lazily, and it is attached to
 * `viewBind.recyclerView` on first access. That first access is `submitList` in `initView`, so the
 * binding must be ready by then.
 */
package com.weltetra.gaizimao.ui.frags

import com.weltetra.core.GlideUtils.load
import com.weltetra.core.R
import com.weltetra.core.Router
import com.weltetra.core.attach
import com.weltetra.core.getDp
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.FragIdentityBinding
import com.weltetra.gaizimao.databinding.ItemIdentityBinding
import com.weltetra.gaizimao.model.PhotoUtils

/**
 * 证件照列表Fragment
 * 以两列展示证件照图片，点击后按序号跳转
 */
@Router(event = "证件照", path = "")
class IdentityFrag : BaseFragment<FragIdentityBinding>() {

    /**
     * Creating the adapter also attaches it and its click listener, so this lazy value is the only
     * place that wiring happens.
     */
    private val adapter by lazy { createAdapter() }

    override fun initView() {
        super.initView()
        adapter.submitList(PhotoUtils.identity)
    }

    /**
     * `run` makes the `RecyclerView` the receiver, so the `this` handed to `attach` below is the
     * recycler view, not the fragment.
     */
    private fun createAdapter() = viewBind.recyclerView.run {
        BVQuickAdapter<Int, ItemIdentityBinding>(
            ItemIdentityBinding::inflate,
            bind = { binding, _, item ->
                binding.image.load(item)
            }).also {
                it.attach(
                    this,
                    emptyId = R.layout.view_empty,
                    decoration = GapDecoration(7.5f.getDp()) { rect, position ->
                        if (position % 2 == 0) {
                            rect.left = 15.getDp()
                            rect.right = 7.5f.getDp()
                        } else {
                            rect.left = 7.5f.getDp()
                            rect.right = 15.getDp()
                        }
                    }
                )
                // The zero-based position in the submitted list is passed as "number" to the EDIT_ID route.
                it.setOnItemClickListener { _, _, position ->
                    RouteNavigator.navigateTo(
                        RouteNavigator.EDIT_ID,
                        mapOf("number" to position)
                    )
                }
            }
    }
}
