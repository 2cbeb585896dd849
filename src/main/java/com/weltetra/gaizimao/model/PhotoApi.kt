/*
 * Declares the Retrofit endpoints for the server's photo tools, image tasks and score history, all
 * as suspend POST calls that return a ResponseWrapper. The image tools send multipart uploads, and
 * each carries a funcCode part that defaults to a fixed code, so a caller only supplies the image,
 * mask or prompt. The task calls send form-url-encoded fields, and scoreDetails sends a raw body.
 * Several methods share one path and differ only in whether their image parts may be null.
 * Retrofit skips a null @Part, so those calls can go out without that part. Callers obtain an
 * instance through the companion get().
 */
package com.weltetra.gaizimao.model

import com.weltetra.network.PartUtils
import com.weltetra.network.ResponseWrapper
import com.weltetra.network.RetrofitUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PhotoApi {

    /**
     * AI消除路人
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/photoToPhoto")
    suspend fun photoToPhoto(@Part("prompt") prompt: RequestBody,  @Part image: MultipartBody.Part? = null, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("aiRemovePeople")): ResponseWrapper

    /**
     * 移除水印
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/intelligentRemove")
    suspend fun intelligentRemove(@Part image: MultipartBody.Part? = null, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("IntelligentRemove")): ResponseWrapper

    /**
     * 改字
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/photoChangeWord")
    suspend fun photoChangeWord(@Part("prompt") prompt: RequestBody, @Part image: MultipartBody.Part? = null, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("photoChangeWord")): ResponseWrapper

    /**
     * 移除水印
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/intelligentRemove")
    suspend fun removeWatermark(@Part image: MultipartBody.Part, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("IntelligentRemove")): ResponseWrapper

    /**
     * 局部消除
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/inpaintRemove")
    suspend fun inpaintRemove(@Part image: MultipartBody.Part? = null, @Part maskImage: MultipartBody.Part? = null, @Part("funcCode") funcCode: RequestBody= PartUtils.toRequestBody("paintRemove")): ResponseWrapper

    /**
     * 高清修复
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/highQuality")
    suspend fun scale(@Part image: MultipartBody.Part, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("highQuality")): ResponseWrapper

    /**
     * 积分变动记录 (可分页）
     */
    @Headers("host:json")
    @POST("user/scoreDetails/page")
    suspend fun scoreDetails(@Body body: RequestBody): ResponseWrapper

    /**
     * 编辑
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/photoToPhoto")
    suspend fun editPhoto(@Part("prompt") prompt: RequestBody,@Part("funcCode") code: RequestBody, @Part image: MultipartBody.Part ): ResponseWrapper

    /**
     * 局部编辑
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/photoChangeWord")
    suspend fun editPhotoText(@Part("prompt") text: String, @Part("funcCode") code: RequestBody = PartUtils.toRequestBody("photoChangeWord"), @Part image: MultipartBody.Part): ResponseWrapper

    /**
     * 高清修复
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/highQuality")
    suspend fun highQuality(@Part image: MultipartBody.Part? = null, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("highQuality")): ResponseWrapper

    /**
     * 消除笔
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/inpaintRemove")
    suspend fun inpaint(@Part image: MultipartBody.Part, @Part maskImage: MultipartBody.Part, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("paintRemove")): ResponseWrapper


    /**
     * 智能抠图
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/mattingPic")
    suspend fun segmentation(@Part image: MultipartBody.Part, @Part("funcCode") funcCode: RequestBody = PartUtils.toRequestBody("quickMattingPic")): ResponseWrapper

    /**
     * 智能抠图
     */
    @Headers("host:form")
    @Multipart
    @POST("ability/mattingPic")
    suspend fun mattingPic(@Part image: MultipartBody.Part? = null, @Part("funcCode") funcCode: RequestBody  = PartUtils.toRequestBody("quickMattingPic")): ResponseWrapper


    /**
     * The ids go out as one taskArray field exactly as the caller formats the string.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("ability/taskDelBatch")
    suspend fun deleteTask(@Field("taskArray") ids:String) :ResponseWrapper

    /**
     * If no arguments are given, the first page of ten tasks is requested.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("ability/taskListPage")
    suspend fun queryTaskList(@Field("page") page:Int = 1,@Field("size") size:Int = 10) :ResponseWrapper

    /**
     * This sends the same request as pictureTask, to the same path with the same single field.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("ability/taskFind")
    suspend fun queryTask(@Field("taskId") taskId:String) :ResponseWrapper
    @FormUrlEncoded
    @Headers("host:json")
    @POST("ability/taskFind")
    suspend fun pictureTask(@Field("taskId") taskId:String) :ResponseWrapper

    /**
     * The companion holds one shared, lazily built instance so that callers do not rebuild the
     * Retrofit proxy on every use.
     */
    companion object {

        /**
         * The field stays null until the first call to get() fills it.
         */
        private var api: PhotoApi? = null

        /**
         * The instance is built by RetrofitUtils.api, so every base URL, client and converter
         * setting comes from there.
         */
        fun get(): PhotoApi {
            // A non-null cached value returns at once; otherwise the proxy is built inside a lock
            // on the companion.
            return (api ?: synchronized(this) {
                // The block does not read api again, so each thread that reaches it builds a new
                // proxy and overwrites the cached one.
                RetrofitUtils.api(PhotoApi::class.java).also { api = it }
            })
        }
    }
}
