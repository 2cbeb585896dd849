/*
 * Wraps two permission libraries behind one object. The path marked deprecated, permission(),
 * builds a PermissionUtils request, can attach an explain dialog and a rationale dialog, and
 * reports results through invokeResultCallback. Both dialogs use Alert on the top activity and
 * answer the ShouldRequest handle they receive, which lets the pending request continue or stop.
 * The XXPermissions path starts from get(), which adds the shared interceptor and description.
 * Permissions are added with permissionArrays or permissions, and req starts the request and hands
 * its results to dispatchResults.
 */
package com.weltetra.core

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import com.weltetra.core.permission.PermissionDescription
import com.weltetra.core.permission.PermissionInterceptor
import com.weltetra.core.ui.popup.Alert
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

object Permissions {
    /**
     * 显示解释提示框
     * @param explain String?
     * @param callback Function4<Boolean, List<String?>, List<String?>, List<String?>, Unit>
     */
    fun showExplainDialog(explain:String?,callback: (
        all: Boolean,
        granted: List<String?>,
        deniedForever: List<String?>,
        denied: List<String?>
    ) -> Unit,activity: UtilsTransActivity, permissions: List<String?>, shouldRequest: PermissionUtils.OnExplainListener.ShouldRequest) {
        // The builderListener turns off dismissal by back press, by touching outside and by auto
        // dismiss, so the button handler is what answers shouldRequest.
        Alert.show(
            ActivityUtils.getTopActivity(),
            "权限提示",
            message = "${explain ?: ""}",
            builderListener = { p0 ->
                p0.dismissOnBackPressed(false)
                p0.dismissOnTouchOutside(false)
                p0.autoDismiss(false)
            }
        ) {
            // Button index 0 calls start(false), and the caller's callback is then invoked here
            // with false and three empty lists. Any other index calls start(true).
            if (it == 0) {
                shouldRequest.start(false)
                callback.invoke(false, listOf(), listOf(), listOf())
            } else {
                shouldRequest.start(true)
            }
        }
    }

    /**
     * Builds the denial text from both group names such as "LOCATION" and manifest strings. An
     * unknown name adds no text. For example, ("READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "CAMERA")
     * gives "您已拒绝媒体存储、相机权限": the video entry returns early, so it adds neither text nor a
     * separator.
     */
    private fun deniedAlert(vararg permission: String): String {
        var txt = "您已拒绝"
        permission.forEachIndexed { index, per ->
            when (per) {
                "LOCATION",Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION ->{
                    txt += "位置信息"
                }

                "SENSORS",Manifest.permission.BODY_SENSORS ->{
                    txt += "传感器"
                }

                "STORAGE" ->{
                    txt += "存储"
                }

                "SMS" ->{
                    txt += "短信"
                }

                "PHONE" ->{
                    txt += "本机电话信息"
                }

                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES -> {
                    // The three media permissions share one label, so only the first of them adds
                    // it. The early return also skips the separator step below for that entry.
                    if (txt.contains("媒体存储")) return@forEachIndexed
                    txt += "媒体存储"
                }

                "CONTACTS" ->{
                    txt += "通讯录"
                }

                Manifest.permission.CAMERA, "CAMERA" ->{
                    txt += "相机"
                }

                "CALENDAR" ->{
                    txt += "日历"
                }

                "MICROPHONE",Manifest.permission.RECORD_AUDIO ->{
                    txt += "麦克风"
                }
            }
            // A separator is added only after a real name, never before the first one and never
            // twice in a row, and not after the last entry.
            if (index < permission.size - 1 && txt != "您已拒绝" && !txt.endsWith("、")) {
                txt += "、"
            }
        }
        // Drops a separator left over when the trailing entries added no text.
        txt = txt.removeSuffix("、")
        txt += "权限"
        return txt
    }


