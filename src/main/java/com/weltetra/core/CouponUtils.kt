/*
 * Runs a ten-minute coupon countdown whose deadline is stored in MMKV under "vip_coupon_time" as
 * an absolute time in 10 ms units, so each read goes back through endTime(). doGetCoupon writes
 * the deadline and calls start. start emits START, then ticks every 10 ms on the main thread,
 * turns the remaining time into six digit characters through undateTime, and finally emits END.
 * retain picks the get or buy dialog and remembers that the buy prompt was shown. When the context
 * is a LifecycleOwner, onDestroy disposes the ticker and resets that flag.
 */
package com.weltetra.core

import android.content.Context
import androidx.annotation.IntDef
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weltetra.network.MMKVUtils
import com.weltetra.network.NetConfig
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 抵用券工具 结束时间保存在 MMKV 中，随 lifecycle 销毁
 * */
class CouponUtils(
    val context: Context,
    val showGetCoupon: () -> Unit = {},
    val showBuyCoupon: () -> Unit = {},
    val couponListener: (
        state: Int,//1+结束 0+时间改变 3+开始
        time: Any?,//6个数的时间，0-5 分别是 分 分 秒 秒 百分秒 百分秒
    ) -> Unit
) {

    // Cached deadline in 10 ms units since the epoch; endTime() overwrites it from MMKV on every
    // call, so the stored value is what counts.
    private var couponEndTime = MMKVUtils.long("vip_coupon_time")
    // The running interval subscription; start, clearCoupon and destroy dispose it before
    // replacing or stopping it.
    private var disposable: Disposable? = null
    // Last six digit characters handed to the listener, returned by time().
    private var times: Array<CharSequence>? = null

    init {
        // Only contexts that own a lifecycle get automatic cleanup; with any other context the
        // caller must call destroy() itself.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    destroy()
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                }

                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                }
            })
        }
    }

    // Splits the remaining hundredths of a second into two-digit minutes, seconds and hundredths,
    // e.g. 12345 gives m=12345/6000=2, s=345/100=3, ms=45, so the listener receives 0,2,0,3,4,5.
    private fun undateTime() {
        val endTime = endTime()
        // An expired or missing coupon reports all zeros rather than negative digits.
        if (endTime <= 0) {
            val time = arrayOf<CharSequence>("0", "0", "0", "0", "0", "0")
            times = time
            couponListener(State.UPDATE, times)
        } else {
            val m = endTime / 6000
            val mStr = m.run { if (this >= 10) "$this" else "0$this" }
            val s = (endTime % 6000) / 100
            val sStr = s.run { if (this >= 10) "$this" else "0$this" }
            val ms = endTime % 100
            val msStr = ms.run { if (this >= 10) "$this" else "0$this" }
            val times =
                arrayOf(
                    mStr.subSequence(0, 1),
                    mStr.subSequence(1, 2),
                    sStr.subSequence(0, 1),
                    sStr.subSequence(1, 2),
                    msStr.subSequence(0, 1),
                    msStr.subSequence(1, 2)
                )
            this.times = times
            couponListener(State.UPDATE, times)
        }
    }

    /**
     * 清除抵用券
     * */
    fun clearCoupon() {
        disposable?.dispose()
        couponEndTime = 0
        MMKVUtils.put("vip_coupon_time", 0L)
        MMKVUtils.remove("vip_coupon_time")
        // The listener is told END even if no countdown was running.
        couponListener(State.END, null)
    }

    //lifecycle destroy 时会调用
    fun destroy() {
        disposable?.dispose()
        // Resets the retain flag so the buy prompt can appear again after a later retain() call.
        isRetain = false
    }

    /**
     * 开启一张抵用券
     * */
    fun doGetCoupon() {
        //过期时间
        couponEndTime = TimeUtils.getNowMills() / 10 + 60 * 1000
        // The deadline is now/10 + 60000 units of 10 ms, which is 600 seconds, so the coupon lasts
        // ten minutes from now.
        MMKVUtils.put("vip_coupon_time", couponEndTime)
        start()
    }

    /**
     * 抵用券剩余时间 毫秒10
     * */
    fun endTime(): Long {
        couponEndTime = MMKVUtils.long("vip_coupon_time")
        // Remaining time in 10 ms units; it is zero or negative once the deadline has passed.
        return couponEndTime - (TimeUtils.getNowMills() / 10)
    }

    /**
     * 是否显示抵用券 且正在计时中
     * */
    fun isHasCoupon(): Boolean {
        return endTime() > 0
    }
    // Exposed to Java as hasCoupon(); same result as isHasCoupon().
    val isHasCoupon @JvmName("hasCoupon") get() = isHasCoupon()

    // Set once the buy prompt has been shown; later retain() calls then return true without
    // showing anything until destroy() clears it.
    private var isRetain = false

    /**
     * 弹出挽留 true 说明已是会员或已挽留过 false 说明弹出了领取或购买弹窗
     * */
    fun retain(): Boolean {
        val login = NetConfig.instance?.isLogin() == true
        // Logged-in members with VIP status skip every prompt.
        if (login && userData.value?.customerVipStatus == true) {
            return true
        }
        if (isRetain) return true
        return if (isHasCoupon()) {
            isRetain = true
            showBuyCoupon.invoke()
            false
        } else {//没有领取过
            // This path leaves isRetain false, so the get dialog can show on each call until a
            // coupon exists.
            showGetCoupon.invoke()
            false
        }
    }

    /**
     * 启动抵用券定时 通过 时间监听来进行 时间的更新 或者通知上层完成
     * */
    fun start() {
        // Disposing first keeps a second start() from running two tickers that both call the
        // listener.
        disposable?.dispose()
        val endTime = endTime()
        if (endTime <= 0) {//抵用券已结束 或者没有
            couponListener(State.END, null)
        } else {
            couponListener(State.START, null)
            undateTime()
            // interval emits 0,1,2,... every 10 ms, and take(endTime+1) stops after tick endTime;
            // with endTime=500, ticks 0 to 499 update and tick 500 emits END.
            disposable = Observable
                .interval(0, 10, TimeUnit.MILLISECONDS)
                .take(endTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // endTime is fixed when start runs, while undateTime rereads MMKV on each
                    // tick.
                    if (it >= (endTime)) {
                        couponListener(State.END, null)
                    } else {
                        undateTime()
                    }
                }
        }
    }

    /**
     * 6个数组  2个分 2个秒 2个百分秒
     * */
    fun time(): Array<CharSequence> {
        // Before any update, callers get six zeros.
        return times ?: arrayOf<CharSequence>("0", "0", "0", "0", "0", "0")
    }


    /**
     * 抵用券状态
     * */
    @IntDef(
        State.UPDATE,
        State.END,
        State.START,
    )
    // Listener state codes: UPDATE (0) on each tick, END (1) when finished or absent, START (3)
    // once before ticking.
    annotation class State {
        companion object {
            const val UPDATE = 0
            const val END = 1
            const val START = 3
        }
    }

}
