/*
 * Shows a centered, 280dp-wide app update popup, but only when the version info reports a usable
 * update whose updateStrategy is not 0. showVersion decides whether to show, then passes a content
 * view to CenterPopup.show with two callbacks. configureBuilder applies fixed dismissal and size
 * settings to the XPopup builder and then lets the caller adjust them. bindUpdateView styles the
 * view according to type, fills in the version and update text, and wires the submit and close
 * controls.
 */
package com.weltetra.core.ui.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltetra.core.R
import com.weltetra.core.WSClient
import com.weltetra.core.WSUtils
import com.weltetra.core.databinding.DialogUpdateVersionBinding
import com.weltetra.core.visible
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

class AlertUpdate(context: Context):CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        fun showVersion(context: Context,view: View? = null,type:String? = "",versionInfo: WSClient.VersionInfo? = null,builderListener: ((XPopup.Builder) -> Unit)? =  null) {
           // Comparing with true means a null versionInfo, or a null or false usableUpdate, shows
           // nothing at all.
           if (versionInfo?.usableUpdate==true){
               if (versionInfo?.usableUpdate==true){
                   // A strategy of 0 suppresses the popup even when an update is usable.
                   if(versionInfo?.updateStrategy==0){
                       return
                   }
               }
               // A caller-supplied view replaces the default DialogUpdateVersionBinding layout,
               // which is inflated fresh for each call when view is null.
               CenterPopup.show(context,view?:DialogUpdateVersionBinding.inflate(LayoutInflater.from(context)).root, builderListener = {
                   configureBuilder(builderListener, it)
               }) { popup, pop ->
                   bindUpdateView(type,versionInfo,popup,pop)
               }
           }

        }
        /**
         * The defaults are applied before the caller's listener runs, so the listener can override
         * any of them, for example by re-enabling back-press dismissal.
         */
        private fun configureBuilder(listener: ((XPopup.Builder) -> Unit)?, builder: XPopup.Builder) {
            with(builder){
                dismissOnTouchOutside(false)
                dismissOnBackPressed(false)
                popupWidth(SizeUtils.dp2px(280f))
                autoDismiss(false)
            }
            listener?.invoke(builder)
        }
        private fun bindUpdateView(type:String?,versionInfo: WSClient.VersionInfo?,popup: CenterPopup,view:View) {
            // Each lookup is asserted non-null, so a custom view passed to showVersion must
            // contain all seven ids or binding throws a NullPointerException.
            val conBg = view.findViewById<ConstraintLayout>(R.id.con_bg)!!
            val txtUpdateVersion = view.findViewById<TextView>(R.id.txt_update_version)!!
            val txtVersionData = view.findViewById<TextView>(R.id.txt_version_data)!!
            val txtUpdateVersionConfirm = view.findViewById<TextView>(R.id.txt_update_version_confirm)!!
            val conUpdateVersionSubmit = view.findViewById<ConstraintLayout>(R.id.con_update_version_submit)!!
            val imgUpdateDismiss = view.findViewById<ImageView>(R.id.img_update_dismiss)!!
            val imgUpdateVersion = view.findViewById<ImageView>(R.id.img_update_version)!!
            // A null or empty type skips styling and keeps the layout's own look; "1" and "2"
            // share the title colour and white background and differ only in the image and button
            // drawables, and any other non-empty value, e.g. "3", gets the dark set.
            if (!StringUtils.isEmpty(type)){
                when(type){
                    "1"->{
                        txtUpdateVersion.setTextColor(Color.parseColor("#333333"))
                        conBg.setBackgroundResource(R.drawable.bg_rounded_corners_white_15)
                        imgUpdateVersion.setImageResource(R.drawable.img_update_version)
                        conUpdateVersionSubmit.setBackgroundResource(R.drawable.bg_update_submit_blue_20)
                    }
                    "2"->{
                        txtUpdateVersion.setTextColor(Color.parseColor("#333333"))
                        conBg.setBackgroundResource(R.drawable.bg_rounded_corners_white_15)
                        imgUpdateVersion.setImageResource(R.drawable.img_update_version1)
                        conUpdateVersionSubmit.setBackgroundResource(R.drawable.bg_update_submit_red_20)
                    }
                    else->{
                        txtUpdateVersion.setTextColor(Color.parseColor("#FFFFFF"))
                        conBg.setBackgroundResource(R.drawable.bg_rounded_corners_000000_15)
                        imgUpdateVersion.setImageResource(R.drawable.img_update_version2)
                        conUpdateVersionSubmit.setBackgroundResource(R.drawable.bg_rounded_corners_bian)
                    }
                }
            }
            txtVersionData.text = "V${versionInfo?.latestVersion}"
            // When an update is usable, strategy 1 hides the close image and strategy 2 shows it,
            // while any other strategy leaves the layout's visibility unchanged; the user then has
            // no close control in the strategy 1 case.
            if (versionInfo?.usableUpdate==true){
                if (versionInfo?.updateStrategy==1){
                    imgUpdateDismiss.visible(false)
                }else if (versionInfo?.updateStrategy==2){
                    imgUpdateDismiss.visible(true)
                }
            }else{
                imgUpdateDismiss.visible(false)
            }
            // Null or empty updateContent hides the content text view rather than leaving it
            // blank.
            if (StringUtils.isEmpty(versionInfo?.updateContent)){
                txtUpdateVersionConfirm.visible(false)
            }else{
                txtUpdateVersionConfirm.text = versionInfo?.updateContent
                txtUpdateVersionConfirm.visible(true)
            }

            // The submit action opens the market but does not dismiss the popup.
            conUpdateVersionSubmit.setOnClickListener {
                WSUtils.openMarket()
            }
            // The close image is the only dismissal path wired here, because outside touches and
            // back presses are disabled in configureBuilder.
            imgUpdateDismiss.setOnClickListener {
                popup.dismiss()
            }
        }
    }
}
