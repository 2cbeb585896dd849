/*
 * Shows a grid of image tools where each click opens the gallery through one shared PhotoSelector,
 * whose listener is replaced just before gallery() is called. Some picks navigate at once, passing
 * either the first picked path or a JSON string of every pick. Others carry a task code: after the
 * login gate they submit an AI task through PhotoUtils behind a loading popup, poll it, fetch the
 * finished record and navigate with it. The lazy selector and popup are single instances shared by
 * all clicks.
 */
package com.weltetra.superps.ui.frags

import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.error
import com.weltetra.core.load
import com.weltetra.core.success
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.ui.BaseFragment
import com.weltetra.network.JUtils
import com.weltetra.superps.Nav
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragFunctionBinding
import com.weltetra.superps.model.History
import com.weltetra.superps.model.PhotoUtils
import com.weltetra.superps.showErrorMessage
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Router(event = "功能", path = "")
class FunctionFrag : BaseFragment<FragFunctionBinding>() {
    /**
     * Lazy, so it is built on the first click. Because one instance serves every button, each
     * click must call setListener before gallery() or the previous button's handler would receive
     * the picks.
     */
    private val selector by lazy { createSelector(this) }
    private val load by lazy { createLoadingPopup(this) }

    override fun initView() {
        super.initView()
        viewBind.action.setTitle("图片工具箱")
    }

    /**
     * onClick's when handles exactly these ids; img7 and img1 do not appear here.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(
            R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img8
            , R.id.img9, R.id.img10, R.id.img11
        )
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.img2 -> selector.setListener(::onImg1Picked).gallery()
            R.id.img3 -> showCodeFun("IntelligentRemove")
            R.id.img4 -> showCodeFun("highQuality")
            R.id.img5 -> showCodeFun("quickMattingPic")
            R.id.img6 -> showCodeFun("aiRemovePeople")
            // Only this button passes Int.MAX_VALUE to gallery, and its handler uses the whole
            // list while the others read only the first item.
            R.id.img8 -> selector.setListener(::onImg8Picked).gallery(Int.MAX_VALUE)
            R.id.img9 -> selector.setListener(::onImg9Picked).gallery()
            R.id.img10 -> selector.setListener(::onImg10Picked).gallery()
            R.id.img11 -> selector.setListener(::onImg11Picked).gallery()
        }
    }

    private fun showCodeFun(code: String) {
        // The task code is captured in the listener and passed unchanged through the login gate to
        // startAiTask.
        selector.setListener { list ->
            onCodePicked(this, code, list)
        }.gallery()
    }

    private fun onCodePicked(frag: FunctionFrag, code: String, list: ArrayList<LocalMedia>) {
        // The task starts inside the showLogin callback rather than directly after the pick.
        LoginUtils.showLogin {
            startAiTask(frag, code, list)
        }
    }

    /**
     * Assumes at least one picked item, since first() throws NoSuchElementException on an empty
     * list.
     */
    private fun onImg1Picked(list: ArrayList<LocalMedia>) {
        Nav.navigate(
            4,
            mapOf("path" to list.first().availablePath)
        )
    }

    private fun onImg8Picked(list: ArrayList<LocalMedia>) {
        // Gson serializes the whole LocalMedia list, so every pick travels as one JSON string
        // under the "path" key.
        Nav.navigate(
            5,
            mapOf("path" to JUtils.GSON().toJson(list))
        )
    }

    private fun onImg9Picked(list: ArrayList<LocalMedia>) {
        Nav.navigate(
            7,
            mapOf("path" to list.first().availablePath)
        )
    }

    private fun onImg10Picked(list: ArrayList<LocalMedia>) {
        Nav.navigate(
            7,
            mapOf("path" to list.first().availablePath)
        )
    }

    private fun onImg11Picked(list: ArrayList<LocalMedia>) {
        Nav.navigate(
            7,
            mapOf("path" to list.first().availablePath)
        )
    }

    private fun createSelector(frag: FunctionFrag): PhotoSelector {
        return PhotoSelector(frag)
            .showPermissionDialog(
                true, "存储权限使用说明允许改字猫读取您相册存储中的图片，用于导入图片帮助您进行后续编辑处理、头像更换、意见反馈"
            )
    }

    private fun startAiTask(frag: FunctionFrag, code: String, list: ArrayList<LocalMedia>) {
        // The popup stays up until onAiTaskResult dismisses it, whether or not the submission
        // succeeded.
        frag.load.show()

        val task = PhotoUtils.createAiTask(frag, code, ::onTaskProgress) { succeed, tid, msg ->
            onAiTaskResult(frag, succeed, tid, msg)
        }
        val params = ArrayMap<String, String>()
        params["path"] = list.first().availablePath
        // Only aiRemovePeople sends a prompt; every other code sends just the image path.
        if (code == "aiRemovePeople") {
            params["prompt"] =
                "仅去除画面中所有路人，无其他任何修改操作；原有景色、建筑、植被、光影、色彩、构图、清晰度、细节质感、画面比例等全部保持原样，去除路人后的空缺区域按周边环境自然无缝补全，整体画面协调无违和感。"
        }
        task.start(code, params)
    }

    private fun onTaskProgress(progress: Long) {
        // Progress is not shown.
    }

    private fun onAiTaskResult(frag: FunctionFrag, succeed: Boolean, tid: String, msg: String?) {
        frag.load.dismiss()
        if (succeed) {
            success("任务提交成功~")
            frag.lifecycleScope.launch {
                try {
                    //任务进行中就等待结果
                    val result = tid.replace("\"", "").let {
                        PhotoUtils.loopImgTask(it)
                    }
                    //任务失败
                    if (result.first == -1) {
                        error(result.second ?: "任务处理失败~")
                        return@launch
                    } else if (result.first != 1) {
                        return@launch
                    }

                    //任务成功
                    val api = PhotoUtils.specialApi()
                    val response = tid.replace("\"", "").let { api.pictureTask(it) }
                    if (response.success) {
                        // parse returns null when the data cannot be read, and then nothing is
                        // navigated.
                        JUtils.parse(response.data, History::class.java)
                            ?.also { history ->
                                Nav.navigate(
                                    6,
                                    mapOf("data" to history)
                                )
                            }
                    } else {
                        error(response.message)
                    }
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                    error("任务处理失败~")
                    // Each registered listener receives the raw tid, with its quotes still in
                    // place.
                    SpecialTaskUtils.listener.forEach { it.invoke(tid) }
                }
            }
        } else showErrorMessage(tid, msg)
    }

    private fun createLoadingPopup(frag: FunctionFrag): LoadingPopupView {
        return frag.mContext.load("修改中...", false)
    }
}
