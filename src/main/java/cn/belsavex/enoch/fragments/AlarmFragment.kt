/*
 * Shows alarm messages in a list and opens replay for a tapped alarm. setOnClick registers the
 * fragment with EventBus, and sticky DeviceAlarmInfo events then arrive on the main thread. Each
 * event starts a pool task that copies MyApplication's alarm and base info lists, matches
 * unlabelled alarms to base entries by device ID, prepends them to alarmLists and posts message 3
 * to parentHandler. setData creates the adapter once and refreshes the list, and onDestroy
 * unregisters from the bus. Every use of alarmLists in this class holds that list's own lock.
 */
package cn.belsavex.enoch.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.fragments.BaseFragment
import cn.com.lonsee.utils.services.ShowWarningMsgBox
import cn.com.lonsee.utils.views.XListView
import cn.belsavex.enoch.MyApplication
import cn.belsavex.enoch.PlayVideoDao
import cn.belsavex.enoch.R
import cn.belsavex.enoch.ReplayActivity
import cn.belsavex.enoch.adapters.AlarmListAdapter
import cn.belsavex.enoch.domain.AlarmInfoBase
import cn.belsavex.enoch.domain.DeviceAlarmInfo
import cn.belsavex.enoch.domain.DeviceChannelInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlarmFragment : BaseFragment() {


    /**
     * The newest-first list shown by the adapter, guarded by its own monitor and capped at 501
     * entries by the trim in getAlarmEvent.
     */
    private val alarmLists = ArrayList<DeviceAlarmInfo>()
    /**
     * Created once in setData and reused afterwards; it is null before setData first runs.
     */
    private var alarmListAdapter: AlarmListAdapter? = null
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the layout root's layout parameters are not applied here.
        return View.inflate(myActivity, R.layout.fragment_alarm, null)
    }

    override fun setOnClick() {
        // Registering delivers any sticky DeviceAlarmInfo already posted straight to
        // getAlarmEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_clear_all_alarm).setOnClickListener {
            // The dialog's confirm callback empties alarmLists under its lock and refreshes the
            // adapter; MyApplication's alarm list is left as it is.
            myActivity.runOnUiThread {
                ShowWarningMsgBox.show(myActivity,
                    "提示",
                    "是否清除全部报警消息?",
                    "清除",
                    "返回"
                ) { dialog, which ->
                    synchronized(alarmLists) {
                        alarmLists.clear()
                        updateListView(alarmListAdapter, alarmLists, myActivity)
                    }
                }
            }
        }
        // Pull-to-refresh and load-more are both turned off, so the list changes only through
        // alarm events or clearing.
        requireView().findViewById<XListView>(R.id.xlv_alarm).setPullRefreshEnable(false)
        requireView().findViewById<XListView>(R.id.xlv_alarm).setPullLoadEnable(false)
        requireView().findViewById<XListView>(R.id.xlv_alarm).onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val alarmInfo =
                    requireView().findViewById<XListView>(R.id.xlv_alarm).adapter.getItem(position)
                            as DeviceAlarmInfo
                // Replay opens only for IDs that PlayVideoDao reports as replay capable; any other
                // ID sends message 2 with a notice text to parentHandler.
                if (PlayVideoDao.getInstance().isSupportReplayByID(alarmInfo.id)) {
                    // Parses the alarm's text time in the dashed format and re-formats it as a
                    // compact digit string for the replay extra.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val sdfOut = SimpleDateFormat("yyyyMMddHHmmss")
                    val date = sdf.parse(alarmInfo.getTimeStr)
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // replay starts one minute before the alarm
                    calendar[Calendar.MINUTE] = calendar[Calendar.MINUTE] - 1
                    // Calendar is lenient by default, so minute -1 rolls back into the previous
                    // hour: 10:00:30 becomes 09:59:30 before formatting.
                    val strTime = sdfOut.format(calendar.time)
                    val intent =
                        Intent(myActivity, ReplayActivity::class.java)
                    intent.putExtra("alarm_replay_time", strTime)
                    // The channel info carries the alarm's ID, device name and type, with empty
                    // strings and fixed flags in the other fields.
                    intent.putExtra("DeviceChannelInfo",
                        DeviceChannelInfo(alarmInfo.id,
                            "",
                            "",
                            alarmInfo.getDeviceName(),
                            "",
                            "",
                            alarmInfo.getnType(),
                            false,
                            true,
                            false))
                    startActivity(intent)
                } else {
                    EMessage.obtain(parentHandler, 2, "该设备不支持回放")
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setOnClick so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cuts the ID at its first dash: "12-3" gives "12", and an ID with no dash is returned whole.
     */
    private fun getDeviceId(devId: String): String {
        val index = devId.indexOf('-')
        return if (index >= 0) devId.substring(0, index) else devId
    }

    /**
     * Sticky delivery on the main thread means an event posted before registration still arrives.
     * The event itself is only logged, and the work reads MyApplication's lists instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getAlarmEvent(deviceAlarmInfo: DeviceAlarmInfo) {
        ELog.i("getAlarmEvent", ("getTimeStr:" + deviceAlarmInfo.getTimeStr + ",des:"
                + deviceAlarmInfo.getDes() + ",getnAlarmLevel:" + deviceAlarmInfo.getnAlarmLevel()
                + ",getnChannelId:" + deviceAlarmInfo.getnChannelId() + ",getnIsRaise:" + deviceAlarmInfo
            .getnIsRaise() + ",getnType:" + deviceAlarmInfo.getnType() + ",getnTimestamp:"
                + deviceAlarmInfo.getnTimestamp() + ",name:" + deviceAlarmInfo.getDeviceName() + ",ID:" + deviceAlarmInfo
            .id))
        // Matching runs off the UI thread, and results reach the screen only through message 3 to
        // parentHandler.
        UtilsTheadPool.runThead {
            // Iteration runs over shallow copies, so removals never reach MyApplication.alarmList.
            // The DeviceAlarmInfo objects are shared, though, so setTypeInfo also changes them in
            // the original list.
            val alarmInfos = MyApplication.alarmList.clone() as ArrayList<DeviceAlarmInfo>
            val baseInfos = MyApplication.alarmBaseInfo.clone() as ArrayList<AlarmInfoBase>
            val iterator: MutableIterator<DeviceAlarmInfo> = alarmInfos.iterator()
            // Pool threads and the UI thread share alarmLists, so each use holds its lock.
            synchronized(alarmLists) {
                while (iterator.hasNext()) {
                    val domain: DeviceAlarmInfo = iterator.next()
                    // Alarms whose type info is already set are skipped. An alarm with no matching
                    // base entry stays unset and is tried again on the next event's pass.
                    if (!domain.isHadSetTypeInfo()) {
                        val baseIterator: MutableIterator<AlarmInfoBase> = baseInfos.iterator()
                        while (baseIterator.hasNext()) {
                            val baseInfo: AlarmInfoBase = baseIterator.next()
                            // The first base entry whose device ID equals the part of the alarm ID
                            // before its dash is used.
                            if (baseInfo.getDevID() == getDeviceId(domain.id)) {
                                // Drops the last, oldest entry before inserting, so the size
                                // settles at 501: at 501 one is removed and one added, while at
                                // 500 nothing is removed and the list grows to 501.
                                if (alarmLists.size > 500) {
                                    alarmLists.removeAt(alarmLists.size - 1)
                                }
                                domain.setTypeInfo(baseInfo.devType, baseInfo.channelName)
                                // Each match is inserted at index 0, so alarms later in the copied
                                // list end up above earlier ones.
                                alarmLists.add(0, domain)
                                // Removes the alarm only from the copy; the break stops the search
                                // at the first matching base entry.
                                iterator.remove()
                                break
                            }
                        }

                    }


                }
            }
            // Posted after the lock is released, even when no alarm matched.
            EMessage.obtain(parentHandler, 3)
        }
    }

    override fun setData() {
        super.setData()
        // setData can run repeatedly; only the first call creates and attaches the adapter, and
        // every call pushes the current list under the lock.
        if (alarmListAdapter == null) {
            alarmListAdapter = AlarmListAdapter(myActivity)
            requireView().findViewById<XListView>(R.id.xlv_alarm).setAdapter(alarmListAdapter)
        }
        synchronized(alarmLists) {
            updateListView(alarmListAdapter, alarmLists, myActivity)
        }
    }
}
