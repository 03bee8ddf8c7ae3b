package cn.belsavex.enoch

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import cn.belsavex.enoch.DeviceSetting.MenuItem
import cn.belsavex.enoch.views.StatusButtonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.sdk.SimWorld

class DeviceSettingsTest : AppTest() {

    private lateinit var setting: DeviceSetting

    /** Live view on [row], then its settings button: the device settings menu. */
    private fun openSettings(row: String, parents: List<String>): List<MenuItem> {
        val play = openLiveView(row, parents)
        play.findViewById<StatusButtonView>(R.id.setting_play_status).press()
        idleFor(100)
        setting = Robolectric.buildActivity(DeviceSetting::class.java, shadowOf(play).nextStartedActivity).setup().get()
        idleFor(100)
        val menu = setting.findViewById<ListView>(R.id.lv_nvrset).adapter
        return (0 until menu.count).map { menu.getItem(it) as MenuItem }
    }

    /** Taps [item] in the menu and starts the screen it asks for. */
    private fun <T : Activity> open(item: MenuItem, type: Class<T>): T {
        val menu = setting.findViewById<ListView>(R.id.lv_nvrset)
        menu.performItemClick(null, (0 until menu.adapter.count).first { menu.adapter.getItem(it) == item }, 0)
        val intent = shadowOf(setting).nextStartedActivity
        assertEquals("完成", intent.getStringExtra("doingTitle"))
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.save() = findViewById<TextView>(R.id.tv_doing_title).performClick()

    /** Saves while device [serial] is offline: the save fails, so the screen stays open. */
    private fun Activity.saveFails(serial: String) {
        SimWorld.device(serial).online = false
        save()
        waitUntil("failed save") { ShadowDialog.getLatestDialog()?.isShowing != true }
        idleFor(100)
        assertFalse(isFinishing)
        SimWorld.device(serial).online = true
    }

    @Test
    fun aCameraGetsTheCameraMenu() {
        assertEquals(listOf(MenuItem.ImageFlip, MenuItem.IPCReboot, MenuItem.ModeMedia), openSettings("Dock camera", listOf("Warehouse")))
    }

    @Test
    fun osdIsReadAndSavedPerChannel() {
        assertEquals(listOf(MenuItem.ModeOSDInfo, MenuItem.NVRReboot), openSettings("Front door", listOf("Head office", "Lobby NVR")))
        val osd = open(MenuItem.ModeOSDInfo, SettingOSDActivity::class.java)
        waitUntil("OSD values") { osd.findViewById<EditText>(R.id.et_title_osd).text.isNotEmpty() }
        osd.findViewById<EditText>(R.id.et_title_osd).setText("Gate A")
        osd.findViewById<RadioButton>(R.id.rb_rightdown_time).isChecked = true
        osd.findViewById<RadioButton>(R.id.rb_leftup_title).isChecked = true
        osd.findViewById<Spinner>(R.id.sp_time_style_osd).setSelection(4)
        osd.saveFails("NVR0001")
        osd.save()
        waitUntil("saved") { osd.isFinishing }
        assertEquals("修改配置成功", ShadowToast.getTextOfLatestToast())
        val again = open(MenuItem.ModeOSDInfo, SettingOSDActivity::class.java)
        waitUntil("OSD values") { again.findViewById<EditText>(R.id.et_title_osd).text.toString() == "Gate A" }
        assertTrue(again.findViewById<RadioButton>(R.id.rb_rightdown_time).isChecked)
        assertTrue(again.findViewById<RadioButton>(R.id.rb_leftup_title).isChecked)
        assertEquals(4, again.findViewById<Spinner>(R.id.sp_time_style_osd).selectedItemPosition)
    }

    @Test
    fun imageFlipIsReadAndSaved() {
        openSettings("Dock camera", listOf("Warehouse"))
        val flip = open(MenuItem.ImageFlip, SettingImageFlipActivity::class.java)
        waitUntil("flip values") { !flip.findViewById<Switch>(R.id.si_1_imageflip).isChecked.also { idleFor(50) } && ShadowDialog.getLatestDialog()?.isShowing != true }
        flip.findViewById<Switch>(R.id.si_1_imageflip).isChecked = true
        flip.saveFails("IPC0003")
        flip.save()
        waitUntil("saved") { flip.isFinishing }
        val again = open(MenuItem.ImageFlip, SettingImageFlipActivity::class.java)
        waitUntil("saved flip shown") { again.findViewById<Switch>(R.id.si_1_imageflip).isChecked }
        assertEquals(false, again.findViewById<Switch>(R.id.si_2_imageflip).isChecked)
    }

    @Test
    fun mediaValuesAreCheckedBeforeSaving() {
        openSettings("Dock camera", listOf("Warehouse"))
        val media = open(MenuItem.ModeMedia, SettingMediaActivity::class.java)
        val quant = media.findViewById<EditText>(R.id.et_1_media)
        val bitRate = media.findViewById<EditText>(R.id.et_2_media)
        waitUntil("media values") { quant.text.isNotEmpty() }
        assertTrue(media.findViewById<TextView>(R.id.tv_2_media_set).text.isNotEmpty())
        quant.setText("201")
        media.save()
        assertNotNull(quant.animation)
        assertTrue(!media.isFinishing)
        quant.setText("120")
        bitRate.setText("100000")
        media.save()
        assertNotNull(bitRate.animation)
        assertTrue(!media.isFinishing)
        bitRate.setText("1024")
        media.saveFails("IPC0003")
        media.save()
        waitUntil("saved") { media.isFinishing }
        val again = open(MenuItem.ModeMedia, SettingMediaActivity::class.java)
        waitUntil("saved values") { again.findViewById<EditText>(R.id.et_1_media).text.toString() == "120" }
        assertEquals("1024", again.findViewById<EditText>(R.id.et_2_media).text.toString())
    }

    @Test
    fun rebootAsksFirstThenReports() {
        openSettings("Front door", listOf("Head office", "Lobby NVR"))
        val menu = setting.findViewById<ListView>(R.id.lv_nvrset)
        menu.performItemClick(null, 1, 0)
        idleFor(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定要远程重启设备?", shadowOf(dialog).title)
        assertNull(ShadowToast.getTextOfLatestToast())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("report") { ShadowToast.getTextOfLatestToast() == "提交成功" }
    }
}
