// Stands in for the app's own server (app/*, user/*, trade/*, ability/*): its state, in memory.
// AI image work, sign-in and payment are not rebuilt; the result image is the upload. See AppServer.kt.
package server

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Accounts, sign-in codes, orders, tasks and feedback. A new account has no score and no VIP.
 * Only test code pays an order: `AppServer.store.orders[orderSn]!!.paid = true` grants the goods'
 * VIP time and score, and trade/synchronousNotify then reports the order paid.
 */
class AppStore {

    class Account(val customerId: String, val mobile: String) {
        var nickname = "用户" + mobile.takeLast(4)
        var headimgurl = ""
        var score = 0

        /** End of the VIP time in millis; 0 is no VIP. */
        var vipEndTime = 0L
        var lifetime = false

        fun isVip(now: Long = System.currentTimeMillis()) = lifetime || vipEndTime > now
    }

    class Order(
        private val store: AppStore,
        val orderSn: String,
        val customerId: String,
        val goods: ServerConfig.Goods,
        val payMethodId: String,
        val amount: Float
    ) {
        private var granted = false

        /** Set to true only by test code; the first true grants the goods to the account. */
        @Volatile
        var paid = false
            set(value) {
                field = value
                if (value) store.grant(this)
            }

        internal fun grantOnce(): Boolean {
            if (granted) return false
            granted = true
            return true
        }
    }

    class Task(
        val taskId: String,
        val customerId: String,
        val funcCode: String,
        val taskName: String,
        val spentScore: Int,
        val prompt: String,
        val image: ByteArray,
        val ext: String,
        val mask: ByteArray?,
        val createdAt: Long
    )

    class Feedback(val customerId: String?, val contact: String, val message: String, val time: Long)

    private val ids = AtomicLong(100000)

    /** customerId → account */
    val accounts: MutableMap<String, Account> = Collections.synchronizedMap(LinkedHashMap())

    /** mobile → the last code sent to it */
    val smsCodes: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    /** orderSn → order, in the order they were made */
    val orders: MutableMap<String, Order> = Collections.synchronizedMap(LinkedHashMap())

    /** taskId → task, in the order they were made */
    val tasks: MutableMap<String, Task> = Collections.synchronizedMap(LinkedHashMap())

    val feedback: MutableList<Feedback> = CopyOnWriteArrayList()
    val tracks: MutableList<String> = CopyOnWriteArrayList()

    fun nextId(): String = ids.incrementAndGet().toString()

    @Synchronized
    fun accountByMobile(mobile: String): Account =
        accounts.values.firstOrNull { it.mobile == mobile }
            ?: Account(nextId(), mobile).also { accounts[it.customerId] = it }

    @Synchronized
    fun newOrder(account: Account, goods: ServerConfig.Goods, payMethodId: String, useDiscount: Boolean): Order {
        val discount = if (useDiscount && goods.discountAmount > 0f && goods.payPrice - goods.discountAmount > 0f) goods.discountAmount else 0f
        val order = Order(this, "GZ" + System.currentTimeMillis() + nextId(), account.customerId, goods, payMethodId, goods.payPrice - discount)
        orders[order.orderSn] = order
        return order
    }

    @Synchronized
    internal fun grant(order: Order) {
        val account = accounts[order.customerId] ?: return
        if (!order.grantOnce()) return
        if (order.goods.vipDays == 0) {
            account.lifetime = true
        } else {
            val from = maxOf(account.vipEndTime, System.currentTimeMillis())
            account.vipEndTime = from + order.goods.vipDays * 24L * 3600L * 1000L
        }
        account.score += order.goods.totalScore
    }

    @Synchronized
    fun removeAccount(customerId: String) {
        accounts.remove(customerId)
        synchronized(tasks) { tasks.values.removeAll { it.customerId == customerId } }
    }

    @Synchronized
    fun clear() {
        accounts.clear()
        smsCodes.clear()
        orders.clear()
        tasks.clear()
        feedback.clear()
        tracks.clear()
    }
}