    /**
     * The message lists the permissions passed in. When permission() calls this, those are the
     * caller's original names, not the STORAGE-rewritten list.
     */
    fun showRationaleDialog(
        permissions: Array<out String>,
        callback: (
            all: Boolean,
            granted: List<String?>,
            deniedForever: List<String?>,
            denied: List<String?>
        ) -> Unit,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {

        Alert.show(
            ActivityUtils.getTopActivity(),
            "权限提示",
            message = "${deniedAlert(*permissions)},为了功能正常使用是否重新获取？",
            builderListener = { p0 ->
                p0.dismissOnBackPressed(false)
                p0.dismissOnTouchOutside(false)
                p0.autoDismiss(false)
            }
        ) {
            // Button index 0 ends the request without asking again, and the request reports its
            // result to the callback. Any other index repeats the request.
            if (it == 0) {
                shouldRequest.again(false)
            } else {
                shouldRequest.again(true)
            }
        }
    }

    /**
     * Requests the media and write-storage permissions through XXPermissions with the shared
     * interceptor and description. The granted and denied lists are passed to ignoreListPair,
     * which does nothing with them.
     */
    private fun permissionTest(){
        XXPermissions.with(ActivityUtils.getTopActivity())
            .permission(com.hjq.permissions.permission.PermissionLists.getReadMediaImagesPermission())
            .permission(com.hjq.permissions.permission.PermissionLists.getReadMediaVideoPermission())
            .permission(com.hjq.permissions.permission.PermissionLists.getReadMediaAudioPermission())
            .permission(com.hjq.permissions.permission.PermissionLists.getReadMediaVisualUserSelectedPermission())
            .permission(com.hjq.permissions.permission.PermissionLists.getWriteExternalStoragePermission())
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request(::ignoreListPair)
    }

    /**
     * Forwards the four result values unchanged. permission() sends its final result through here.
     */
    fun invokeResultCallback(
        callback: (all: Boolean, granted: List<String?>, deniedForever: List<String?>, denied: List<String?>) -> Unit,
        all: Boolean, granted: List<String?>, deniedForever: List<String?>, denied: List<String?>
    ) {
        callback(all, granted, deniedForever, denied)
    }

    /**
     * 权限请求
     * @param alert Boolean
     * @param explain String?
     * @param callback Function4<Boolean, List<String>, List<String>, List<String>, Unit>
     * @param permissions Array<String>
     */
    @Deprecated("")
    fun permission(alert:Boolean = false,explain:String? = null,callback:(
        allGranted: Boolean,
        granted: List<String?>,
        deniedForever: List<String?>,
        denied: List<String?>
    )->Unit,vararg permissions: String){
        var per:PermissionUtils
        // Below API 33, each READ_MEDIA_* entry is replaced by a single "STORAGE" group entry, and
        // the other entries keep their order. For example, [CAMERA, READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO] becomes [CAMERA, "STORAGE"].
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (permissions.contains(Manifest.permission.READ_MEDIA_IMAGES) || permissions.contains(Manifest.permission.READ_MEDIA_VIDEO) || permissions.contains(Manifest.permission.READ_MEDIA_AUDIO))) {//低于android13时将媒体权限替换为STORAGE
            val list = mutableListOf<String>()
            for (index in permissions.indices) {
                if (permissions[index] == (Manifest.permission.READ_MEDIA_IMAGES) || permissions[index] == (Manifest.permission.READ_MEDIA_VIDEO) || permissions[index] == (Manifest.permission.READ_MEDIA_AUDIO)) {
                    if (!list.contains("STORAGE")) {
                        list.add("STORAGE")
                    }
                } else {
                    list.add(permissions[index])
                }
            }
            per =
                PermissionUtils.permission(*Array<String>(list.size) { "" }.apply {
                    list.forEachIndexed { index, s ->
                        this[index] = s
                    }
                })
        } else {
            // On API 33 and above, or when no media permission is present, the names are passed
            // through as given.
            per = PermissionUtils.permission(*permissions)
        }

        if (alert) {
            // The rationale dialog receives the caller's original array, so deniedAlert shows
            // "媒体存储" even when STORAGE was requested.
            per = per.rationale { activity, shouldRequest ->
                showRationaleDialog(permissions,callback, activity, shouldRequest)
            }
        }

        // StringUtils.isEmpty treats null and "" alike, so the explain dialog is attached only
        // when there is text to show.
        if (!StringUtils.isEmpty(explain)) {
            per = per.explain { activity, permissions, shouldRequest ->
                showExplainDialog(explain,callback,activity, permissions, shouldRequest)
            }
        }

        // The result callback is attached last, and request() then starts the request.
        // Configuration calls after request() would come too late.
        per.callback { allGranted, granted, deniedForever, denied ->
            this@Permissions.invokeResultCallback(callback, allGranted, granted, deniedForever, denied)
        }.request()

    }

