/*
 * Builds two kinds of center popup. The first is `Alert`, which fills a title, a message and two
 * buttons from `DialogAlertBinding`. Each button dismisses the popup and then passes 0 (cancel) or
 * 1 (confirm) to `actionListener`. The companion's `create` sets up an `XPopup.Builder` 300 dp
 * wide and lets the caller adjust it, and `show` overloads build on `create`. `showPrivacy` shows
 * a first-launch agreement popup until the user agrees, and records the agreement in
 * `SPStaticUtils` under "first_splash_xy". Once the flag is set, `showPrivacy` calls the action
 * with true straight away.
 */
package com.weltetra.core.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.weltetra.core.R
import com.weltetra.core.WSUtils
import com.weltetra.core.show
import com.weltetra.core.databinding.DialogAlertBinding
import com.weltetra.core.databinding.DialogFirstXiyiBinding
import com.weltetra.core.task.TaskManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

class Alert(
    context: Context, private val title: String? = null, private val message: CharSequence,
    private val actionListener: (Int) -> Unit, private val _popupListener: ((Alert, DialogAlertBinding) -> Unit)? = null
) : CenterPopupView(context) {

    /**
     * The binding is inflated lazily and only once, so `addInnerContent` and `onCreate` both work
     * on the same views.
     */
    private val viewBind by lazy { DialogAlertBinding.inflate(LayoutInflater.from(context)) }

    override fun addInnerContent() {
        contentView = viewBind.root
        // If the inflated root has no `FrameLayout` params, it gets a full-width, wrap-height
        // fallback; in both cases it is centered.
        centerPopupContainer.addView(
            contentView,
            (contentView.layoutParams as FrameLayout.LayoutParams? ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)).apply {
                gravity = Gravity.CENTER
            })
    }

    override fun onCreate() {
        super.onCreate()
        // A null or empty title hides the title view.
        viewBind.title.show(!StringUtils.isEmpty(title))
        viewBind.title.text = title ?: ""
        viewBind.message.text = message
        viewBind.cancel.setOnClickListener { onCancelClicked(it) }
        viewBind.confirm.setOnClickListener { onConfirmClicked(it) }
        // The shared style runs before the per-popup listener, so the listener can override it.
        style?.invoke(viewBind)
        _popupListener?.invoke(this, viewBind)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        actionListener.invoke(0)
    }

    private fun onConfirmClicked(view: View) {
        dismiss()
        actionListener.invoke(1)
    }

    companion object {

        /**
         * Applied to the binding of every alert when it is created.
         */
        var style: ((DialogAlertBinding) -> Unit)? = null

        fun create(
            context: Context, title: String? = null, message: CharSequence,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: ((Alert, DialogAlertBinding) -> Unit)? = null,
            actionListener: (Int) -> Unit
        ): Alert {
            // `builderListener` runs after the width is set, so it can replace the 300 dp default.
            val builder = XPopup.Builder(context).apply {
                popupWidth(SizeUtils.dp2px(300f))
                builderListener?.invoke(this)
            }
            return Alert(context, title, message, actionListener, popupListener)
                .also {
                    // `asCustom` attaches the popup to the builder, but nothing is shown until the
                    // caller calls `show`.
                    builder.asCustom(it)
                }
        }

        fun show(
            context: Context, title: String? = null, message: CharSequence,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: ((Alert, DialogAlertBinding) -> Unit)? = null,
            actionListener: (Int) -> Unit
        ) {
            create(context, title, message, builderListener, popupListener, actionListener).show()
        }

        fun show(
            context: Context, title: String? = null, messages: CharSequence,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: ((Alert, DialogAlertBinding) -> Unit)? = null,
            cancel: () -> Unit = {}, confirm: () -> Unit = {}
        ) {
            // Code 1 maps to `confirm`, and any other code maps to `cancel`.
            show(context, title, messages, builderListener, popupListener, actionListener = {
                if (it == 1) confirm.invoke() else cancel.invoke()
            })
        }

        fun showPrivacy(
            context: Context, view: View? = null, message: ((TextView) -> Unit)? = null,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: ((CenterPopup, View) -> Unit)? = null, action: (agree: Boolean) -> Unit
        ) {
            // The flag defaults to false, so the popup appears on every call until the user
            // confirms.
            if (!SPStaticUtils.getBoolean("first_splash_xy", false)) {
                // A custom view must contain `R.id.cancel`, `R.id.confirm` and `R.id.message`, or
                // the `!!` lookups below throw.
                val v = view ?: DialogFirstXiyiBinding.inflate(LayoutInflater.from(context)).root
                CenterPopup.show(context, v, {
                    // Outside taps, back presses and auto-dismiss are all disabled, so only the
                    // two buttons close the popup; `builderListener` runs last and can change
                    // this.
                    it.dismissOnTouchOutside(false)
                    it.dismissOnBackPressed(false)
                    it.popupWidth(SizeUtils.dp2px(280f))
                    it.autoDismiss(false)
                    builderListener?.invoke(it)
                }) { popup, popupContent ->
                    popupContent.findViewById<View>(R.id.cancel)!!.setOnClickListener {
                        popup.dismiss()
                        action(false)
                        // Refusing reports false first and then exits the app.
                        AppUtils.exitApp()
                    }
                    popupContent.findViewById<View>(R.id.confirm)!!.setOnClickListener {
                        // The flag is saved before dismissing, so later calls skip the popup.
                        SPStaticUtils.put("first_splash_xy", true)
                        popup.dismiss()
                        TaskManager.newInstance().preTaskEnable(true)
                        // The action is posted 500 ms later on the clicked view, which gives the
                        // dismissal time to start.
                        it.postDelayed({
                            action(true)
                        }, 500)
                    }
                    if (null != message) {
                        message(popupContent.findViewById<TextView>(R.id.message)!!)
                    }
                    if (null == message) {
                        // The default text makes the two agreement titles clickable spans that
                        // call `WSUtils.toWeb` with 1 and 2.
                        SpanUtils.with(popupContent.findViewById<TextView>(R.id.message))
                            .append("感谢您信任并使用${AppUtils.getAppName()}!\n我们将持续采取互联网行业通行的技术措施和数据安全保护措施，保护您的隐私和个人信息安全您可通过阅读完整的")
                            .append("《用户协议》")
                            .setClickSpan(context.getColor(R.color.colorAccent), false) {
                                WSUtils.toWeb(1)
                            }.append("和")
                            .append("《隐私政策》")
                            .setClickSpan(context.getColor(R.color.colorAccent), false) {
                                WSUtils.toWeb(2)
                            }
                            .append("了解详情。\n在上述协议中，我们将向您说明我们如何为您提供服务并保障您的用户权益，如何收集、使用、保存、共享和保护您的相关信息，以及为您提供的访问、修改、删除和您相关的信息的方式。我们会严格按照您的授权，在上述协议约定的范围内收集、存储和使用您注册信息、设备信息、日志信息、图片信息、剪切板信息、IP信息或其他经您授权的信息。使用本产品需要接入数据网络或WLAN网络。可能产生流量费用，具体详情需请您咨询当地运营商。如您已经充分阅读、理解并接受以上两份协议的内容，请您点击“同意并继续”开始接受我们的服务。")
                            .create()
                    }
                    // The caller's listener runs after the default buttons and text are wired, so
                    // it can replace either.
                    popupListener?.invoke(popup, popupContent)
                }
            } else {
                action.invoke(true)
            }
        }

        /**
         * This overload always uses the default layout and message and re-binds the view to
         * `DialogFirstXiyiBinding` for `popupBind`.
         */
        fun showPrivacy(
            context: Context, builder: ((XPopup.Builder) -> Unit)? = null,
            popupBind: ((CenterPopup, DialogFirstXiyiBinding) -> Unit)? = null, refused: () -> Unit, agree: () -> Unit
        ) = showPrivacy(context, null, null, builder, { popupView, view ->
            popupBind?.invoke(popupView, DialogFirstXiyiBinding.bind(view))
        }, {
            if (it) agree.invoke() else refused.invoke()
        })
    }
}
