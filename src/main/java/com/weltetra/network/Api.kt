/*
 * Declares the Retrofit endpoints the app calls. Most return an Observable<ResponseWrapper> for a
 * DefaultObserver to consume, and a few are suspend functions. Relative paths carry a "host"
 * header value, json or tianditu, and the @Url methods take a full address instead. Body
 * conversion follows ConverterFactory.
 */
package com.weltetra.network

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RomUtils

import io.reactivex.rxjava3.core.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

interface Api {
    /**
     * postStr and tk pass through unchanged as query values; type defaults to "geocode", whereas
     * search defaults to "query".
     */
    @GET("geocoder")
    @Headers("host:tianditu")
    fun address(
        @Query("postStr") postStr: String,
        @Query("tk") tk: String,
        @Query("type") type: String = "geocode"
    ): Observable<ResponseWrapper>

    @POST("app/appTips")
    @Headers("host:json")
    fun appTips(): Observable<ResponseWrapper>

    @GET
    @Streaming
    suspend fun download(
        @Url fileUrl: String
    ): Response<ResponseBody>

    /**
     * The Observable form of download; the same streaming and closing rule applies.
     */
    @GET
    @Streaming
    fun downloadFile(
        @Url url: String
    ): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("ability/emptyService")
    @Headers("host:json")
    fun emptyService(
        @Field("funcCode") funcCode: String
    ): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST("app/advisePush")
    @Headers("host:json")
    fun feedback(
        @Field("contact") userPhone: String,
        @Field("message") content: String
    ): Observable<ResponseWrapper>

    @POST("trade/synchronousNotify")
    @FormUrlEncoded
    @Headers("host:json")
    fun checkOrder(
        @Field("orderSn") orderSn: String
    ): Observable<ResponseWrapper>

    @GET("v2/search")
    @Headers("host:tianditu")
    fun search(
        @Query("postStr") postStr: String,
        @Query("tk") tk: String,
        @Query("type") type: String = "query"
    ): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST("trade/spentScoreDecr")
    @Headers("host:json")
    fun expendScore(
        @Field("funcCode") code: String
    ): Observable<ResponseWrapper>

    @POST("trade/payMethodList")
    @Headers("host:json")
    fun getPayMethod(): Observable<ResponseWrapper>

    /**
     * useDiscount is sent as an integer field and defaults to 0 when the caller omits it.
     */
    @FormUrlEncoded
    @POST("trade/initOrder")
    @Headers("host:json")
    fun createOrder(
        @Field("goodsProductId") productId: String,
        @Field("payMethodId") payMethod: String,
        @Field("useDiscount") useDiscount: Int = 0
    ): Observable<ResponseWrapper>

    @POST("user/customerMessage")
    @Headers("host:json")
    fun getUserInfo(): Observable<ResponseWrapper>

    @POST("user/loginTypes")
    @Headers("host:json")
    fun loginType(): Observable<ResponseWrapper>

    /**
     * As a suspend function it returns the converted wrapper directly, so failures surface as
     * exceptions to the coroutine rather than through DefaultObserver.onError.
     */
    @POST("user/accountClose")
    @Headers("host:json")
    suspend fun logoff(): ResponseWrapper

    @FormUrlEncoded
    @POST("app/service")
    @Headers("host:json")
    fun serviceTips(
        @Field("contentType") contentType: Int
    ): Observable<ResponseWrapper>

    /**
     * Kotlin evaluates these defaults at each call site, so device and version data are read fresh
     * per call; oaid falls back to "" when NetConfig.instance is null.
     */
    @FormUrlEncoded
    @POST("app/client/initDevice")
    @Headers("host:json")
    fun initDevice(
        @Field("appVersion") appVersion: String = AppUtils.getAppVersionName(),
        @Field("oaidString") oaid: String = NetConfig.instance
            ?.oaid() ?: "",
        @Field("manufacturer") facture: String = DeviceUtils.getManufacturer(),
        @Field("systemVersion") systemVersion: String = RomUtils.getRomInfo().version,
        @Field("mobileModel") model: String = DeviceUtils.getModel(),
        @Field("mbParams") params: String = ""
    ): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST("app/appTrack")
    @Headers("host:json")
    fun log(
        @Field("trackKey") track: String,
        @Field("extra") extra: String? = NetConfig.instance
            ?.ext()
    ): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST("user/mobileLogin")
    @Headers("host:json")
    fun loginBySms(
        @Field("mobile") phoneNumber: String,
        @Field("mobileCode") code: String
    ): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST("user/wxOauthLogin")
    @Headers("host:json")
    fun wechatLogin(
        @Field("wxCode") code: String
    ): Observable<ResponseWrapper>

    /**
     * supplier is fixed to "tencent_login" unless the caller passes another value.
     */
    @FormUrlEncoded
    @POST("user/oneKeyLogin")
    @Headers("host:json")
    fun onKeyLogin(
        @Field("token") token: String,
        @Field("carrier") carrier: String,
        @Field("supplier") supplier: String = "tencent_login"
    ): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST("user/loginMessageSend")
    @Headers("host:json")
    fun sendCode(
        @Field("mobile") mobile: String
    ): Observable<ResponseWrapper>

    /**
     * The three upload overloads target a caller-supplied URL with no host header: several
     * multipart parts, one part, or a raw body.
     */
    @Multipart
    @POST
    fun upload(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>
    ): Observable<ResponseWrapper>

    @Multipart
    @POST
    fun upload(
        @Url url: String,
        @Part body: MultipartBody.Part
    ): Observable<ResponseWrapper>

    @POST
    fun upload(
        @Url url: String,
        @Body body: RequestBody
    ): Observable<ResponseWrapper>

    @POST("trade/customerScore")
    @Headers("host:json")
    fun score(): Observable<ResponseWrapper>

    @POST("userInfo/vipCountUseLog")
    @Headers("host:json")
    fun vipCountUseLog(): Observable<ResponseWrapper>

    /**
     * Uses the same path as vipCountUseLog, but as a suspend call with a nullable result.
     */
    @POST("userInfo/vipCountUseLog")
    @Headers("host:json")
    suspend fun vipPointHistory(): ResponseWrapper?

    @POST("trade/goodsList")
    @FormUrlEncoded
    @Headers("host:json")
    fun vipList(@Field("goodsType") type: Int = 0): Observable<ResponseWrapper>

    /**
     * Generic POST and GET helpers for addresses not declared here; their maps become form fields
     * or query parameters.
     */
    @POST
    fun post(@Url url: String): Observable<ResponseWrapper>

    @FormUrlEncoded
    @POST
    fun post(
        @Url url: String,
        @FieldMap map: Map<String, Any>
    ): Observable<ResponseWrapper>

    @GET
    fun get(@Url url: String): Observable<ResponseWrapper>

    @GET
    fun get(
        @Url url: String,
        @QueryMap map: Map<String, Any>
    ): Observable<ResponseWrapper>

}
