/*
 * Drives in-app payment. It fetches the available WeChat and Alipay methods and binds them to a
 * two-row selector, creates an order on the server, launches the matching payment SDK, and
 * verifies the order before notifying the caller. createOrder or createOrderNew resets the shared
 * paySuccess flag and passes the server's order JSON to launchPay or launchPayNew. Those either
 * register weiChatPayListener and send a WeChat PayReq, or run Alipay's payV2 off the main thread.
 * WeChat results only arrive when the SDK response is fed to wxPayHandle. A success from either
 * route ends in postPaySuccess or postPaySuccessNew, which check the order and then call
 * payListener.
 */
package com.weltetra.core

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.alipay.sdk.app.PayTask
import com.weltetra.network.JUtils
import com.weltetra.network.Logs
import com.weltetra.network.NetworkClient
import com.weltetra.network.get
import com.weltetra.network.model.PayMethod
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

internal object PayUtils {

    /**
     * Holds the callback for the WeChat payment in flight. launchPay and launchPayNew set it, and
     * wxPayHandle clears it after one call, so starting a second WeChat payment before the first
     * answers replaces the first callback.
     */
    var weiChatPayListener: ((errCode: Int) -> Unit)? = null

    /**
     * Shared by both success paths and reset for each order in createOrder and createOrderNew, so
     * only the first success that reaches postPaySuccess or postPaySuccessNew is processed.
     */
    private var paySuccess = false    //标识已经获得最终支付结果

