/*
 * Drives the Media tab against real JPEG files written to the snapshot and recording folders, and
 * checks the list and its select mode. Each test seeds files with chosen modification times, signs
 * in, switches to the Media tab and reads back the child fragment's RecyclerView. Section headers
 * are rows that carry a `tv_head_media_1` text. Picture rows lack it, so `texts()` reduces the
 * list to day strings and the word "item". Positions 0 and 3 of the seeded list are therefore
 * headers, and 1, 2, 4 and 5 are pictures.
 */
package cn.belsavex.enoch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belsavex.enoch.fragments.MediaFragment
import cn.belsavex.enoch.interfaces.ConstFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uk.co.senab.photoview.PhotoView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat

class MediaTest : AppTest() {

    /**
     * This is one day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L
    /**
     * Fixed once per test instance, so the seeded files and the expected `date()` headers share
     * one instant.
     */
    private val now = System.currentTimeMillis()
    /**
     * Formats with the default time zone, and the expected header strings are built with this same
     * function.
     */
    private fun date(t: Long) = SimpleDateFormat("yyyy-MM-dd").format(t)

    /** A small real JPEG (or any named file) in [dir], last modified at [time]. */
    private fun file(dir: String, name: String, time: Long): File {
        // Writes a 4×4 bitmap compressed to JPEG at quality 80, so the list and viewer get a
        // decodable image.
        val f = File(dir, name)
        FileOutputStream(f).use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        // The modification time is set after the write, because writing sets it to the current
        // time. The list groups pictures by this time.
        f.setLastModified(time)
        return f
    }

    private lateinit var main: MainActivity
    /**
     * Looked up anew on each access, so it always returns the fragment currently attached. The
     * cast fails if the tab was never opened.
     */
    private val media get() = main.supportFragmentManager.findFragmentByTag("MediaFragment") as MediaFragment
    private fun list(tag: String = "MediaPicFragment") =
            media.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<RecyclerView>(R.id.rcv_medialist)
    /**
     * Returns a view holder only for positions that are laid out. The `!!` fails the test
     * otherwise.
     */
    private fun item(i: Int, tag: String = "MediaPicFragment") = list(tag).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * A missing adapter counts as zero rows, so an empty or unloaded list gives an empty result.
     */
    private fun texts(tag: String = "MediaPicFragment") = (0 until (list(tag).adapter?.itemCount ?: 0)).map {
        item(it, tag).findViewById<TextView?>(R.id.tv_head_media_1)?.text?.toString() ?: "item"
    }
    /**
     * Reads the resource id the check-mark drawable was created from. This tells the checked icon
     * from the unchecked one without comparing pixels.
     */
    private fun checked(i: Int) = shadowOf(item(i).findViewById<ImageView>(R.id.iv_ischeck_media_2).drawable).createdFromResId
    private fun click(id: Int) { main.findViewById<View>(id).performClick(); idleFor(300) }

