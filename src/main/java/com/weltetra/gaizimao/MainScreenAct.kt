/*
 * Sets up the main activity. initView passes the three page fragments, supportFragmentManager, 0
 * and the containerLayout id to the bottom menu's bind, and the menu layout handles switching
 * between the fragments.
 */
package com.weltetra.gaizimao

import com.weltetra.core.Router
import com.weltetra.core.WRouter
import com.weltetra.core.ui.BaseActivity
import com.weltetra.gaizimao.databinding.ActMainScreenBinding
import com.weltetra.gaizimao.ui.frags.FunctionScreenFragment
import com.weltetra.gaizimao.ui.frags.HomeScreenFragment
import com.weltetra.gaizimao.ui.frags.ProfileScreenFragment

/**
 * Main page: the bottom menu switches between Home, Function and Profile.
 */
@Router(path = "", event = WRouter.ROUTER_MAIN)
class MainScreenAct : BaseActivity<ActMainScreenBinding>() {

    override fun initView() {
        super.initView()
        viewBind.bottomMenuLayout.bind(
            listOf(HomeScreenFragment(), FunctionScreenFragment(), ProfileScreenFragment()),
            supportFragmentManager,
            0,
            R.id.containerLayout
        )
    }
}
