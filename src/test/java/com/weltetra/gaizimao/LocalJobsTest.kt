package com.weltetra.gaizimao

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.weltetra.core.R as CoreR
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.userData
import com.weltetra.core.widget.MenuLayout
import com.weltetra.gaizimao.LocalJobs.albumFiles
import com.weltetra.gaizimao.LocalJobs.nextScreen
import com.weltetra.gaizimao.LocalJobs.openTab
import com.weltetra.gaizimao.LocalJobs.pick
import com.weltetra.gaizimao.LocalJobs.startMain
import com.weltetra.gaizimao.LocalJobs.testImage
import com.weltetra.gaizimao.ui.frags.FunctionScreenFragment
import com.weltetra.gaizimao.ui.frags.HomeScreenFragment
import com.weltetra.gaizimao.ui.frags.ProfileScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import server.AppServer
import java.io.File
import kotlin.random.Random

/**
 * The jobs that work on the device, from the Function tab: crop, rotate and compress a picked
 * photo (score spent through trade/spentScoreDecr, result saved to the album) and splice several.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocalJobsTest {

    @Before
    fun startServer() = TestAccount.startSignedOut()

    @After
    fun stopServer() = AppServer.stop()

    private var savedFile: File? = null

    @Test
    fun cropsAPickedPhotoAndSavesIt() {
        val editor = openEditor(R.id.imageEditIv1, testImage("crop.png", 400, 300))
        editor.findViewById<View>(R.id.confirmIv)!!.performClick()
        val saved = saveEdited(editor)
        assertTrue("cropped ${saved.width}x${saved.height}", saved.width < 400 && saved.height < 300)
    }

    @Test
    fun rotatesAPickedPhotoAndSavesIt() {
        val editor = openEditor(R.id.imageEditIv2, testImage("rotate.png", 400, 300))
        editor.findViewById<View>(R.id.rotateRightIv)!!.performClick()
        editor.findViewById<View>(R.id.confirmIv)!!.performClick()
        val saved = saveEdited(editor)
        assertEquals(300 to 400, saved.width to saved.height)
    }

    @Test
    fun compressesAPickedPhotoAndSavesIt() {
        val source = testImage("compress.png", 400, 300)
        val editor = openEditor(R.id.imageEditIv3, source)
        editor.findViewById<SeekBar>(R.id.compressSeekBar)!!.progress = 40
        editor.findViewById<View>(R.id.confirmIv)!!.performClick()
        val saved = saveEdited(editor)
        assertEquals(400 to 300, saved.width to saved.height)
        assertTrue(savedFile!!.length() < source.length())
    }

    @Test
    fun splicesPickedPhotosIntoOneAndSavesIt() {
        val image = spliceAndSave(testImage("top.png", 200, 100, Color.RED), testImage("bottom.png", 200, 100, Color.BLUE)) { list ->
            list.childCount == 2 && (0..1).all { (list.getChildAt(it) as ImageView).drawable != null }
        }
        val colors = (0 until image.height step 5).map { image.getPixel(image.width / 2, it) }
        assertTrue(colors.any { Color.red(it) > 200 && Color.blue(it) < 60 })
        assertTrue(colors.any { Color.blue(it) > 200 && Color.red(it) < 60 })
        assertTrue(TestAccount.toasts().contains("图片已保存到相册~"))
    }

    @Test
    fun splicingSavesPhotosScrolledOutOfView() {
        val image = spliceAndSave(testImage("tall.png", 200, 1000, Color.RED), testImage("below.png", 200, 100, Color.BLUE)) { list ->
            (list.getChildAt(0) as ImageView).drawable != null
        }
        assertTrue(Color.red(image.getPixel(image.width / 2, 0)) > 200)
        assertTrue(Color.blue(image.getPixel(image.width / 2, image.height - 1)) > 200)
    }

    /** Splices [photos] from the Function tab, saves once the list is [shown] and answers the saved image. */
    private fun spliceAndSave(vararg photos: File, shown: (RecyclerView) -> Boolean): Bitmap {
        startMain().openTab(1).requireView().findViewById<View>(R.id.splicingIv)!!.performClick()
        pick(*photos)
        val splicing = nextScreen(RouteNavigator.EDIT_SPLICING)
        val list = splicing.findViewById<RecyclerView>(R.id.splicingRv)!!
        waitFor(what = "the photos shown") { shown(list) }
        val before = albumFiles()
        splicing.findViewById<View>(R.id.saveBtn)!!.performClick()
        return BitmapFactory.decodeFile((albumFiles() - before).single().absolutePath)
    }

    /** Signs in with score, opens the Function tab's tool [button], picks [photo] and answers the editor. */
    private fun openEditor(button: Int, photo: File): CommonAct {
        val main = startMain()
        TestAccount.signIn()
        TestAccount.payForVip()
        main.openTab(1).requireView().findViewById<View>(button)!!.performClick()
        pick(photo)
        val editor = nextScreen(RouteNavigator.EDIT_PHOTO)
        // Glide loads the photo off the main thread, and the crop frame follows the fitted preview: edit once it shows.
        val preview = editor.findViewById<ImageView>(R.id.previewImage)!!
        waitFor(what = "the photo shown") { preview.drawable != null && !preview.isLayoutRequested }
        return editor
    }

    /** Waits for the edit to finish (score spent), saves it and answers the image in the album. */
    private fun saveEdited(editor: CommonAct): Bitmap {
        val account = AppServer.store.accountByMobile(userData.value!!.mobile!!)
        val score = userData.value!!.score
        waitFor(what = "score spent") { account.score == score - 5 }
        val save = editor.findViewById<View>(R.id.saveBtn)!!
        waitFor(what = "save button") { save.visibility == View.VISIBLE }
        val before = albumFiles()
        save.performClick()
        waitFor(what = "saved to the album") { TestAccount.toasts().contains("已保存到相册~") }
        savedFile = (albumFiles() - before).single()
        return BitmapFactory.decodeFile(savedFile!!.absolutePath)
    }
}

