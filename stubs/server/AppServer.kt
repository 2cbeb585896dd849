// Stands in for the app's own server: the service behind network/Api.kt and
// gaizimao/model/PhotoApi.kt (app/*, user/*, trade/*, ability/*). That server can't be had here.
// AI image work, sign-in and payment are not rebuilt: an ability task is done at once and its result
// image is the upload; the SMS code is printed to the log; WeChat and one-key sign-in answer that they
// are unavailable; an order stays unpaid unless test code pays it (AppStore.Order.paid).
// It runs in the JVM of the tests and of the start command, on 127.0.0.1 only.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

/**
 * `AppServer.start(port = 18080)` before the app's first request, `AppServer.stop()` at the end.
 * State lives in [store]; a new account has no score and no VIP.
 */
object AppServer {

    /** The in-memory state; test code reads sign-in codes and pays orders here. */
    val store = AppStore()

    @Volatile
    var port = ServerConfig.PORT
        private set

    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    /** A route of the stand-in itself: a later start() in another class loader (a Robolectric sandbox) takes the port over. */
    private const val STOP_ROUTE = "stand-in/stop"

    private val routes: Map<String, (ServerRequest) -> Answer> = mapOf(
        "app/client/initDevice" to ::initDevice,
        "app/appTips" to ::appTips,
        "app/service" to ::service,
        "app/appTrack" to ::appTrack,
        "app/advisePush" to ::advisePush,
        "user/loginTypes" to ::loginTypes,
        "user/loginMessageSend" to ::loginMessageSend,
        "user/mobileLogin" to ::mobileLogin,
        "user/oneKeyLogin" to ::oneKeyLogin,
        "user/wxOauthLogin" to ::wxOauthLogin,
        "user/customerMessage" to ::customerMessage,
        "user/accountClose" to ::accountClose,
        "trade/goodsList" to ::goodsList,
        "trade/payMethodList" to ::payMethodList,
        "trade/initOrder" to ::initOrder,
        "trade/synchronousNotify" to ::synchronousNotify,
        "trade/customerScore" to ::customerScore,
        "trade/spentScoreDecr" to ::spentScoreDecr,
        "ability/photoChangeWord" to ::ability,
        "ability/photoToPhoto" to ::ability,
        "ability/inpaintRemove" to ::ability,
        "ability/intelligentRemove" to ::ability,
        "ability/highQuality" to ::ability,
        "ability/mattingPic" to ::ability,
        "ability/emptyService" to ::emptyService,
        "ability/taskFind" to ::taskFind,
        "ability/taskListPage" to ::taskListPage,
        "ability/taskDelBatch" to ::taskDelBatch
    )