    /**
     * Only pay responses are handled; a null response or any other type leaves the listener in
     * place. Clearing it after one call keeps a repeated response from reporting the same payment
     * twice.
     */
    fun wxPayHandle(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            weiChatPayListener?.invoke(resp.errCode)
            weiChatPayListener = null
        }
    }

    /**
     * Expects child 0 of vgContainer to be the WeChat row and child 1 the Alipay row, each a
     * ViewGroup whose third child is an ImageView. WeChat takes the default selection when
     * present. For example, with wxMethod null and aliMethod non-null, row 0 is hidden and row 1
     * is selected and shows the selected image. aliMethod is then reported to payMethodListener
     * once.
     */
    private fun setupPayMethodViews(
        vgContainer: ViewGroup,
        payMethodListener: ((payMethod: PayMethod) -> Unit),
        methodSelRes: Int,
        methodUnselRes: Int,
        msg: String,
        wxMethod: PayMethod?,
        aliMethod: PayMethod?
    ) {
        //微信
        val vgChild0 = vgContainer.getChildAt(0)
        vgChild0.visible(wxMethod != null)
        vgChild0.isSelected = true
        wxMethod?.let {
            updatePayMethodState(vgContainer, methodSelRes, methodUnselRes, it)
            payMethodListener.invoke(it)
        }
        vgChild0.setOnClickListener {
            // A switch happens only when both methods exist and the tapped row is not already
            // selected, so tapping the current row reports nothing.
            if (!it.isSelected && aliMethod != null && wxMethod != null) {
                it.isSelected = true   //控制子View的isSelected状态
                vgContainer.getChildAt(1).isSelected = false
                updatePayMethodState(vgContainer, methodSelRes, methodUnselRes, wxMethod)
                payMethodListener.invoke(wxMethod)
            }
        }
        //支付宝
        val vgChild1 = vgContainer.getChildAt(1)
        vgChild1.visible(aliMethod != null)
        vgChild1.isSelected = (wxMethod == null)
        aliMethod?.let {
            if (wxMethod == null) {
                updatePayMethodState(vgContainer, methodSelRes, methodUnselRes, it)
                payMethodListener.invoke(it)
            }
        }
        vgChild1.setOnClickListener {
            if (!it.isSelected && wxMethod != null && aliMethod != null) {
                it.isSelected = true   //控制子View的isSelected状态
                vgContainer.getChildAt(0).isSelected = false
                updatePayMethodState(vgContainer, methodSelRes, methodUnselRes, aliMethod)
                payMethodListener.invoke(aliMethod)
            }
        }

        // With neither method available both rows are hidden, and the message from the request is
        // passed to warn.
        if (wxMethod == null && aliMethod == null) {
            warn(msg)
        }
    }

    /**
     * Chooses each row's image by payMethodType. Type 1 marks row 0 selected and type 2 marks row
     * 1; any other value leaves both rows showing methodUnselRes.
     */
    private fun updatePayMethodState(
        vgContainer: ViewGroup,
        methodSelRes: Int,
        methodUnselRes: Int,
        payMethod: PayMethod
    ) {
        (vgContainer.getChildAt(0) as ViewGroup).getChildAt(2)
            .let { (it as ImageView).setImageResource(if (payMethod.payMethodType == 1) methodSelRes else methodUnselRes) }
        (vgContainer.getChildAt(1) as ViewGroup).getChildAt(2)
            .let { (it as ImageView).setImageResource(if (payMethod.payMethodType == 2) methodSelRes else methodUnselRes) }
    }

    /**
     * Fills the selector asynchronously, once NetworkClient.payMethod calls back with a message
     * and the optional WeChat and Alipay methods. isLoad is passed negated.
     */
    fun bindPayMethod(
        root: ViewGroup,
        isLoad: Boolean = true,
        selectedRes: Int,
        unselectRes: Int,
        payMethodListener: ((payMethod: PayMethod) -> Unit)
    ) {
        NetworkClient.payMethod(!isLoad) { msg, wxMethod, aliMethod ->
            setupPayMethodViews(
                root, payMethodListener,
                selectedRes, unselectRes,
                msg, wxMethod, aliMethod
            )
        }
    }

    fun createOrder(
        context: Activity,
        productId: String,
        method: PayMethod,
        useDiscount: Boolean = false,
        payListener: (success: Boolean, msg: String?) -> Unit
    ) {
        // Cleared before each order so that the duplicate guard in postPaySuccess applies per
        // order rather than for the whole process.
        paySuccess = false
        // useDiscount is sent as 1 or 0. On error the caller gets false with the exception
        // message; on success the response body is the order JSON handed to launchPay.
        NetworkClient.api().createOrder(productId, method.payMethodId, if (useDiscount) 1 else 0).get<String>(
            lifecycleOwner = context as? LifecycleOwner,
            error = {
                payListener.invoke(false, it.message)
            },
            success = {
                launchPay(payListener, method, context, it)
            }
        )
    }

    private fun launchPay(
        payListener: (success: Boolean, msg: String?) -> Unit,
        payMethod: PayMethod,
        ctx: Activity,
        orderJsonStr: String
    ) {
        // Tells the caller the SDK is about to open. The call passes success false with the
        // literal message "load", so callers must tell it apart from real failures by its msg.
        payListener.invoke(false, "load")
        // payMethodType 1 goes to WeChat; every other value goes to Alipay.
        if (payMethod.payMethodType == 1) {
            // Registered before wxPay sends the request, so the response delivered through
            // wxPayHandle finds it. The order number is read from the orderSn field of the same
            // order JSON.
            weiChatPayListener = {
                when (it) {
                    BaseResp.ErrCode.ERR_OK -> postPaySuccess(
                        JUtils.parse(orderJsonStr, String::class.java, "orderSn"),
                        payListener
                    )
                    BaseResp.ErrCode.ERR_USER_CANCEL -> payListener.invoke(false, "支付取消")
                    else -> payListener.invoke(false, "支付失败！")
                }
            }
            wxPay(
                WSUtils.createWXApi(ctx),
                JSONObject(orderJsonStr)
            )
        } else {
            // Alipay status 9000 is treated as success and 6001 as cancellation. Anything else,
            // including the null status PayErrorConsumer sends on an error, reports failure.
            zfbPay(
                PayTask(ctx),
                JSONObject(orderJsonStr)
            ) { resultStatus, result ->
                when (resultStatus) {
                    "9000" -> postPaySuccess(
                        JUtils.parse(orderJsonStr, String::class.java, "orderSn"),
                        payListener
                    )
                    "6001" -> payListener.invoke(false, "支付取消")
                    else -> payListener.invoke(false, "支付失败！")
                }
            }
        }
    }

    /**
     * Refreshes user info through WSClient after order verification. It forwards the already
     * decided success and errMsg on both the error and the success callback, so the refresh
     * outcome never changes what the caller is told.
     */
    private fun postPaySuccessUploadInfo(
        payListener: (success: Boolean, msg: String?) -> Unit,
        success:Boolean,
        errMsg:String?
    ) {
        Logs.w(
            "PayUtils", "time1_updateUserInfo_start:${formatNow()}")
        WSClient.updateUserInfo(
            { msg: String ->
                Logs.w(
                    "PayUtils", "time1_updateUserInfo_error:${formatNow()}"
                )
                payListener.invoke(success, errMsg)
            }
        ) { userInfo: LoginUtils.UserInfo ->
            Logs.w(
                "PayUtils", "time1_updateUserInfo_success:${formatNow()}"
            )
            payListener.invoke(success, errMsg)
        }
    }

    /**
     * Formats the current time with millisecond precision, e.g. 14:03:07.042, for the timing logs.
     */
    fun formatNow(): String {
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(Date(System.currentTimeMillis()))
    }

    /**
     * Runs at most once per order because of paySuccess; a second success callback returns at
     * once. Bus.PayEvent(true) is posted before the orderId check, so subscribers hear of the
     * payment even when orderId is null and the caller is told verification failed.
     */
    private fun postPaySuccess(orderId: String?, payListener: (success: Boolean, msg: String?) -> Unit) {
        Logs.w("PayUtils", "time1_checkOrder_start1:${formatNow()}")

        if (paySuccess) {
            return
        }
        paySuccess = true
        EventBus.getDefault().post(Bus.PayEvent(true))
        if (orderId == null) {
            payListener.invoke(false, "验证失败！")
            return
        }
        Logs.w("PayUtils", "time1_checkOrder_start2:${formatNow()}")
        // Checks the order on the server, then continues on the UI thread after 1000 ms on error
        // or 200 ms on success. It refreshes user info before calling back.
        NetworkClient.api().checkOrder(orderId).get<String>(
            error = {
                Logs.w("PayUtils", "time2_checkOrder_error:${formatNow()}")
                ThreadUtils.runOnUiThreadDelayed({
                    postPaySuccessUploadInfo(payListener,false, "验证失败！")
                },1000)
            },
            success = {
                Logs.w("PayUtils", "time2_checkOrder_success:${formatNow()}")
                ThreadUtils.runOnUiThreadDelayed({
                    postPaySuccessUploadInfo(payListener,true, null)
                }, 200)
            }
        )
    }
    /**
     * Uses the same guard, event and order check as postPaySuccess. After the delay it calls
     * payListener directly, without refreshing user info. Only the Alipay branch of launchPayNew
     * reaches it.
     */
    private fun postPaySuccessNew(orderId: String?, payListener: (success: Boolean, msg: String?) -> Unit) {
        Logs.w(
            "PayUtils", "time1_checkOrder_start1:${formatNow()}")

        if (paySuccess) {
            return
        }
        paySuccess = true
        EventBus.getDefault().post(Bus.PayEvent(true))
        if (orderId == null) {
            payListener.invoke(false, "验证失败！")
            return
        }
        Logs.w(
            "PayUtils", "time1_checkOrder_start2:${formatNow()}")
        NetworkClient.api().checkOrder(orderId).get<String>(
            error = {
                Logs.w(
                    "PayUtils", "time2_checkOrder_error:${formatNow()}")
                ThreadUtils.runOnUiThreadDelayed({
                    payListener.invoke(false, "验证失败！")
                },1000)
            },
            success = {
                Logs.w(
                    "PayUtils", "time2_checkOrder_success:${formatNow()}"
                )
                ThreadUtils.runOnUiThreadDelayed({
                    payListener.invoke(true, null)
                }, 200)
            }
        )
    }

    /**
     * Runs on an io thread because payV2 blocks until the Alipay flow finishes. Its result map is
     * then emitted once and the stream completes.
     */
    private fun payInBackground(alipay: PayTask, orderJson: JSONObject, observableEmitter: ObservableEmitter<Map<String, String>>) {
        val result = alipay.payV2(JUtils.getJStr(orderJson ,"orderString"), true)
        observableEmitter.onNext(result)
        observableEmitter.onComplete()
    }

    fun zfbPay(alipay: PayTask, json: JSONObject, payListener: (String?, String?) -> Unit) {
        // Subscribing here starts the work at once, and the result is observed on the main thread.
        // Errors go to PayErrorConsumer, so payListener still gets exactly one call, with a null
        // status.
        Observable.create<Map<String, String>> { observableEmitter ->
            payInBackground(alipay,json,observableEmitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayResultConsumer(payListener), PayErrorConsumer(payListener))
    }


    /**
     * Copies the signing fields from the order JSON into a PayReq. Key names must match as
     * written: prepayid, noncestr and timestamp are lowercase, while appId and partnerId are camel
     * case. The result arrives later through wxPayHandle.
     */
    fun wxPay(api: IWXAPI, json: JSONObject) {
        val request = PayReq()
        request.appId = JUtils.getJStr(json ,"appId")
        request.partnerId = JUtils.getJStr(json ,"partnerId")
        request.prepayId = JUtils.getJStr(json ,"prepayid")
        request.packageValue = JUtils.getJStr(json ,"packageValue")
        request.nonceStr = JUtils.getJStr(json ,"noncestr")
        request.timeStamp = JUtils.getJStr(json ,"timestamp")
        request.sign = JUtils.getJStr(json ,"sign")
        api.sendReq(request)
    }



    /**
     * Creates the order the same way as createOrder, but hands the order JSON to launchPayNew.
     */
    fun createOrderNew(
        context: Activity,
        productId: String,
        method: PayMethod,
        useDiscount: Boolean = false,
        payListener: (success: Boolean, msg: String?) -> Unit
    ) {
        paySuccess = false
        NetworkClient.api().createOrder(productId, method.payMethodId, if (useDiscount) 1 else 0).get<String>(
            lifecycleOwner = context as? LifecycleOwner,
            error = {
                payListener.invoke(false, it.message)
            },
            success = {
                launchPayNew(payListener, method, context, it)
            }
        )
    }

    /**
     * Matches launchPay except that an Alipay success goes to postPaySuccessNew. The WeChat branch
     * still uses postPaySuccess, which refreshes user info.
     */
    private fun launchPayNew(
        payListener: (success: Boolean, msg: String?) -> Unit,
        payMethod: PayMethod,
        ctx: Activity,
        orderJsonStr: String
    ) {
        payListener.invoke(false, "load")
        if (payMethod.payMethodType == 1) {
            weiChatPayListener = {
                when (it) {
                    BaseResp.ErrCode.ERR_OK -> postPaySuccess(
                        JUtils.parse(orderJsonStr, String::class.java, "orderSn"),
                        payListener
                    )
                    BaseResp.ErrCode.ERR_USER_CANCEL -> payListener.invoke(false, "支付取消")
                    else -> payListener.invoke(false, "支付失败！")
                }
            }
            wxPay(
                WSUtils.createWXApi(ctx),
                JSONObject(orderJsonStr)
            )
        } else {
            zfbPay(
                PayTask(ctx),
                JSONObject(orderJsonStr)
            ) { resultStatus, result ->
                when (resultStatus) {
                    "9000" -> postPaySuccessNew(
                        JUtils.parse(orderJsonStr, String::class.java, "orderSn"),
                        payListener
                    )
                    "6001" -> payListener.invoke(false, "支付取消")
                    else -> payListener.invoke(false, "支付失败！")
                }
            }
        }
    }
}
