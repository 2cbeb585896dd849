/*
 * Maps integer screen codes to fragments and routes navigation requests. Int codes and an optional
 * value map go to WSClient.navigation under one "common/custom" route, while registerFragment
 * turns a code plus the receiving Intent back into a Fragment by reading extras such as "path",
 * "title", "type" and "number". showExample converts task result codes into one of these
 * navigations, switching to the main dispatcher where needed. The screen codes share one Int
 * space, so each constant must stay distinct.
 */
package com.weltetra.gaizimao

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import com.weltetra.core.WRouter
import com.weltetra.core.WSClient
import com.weltetra.core.instance
import com.weltetra.core.warn
import com.weltetra.gaizimao.model.HistoryBean
import com.weltetra.gaizimao.ui.frags.EditCodeFrag
import com.weltetra.gaizimao.ui.frags.EditIdFrag
import com.weltetra.gaizimao.ui.frags.EditPhotoFragment
import com.weltetra.gaizimao.ui.frags.EditPromptScreenFragment
import com.weltetra.gaizimao.ui.frags.EditRemoveScreenFragment
import com.weltetra.gaizimao.ui.frags.EditSplicingScreenFragment
import com.weltetra.gaizimao.ui.frags.EditTextScreenFragment
import com.weltetra.gaizimao.ui.frags.ExampleScreenFragment
import com.weltetra.gaizimao.ui.frags.HistoryScreenFragment
import com.weltetra.gaizimao.ui.frags.IdentityFrag
import com.weltetra.gaizimao.ui.frags.LoginScreenFragment
import com.weltetra.gaizimao.ui.frags.ResultScreenFragment
import com.weltetra.gaizimao.ui.frags.SettingFrag
import com.weltetra.gaizimao.ui.frags.SmsScreenFragment
import com.weltetra.gaizimao.ui.frags.VipScreenFragment
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RouteNavigator {

    /**
     * LOGIN is declared apart from the block below but uses the same numbering, so the fragment
     * codes start at 2.
     */
    const val LOGIN = 1
    /**
     * String-keyed overload that goes through WRouter; calls passing the Int constants, such as
     * navigateTo(HISTORY), resolve to the Int overload instead.
     */
    fun navigateTo(key: String) {
        WRouter.with(key).navigation()
    }

    //Fragment类型
    const val VIP = 2
    const val EDIT_TEXT = 3
    const val EDIT_PROMPT = 4
    const val EDIT_SPLICING = 5
    const val RESULT = 6
    const val EDIT_PHOTO = 7
    const val EDIT_REMOVE = 8
    const val SMS = 9
    const val HISTORY = 10
    const val EXAMPLE = 11
    const val SETTING = 12
    const val IDENTITY = 13
    const val EDIT_ID = 14
    const val EDIT_CODE = 15

    /**
     * Returns null for any code not listed. Most string extras fall back to "" through orEmpty,
     * and numeric extras fall back to 0, so those screens still open when an extra is absent.
     */
    fun registerFragment(code: Int, intent: Intent): Fragment? {
        return when (code) {
            LOGIN -> LoginScreenFragment()
            VIP -> VipScreenFragment()
            EDIT_TEXT -> instance(EditTextScreenFragment::class.java, mutableMapOf<String, Any>("path" to intent.getStringExtra("path").orEmpty()))

            EDIT_SPLICING -> instance(EditSplicingScreenFragment::class.java, mutableMapOf<String, Any>("path" to intent.getStringExtra("path").orEmpty()))
            RESULT -> {
                val map = mutableMapOf<String, Any>()
                // From API 33 the typed getSerializableExtra is used; older versions use the
                // untyped call, and both feed the cast below.
                val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("data", HistoryBean::class.java)
                } else {
                    intent.getSerializableExtra("data")
                }
                // The cast throws if the "data" extra is absent or is not a HistoryBean, so a
                // RESULT screen requires that extra.
                map["data"] = data as HistoryBean
                instance(ResultScreenFragment::class.java, map)
            }

            // "type" defaults to 0 when the Intent does not carry it.
            EDIT_PHOTO -> instance(
                EditPhotoFragment::class.java,
                mutableMapOf<String, Any>(
                    "path" to intent.getStringExtra("path").orEmpty(),
                    "type" to intent.getIntExtra("type", 0)
                )
            )

            EDIT_REMOVE -> instance(EditRemoveScreenFragment::class.java, mutableMapOf<String, Any>("path" to intent.getStringExtra("path").orEmpty()))
            SMS -> SmsScreenFragment()
            HISTORY -> HistoryScreenFragment()
            // Both extras are asserted non-null here, so an EXAMPLE Intent must carry "title" and
            // "path".
            EXAMPLE -> instance(ExampleScreenFragment::class.java, mapOf("title" to intent.getStringExtra("title")!!, "path" to intent.getStringExtra("path")!!))
            SETTING -> SettingFrag()
            IDENTITY -> IdentityFrag()
            EDIT_ID -> instance(EditIdFrag::class.java, mapOf("number" to intent.getIntExtra("number", 0)))

            EDIT_PROMPT -> instance(EditPromptScreenFragment::class.java, mutableMapOf<String, Any>("path" to intent.getStringExtra("path").orEmpty()))

            // When "code" is absent, the let is skipped and instance receives a null map.
            EDIT_CODE -> instance(
                EditCodeFrag::class.java, intent.getStringExtra("code")?.let { mapOf("code" to it) })

            else -> null
        }
    }

    // Dispatches a task result code: 0 opens history, 109 login, 110 the example page, 111 the VIP page
    fun showExample(resultCode: Int, context: Context, code: String, path: String? = null) {
        // Result codes other than the four handled here fall through with no navigation.
        when (resultCode) {
            0 -> navigateTo(HISTORY)

            // Runs on App.appScope and switches to Dispatchers.Main before navigating, so it can
            // be called from a background thread.
            110 -> App.appScope.launch {
                withContext(Dispatchers.Main) {
                    navigateTo(EXAMPLE, ArrayMap<String, Any>().also {
                        // The title is chosen from the task code. For example, "paintRemove"
                        // selects its own label, and any unrecognised code falls to the generic
                        // else label.
                        it["title"] = when (code) {
                            "highQuality" -> "高清画质"
                            "quickMattingPic" -> "一键抠图"
                            "highQuality-oldPhoto" -> "老照片修复"
                            "photoToPhoto-Identity" -> "证件照"
                            "IntelligentRemove" -> "图片除痕"
                            "aiRemovePeople" -> "一键去路人"
                            "paintRemove" -> "涂抹消除"
                            "photoChangeWord" -> "无痕改字"
                            else -> "作品"
                        }
                        // "path" is added only when it is non-null, because the map's values are
                        // typed as non-null Any.
                        if (path!=null)it["path"] = path
                    })
                }
            }

            109 -> navigateTo(LOGIN)

            111 -> {
                // The warning is shown before the VIP screen is opened.
                warn("会员积分不足，请充值会员/积分继续使用~")
                navigateTo(VIP)
            }
        }
    }

    /**
     * Dismisses the given loading popup on the main thread through App.appScope, so the call is
     * safe from any dispatcher.
     */
    fun String.toHistory(
        load: LoadingPopupView,
        tips: String = "任务已在后台进行,预计2~5分钟！",
    ) {

        App.appScope.launch {
            withContext(Dispatchers.Main) {
                load.dismiss()
            }
        }

    }

    /**
     * Sends the screen code with its optional values; a null map means the target screen gets no
     * extras.
     */
    fun navigateTo(type: Int, map: Map<String, Any>? = null) {
        WSClient.navigation("common/custom", type, map)
    }

    open class UseLevel(val key: String, val number: Int)

}