    @Synchronized
    fun start(port: Int = ServerConfig.PORT) {
        if (http != null && this.port == port) return
        stop()
        val server = try {
            bind(port)
        } catch (e: BindException) {
            askToStop(port)
            bind(port, retry = true)
        }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "app-server").apply { isDaemon = true } }
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = pool
        server.start()
        http = server
        executor = pool
        this.port = port
        log("listening on ${baseUrl()}")
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        executor = null
    }

    fun baseUrl() = "http://${ServerConfig.HOST}:$port/"

    private fun bind(port: Int, retry: Boolean = false): HttpServer {
        val address = InetSocketAddress(InetAddress.getByName(ServerConfig.HOST), port)
        var tries = if (retry) 30 else 1
        while (true) {
            try {
                return HttpServer.create(address, 0)
            } catch (e: BindException) {
                if (--tries <= 0) throw e
                Thread.sleep(100)
            }
        }
    }

    /** Asks a stand-in left running on the port by another class loader to stop. */
    private fun askToStop(port: Int) {
        runCatching {
            val timestamp = System.currentTimeMillis().toString()
            val nonce = UUID.randomUUID().toString()
            val secret = ServerConfig.APP_SECRET
            val connection = URL("http://${ServerConfig.HOST}:$port/$STOP_ROUTE").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            connection.setRequestProperty("timestamp", timestamp)
            connection.setRequestProperty("nonceStr", nonce)
            connection.setRequestProperty("appKey", ServerConfig.APP_KEY)
            connection.setRequestProperty(
                "sign",
                ServerRequest.md5("${secret}appKey${ServerConfig.APP_KEY}nonceStr${nonce}timestamp${timestamp}${secret}")
            )
            connection.doOutput = true
            connection.outputStream.close()
            connection.inputStream.readBytes()
            connection.disconnect()
        }
    }

    private fun log(message: String) = println("[AppServer] $message")

    private fun handle(exchange: HttpExchange) {
        try {
            val request = ServerRequest.read(exchange)
            when {
                request.route.startsWith("files/") -> serveFile(exchange, request.route)
                request.route.startsWith("tempweb/view/") -> servePage(exchange, request.route)
                request.route == STOP_ROUTE && request.signed() -> {
                    send(exchange, 200, "application/json; charset=utf-8", Answer.ok().toJson().toByteArray())
                    val server = http
                    Thread { if (http === server) stop() }.start()
                }
                else -> send(exchange, 200, "application/json; charset=utf-8", answer(request).toJson().toByteArray())
            }
        } catch (e: Exception) {
            log("error: $e")
            runCatching { send(exchange, 500, "text/plain", (e.message ?: "error").toByteArray()) }
        } finally {
            exchange.close()
        }
    }

    private fun answer(request: ServerRequest): Answer {
        if (!request.signed()) {
            log("${request.route}: wrong sign")
            return Answer.fail("签名校验失败~", ServerConfig.CODE_SIGN)
        }
        val route = routes[request.route] ?: return Answer.fail("接口不存在：${request.route}", ServerConfig.CODE_NOT_FOUND)
        return synchronized(store) { route(request) }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    // ---------------------------------------------------------------- files and pages

    /** files/result/<taskId>.<ext> and files/cover/<taskId>.<ext>: both are the upload. */
    private fun serveFile(exchange: HttpExchange, route: String) {
        val taskId = route.substringAfterLast('/').substringBefore('.')
        val task = store.tasks[taskId]
        if (task == null) {
            send(exchange, 404, "text/plain", "not found".toByteArray())
            return
        }
        val type = when (task.ext) {
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            else -> "image/jpeg"
        }
        send(exchange, 200, type, task.image)
    }

    /** tempweb/view/<appId>/<contentType>: the web page of an app/service content. */
    private fun servePage(exchange: HttpExchange, route: String) {
        val type = route.substringAfterLast('/').toIntOrNull()
        val page = ServerConfig.services[type]
        if (page == null) {
            send(exchange, 404, "text/plain", "not found".toByteArray())
            return
        }
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${page.first}</title></head>" +
            "<body>${page.second.replace("\n", "<br>")}</body></html>"
        send(exchange, 200, "text/html; charset=utf-8", html.toByteArray())
    }

    // ---------------------------------------------------------------- helpers

    private fun user(request: ServerRequest): AppStore.Account? = store.accounts[request.param("customerId")]

    private fun needLogin() = Answer.fail("请先登录~", ServerConfig.CODE_LOGIN)

    private fun costOf(funcCode: String) = ServerConfig.costs.firstOrNull { it.code == funcCode }

    /** Spends the cost, or answers 111 when the score is short and 110 when VIP is needed and missing. */
    private fun charge(account: AppStore.Account, cost: ServerConfig.FuncCost, needVip: Boolean): Answer? {
        if (account.score < cost.score) return Answer.fail("积分不足，开启会员继续体验~", ServerConfig.CODE_SCORE)
        if (needVip && !account.isVip()) return Answer.fail("开启会员解锁更多权益~", ServerConfig.CODE_EXAMPLE)
        account.score -= cost.score
        return null
    }

    private fun time(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(millis))

    private fun day(millis: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (key, value) ->
            when (value) {
                null -> add(key, null)
                is JsonElement -> add(key, value)
                is Boolean -> addProperty(key, value)
                is Number -> addProperty(key, value)
                else -> addProperty(key, value.toString())
            }
        }
    }

    private fun userJson(account: AppStore.Account) = obj(
        "customerId" to account.customerId,
        "customerVipEndTime" to when {
            account.lifetime -> "永久"
            account.vipEndTime > 0 -> time(account.vipEndTime)
            else -> ""
        },
        "customerVipShow" to when {
            account.lifetime -> "永久会员"
            account.isVip() -> "会员到期：${day(account.vipEndTime)}"
            account.vipEndTime > 0 -> "会员已到期"
            else -> "未开通会员"
        },
        "customerVipStatus" to account.isVip(),
        "headimgurl" to account.headimgurl,
        "nickname" to account.nickname,
        "mobile" to account.mobile,
        "customerScore" to account.score.toString(),
        "score" to account.score
    )

    /** The shape of HistoryBean. */
    private fun taskJson(task: AppStore.Task) = obj(
        "taskId" to task.taskId,
        "abilityCode" to task.funcCode,
        "taskName" to task.taskName,
        "coverUrl" to "${baseUrl()}files/cover/${task.taskId}.${task.ext}",
        "resultData" to "${baseUrl()}files/result/${task.taskId}.${task.ext}",
        "generateStatus" to 1,
        "spentScore" to task.spentScore,
        "failMsg" to "",
        "createdAt" to time(task.createdAt),
        "updatedAt" to time(task.createdAt)
    )

    // ---------------------------------------------------------------- app/*

    private fun initDevice(request: ServerRequest): Answer {
        val version = request.param("appVersion").ifEmpty { "1.0.0" }
        val scores = array(ServerConfig.costs.map { obj("code" to it.code, "score" to it.score, "name" to it.name) })
        return Answer.ok(
            obj(
                "appReviewStatus" to false,
                "scoreConfig" to obj("auditMode" to false, "spentScore" to scores),
                "updateStrategy" to 0,
                "isOpenCoupon" to "1",
                "latestVersion" to version,
                "usableUpdate" to false,
                "updateContent" to ""
            )
        )
    }

    private fun appTips(request: ServerRequest) =
        Answer.ok(array(ServerConfig.appTips.map { (code, content) -> obj("appTipCode" to code, "appTipContent" to content) }))

    private fun service(request: ServerRequest): Answer {
        val type = request.param("contentType").toIntOrNull()
        val page = ServerConfig.services[type] ?: return Answer.fail("内容不存在~")
        return Answer.ok(
            obj(
                "contentType" to type,
                "title" to page.first,
                "url" to "${baseUrl()}tempweb/view/${ServerConfig.APP_ID}/$type",
                "content" to page.second
            )
        )
    }

    private fun appTrack(request: ServerRequest): Answer {
        store.tracks.add(request.param("trackKey"))
        return Answer.ok()
    }

    private fun advisePush(request: ServerRequest): Answer {
        store.feedback.add(
            AppStore.Feedback(user(request)?.customerId, request.param("contact"), request.param("message"), System.currentTimeMillis())
        )
        log("feedback from ${request.param("contact")}: ${request.param("message")}")
        return Answer.ok(message = "提交成功")
    }

    // ---------------------------------------------------------------- user/*

    private fun loginTypes(request: ServerRequest) =
        Answer.ok(array(ServerConfig.loginTypes.map { (type, name) -> obj("appLoginTypeName" to name, "appLoginType" to type) }))

    private fun loginMessageSend(request: ServerRequest): Answer {
        val mobile = request.param("mobile")
        if (!Regex("^1\\d{10}$").matches(mobile)) return Answer.fail("请输入正确的手机号~")
        val code = (0 until 6).joinToString("") { Random.nextInt(10).toString() }
        store.smsCodes[mobile] = code
        // The code goes only to this log and to store.smsCodes, which mobileLogin compares and
        // then removes. No text message is sent to the phone.
        log("SMS code for $mobile: $code")
        return Answer.ok(message = "验证码已发送")
    }

    private fun mobileLogin(request: ServerRequest): Answer {
        val mobile = request.param("mobile")
        val code = store.smsCodes[mobile]
        if (code == null || code != request.param("mobileCode")) return Answer.fail("验证码错误~")
        store.smsCodes.remove(mobile)
        return Answer.ok(userJson(store.accountByMobile(mobile)))
    }

    /**
     * Both this route and wxOauthLogin fail on every call, whatever the request carries.
     * mobileLogin is the only route here that signs a user in.
     */
    private fun oneKeyLogin(request: ServerRequest) = Answer.fail("本机服务不支持一键登录，请使用手机号登录~")

    private fun wxOauthLogin(request: ServerRequest) = Answer.fail("本机服务不支持微信登录，请使用手机号登录~")

    private fun customerMessage(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        return Answer.ok(userJson(account))
    }

    private fun accountClose(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        store.removeAccount(account.customerId)
        log("account ${account.customerId} closed")
        return Answer.ok(message = "账号已注销")
    }

    // ---------------------------------------------------------------- trade/*

    private fun goodsList(request: ServerRequest) = Answer.ok(array(ServerConfig.goods.map {
        obj(
            "goodsProductId" to it.goodsProductId,
            "goodsName" to it.goodsName,
            "goodsDescription" to it.goodsDescription,
            "goodsTips" to it.goodsTips,
            "oringinPrice" to it.oringinPrice,
            "payPrice" to it.payPrice,
            "discountAmount" to it.discountAmount,
            "payDiscountPrice" to it.payPrice - it.discountAmount,
            "totalScore" to it.totalScore,
            "defaultCheck" to it.defaultCheck
        )
    }))

    private fun payMethodList(request: ServerRequest) = Answer.ok(array(ServerConfig.payMethods.map {
        obj("payMethodId" to it.payMethodId, "payMethodName" to it.payMethodName, "payMethodType" to it.payMethodType)
    }))

    private fun initOrder(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val goods = ServerConfig.goods.firstOrNull { it.goodsProductId == request.param("goodsProductId") }
            ?: return Answer.fail("商品不存在~")
        val method = ServerConfig.payMethods.firstOrNull { it.payMethodId == request.param("payMethodId") }
            ?: return Answer.fail("支付方式不存在~")
        val order = store.newOrder(account, goods, method.payMethodId, request.param("useDiscount") == "1")
        log("order ${order.orderSn}: ${goods.goodsProductId} for ${account.customerId}, unpaid")
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // These payment fields only have the shape of WeChat Pay and Alipay app parameters. The
        // prepayid is built from the orderSn and does not come from WeChat Pay, and orderString is
        // a plain query with no Alipay signature.
        return Answer.ok(
            obj(
                "orderSn" to order.orderSn,
                "goodsProductId" to goods.goodsProductId,
                "payMethodId" to method.payMethodId,
                "payPrice" to order.amount,
                "payStatus" to 0,
                "orderString" to "out_trade_no=${order.orderSn}&total_amount=${order.amount}&subject=${goods.goodsName}",
                "appId" to ServerConfig.APP_ID,
                "partnerId" to ServerConfig.APP_ID,
                "prepayid" to "prepay_${order.orderSn}",
                "packageValue" to "Sign=WXPay",
                "noncestr" to nonce,
                "timestamp" to timestamp,
                "sign" to ServerRequest.md5("${order.orderSn}$nonce$timestamp${ServerConfig.APP_SECRET}")
            )
        )
    }

    /** Reports the order's state: unpaid unless test code paid it. */
    private fun synchronousNotify(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val order = store.orders[request.param("orderSn")]
        if (order == null || order.customerId != account.customerId) return Answer.fail("订单不存在~")
        val data = obj("orderSn" to order.orderSn, "payStatus" to if (order.paid) 1 else 0)
        // No route here sets order.paid. Over HTTP, every order therefore stays unpaid and answers
        // CODE_FAIL with payStatus 0. It becomes paid only when code in this JVM changes the order
        // in store.
        return if (order.paid) Answer.ok(data, "支付成功") else Answer(ServerConfig.CODE_FAIL, "订单未支付~", data)
    }

    private fun customerScore(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        return Answer.ok(JsonPrimitive(account.score))
    }

    /** Spends the score of a tool that works on the device; answers the score left. */
    private fun spentScoreDecr(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val cost = costOf(request.param("funcCode")) ?: return Answer.fail("功能不存在~")
        charge(account, cost, needVip = false)?.let { return it }
        return Answer.ok(JsonPrimitive(account.score))
    }

    // ---------------------------------------------------------------- ability/*

    /** Checks login and score, spends it and stores the upload as a finished task; answers the taskId. */
    private fun ability(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val funcCode = request.param("funcCode").ifEmpty { ServerConfig.abilityCodes[request.route] ?: "" }
        val cost = costOf(funcCode) ?: return Answer.fail("功能不存在~")
        val image = request.files.firstOrNull { it.name == "file" } ?: request.files.firstOrNull()
            ?: return Answer.fail("请上传图片~")
        val mask = request.files.firstOrNull { it !== image }
        charge(account, cost, needVip = true)?.let { return it }
        val ext = image.fileName.substringAfterLast('.', "jpg").lowercase().let {
            if (it in listOf("png", "jpg", "jpeg", "webp", "gif")) it else "jpg"
        }
        // No image work happens here. The task is stored already finished, and taskJson reports
        // generateStatus 1. serveFile answers both its cover and its result with the uploaded
        // bytes. The prompt and the mask go into the Task and are not otherwise used here.
        val task = AppStore.Task(
            store.nextId(), account.customerId, funcCode, cost.name, cost.score,
            request.param("prompt"), image.bytes, ext, mask?.bytes, System.currentTimeMillis()
        )
        store.tasks[task.taskId] = task
        log("task ${task.taskId}: $funcCode for ${account.customerId}, done")
        return Answer.ok(JsonPrimitive(task.taskId))
    }

    /** The same checks and charge as an ability, with no upload and no task. */
    private fun emptyService(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val cost = costOf(request.param("funcCode")) ?: return Answer.fail("功能不存在~")
        charge(account, cost, needVip = true)?.let { return it }
        return Answer.ok()
    }

    private fun taskFind(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val task = store.tasks[request.param("taskId").replace("\"", "")]
        if (task == null || task.customerId != account.customerId) return Answer.fail("任务不存在~")
        return Answer.ok(taskJson(task))
    }

    private fun taskListPage(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val page = request.param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = request.param("size").toIntOrNull()?.coerceAtLeast(1) ?: 10
        val mine = synchronized(store.tasks) { store.tasks.values.filter { it.customerId == account.customerId } }.reversed()
        return Answer.ok(array(mine.drop((page - 1) * size).take(size).map { taskJson(it) }))
    }

    /** taskArray is a JSON array of taskIds (or a comma-separated list). */
    private fun taskDelBatch(request: ServerRequest): Answer {
        val account = user(request) ?: return needLogin()
        val raw = request.param("taskArray").trim()
        val ids = if (raw.startsWith("[")) {
            runCatching { JsonParser.parseString(raw).asJsonArray.map { it.asString } }.getOrDefault(emptyList())
        } else {
            raw.split(",").map { it.trim().replace("\"", "") }
        }
        ids.forEach { id -> if (store.tasks[id]?.customerId == account.customerId) store.tasks.remove(id) }
        return Answer.ok(message = "删除成功")
    }
}
