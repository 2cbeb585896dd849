/*
 * Shows the picked photos as a vertical list and saves them stitched together into one image in
 * the album. The initial photos can come from the path argument, which holds a JSON list of
 * LocalMedia parsed in initObj. initView then hands them to both the picker and the list adapter.
 * Each new pick replaces the whole list, and saving stitches whatever the adapter currently holds.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import android.widget.ImageView
import com.weltetra.core.GlideUtils.load
import com.weltetra.core.ImageStandard.saveBitmap2Album
import com.weltetra.core.ImageStandard.stitch
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.attach
import com.weltetra.core.dp
import com.weltetra.core.error
import com.weltetra.core.success
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BViewHolder
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.databinding.ScrEditSplicingBinding
import com.weltetra.network.JUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

@Router(event = "拼接", path = "")
class EditSplicingScreenFragment : BaseFragment<ScrEditSplicingBinding>() {
   /**
    * Despite its name, this holds a JSON array of LocalMedia, not a file path.
    */
   @RouterArg
   private var path: String? = null
   private var medias:ArrayList<LocalMedia>? = null
   private val selector by lazy {
      PhotoSelector(this).selectSave(true)
         .setListener { list ->
            medias = list
            adapter.submitList(medias)
         }
   }

   private val adapter: BHQuickAdapter<LocalMedia> by lazy {
      BHQuickAdapter<LocalMedia>(
         view = {
            ImageView(it).apply {
               // Lets each row's height follow its image's aspect ratio at the list width.
               this.adjustViewBounds = true
            }
         },
         bindListener = { holder: BViewHolder, postion: Int, data: LocalMedia ->
            (holder.itemView as ImageView).load(
               data.availablePath
            )
         }
      ).apply {
         // Only the last row gets bottom space. With 3 items, index 2 gets 90 dp and indexes 0 and
         // 1 get 0.
         attach(viewBind.splicingRv, decoration = GapDecoration { rect, i ->
            // Extra space below the last image
            if (i == adapter.items.size - 1) {
               rect.bottom = 90.dp
            } else {
               rect.bottom = 0
            }
         })
      }
   }

   override fun initObj() {
      super.initObj()
      if (path != null) {
         // The parsed list is cast to ArrayList so the picker and adapter can take it.
         medias = JUtils.getList(path.orEmpty(), object: TypeToken<List<LocalMedia>>(){}.type) as ArrayList<LocalMedia>?
      }
   }

   override fun initView() {
      super.initView()
      // Falls back to an empty list when no argument was parsed, so the picker always gets a list.
      selector.result(medias ?: arrayListOf())
      adapter.submitList(medias)
   }

   @OnClick
   private fun onClick(view: View) {
      when (view.id) {
         R.id.changeImageBtn -> {
            selector.gallery(Int.MAX_VALUE)
         }

         R.id.saveBtn -> {
            this.splicingSave()
         }
      }
   }

   override fun clickIds(): IntArray {
      return intArrayOf(R.id.saveBtn, R.id.changeImageBtn)
   }



   fun splicingSave() {
      // Each picked photo is drawn at the list's width, one below the other, as the list shows
      // them, so photos scrolled out of view are saved too.
      val bitmap = adapter.items.map { it.availablePath }.stitch(viewBind.splicingRv.width)

        // The returned path is checked on disk. A media scan is requested only for a file that
        // exists, so the gallery can list it.
        bitmap.saveBitmap2Album().let {
         if (FileUtils.isFileExists(it)) {
            FileUtils.notifySystemToScan(it)
            success("图片已保存到相册~")
         } else {
            error("保存失败")
         }
      }
   }
}
