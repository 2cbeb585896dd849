/*
 * Wraps the PictureSelector library so a Fragment or Activity can pick images, pick one video,
 * pick and crop one image, or shoot a photo or video, with the chosen LocalMedia list handed to
 * one listener. Each instance holds its host (an Activity or a Fragment) and option state set
 * through fluent setters. The launch methods build a selector whose engine hooks point at the
 * companion functions: CameraX capture into an app sandbox folder, Luban compression, UCrop
 * cropping with Glide loading, sandbox copies, and audio recording. Permission prompts go through
 * XXPermissions with the project's interceptor and description.
 */
package com.weltetra.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.weltetra.core.permission.PermissionDescription
import com.weltetra.core.permission.PermissionInterceptor
import com.weltetra.core.ui.RecordAudioAct
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.luck.lib.camerax.SimpleCameraX
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionUtil
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Holds no selection state until a launch method runs. The setters only record options, which the
 * selector reads either when it is built or later from callbacks.
 */
class PhotoSelector {

    companion object {
        /**
         * Capture hook for the selector's camera button. It starts CameraX and writes files into
         * getSandboxPath(). The bit rate is 1024 * 1024 * 3 = 3,145,728 bits per second at 25
         * frames per second. The mode comes from the selector, so one call can open photo or video
         * capture.
         */
        fun openCamera(
            photoSelector: PhotoSelector,
            frag: Fragment,
            mode: Int,
            requestCode: Int
        ) {
            val config = SimpleCameraX.of()
                .isAutoRotation(true)
                .setCameraMode(mode)
                .setVideoFrameRate(25)
                .setVideoBitRate(1024 * 1024 * 3)
                .isDisplayRecordChangeTime(true)
                .isManualFocusCameraPreview(true)
                .isZoomCameraPreview(true)
                .setOutputPathDir(photoSelector.getSandboxPath())
                .setCameraMode(mode)
                .setImageEngine { context1: Context?, url: String?, imageView: ImageView ->
                    GlideUtils.load(
                        imageView,
                        url
                    )
                }
            // The capture screen needs a live Activity. If the fragment has been detached,
            // activity is null and nothing is started.
            frag.activity?.let { config.start(it, frag, requestCode) }
        }

        /**
         * Runs from camera() once the camera permission request returns. It opens the selector
         * directly in capture mode, using SelectMimeType.ofAll() when mode is null. Capture is
         * routed through openCamera. Unlike the gallery paths, this path has no compress or
         * sandbox engine, and it never writes the result into _result.
         */
        fun openCameraSelector(
            photoSelector: PhotoSelector,
            mode: Int?,
            permissions: List<*>,
            noPermissions: List<*>
        ) {
            photoSelector.createSelector()
                .openCamera(mode ?: SelectMimeType.ofAll())
                .setCameraInterceptListener { fragment: Fragment, cameraMode: Int, requestCode: Int ->
                    openCamera(photoSelector, fragment, cameraMode, requestCode)
                }
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // A cancelled capture is ignored, so the media listener is not called.
                    override fun onCancel() {
                    }

                    // A null result is dropped. Any non-null list, even an empty one, reaches
                    // _mediasListener.
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        result?.let {
                            photoSelector._mediasListener?.invoke(it)
                        }
                    }
                })
        }

        /**
         * Capture hook used by gallery() when the camera tile inside the picker is tapped. It uses
         * the same CameraX settings and sandbox output folder as openCamera.
         */
        fun openGalleryCamera(
            photoSelector: PhotoSelector,
            frag: Fragment,
            mode: Int,
            requestCode: Int
        ) {
            val config = SimpleCameraX.of()
                .isAutoRotation(true)
                .setCameraMode(mode)
                .setVideoFrameRate(25)
                .setVideoBitRate(1024 * 1024 * 3)
                .isDisplayRecordChangeTime(true)
                .isManualFocusCameraPreview(true)
                .isZoomCameraPreview(true)
                .setOutputPathDir(photoSelector.getSandboxPath())
                .setCameraMode(mode)
                .setImageEngine { context1: Context?, url: String?, imageView: ImageView ->
                    GlideUtils.load(
                        imageView,
                        url
                    )
                }
            frag.activity?.let { config.start(it, frag, requestCode) }
        }

        /**
         * Compression hook for gallery(). Luban compresses each Uri in the background after
         * launch(). ignoreBy(100) skips files of 100 KB or less. The listener gets one callback
         * per source: the compressed file's absolute path on success, or null when that source
         * fails.
         */
        fun compressForResult(
            context: Context,
            list: ArrayList<Uri>,
            listener: OnKeyValueResultCallbackListener
        ) {
            Luban.with(context)
                .load(list)
                .ignoreBy(100)
                .setCompressListener(object : OnNewCompressListener {
                    override fun onError(source: String, e: Throwable?) {
                        listener.onCallback(source, null)
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(source: String, compressFile: File) {
                        listener.onCallback(source, compressFile.absolutePath)
                    }
                }).launch()
        }

        /**
         * Compression hook for crop(). It has the same Luban settings as compressForResult, with
         * one callback per source (path or null).
         */
        fun compressForCrop(
            context: Context,
            list: ArrayList<Uri>,
            listener: OnKeyValueResultCallbackListener
        ) {
            Luban.with(context)
                .load(list)
                .ignoreBy(100)
                .setCompressListener(object : OnNewCompressListener {
                    override fun onError(source: String, e: Throwable?) {
                        listener.onCallback(source, null)
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(source: String, compressFile: File) {
                        listener.onCallback(source, compressFile.absolutePath)
                    }
                }).launch()
        }

        /**
         * Crop hook called by the selector with the picked source, a destination Uri and the list
         * of crop sources. It builds a UCrop request that loads images with Glide and applies the
         * options made by crop().
         */
        fun startCrop(
            cropOption: UCrop.Options,
            photoSelector: PhotoSelector,
            fragment: Fragment?,
            srcUrl: Uri,
            destUrl: Uri,
            dataCropSource: ArrayList<String>,
            requestCode: Int
        ) {
            val uCrop = UCrop.of(srcUrl, destUrl, dataCropSource)
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(
                    context: Context,
                    url: Uri,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>?
                ) {
                    // Decodes a bitmap no larger than maxWidth by maxHeight. The callback receives
                    // the bitmap, or null when loading fails, so UCrop is answered in both cases.
                    Glide.with(context).asBitmap()
                        .load(url).override(maxWidth, maxHeight)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                call?.onCall(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                call?.onCall(null)
                            }

                            // Nothing is released here, because the bitmap has already been handed
                            // to UCrop.
                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }

                // String form used for thumbnails shown in an ImageView.
                override fun loadImage(context: Context?, url: String, imageView: ImageView) {
                    GlideUtils.load(imageView, url)
                }
            })
            uCrop.withOptions(cropOption)
            // Prefers the Activity host. For a Fragment-built instance, fragment must be non-null
            // here, or the !! throws.
            uCrop.start(photoSelector.act ?: fragment!!.requireContext(), fragment, requestCode)
        }

        /**
         * Sandbox hook for crop(). It copies path into sandboxPath and reports the pair (original
         * path, copied path) to the selector.
         */
        fun onCropSandboxResult(
            context: Context,
            path: String,
            sandboxPath: String,
            call: OnKeyValueResultCallbackListener?
        ) {
            val targetAndroidPath: String = SandboxTransformUtils.copyPathToSandbox(context, path, sandboxPath)
            call?.onCallback(path, targetAndroidPath)
        }

        /**
         * Sandbox hook for gallery(), with the same copy-and-report behaviour as the crop version.
         */
        fun onGallerySandboxResult(
            context: Context,
            path: String,
            sandboxPath: String,
            call: OnKeyValueResultCallbackListener?
        ) {
            val targetAndroidPath: String = SandboxTransformUtils.copyPathToSandbox(context, path, sandboxPath)
            call?.onCallback(path, targetAndroidPath)
        }

        /**
         * Sandbox hook for vod(), which reports the original and copied paths.
         */
        fun onVodSandboxResult(
            context: Context,
            path: String,
            sandboxPath: String,
            call: OnKeyValueResultCallbackListener?
        ) {
            val targetAndroidPath: String = SandboxTransformUtils.copyPathToSandbox(context, path, sandboxPath)
            call?.onCallback(path, targetAndroidPath)
        }

        /**
         * Record-audio hook. It opens RecordAudioAct through the fragment with the selector's
         * request code, so the result comes back to that fragment.
         */
        fun startRecordAudio(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(
                Intent(fragment.activity, RecordAudioAct::class.java),
                requestCode
            )
        }
    }

    /**
     * Only one of act and frag is set, depending on which constructor was used. Code paths that
     * check act != null first prefer the Activity.
     */
    private var act: Activity? = null
    private var frag: Fragment? = null
    /**
     * Internal so that the companion's openCameraSelector can deliver results. It is called on the
     * main picker paths after a result arrives.
     */
    internal var _mediasListener: ((ArrayList<LocalMedia>) -> Unit)? = null
    /**
     * Passed to setSelectedData by gallery() as the preselected items. It is replaced by each
     * result when _isSaveResult is true.
     */
    private var _result: ArrayList<LocalMedia>? = null
    private var _isSaveResult = false
    /**
     * Read only when the library asks for permissions, so it can be changed after launch and still
     * take effect.
     */
    private var _showPermissionDialog = false
    private var _permissionMsg: String? = null

    constructor(frag: Fragment) {
        this.frag = frag
    }

    constructor(act: Activity) {
        this.act = act
    }

    /**
     * Single-image pick: one item, image mode, camera tile shown.
     */
    fun gallery(): PhotoSelector {
        return gallery(1)
    }

    /**
     * Keeps the caller's list reference. Later calls to remove() and saved results act on this
     * field.
     */
    fun result(medias: ArrayList<LocalMedia>): PhotoSelector {
        this._result = medias
        return this
    }

    /**
     * When true, each gallery, vod or crop result overwrites _result. With gallery(), the next
     * launch then preselects those items.
     */
    fun selectSave(isSave: Boolean): PhotoSelector {
        this._isSaveResult = isSave
        return this
    }

    /**
     * Both values feed the PermissionDescription built for each permission request. A null msg is
     * passed through as is.
     */
    fun showPermissionDialog(show: Boolean, msg: String? = null): PhotoSelector {
        this._showPermissionDialog = show
        this._permissionMsg = msg
        return this
    }

    /**
     * A null value turns delivery off. Results still arrive and may still be saved.
     */
    fun setListener(mediasListener: ((ArrayList<LocalMedia>) -> Unit)?): PhotoSelector {
        this._mediasListener = mediasListener
        return this
    }

    /**
     * 图片选择
     */
    fun gallery(
        maxSelectNum: Int,
        chooseMode: Int? = null,
        isDisplayCamera: Boolean? = true,
        build: ((PictureSelectionModel) -> Unit)? = null
    ): PhotoSelector {
        // The build lambda runs after the default mode, camera and max settings, so it can
        // override them. The forResult() tail runs after build and resets direct return, the image
        // engine, the preselection, the engines and the listeners.
        createSelector()
            .openGallery(chooseMode ?: SelectMimeType.ofImage())
            .isDisplayCamera(isDisplayCamera ?: true)
            .setMaxSelectNum(maxSelectNum)
            .apply {
                build?.invoke(this)
            }
            .setRecordAudioInterceptListener { fragment: Fragment, requestCode: Int ->
                startRecordAudio(
                    fragment,
                    requestCode
                )
            }
            .setCameraInterceptListener { fragment: Fragment, mode: Int, requestCode: Int ->
                openGalleryCamera(
                    this@PhotoSelector,
                    fragment,
                    mode,
                    requestCode
                )
            }
            .forResult()

        return this
    }

    /**
     * 视频文件选择
     */
    fun vod(minSecond: Int? = null, isDisplayCamera: Boolean? = true): PhotoSelector {
        // Allows exactly one video. minSecond defaults to 1, so clips shorter than one second are
        // filtered out. isDirectReturnSingle returns as soon as the item is tapped. No compress
        // engine is set, and _result is not given to the picker as a preselection.
        createSelector()
            .openGallery(SelectMimeType.ofVideo())
            .setMaxSelectNum(1)
            .setFilterMinFileSize(10L)
            .isDisplayCamera(isDisplayCamera ?: true)
            .setFilterVideoMinSecond(minSecond ?: 1)
            .isDirectReturnSingle(true)
            .setImageEngine(PictureGlideEngine.createGlideEngine())
            .setSandboxFileEngine { context: Context, filePath: String, sandboxPath: String, call: OnKeyValueResultCallbackListener? ->
                onVodSandboxResult(
                    context,
                    filePath,
                    sandboxPath,
                    call
                )
            }
            .setCameraInterceptListener { fragment: Fragment, mode: Int, requestCode: Int ->
                openCamera(
                    this@PhotoSelector,
                    fragment,
                    mode,
                    requestCode
                )
            }
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<String>?
                ): Boolean {
                    // A null permission list is treated as already granted.
                    if (permissionArray == null) return true
                    // Falls back to the top Activity when the fragment is null or detached.
                    return PermissionUtil.hasPermissions(
                        fragment?.context ?: ActivityUtils.getTopActivity(),
                        *permissionArray
                    )
                }

                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<String>?,
                    call: OnRequestPermissionListener?
                ) {
                    // With no fragment, the request is built on the Activity host, which requires
                    // this instance to have been made with an Activity.
                    val p: XXPermissions
                    if (fragment == null) {
                        p = XXPermissions.with(this@PhotoSelector.act!!)
                            .interceptor(PermissionInterceptor())
                            .description(
                                PermissionDescription(
                                    _showPermissionDialog,
                                    _permissionMsg
                                )
                            )
                    } else {
                        p = XXPermissions.with(fragment)
                            .interceptor(PermissionInterceptor())
                            .description(
                                PermissionDescription(
                                    _showPermissionDialog,
                                    _permissionMsg
                                )
                            )
                    }
                    // The permissions are copied into a new array for XXPermissions. The library
                    // is told the request passed only when the denied list is empty; for example,
                    // granting the camera but denying the microphone reports false.
                    Permissions.run { p.permissionArrays(permissionArray?.copyOf(permissionArray.size) ?: emptyArray()) }.request { permissions, noPermissions ->
                        call?.onCall(
                            permissionArray,
                            noPermissions.isEmpty()
                        )
                    }
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Saved even when empty, so an empty selection clears the stored preselection
                    // if saving is on.
                    if (_isSaveResult) {
                        _result = result
                    }
                    // An empty selection does not reach the listener.
                    if (result.isNotEmpty()) {
                        _mediasListener?.invoke(result)
                    }
                }

                override fun onCancel() {
                }
            })

        return this
    }

    /**
     * 图片裁剪
     */
    fun crop(
        aspectW: Float,
        aspectH: Float,
        sizeW: Int,
        sizeH: Int,
    ): PhotoSelector {
        // For example, crop(1f, 1f, 600, 600) gives a square crop frame and an output no larger
        // than 600 by 600 pixels.
        val options = buildOptions(aspectW, aspectH, sizeW, sizeH)
        crop(options)
        return this
    }

    fun crop(option: UCrop.Options): PhotoSelector {
        // Builds its own selector instead of using createSelector(). The Activity is still
        // preferred when both hosts could exist.
        val selector: PictureSelector = if (act != null) {
            PictureSelector.create(act!!)
        } else {
            PictureSelector.create(frag)
        }
        // Exactly one image is allowed, and it goes straight to cropping after the tap. The
        // cropped output then passes through compressForCrop and the sandbox copy before onResult.
        selector.openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(true)
            .setMaxSelectNum(1)
            .isDirectReturnSingle(true)
            .setImageEngine(PictureGlideEngine.createGlideEngine())
            .setCropEngine { fragment: Fragment?, srcUrl: Uri, destUrl: Uri, dataCropSource: ArrayList<String>, requestCode: Int ->
                startCrop(
                    option,
                    this@PhotoSelector,
                    fragment,
                    srcUrl,
                    destUrl,
                    dataCropSource,
                    requestCode
                )
            }
            .setCompressEngine { context: Context, list: ArrayList<Uri>, listener: OnKeyValueResultCallbackListener ->
                compressForCrop(
                    context,
                    list,
                    listener
                )
            }
            .setSandboxFileEngine { context: Context, path: String, sandboxPath: String, call: OnKeyValueResultCallbackListener? ->
                onCropSandboxResult(
                    context,
                    path,
                    sandboxPath,
                    call
                )
            }
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<String>?
                ): Boolean {
                    // A null permission list counts as granted.
                    if (permissionArray == null) return true
                    return PermissionUtil.hasPermissions(
                        fragment?.context ?: ActivityUtils.getTopActivity(),
                        *permissionArray
                    )
                }

                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<String>?,
                    call: OnRequestPermissionListener?
                ) {
                    // With no fragment, the Activity host is used, so an instance built from a
                    // Fragment relies on the library always passing a fragment.
                    val p: XXPermissions
                    if (fragment == null) {
                        p = XXPermissions.with(this@PhotoSelector.act!!)
                            .interceptor(PermissionInterceptor())
                            .description(
                                PermissionDescription(
                                    _showPermissionDialog,
                                    _permissionMsg
                                )
                            )
                    } else {
                        p = XXPermissions.with(fragment)
                            .interceptor(PermissionInterceptor())
                            .description(
                                PermissionDescription(
                                    _showPermissionDialog,
                                    _permissionMsg
                                )
                            )
                    }
                    // The result is true only when nothing was denied. The original array is
                    // echoed back to the library.
                    Permissions.run { p.permissionArrays(permissionArray?.copyOf(permissionArray.size) ?: emptyArray()) }.request { permissions, noPermissions ->
                        call?.onCall(
                            permissionArray,
                            noPermissions.isEmpty()
                        )
                    }
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Stores the cropped result when saving is on. A null result also clears
                    // _result in this case.
                    if (_isSaveResult) {
                        _result = result
                    }
                    // A null result is skipped. An empty list is still passed to the listener.
                    result?.let {
                        _mediasListener?.invoke(it)
                    }
                }

                override fun onCancel() {
                }
            })

        return this
    }


    /**
     * 拍照
     */
    fun camera(chooseMode: Int? = 0): PhotoSelector {
        // Requests the camera permission on whichever host exists, preferring the Activity.
        if (act != null) {
            Permissions.get(act!!)
        } else {
            Permissions.get(frag!!)
        }.permission(PermissionLists.getCameraPermission())
            .request { permissions, noPermissions ->
                openCameraSelector(
                    this@PhotoSelector,
                    chooseMode,
                    permissions,
                    noPermissions
                )
            }
        return this
    }

    /**
     * Crop settings: bottom controls hidden, grid shown, decoded images capped at 8000 pixels,
     * output quality 50, and the result limited to sizeW by sizeH at the ratio aspectW to aspectH.
     */
    private fun buildOptions(aspectW: Float, aspectH: Float, sizeW: Int, sizeH: Int): UCrop.Options {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setShowCropGrid(true)
        options.setMaxBitmapSize(8000)
        options.setCompressionQuality(50)
        options.withMaxResultSize(sizeW, sizeH)
        options.withAspectRatio(aspectW, aspectH)
        options.setStatusBarColor(Color.WHITE)
        options.isDarkStatusBarBlack(true)
        return options
    }

    /**
     * Uses the Fragment host when no Activity was given. A Fragment-built instance therefore
     * always gets a Fragment-based selector.
     */
    private fun createSelector(): PictureSelector {
        if (act == null) {
            return PictureSelector.create(frag)
        }
        return PictureSelector.create(act!!)
    }

    /**
     * Returns the Sandbox folder under the app's internal files directory, creating it on first
     * use. The trailing separator lets callers append a file name directly.
     */
    fun getSandboxPath(): String {
        val customFile =
            File(PathUtils.getInternalAppFilesPath(), "Sandbox")
        if (!customFile.exists()) {
            customFile.mkdirs()
        }
        return customFile.getAbsolutePath() + File.separator
    }

    /**
     * Shared tail for gallery(). It applies direct single return, the Glide engine, the
     * preselection from _result, Luban compression, sandbox copying, permission routing and result
     * delivery. Because it runs last, it overrides any of these that were set by the build lambda.
     */
    private fun PictureSelectionModel.forResult() {
        isDirectReturnSingle(true)
            .setImageEngine(PictureGlideEngine.createGlideEngine())
            .setSelectedData(_result)
            .setCompressEngine { context: Context, list: ArrayList<Uri>, listener: OnKeyValueResultCallbackListener ->
                compressForResult(
                    context,
                    list,
                    listener
                )
            }
            .setSandboxFileEngine { context, path, sandboxPath, call ->
                onGallerySandboxResult(
                    context,
                    path,
                    sandboxPath,
                    call
                )
            }
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<String>?
                ): Boolean {
                    if (permissionArray == null) return true
                    return PermissionUtil.hasPermissions(
                        fragment?.context ?: ActivityUtils.getTopActivity(),
                        *permissionArray
                    )
                }

                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<String>?,
                    call: OnRequestPermissionListener?
                ) {
                    val p: XXPermissions
                    if (fragment == null) {
                        p = XXPermissions.with(this@PhotoSelector.act!!)
                            .interceptor(PermissionInterceptor())
                            .description(
                                PermissionDescription(
                                    _showPermissionDialog,
                                    _permissionMsg
                                )
                            )
                    } else {
                        p = XXPermissions.with(fragment)
                            .interceptor(PermissionInterceptor())
                            .description(
                                PermissionDescription(
                                    _showPermissionDialog,
                                    _permissionMsg
                                )
                            )
                    }
                    Permissions.run { p.permissionArrays(permissionArray?.copyOf(permissionArray.size) ?: emptyArray()) }.request { permissions, noPermissions ->
                        call?.onCall(
                            permissionArray,
                            noPermissions.isEmpty()
                        )
                    }
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (_isSaveResult) {
                        _result = result
                    }
                    // A non-null result is delivered even when empty, which differs from vod(),
                    // where empty lists are skipped.
                    result?.let {
                        _mediasListener?.invoke(it)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Removes one item from the saved preselection, so the next gallery() launch no longer marks
     * it. Nothing happens when no list is held.
     */
    fun remove(media: LocalMedia) {
        _result?.remove(media)
    }
}
