/*
 * Shows a vertical list of photos, opens a picker to replace the list, and stitches every photo
 * into one image saved to the album. initObj parses the router argument into medias before
 * initView runs. initView then hands that list to the selector and the adapter. The selector
 * listener replaces medias and the displayed list together.
 */
package com.weltetra.superps.ui.frags

import android.view.View
import android.widget.ImageView
import com.weltetra.core.GlideUtils
import com.weltetra.core.ImageStandard
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.attach
import com.weltetra.core.dp
import com.weltetra.core.error
import com.weltetra.core.success
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.WActionBar
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.network.JUtils
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragEditSplicingBinding
import com.blankj.utilcode.util.FileUtils
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

@Router(event = "拼接", path = "")
class EditSplicingFrag : BaseFragment<FragEditSplicingBinding>() {
    @RouterArg
    private var path: String? = null
    private val selector by lazy {
        PhotoSelector(this)
            .selectSave(true)
            .setListener {
                medias = it
                adapter.submitList(medias)
            }
    }
    private var medias: ArrayList<LocalMedia>? = null
    /**
     * The decoration lambda reads adapter only during layout, after this lazy block has returned
     * the adapter, so the self-reference is resolved by then.
     */
    private val adapter by lazy {
        val quickAdapter = BHQuickAdapter<LocalMedia>(viewCreator = {
            ImageView(it).apply {
                // Keeps each image's aspect ratio, so a row's height follows its photo's
                // proportions.
                adjustViewBounds = true
            }
        }, bindItem = { holder, _, item ->
            with(GlideUtils) {
                (holder.itemView as ImageView).load(item.availablePath)
            }
        })
        // Extra bottom space after the last item
        quickAdapter.attach(viewBind.recyclerView, spanCount = -1, gapDecoration = GapDecoration(offsetAction = { rect, i ->
            if (i == adapter.items.size - 1) {
                rect.bottom = 90.dp
            } else {
                rect.bottom = 0
            }
        }))
        quickAdapter
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            // Int.MAX_VALUE sets no practical cap on how many photos can be picked.
            R.id.change -> selector.gallery(Int.MAX_VALUE)
            R.id.save -> {
                // The stitched result is every picked photo drawn at the list's width, one below the
                // other, so photos scrolled out of view are saved too.
                val bitmap = with(ImageStandard) { adapter.items.map { it.availablePath }.stitch(viewBind.recyclerView.width) }
                val path = with(ImageStandard) { bitmap.saveBitmap2Album() }
                // Success is judged only by whether the returned file exists. The media scan makes
                // the new image show up in gallery apps.
                if (FileUtils.isFileExists(path)) {
                    FileUtils.notifySystemToScan(path)
                    success("图片已保存到相册~")
                } else {
                    error("保存失败")
                }
            }
        }
    }

    override fun clickIds(): IntArray {
        return intArrayOf(R.id.save, R.id.change)
    }

    override fun initObj() {
        super.initObj()
        val path = this.path
        if (path != null) {
            // The path argument is parsed as a JSON list of LocalMedia; without it, medias stays
            // null.
            medias = JUtils.getList(path, object : TypeToken<List<LocalMedia>>() {}.type) as ArrayList<LocalMedia>?
        }
    }

    override fun initView() {
        super.initView()
        // An empty list is passed when nothing came from the router, so the selector always
        // receives a list.
        selector.result(medias ?: arrayListOf())
        adapter.submitList(medias)
        viewBind.action.setStyle(WActionBar.Style.White)
    }
}
