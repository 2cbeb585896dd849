package com.weltetra.gaizimao

import android.app.Application
import android.content.Intent
import com.weltetra.core.WSClient
import com.weltetra.core.task.SpecialTask
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.gaizimao.model.PhotoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class App : Application() {

    companion object {
        /**
         * Lives as long as the process. Work runs off the main thread; callers switch to
         * Dispatchers.Main themselves for UI and callbacks.
         */
        val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    override fun onCreate() {
        super.onCreate()
        WSClient.init(this, Config.instance)
        WSClient.commonNavigation(
            login = { RouteNavigator.navigateTo(RouteNavigator.LOGIN) },
            onkey = AliOneKey(),
            vip = { RouteNavigator.navigateTo(RouteNavigator.VIP) },
            crash = { Intent(this, SplashAct::class.java) },
            common = RouteNavigator::registerFragment
        )
        // Special tasks are built by the same factory the screens use.
        SpecialTaskUtils.setTaskBuilder { owner, code, start, callback ->
            PhotoUtils.createAiTask(owner, code, start) { success, id, message ->
                callback(success, id.toLongOrNull() ?: 0L, message.orEmpty())
            } as SpecialTask
        }
    }
}
