// Stands in for the app's own server (app/*, user/*, trade/*, ability/*): the stand-in's config.
// AI image work, sign-in and payment are not rebuilt; see AppServer.kt.
package server

/**
 * This project's own local values. The app holds the same ones, encrypted, in its R.string
 * app_url, app_key, app_secret, app_id, aes_key and aes_iv.
 */
object ServerConfig {
    const val HOST = "127.0.0.1"
    const val PORT = 18080
    const val APP_KEY = "gzm-app-key"
    const val APP_SECRET = "gzm-app-secret"
    const val APP_ID = "gzm-local"
    const val AES_KEY = "gzmLocalAesKey16"
    const val AES_IV = "gzmLocalAesIv16!"

    /** Answer codes: success is 0; 109/110/111 are the codes RouteNavigator.showExample handles. */
    const val CODE_OK = 0
    const val CODE_FAIL = 1
    const val CODE_SIGN = 401
    const val CODE_NOT_FOUND = 404
    const val CODE_LOGIN = 109
    const val CODE_EXAMPLE = 110
    const val CODE_SCORE = 111

    /** What each funcCode costs; initDevice sends it as scoreConfig.spentScore. */
    class FuncCost(val code: String, val score: Int, val name: String)

    val costs = listOf(
        FuncCost("photoChangeWord", 50, "无痕改字"),
        FuncCost("aiEditPic", 20, "智能修图"),
        FuncCost("paintRemove", 20, "涂抹消除"),
        FuncCost("IntelligentRemove", 20, "图片除痕"),
        FuncCost("highQuality", 20, "高清画质"),
        FuncCost("quickMattingPic", 20, "一键抠图"),
        FuncCost("aiRemovePeople", 20, "一键去路人"),
        FuncCost("photoToPhoto-Identity", 30, "证件照"),
        FuncCost("cutFile", 5, "图片裁剪"),
        FuncCost("roteFile", 5, "图片旋转"),
        FuncCost("zip_file", 5, "图片压缩")
    )

    /** The funcCode an ability endpoint stands for when the request names none. */
    val abilityCodes = mapOf(
        "ability/photoChangeWord" to "photoChangeWord",
        "ability/photoToPhoto" to "aiRemovePeople",
        "ability/inpaintRemove" to "paintRemove",
        "ability/intelligentRemove" to "IntelligentRemove",
        "ability/highQuality" to "highQuality",
        "ability/mattingPic" to "quickMattingPic"
    )

    /** A VIP plan: vipDays 0 is a lifetime membership. */
    class Goods(
        val goodsProductId: String, val goodsName: String, val goodsDescription: String, val goodsTips: String,
        val oringinPrice: Float, val payPrice: Float, val discountAmount: Float,
        val vipDays: Int, val totalScore: Int, val defaultCheck: Int
    )

    val goods = listOf(
        Goods("vip_week", "周会员", "7天会员，赠300积分", "", 38f, 28f, 0f, 7, 300, 0),
        Goods("vip_month", "月会员", "30天会员，赠1000积分", "", 88f, 58f, 0f, 30, 1000, 0),
        Goods("vip_year", "年会员", "365天会员，赠6000积分", "推荐", 298f, 168f, 0f, 365, 6000, 1),
        Goods("vip_life", "永久会员", "永久会员，赠20000积分", "限时优惠", 598f, 298f, 30f, 0, 20000, 0)
    )

    /** payMethodType 1 is WeChat, 2 is Alipay (PayUtils). */
    class PayMethod(val payMethodId: String, val payMethodName: String, val payMethodType: Int)

    val payMethods = listOf(
        PayMethod("wxpay", "微信支付", 1),
        PayMethod("alipay", "支付宝支付", 2)
    )

    /** appLoginType: 1 one-key, 2 WeChat, 3 SMS. */
    val loginTypes = listOf(1 to "一键登录", 2 to "微信登录", 3 to "手机号登录")

    val appTips = linkedMapOf(
        "agzm-scz" to "图片生成中，预计需要1-2分钟",
        "agzm-yhq" to "优惠券仅限永久会员使用",
        "agzm_history_top_tip" to "作品仅保存在本地服务中，服务重启后清空"
    )

    /** contentType → title and HTML content; 1, 2, 3 and 6 open as web pages, 4 and 5 show the content. */
    val services = mapOf(
        1 to ("用户协议" to "<h3>用户协议</h3><p>本应用连接本机的服务替身，账号、积分与会员仅存于该服务的内存中。</p>"),
        2 to ("隐私政策" to "<h3>隐私政策</h3><p>上传的图片只保存在本机服务替身的内存中，服务停止后删除。</p>"),
        3 to ("会员服务协议" to "<h3>会员服务协议</h3><p>会员时长中，1个月=30天。本地服务替身不收取任何费用，订单默认未支付。</p>"),
        4 to ("关于我们" to "<p>图片编辑工具。</p><p>本版本连接本机的服务替身。</p>"),
        5 to ("温馨提示" to "温馨提示\n1.会员时长中，1个月=30天。\n2.开通特权则表示您已同意《用户协议》、《隐私协议》及《会员服务协议》\n3.如有其他疑问，请前往意见反馈"),
        6 to ("第三方SDK收集个人信息列表" to "<h3>第三方SDK列表</h3><ul><li>友盟统计</li><li>微信开放平台</li><li>支付宝支付</li><li>阿里云号码认证</li></ul>")
    )
}
