/*
 * Holds the feature entries as lazily created RouteNavigator.UseLevel values, each pairing a key
 * with a number, and maps a key back to its display title.
 */
package com.weltetra.gaizimao.model

import com.weltetra.gaizimao.RouteNavigator
import com.blankj.utilcode.util.AppUtils

/**
 * No entry is built until first read, so RouteNavigator.UseLevel is not constructed until a
 * property or codeTitle touches it.
 */
object Use {
    val EDIT_TEXT by lazy { RouteNavigator.UseLevel("edit_text",50) }
    val ONKEY_MATTING by lazy { RouteNavigator.UseLevel("onkey_matting",20) }
    val REMOVE_MARK by lazy { RouteNavigator.UseLevel("remove_mark",20) }
    val SMEAR_REMOVE by lazy { RouteNavigator.UseLevel("smear_remove",20) }
    val IMAGE_CLEAR by lazy { RouteNavigator.UseLevel("image_clear",20) }
    val IMAGE_CLEAR2 by lazy { RouteNavigator.UseLevel("image_clear2",20) }
    val EDIT_BACKGROUND by lazy { RouteNavigator.UseLevel("edit_background",20) }
    val REMOVE_PASSERBY by lazy { RouteNavigator.UseLevel("remove_passerby",20) }
    val IMAGES_JOINT by lazy { RouteNavigator.UseLevel("images_joint",5) }
    val EDIT_SIZE by lazy { RouteNavigator.UseLevel("edit_size",5) }
    val SAME_ID by lazy { RouteNavigator.UseLevel("same_id",30) }

    /** The prompt that removes passers-by and leaves the rest of the picture as it is. */
    const val PASSERBY_PROMPT =
        "仅去除画面中所有路人，无其他任何修改操作；原有景色、建筑、植被、光影、色彩、构图、清晰度、细节质感、画面比例等全部保持原样，去除路人后的空缺区域按周边环境自然无缝补全，整体画面协调无违和感。"

    /**
     * The when checks each entry's key in order, which forces the lazy entries up to the match to
     * be created. For example, "image_clear2" builds the first six entries, and an unmatched code
     * builds all eleven and returns the app name.
     */
    fun codeTitle(code:String):String{
       return when(code){
            EDIT_TEXT.key->"无痕改字"
            ONKEY_MATTING.key->"一键抠图"
            REMOVE_MARK.key->"图片除痕"
            SMEAR_REMOVE.key->"涂抹消除"
           IMAGE_CLEAR.key->"高清画质"
           IMAGE_CLEAR2.key->"老照片修复"
           EDIT_BACKGROUND.key->"图片换背景"
           REMOVE_PASSERBY.key->"一键去路人"
           IMAGES_JOINT.key->"图片拼接"
           EDIT_SIZE.key->"图片编辑"
           SAME_ID.key->"证件照"
            else-> AppUtils.getAppName()
        }
    }
}