/** Steps shared by LocalJobsTest and HistoryTest: the app as the user starts it, the picker, the screens it opens. */
internal object LocalJobs {

    /** The app from its launcher as AppStartTest starts it: privacy consent, then the main page. */
    fun startMain(): MainScreenAct {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // utilcode keeps the first test's Application (and its activities) in a static: start it on this one.
        ActivityUtils.finishAllActivities()
        Utils.init(RuntimeEnvironment.getApplication())
        // The picker ignores a second open within 600 ms of SystemClock, which starts again in each test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        agreeAtLaunch()
        return Robolectric.buildActivity(MainScreenAct::class.java).setup().visible().get()
    }

    /** Clicks the bottom menu's tab [index] (0 Home, 1 Function, 2 Profile) and answers its fragment once shown. */
    fun MainScreenAct.openTab(index: Int): Fragment {
        val type = listOf(HomeScreenFragment::class.java, FunctionScreenFragment::class.java, ProfileScreenFragment::class.java)[index]
        findViewById<MenuLayout>(R.id.bottomMenuLayout)!!.getChildAt(index).performClick()
        waitFor(what = "tab $index") { supportFragmentManager.fragments.any { type.isInstance(it) && it.isVisible } }
        return supportFragmentManager.fragments.first { type.isInstance(it) }
    }

    /** Answers the open picker the way PictureSelector does when the user picks [files]. */
    fun pick(vararg files: File) {
        waitFor(what = "picker") { SelectorProviders.getInstance().selectorConfig.onResultCallListener != null }
        val picked = ArrayList(files.map { file ->
            LocalMedia().apply {
                path = file.absolutePath
                realPath = file.absolutePath
                mimeType = "image/png"
            }
        })
        val config = SelectorProviders.getInstance().selectorConfig
        config.onResultCallListener.onResult(picked)
        SelectorProviders.getInstance().destroy()
    }

    /** Builds and shows the next screen the app starts in CommonAct with [navType]. */
    fun nextScreen(navType: Int): CommonAct = Robolectric.buildActivity(CommonAct::class.java, startedScreen(navType)).setup().visible().get()

    /** The intent of the next screen the app starts in CommonAct with [navType]; other starts are skipped. */
    fun startedScreen(navType: Int): Intent {
        var intent: Intent? = null
        waitFor(what = "screen $navType") {
            while (intent == null) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                if (next.component?.className == CommonAct::class.java.name && next.getIntExtra("nav_type", 0) == navType) intent = next
            }
            intent != null
        }
        return intent!!
    }

    /** A PNG the test draws: [color], or noise when none is given. */
    fun testImage(name: String, width: Int, height: Int, color: Int? = null): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        if (color != null) bitmap.eraseColor(color) else {
            val random = Random(7)
            bitmap.setPixels(IntArray(width * height) { 0xFF000000.toInt() or random.nextInt(0xFFFFFF) }, 0, width, 0, 0, width, height)
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The files in the album. */
    fun albumFiles(): Set<File> = File(PathUtils.getExternalPicturesPath()).listFiles()?.filter { it.isFile }.orEmpty().toSet()
}