    /** Two pictures today, two two days ago, a .png that is not listed; then the Media tab. */
    private fun openMedia(): List<File> {
        // Files a and b are two days old, with b one second newer. Files c and d are from today,
        // with d one second older. Each day therefore has two pictures.
        val files = listOf(file(ConstFiles.ShootImagePath, "a.jpg", now - 2 * day), file(ConstFiles.ShootImagePath, "b.jpg", now - 2 * day + 1000),
                file(ConstFiles.ShootImagePath, "c.jpg", now), file(ConstFiles.ShootImagePath, "d.jpg", now - 1000))
        // The `.png` is written with today's time but must not be listed. That is why only four
        // pictures appear.
        file(ConstFiles.ShootImagePath, "e.png", now)
        main = signIn()
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_media_main)
        // Six rows are expected: two day headers plus four pictures.
        waitUntil("pictures") { list().adapter?.itemCount == 6 }
        return files
    }

    @Test
    fun picturesAreGroupedByDayNewestFirstAndTheTabsSwitch() {
        openMedia()
        // The newest day comes first, and each header is followed by its two pictures.
        assertEquals(listOf(date(now), "item", "item", date(now - 2 * day), "item", "item"), texts())
        main.findViewById<RadioGroup>(R.id.rg_media).check(R.id.rb_r_media)
        waitUntil("videos tab") { media.childFragmentManager.findFragmentByTag("MediaVideoFragment")?.view != null }
        idleFor(500)
        // The recordings folder is empty.
        assertEquals(0, list("MediaVideoFragment").adapter?.itemCount ?: 0)
        // After the switch the picture fragment is hidden but still attached, since it can still
        // be found by tag.
        assertFalse(media.childFragmentManager.findFragmentByTag("MediaPicFragment")!!.isVisible)
    }

    @Test
    fun aSnapshotShowsUpInTheMediaTab() {
        val play = openLiveView()
        main = startedMain()
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_media_main)
        idleFor(500)
        // Before the snapshot the picture list is empty.
        assertEquals(0, list().adapter?.itemCount ?: 0)
        play.findViewById<cn.belsavex.enoch.views.StatusButtonView>(R.id.shoot_play_status).press()
        // Two rows are expected: a header for today and the new snapshot.
        waitUntil("new snapshot listed") { list().adapter?.itemCount == 2 }
        assertEquals(date(System.currentTimeMillis()), texts()[0])
    }

    @Test
    fun tappingAPictureShowsItBigAndTheViewerNeedsAPath() {
        val files = openMedia()
        item(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Position 1 is the first picture under today's header. The order inside a day is not
        // fixed here, so either of today's two paths is accepted.
        assertTrue(intent.getStringExtra("show_big_pic_path") in listOf(files[2].absolutePath, files[3].absolutePath))
        val big = Robolectric.buildActivity(ShowBigPicActivity::class.java, intent).setup().get()
        assertNotNull((big.findViewById<PhotoView>(R.id.pv_bigpic).drawable as BitmapDrawable).bitmap)
        // Started without the path extra, the viewer is expected to finish by itself.
        val none = Robolectric.buildActivity(ShowBigPicActivity::class.java).setup().get()
        idleFor(100)
        assertTrue(none.isFinishing)
    }

    @Test
    fun tappingAVideoPlaysItThroughTheFileProvider() {
        // The only recording in the folder, stamped with the current time.
        file(ConstFiles.RecorderPath, "NVR0001-CH-01_20260101120000.mp4", now)
        main = signIn()
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_media_main)
        idleFor(300)
        main.findViewById<RadioGroup>(R.id.rg_media).check(R.id.rb_r_media)
        // Waits for both the fragment's view and two rows, a header plus the video.
        waitUntil("video") { media.childFragmentManager.findFragmentByTag("MediaVideoFragment")?.view != null && list("MediaVideoFragment").adapter?.itemCount == 2 }
        item(1, "MediaVideoFragment").performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("video/*", intent.type)
        // The file is exposed through the FileProvider authority as a `content:` URI, not as a
        // file path. The URI carries the provider's folder segment plus the file name.
        assertEquals("content://cn.belsavex.enoch.fileProvider/belsavex/Recorder/NVR0001-CH-01_20260101120000.mp4", intent.data.toString())
    }

    @Test
    fun selectModeTogglesSingleItems() {
        openMedia()
        // A long press enters select mode, which shows the edit bar.
        item(1).performLongClick()
        idleFor(300)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_edit_media).visibility)
        // In select mode a tap toggles the row's check mark, and a second tap clears it again.
        item(1).performClick()
        idleFor(300)
        assertEquals(R.mipmap.btn_checked_1, checked(1))
        assertEquals(R.mipmap.btn_checked_0, checked(2))
        item(1).performClick()
        idleFor(300)
        assertEquals(R.mipmap.btn_checked_0, checked(1))
        click(R.id.tv_complete_edit_media)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_edit_media).visibility)
        assertEquals(View.GONE, item(1).findViewById<View>(R.id.iv_ischeck_media_2).visibility)
        // Drains every started intent until `nextStartedActivity` returns null. This confirms that
        // no tap in select mode opened the picture viewer.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == ShowBigPicActivity::class.java.name })
    }

    @Test
    fun selectAllAndSelectNone() {
        openMedia()
        click(R.id.tv_edit_title_media)
        click(R.id.tv_selectall_edit_media)
        // Only picture rows are checked. The header rows at positions 0 and 3 have no check mark.
        assertEquals(List(4) { R.mipmap.btn_checked_1 }, listOf(1, 2, 4, 5).map { checked(it) })
        click(R.id.tv_selectnoall_edit_media)
        assertEquals(List(4) { R.mipmap.btn_checked_0 }, listOf(1, 2, 4, 5).map { checked(it) })
    }

    @Test
    fun deletingRemovesTheFilesAndAnEmptiedDay() {
        val files = openMedia()
        click(R.id.tv_edit_title_media)
        // Rows 4 and 5 are the two-day-old pictures a and b, which make up the whole older
        // section.
        item(4).performClick()
        item(5).performClick()
        idleFor(300)
        click(R.id.iv_del_edit_media)
        // Three rows remain: today's header and its two pictures. The emptied day's header is
        // removed with its files.
        waitUntil("day removed") { list().adapter?.itemCount == 3 }
        assertFalse(files[0].exists() || files[1].exists())
        assertTrue(files[2].exists() && files[3].exists())
        assertEquals(listOf(date(now), "item", "item"), texts())
        // The removed day's section is gone for good: select all still works.
        click(R.id.tv_selectall_edit_media)
        // After the deletion, positions 1 and 2 are today's pictures c and d.
        assertEquals(listOf(R.mipmap.btn_checked_1, R.mipmap.btn_checked_1), listOf(1, 2).map { checked(it) })
    }

    @Test
    fun sharingSendsTheSelectedFilesOrAsksForSome() {
        val files = openMedia()
        click(R.id.tv_edit_title_media)
        // With nothing selected, sharing only shows a toast and starts no activity.
        click(R.id.iv_share_edit_media)
        assertEquals("请选择要分享的内容", ShadowToast.getTextOfLatestToast())
        item(1).performClick()
        idleFor(300)
        click(R.id.iv_share_edit_media)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent as its `EXTRA_INTENT`.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(1, uris.size)
        // The URI must point at one of the seeded pictures under the provider's snapshot folder.
        assertTrue(uris[0].toString() in files.map { "content://cn.belsavex.enoch.fileProvider/belsavex/ShootImg/" + it.name })
    }
}
