package com.weltetra.gaizimao

import android.content.Intent
import com.weltetra.core.Router
import com.weltetra.core.WRouter
import com.weltetra.core.WSClient
import com.weltetra.core.ui.BaseActivity
import com.weltetra.core.ui.popup.Alert
import com.weltetra.gaizimao.databinding.PageSplashBinding

/**
 * Launcher page: privacy consent first (refusing exits the app), then the device info, then the
 * main page.
 */
@Router(path = "", event = WRouter.ROUTER_SPLASH)
class SplashAct : BaseActivity<PageSplashBinding>() {

    override fun initView() {
        super.initView()
        Alert.showPrivacy(this) { agree ->
            if (agree) WSClient.initDevice { toMain() }
        }
    }

    // The main page opens whether or not the device info loaded.
    private fun toMain() {
        startActivity(Intent(this, MainScreenAct::class.java))
        finish()
    }
}
