package com.weltetra.network

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.weltetra.network.model.AppTips
import com.weltetra.network.model.LoginType
import com.weltetra.network.model.PayMethod
import com.weltetra.network.model.VipProduct
import io.reactivex.rxjava3.core.Observable
import java.io.InterruptedIOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

/**
 * The app server's shared requests. Callbacks arrive on the main thread, except a cache hit, which
 * answers at once on the calling thread.
 */
object NetworkClient {

    private val api: Api by lazy { RetrofitUtils.api(Api::class.java) }

    fun api(): Api = api

    /**
     * Turns an exception from a suspend request into the same text the observers show.
     */
    fun handleError(e: Throwable): String {
        return when (e) {
            is NetException -> e.msg
            is HttpException -> ExceptionReason.BAD_NETWORK.msg
            is ConnectException, is UnknownHostException -> ExceptionReason.CONNECT_ERROR.msg
            is InterruptedIOException -> ExceptionReason.CONNECT_TIMEOUT.msg
            is JsonParseException, is JSONException, is ParseException -> ExceptionReason.PARSE_ERROR.msg
            else -> ExceptionReason.UNKNOWN_ERROR.msg
        }
    }

    /**
     * Gives the content of the tip whose appTipCode is key. Nothing is called when the request
     * fails or the key is not in the list, so callers keep their own text.
     */
    fun appTips(key: String, block: (String) -> Unit) {
        api().appTips().get<List<AppTips>>(outType = object : TypeToken<List<AppTips>>() {}.type) { list ->
            list.firstOrNull { it.appTipCode == key }?.let { block(it.appTipContent) }
        }
    }

    /**
     * With useCache a value cached under cacheKey answers with isCache true and no request is
     * made. Otherwise the data is mapped, cached for a day and answered with isCache false. A
     * failed request answers (null, false).
     */
    fun <T> cacheReq(
        observable: Observable<ResponseWrapper>,
        cacheKey: String,
        clazz: Class<T>,
        useCache: Boolean,
        map: (String) -> T?,
        block: (T?, Boolean) -> Unit
    ) {
        if (useCache) StringCache.get<T>(cacheKey, clazz)?.let { return block(it, true) }
        observable.get<String>(error = { block(null, false) }) { data ->
            val value = map(data)
            if (value != null) StringCache.put(cacheKey, value, StringCache.DAY)
            block(value, false)
        }
    }

    /**
     * trade/goodsList for the goods type. The message is empty on success.
     */
    fun products(type: Int, useCache: Boolean, block: (msg: String, List<VipProduct>?) -> Unit) {
        list(api().vipList(type), "vip_products_$type", object : TypeToken<List<VipProduct>>() {}.type, useCache, block)
    }

    /**
     * user/loginTypes. The first argument is the type names joined by ","; the flags tell whether
     * appLoginType 1 (one-key), 2 (WeChat) and 3 (SMS) are offered. Nothing is called on failure.
     */
    fun loginType(block: (type: String, oneKey: Boolean, wechat: Boolean, sms: Boolean) -> Unit) {
        api().loginType().get<List<LoginType>>(outType = object : TypeToken<List<LoginType>>() {}.type) { list ->
            block(
                list.joinToString(",") { it.appLoginTypeName },
                list.any { it.appLoginType == 1 },
                list.any { it.appLoginType == 2 },
                list.any { it.appLoginType == 3 }
            )
        }
    }

    /**
     * app/appTrack; the result is not used.
     */
    fun log(trackKey: String) {
        api().log(trackKey).get<String> { }
    }

    /**
     * trade/payMethodList, split into the WeChat (payMethodType 1) and Alipay (2) methods.
     */
    fun payMethod(useCache: Boolean, block: (msg: String, wx: PayMethod?, ali: PayMethod?) -> Unit) {
        list<PayMethod>(api().getPayMethod(), "pay_methods", object : TypeToken<List<PayMethod>>() {}.type, useCache) { msg, list ->
            val wx = list?.firstOrNull { it.payMethodType == 1 }
            val ali = list?.firstOrNull { it.payMethodType == 2 }
            block(if (wx == null && ali == null && msg.isEmpty()) "暂无可用的支付方式~" else msg, wx, ali)
        }
    }

    /**
     * app/client/initDevice. Answers (true, data) on success and (false, message) on failure.
     */
    fun initDevice(block: (success: Boolean, json: String) -> Unit) {
        api().initDevice().get<String>(error = { block(false, it.message) }) { block(true, it) }
    }

    /**
     * trade/spentScoreDecr for the function code; answers the score left. Nothing is called on
     * failure.
     */
    fun expendScore(code: String, block: (Int) -> Unit) {
        api().expendScore(code).get<Int>(outType = Int::class.java) { block(it) }
    }

    /**
     * ability/emptyService for the function code. Answers code 0 on success, otherwise the
     * server's or the network's code, with the message.
     */
    fun emptyService2(funcCode: String, block: (code: Int, msg: String) -> Unit) {
        api().emptyService(funcCode).start(
            onSuccess = { block(0, it.message) },
            onError = { block(it.code, it.message) }
        )
    }

    /**
     * A list request kept in memory for the app's run under cacheKey.
     */
    private fun <T> list(
        observable: Observable<ResponseWrapper>,
        cacheKey: String,
        type: Type,
        useCache: Boolean,
        block: (msg: String, List<T>?) -> Unit
    ) {
        if (useCache) StringCache.get<List<T>>(cacheKey, type)?.let { return block("", it) }
        observable.get<List<T>>(outType = type, error = { block(it.message, null) }) {
            StringCache.put(cacheKey, it, StringCache.LIVE)
            block("", it)
        }
    }
}