    /**
     * Returns a builder with the shared interceptor and description. The caller adds permissions
     * and then calls req.
     */
    fun get(context: Context): XXPermissions {
        return XXPermissions.with(context).interceptor(PermissionInterceptor())
            .description(PermissionDescription())
    }

    /**
     * Same configuration as the Context overload, started from a Fragment.
     */
    fun get(frag: Fragment): XXPermissions {
        return XXPermissions.with(frag).interceptor(PermissionInterceptor())
            .description(PermissionDescription())
    }

    /**
     * Both list handlers default to no-op functions, so a caller may supply only allGranted.
     */
    fun XXPermissions.req(
        grantedList: (List<IPermission>) -> Unit = ::ignoreGrantedList,
        deniedList: (List<IPermission>) -> Unit = ::ignoreDeniedList,
        allGranted: () -> Unit,
    ) {
        request { granted: MutableList<IPermission>, denied: MutableList<IPermission> ->
            dispatchResults(grantedList, deniedList, allGranted, granted, denied)
        }
    }

    fun ignoreGrantedList(list: List<IPermission>){}
    fun ignoreDeniedList(list: List<IPermission>){}

    private fun ignoreListPair(list1: List<IPermission>,list2: List<IPermission>){}

    /**
     * Maps manifest strings to IPermission objects and returns the same builder for chaining. Null
     * and unlisted strings add nothing. READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both
     * become the images, video and user-selected media permissions. Because of the filtered flag,
     * that set is added once even when both strings appear. For example, [WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE, CAMERA] adds images, video, user-selected and camera.
     */
    fun XXPermissions.permissionArrays(arrays: Array<String?>): XXPermissions {
        var filtered = false
        for (permission in arrays) {
            when (permission) {
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED -> {
                    this.permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                }

                Manifest.permission.CAMERA -> {
                    this.permission(PermissionLists.getCameraPermission())
                }

                Manifest.permission.READ_MEDIA_IMAGES -> {
                    this.permission(PermissionLists.getReadMediaImagesPermission())
                }

                Manifest.permission.READ_MEDIA_VIDEO -> {
                    this.permission(PermissionLists.getReadMediaVideoPermission())
                }

                Manifest.permission.READ_MEDIA_AUDIO -> {
                    this.permission(PermissionLists.getReadMediaAudioPermission())
                }

                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    if (!filtered) {
                        this@permissionArrays.permission(PermissionLists.getReadMediaImagesPermission())
                        this@permissionArrays.permission(PermissionLists.getReadMediaVideoPermission())
                        this@permissionArrays.permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                        filtered = true
                    }
                }

                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    if (!filtered) {
                        this@permissionArrays.permission(PermissionLists.getReadMediaImagesPermission())
                        this@permissionArrays.permission(PermissionLists.getReadMediaVideoPermission())
                        this@permissionArrays.permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                        filtered = true
                    }
                }
            }
        }
        return this
    }

    /**
     * Adds each given permission in argument order and returns the receiver.
     */
    fun XXPermissions.permissions(vararg permissions:IPermission):XXPermissions{
        permissions.forEach {
            this@permissions.permission(it)
        }
        return this
    }

    /**
     * Calls the granted handler, then the denied handler, then allGranted, which runs only when
     * the denied list is empty.
     */
    fun dispatchResults(
        grantedList: (List<IPermission>) -> Unit,
        deniedList: (List<IPermission>) -> Unit,
        allGranted: () -> Unit,
        granted: MutableList<IPermission>,
        denied: MutableList<IPermission>,
    ) {
        grantedList(granted)
        deniedList(denied)
        if (denied.isEmpty()) allGranted()
    }
}
