package cn.belsavex.enoch

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import cn.belsavex.enoch.domain.DeviceChannelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DeviceTreeTest : AppTest() {

    private fun rows(list: ListView) = rowNames(list)

    @Test
    fun treeShowsGroupsDevicesAndNamedNvrChannels() {
        val main = signIn()
        val tree = main.findViewById<ListView>(R.id.etlv_devices)
        assertEquals(listOf("Head office", "Warehouse"), rows(tree))
        tree.performItemClick(null, 0, 0)
        idleFor(100)
        tree.performItemClick(null, 1, 1)
        // Channel names come from devicechinfo; channel 3 has an empty name and keeps its label.
        waitUntil("channel names") { rows(tree).contains("Front door") }
        assertEquals(listOf("Head office", "Lobby NVR", "Front door", "Car park", "CH-03", "Stairs",
                "Reception camera", "Warehouse"), rows(tree))
        assertEquals("6 / 8", main.findViewById<TextView>(R.id.tv_online_num_device).text.toString())
    }

    @Test
    fun hiddenOfflineChannelsCollapseToNothing() {
        // The login reads the user's "hide offline channels" setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_login", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_login_isshowoffchannel_demo", true).commit()
        try {
            val main = signIn()
            val tree = main.findViewById<ListView>(R.id.etlv_devices)
            tree.performItemClick(null, 0, 0)
            idleFor(100)
            tree.performItemClick(null, 1, 1)
            idleFor(300)
            val heights = rows(tree).indices.map { tree.adapter.getView(it, null, tree).findViewById<View>(R.id.ll_treenode_main).layoutParams.height }
            assertEquals(1, heights[rows(tree).indexOf("CH-03")])
            assertEquals(1, heights.count { it == 1 })
        } finally {
            MyApplication.isHiddenOfflineNvrChannel = false
        }
    }

    @Test
    fun channel24IsRenamedLikeTheOthers() {
        System.setProperty("enoch.stubs.data", "src/test/resources/nvr24.json")
        try {
            val login = pressLogin("demo", "demo123")
            waitUntil("login") { login.isFinishing }
            val main = startNext(login, MainActivity::class.java).get()
            val tree = main.findViewById<ListView>(R.id.etlv_devices)
            waitUntil("channels") { main.findViewById<TextView>(R.id.tv_online_num_device).text == "25 / 25" }
            tree.performItemClick(null, 0, 0)
            idleFor(100)
            tree.performItemClick(null, 1, 1)
            waitUntil("channel 24 renamed") { rows(tree).contains("Gate 24") }
            assertEquals("CH-23", rows(tree)[rows(tree).indexOf("Gate 24") - 1])
        } finally {
            System.clearProperty("enoch.stubs.data")
        }
    }

    @Test
    fun searchListsMatchesFlatAndCancelReturnsToTheTree() {
        val main = signIn()
        main.findViewById<View>(R.id.iv_search_dev).performClick()
        idleFor(100)
        val results = main.findViewById<ListView>(R.id.etlv_search_devices)
        assertEquals(View.VISIBLE, results.visibility)
        val keyword = main.findViewById<EditText>(R.id.et_search_key_word_dev)
        keyword.setText("camera")
        idleFor(300)
        assertEquals(listOf("Reception camera", "Dock camera", "Yard camera"), rows(results))
        keyword.setText("Camera")
        idleFor(300)
        assertEquals(emptyList<String>(), rows(results))
        keyword.setText("Dock")
        idleFor(300)
        assertEquals(listOf("Dock camera"), rows(results))
        keyword.setText("CH-0")
        idleFor(300)
        assertEquals(listOf("NVR0001-CH-01", "NVR0001-CH-02", "NVR0001-CH-03", "NVR0001-CH-04"), rows(results).sorted())
        // A channel found by search opens live view on that channel, as its leaf in the tree does.
        shadowOf(main).clearNextStartedActivities()
        results.performItemClick(null, rows(results).indexOf("NVR0001-CH-01"), 0)
        val play = shadowOf(main).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, play?.component?.className)
        val infos = play.getParcelableArrayListExtra<DeviceChannelInfo>(DeviceChannelInfo::class.java.canonicalName)!!
        assertEquals("NVR0001-CH-01", infos[play.getIntExtra("device_index", -1)].id)
        // The NVR's own record opens nothing; the tap above left the records' names as they were.
        keyword.setText("Lobby")
        idleFor(300)
        assertEquals(listOf("Lobby NVR"), rows(results))
        shadowOf(main).clearNextStartedActivities()
        results.performItemClick(null, 0, 0)
        assertNull(shadowOf(main).nextStartedActivity)
        keyword.setText("")
        idleFor(300)
        assertEquals(emptyList<String>(), rows(results))
        main.findViewById<View>(R.id.tv_cancel_search_dev).performClick()
        idleFor(100)
        assertEquals(View.GONE, results.visibility)
        assertEquals(View.VISIBLE, main.findViewById<ListView>(R.id.etlv_devices).visibility)
    }
}
