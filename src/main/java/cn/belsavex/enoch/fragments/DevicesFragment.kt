/*
 * Builds a tree of device groups, devices and NVR channels, logs every device in through
 * PlayVideoDao, and opens PlayActivity when a playable leaf is tapped. setOnClick starts the
 * channel-name thread, then runs completeData on a pool thread; completeData fills allDevice and
 * treeData from the login domain and starts the logins with this fragment as listener. Each login
 * callback turns its report into a DeviceChannelInfo and merges it into devChannelInfos through
 * devChannelInfoMode. That method then pushes every record's online flag onto the tree nodes and
 * recounts the online total. Names fetched for NVR channels arrive through changeChannelName, and
 * typing in the search box fills a second, flat adapter from devChannelInfos.
 */
package cn.belsavex.enoch.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.fragments.BaseFragment
import cn.belsavex.enoch.MyApplication
import cn.belsavex.enoch.PlayActivity
import cn.belsavex.enoch.PlayVideoDao
import cn.belsavex.enoch.R
import cn.belsavex.enoch.adapters.SimpleTreeAdapter
import cn.belsavex.enoch.domain.AlarmInfoBase
import cn.belsavex.enoch.domain.DeviceChannelInfo
import cn.belsavex.enoch.domain.DeviceListItem
import cn.belsavex.enoch.domain.GetNvrChannelNameDomain
import cn.belsavex.enoch.domain.NvrInfo
import cn.belsavex.enoch.interfaces.GetNvrChannelNameBack
import cn.belsavex.enoch.interfaces.OnLoginCallBackListener
import cn.belsavex.enoch.services.GetNvrChannelNameThread

import com.multilevel.treelist.Node
import com.multilevel.treelist.OnTreeNodeClickListener
import com.multilevel.treelist.TreeListViewAdapter

import ipc.android.sdk.com.Device

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves as the login listener handed to PlayVideoDao in completeData, and as the node click
 * listener registered on both adapters in setData and setImage.
 */
class DevicesFragment : BaseFragment(), OnLoginCallBackListener, OnTreeNodeClickListener {

    /**
     * Opens playback for a tapped node, from either the tree or the search list, by handing
     * PlayActivity every login record plus the position of the tapped one.
     */
    override fun onClick(node: Node<*, *>, position: Int) {
        // completeData gives type 200 to devices whose deviceType is 1, so those nodes never open;
        // other nodes go on to the id lookup.
        when (node.deviceType) {
            0 -> return
            200 -> return
            201 -> return
        }
        // The index is the node's position in devChannelInfos, and listRename below is built in
        // that same order, so device_index points at the tapped entry. Example: records [A,
        // B-CH-1] and a tap on B-CH-1 give index 1.
        val index = getIndex(node.id.toString())
        ELog.i("OnTreeNodeClickListener", "name:" + node.name + ",id:" + node.id + ",index:" + index + ",type:" + node.deviceType)
        // -1 means no login report has been recorded for this id yet, so nothing opens.
        if (index < 0) return
        val i = Intent(myActivity, PlayActivity::class.java)
        /** 重新命名 CHANNEL NAME */
        val listRename = ArrayList<DeviceChannelInfo>()
        for (info in devChannelInfos) {
            // Each entry is named after its own tree node, so every pane shows its own channel. The
            // name goes on a copy, so the stored record keeps its name for search.
            val own = treeData.firstOrNull { it.id == info.id }
            // Example: for record id 'abc-CH-2' and tree node name 'Gate', the copy is named
            // 'abc-Gate', because getDeviceId keeps only the text before the first '-'. A record
            // with no matching tree node is passed as it is.
            listRename.add(if (own == null) info else DeviceChannelInfo(info.id, info.loginName, info.loginPassword, getDeviceId(info.id) + "-" + own.name,
                    info.parentGroupID, info.parentGroupName, info.devType, info.isOnline, info.isSupportReplay, info.isSupportPTZ))
        }
        // The list is stored under the class's canonical name, so PlayActivity has to read it back
        // with that same key.
        i.putParcelableArrayListExtra(DeviceChannelInfo::class.java.canonicalName, listRename)
        i.putExtra("device_index", index)
        startActivity(i)
    }

    /**
     * Linear scan by exact id; the first match wins and -1 means absent.
     */
    private fun getIndex(s: String): Int {
        for ((i, value) in devChannelInfos.withIndex()) {
            if (s == value.id) {
                return i
            }
        }
        return -1
    }

    /**
     * Main tree adapter. It stays null until setData builds it over treeData, and until then the
     * ?. calls on it do nothing.
     */
    private var mAdapter: TreeListViewAdapter? = null

    /**
     * Flat adapter for search results. setImage creates it once, and onTextChanged clears and
     * refills its nodes.
     */
    private var mAdapterSearch: TreeListViewAdapter? = null

    /** 主界面下的播放工具 */
    private var playVideoDao: PlayVideoDao? = null

    /** 设备通道名称信息 */
    private val devChannelInfos = Collections.synchronizedCollection(ArrayList<DeviceChannelInfo>())

    /** 用于记录在线的设备数目 true 视为在线 */
    private val onlineStates = ConcurrentHashMap<String, Boolean>()

    /** 所有的设备信息 */
    private val allDevice = ArrayList<DeviceListItem>()

    /** 设备树信息 */
    private val treeData: MutableList<Node<*, *>> = Collections.synchronizedList(ArrayList())

    /**
     * Group ids already placed in treeData, which completeData uses to add each group only once.
     */
    private val GroupIDs = HashSet<String>()

    /**
     * Both online and offline reports go through checkOnline with isSetByCheck true. That marks
     * the tree node, so isContainNode stops copying a later loginSuccess online flag onto it.
     */
    override fun loginOnline(devID: String) {
        checkOnline(devID, true)
    }

    override fun loginOffline(devID: String, isNvr: Boolean) {
        checkOnline(devID, false)
    }

    /**
     * Finds the list entry by the part of devID before the first '-', so a channel id such as
     * 'abc-CH-3' finds device 'abc', while the record keeps the full devID as its id. Ids with no
     * list entry are ignored. PTZ and replay are passed as false, and devChannelInfoMode copies
     * those flags onto an existing record too.
     */
    private fun checkOnline(devID: String, isOnline: Boolean) {
        val id = getDeviceId(devID)
        val devListItem = getDevListItemByID(id)
        if (devListItem != null) {
            val yunName = devListItem.deviceYunName
            val yunPW = devListItem.deviceYunPassword
            val dvrName = devListItem.deviceName
            val groupID = devListItem.groupID
            val groupName = devListItem.groupName
            // completeData stores deviceType as text, so it is parsed back to Int here; text that
            // is not a number throws NumberFormatException.
            val deviceType = devListItem.deviceType.toInt()

            /** 记录设备的在线与离线 */
            val deviceChannelInfo = DeviceChannelInfo(devID, yunName, yunPW, dvrName, groupID, groupName, deviceType, isOnline, false, false)
            devChannelInfoMode(true, deviceChannelInfo)
        }
    }

    /**
     * Unlike checkOnline, this runs on the UI thread and passes isSetByCheck false. The node is
     * shown offline, but isContainNode may still copy a later login's online flag onto it.
     */
    override fun loginError(id: String) {
        myActivity.runOnUiThread {
            val deviceID = getDeviceId(id)
            val devListItem = getDevListItemByID(deviceID)
            if (devListItem != null) {
                val yunName = devListItem.deviceYunName
                val yunPW = devListItem.deviceYunPassword
                val dvrName = devListItem.deviceName
                val groupID = devListItem.groupID
                val groupName = devListItem.groupName
                val deviceType = devListItem.deviceType.toInt()

                /** 记录设备的在线与离线 */
                val deviceChannelInfo = DeviceChannelInfo(
                        id,
                        yunName,
                        yunPW,
                        dvrName,
                        groupID,
                        groupName,
                        deviceType,
                        false,
                        false,
                        false
                )
                devChannelInfoMode(false, deviceChannelInfo)
            }
        }
    }

    /** 设备名称同步 */
    private var getNvrChannelNameThread: GetNvrChannelNameThread? = null

    /** 改变名称 */
    private fun changeChannelName(nvrInfo: NvrInfo) {
        // Switches to the UI thread, since the callback may come from the thread started in
        // startGetNvrChannelInfoThread. It walks every adapter node, renames the channel nodes of
        // this NVR, and refreshes the list once at the end.
        myActivity.runOnUiThread {
            ELog.i("changeChannelName", "nvrInfo:$nvrInfo")
            synchronized(mAdapter!!) {
                val allNodes = mAdapter?.allNodes
                for (node in allNodes!!) {
                    val id = node.id as String

                    /** NVR设备 */
                    val nvrData = nvrInfo.nvrInfo
                    // Only nodes whose id contains this NVR's deviceYunID and also contains "CH"
                    // are renamed, so the NVR's own node and plain devices keep their names.
                    // The `!!` on mAdapter above means this may only run after setData has built
                    // the adapter.
                    if (id.contains(nvrData!!.deviceYunID!!) && id.contains("CH")) {
                        val oldName = node.name
                        // Example: id 'abc-CH-05' gives 'CH-05', which the two-digit branch maps
                        // to channel05. Both 'CH-5' and 'CH-05' are accepted up to 9, but from 10
                        // on only the unpadded form matches. Anything else, such as 'CH-131',
                        // keeps the current name.
                        val channelID = getChannelID(id)
                        val channelName: String?
                        when (channelID) {
                            "CH-1", "CH-01" -> channelName = nvrData.channel01
                            "CH-2", "CH-02" -> channelName = nvrData.channel02
                            "CH-3", "CH-03" -> channelName = nvrData.channel03
                            "CH-4", "CH-04" -> channelName = nvrData.channel04
                            "CH-5", "CH-05" -> channelName = nvrData.channel05
                            "CH-6", "CH-06" -> channelName = nvrData.channel06
                            "CH-7", "CH-07" -> channelName = nvrData.channel07
                            "CH-8", "CH-08" -> channelName = nvrData.channel08
                            "CH-9", "CH-09" -> channelName = nvrData.channel09
                            "CH-10" -> channelName = nvrData.channel10
                            "CH-11" -> channelName = nvrData.channel11
                            "CH-12" -> channelName = nvrData.channel12
                            "CH-13" -> channelName = nvrData.channel13
                            "CH-14" -> channelName = nvrData.channel14
                            "CH-15" -> channelName = nvrData.channel15
                            "CH-16" -> channelName = nvrData.channel16
                            "CH-17" -> channelName = nvrData.channel17
                            "CH-18" -> channelName = nvrData.channel18
                            "CH-19" -> channelName = nvrData.channel19
                            "CH-20" -> channelName = nvrData.channel20
                            "CH-21" -> channelName = nvrData.channel21
                            "CH-22" -> channelName = nvrData.channel22
                            "CH-23" -> channelName = nvrData.channel23
                            "CH-24" -> channelName = nvrData.channel24
                            "CH-25" -> channelName = nvrData.channel25
                            "CH-26" -> channelName = nvrData.channel26
                            "CH-27" -> channelName = nvrData.channel27
                            "CH-28" -> channelName = nvrData.channel28
                            "CH-29" -> channelName = nvrData.channel29
                            "CH-30" -> channelName = nvrData.channel30
                            "CH-31" -> channelName = nvrData.channel31
                            "CH-32" -> channelName = nvrData.channel32
                            "CH-33" -> channelName = nvrData.channel33
                            "CH-34" -> channelName = nvrData.channel34
                            "CH-35" -> channelName = nvrData.channel35
                            "CH-36" -> channelName = nvrData.channel36
                            "CH-37" -> channelName = nvrData.channel37
                            "CH-38" -> channelName = nvrData.channel38
                            "CH-39" -> channelName = nvrData.channel39
                            "CH-40" -> channelName = nvrData.channel40
                            "CH-41" -> channelName = nvrData.channel41
                            "CH-42" -> channelName = nvrData.channel42
                            "CH-43" -> channelName = nvrData.channel43
                            "CH-44" -> channelName = nvrData.channel44
                            "CH-45" -> channelName = nvrData.channel45
                            "CH-46" -> channelName = nvrData.channel46
                            "CH-47" -> channelName = nvrData.channel47
                            "CH-48" -> channelName = nvrData.channel48
                            "CH-49" -> channelName = nvrData.channel49
                            "CH-50" -> channelName = nvrData.channel50
                            "CH-51" -> channelName = nvrData.channel51
                            "CH-52" -> channelName = nvrData.channel52
                            "CH-53" -> channelName = nvrData.channel53
                            "CH-54" -> channelName = nvrData.channel54
                            "CH-55" -> channelName = nvrData.channel55
                            "CH-56" -> channelName = nvrData.channel56
                            "CH-57" -> channelName = nvrData.channel57
                            "CH-58" -> channelName = nvrData.channel58
                            "CH-59" -> channelName = nvrData.channel59
                            "CH-60" -> channelName = nvrData.channel60
                            "CH-61" -> channelName = nvrData.channel61
                            "CH-62" -> channelName = nvrData.channel62
                            "CH-63" -> channelName = nvrData.channel63
                            "CH-64" -> channelName = nvrData.channel64
                            "CH-65" -> channelName = nvrData.channel65
                            "CH-66" -> channelName = nvrData.channel66
                            "CH-67" -> channelName = nvrData.channel67
                            "CH-68" -> channelName = nvrData.channel68
                            "CH-69" -> channelName = nvrData.channel69
                            "CH-70" -> channelName = nvrData.channel70
                            "CH-71" -> channelName = nvrData.channel71
                            "CH-72" -> channelName = nvrData.channel72
                            "CH-73" -> channelName = nvrData.channel73
                            "CH-74" -> channelName = nvrData.channel74
                            "CH-75" -> channelName = nvrData.channel75
                            "CH-76" -> channelName = nvrData.channel76
                            "CH-77" -> channelName = nvrData.channel77
                            "CH-78" -> channelName = nvrData.channel78
                            "CH-79" -> channelName = nvrData.channel79
                            "CH-80" -> channelName = nvrData.channel80
                            "CH-81" -> channelName = nvrData.channel81
                            "CH-82" -> channelName = nvrData.channel82
                            "CH-83" -> channelName = nvrData.channel83
                            "CH-84" -> channelName = nvrData.channel84
                            "CH-85" -> channelName = nvrData.channel85
                            "CH-86" -> channelName = nvrData.channel86
                            "CH-87" -> channelName = nvrData.channel87
                            "CH-88" -> channelName = nvrData.channel88
                            "CH-89" -> channelName = nvrData.channel89
                            "CH-90" -> channelName = nvrData.channel90
                            "CH-91" -> channelName = nvrData.channel91
                            "CH-92" -> channelName = nvrData.channel92
                            "CH-93" -> channelName = nvrData.channel93
                            "CH-94" -> channelName = nvrData.channel94
                            "CH-95" -> channelName = nvrData.channel95
                            "CH-96" -> channelName = nvrData.channel96
                            "CH-97" -> channelName = nvrData.channel97
                            "CH-98" -> channelName = nvrData.channel98
                            "CH-99" -> channelName = nvrData.channel99
                            "CH-100" -> channelName = nvrData.channel100
                            "CH-101" -> channelName = nvrData.channel101
                            "CH-102" -> channelName = nvrData.channel102
                            "CH-103" -> channelName = nvrData.channel103
                            "CH-104" -> channelName = nvrData.channel104
                            "CH-105" -> channelName = nvrData.channel105
                            "CH-106" -> channelName = nvrData.channel106
                            "CH-107" -> channelName = nvrData.channel107
                            "CH-108" -> channelName = nvrData.channel108
                            "CH-109" -> channelName = nvrData.channel109
                            "CH-110" -> channelName = nvrData.channel110
                            "CH-111" -> channelName = nvrData.channel111
                            "CH-112" -> channelName = nvrData.channel112
                            "CH-113" -> channelName = nvrData.channel113
                            "CH-114" -> channelName = nvrData.channel114
                            "CH-115" -> channelName = nvrData.channel115
                            "CH-116" -> channelName = nvrData.channel116
                            "CH-117" -> channelName = nvrData.channel117
                            "CH-118" -> channelName = nvrData.channel118
                            "CH-119" -> channelName = nvrData.channel119
                            "CH-120" -> channelName = nvrData.channel120
                            "CH-121" -> channelName = nvrData.channel121
                            "CH-122" -> channelName = nvrData.channel122
                            "CH-123" -> channelName = nvrData.channel123
                            "CH-124" -> channelName = nvrData.channel124
                            "CH-125" -> channelName = nvrData.channel125
                            "CH-126" -> channelName = nvrData.channel126
                            "CH-127" -> channelName = nvrData.channel127
                            "CH-128" -> channelName = nvrData.channel128
                            "CH-129" -> channelName = nvrData.channel129
                            "CH-130" -> channelName = nvrData.channel130
                            else -> channelName = node.name
                        }

                        node.name = channelName
                        // An empty or null name from the NVR falls back to oldName, so a channel
                        // never ends up with a blank label.
                        if (TextUtils.isEmpty(node.name)) {
                            node.name = oldName
                        }
                    }
                }
                // One refresh after the loop covers all nodes renamed in this pass.
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /** 设备通道是否已经存在 */
    private fun isContainNode(node: Node<String, String>): Boolean {
        // Besides finding an id match, this updates the existing node: its device type always, and
        // its online flag only while no online or offline report has marked it through
        // isSetByCheck. Only the first match is touched.
        for (node1 in mAdapter?.allNodes!!) {
            if (node1.id == node.id) {
                node1.deviceType = node.deviceType
                if (!node1.isSetByCheck) {
                    node1.isOnline = node.isOnline
                }
                return true
            }
        }
        return false
    }

    /** 获取设备ID */
    private fun getDeviceId(devId: String): String {
        // Example: 'abc-CH-2' gives 'abc', and an id without '-' is returned whole. Only the first
        // '-' counts.
        val index = devId.indexOf('-')
        return if (index >= 0) {
            devId.substring(0, index)
        } else devId
    }

    /** 获取设备通道 */
    private fun getChannelID(devId: String): String {
        // Returns the text from the first 'CH' to the end, so 'abc-CH-12' gives 'CH-12'. An id
        // without 'CH' comes back unchanged and falls to the else branch of the name switch.
        return if (devId.indexOf("CH") >= 0) {
            devId.substring(devId.indexOf("CH"), devId.length)
        } else devId
    }

    /** 获取设备通道名称信息 */
    private fun startGetNvrChannelInfoThread() {
        /** 开启通道名称获取线程 */
        getNvrChannelNameThread = GetNvrChannelNameThread(myActivity, object : GetNvrChannelNameBack {
            // Each report from the thread carries names for one NVR and is applied to the tree
            // through changeChannelName.
            override fun getChannelInfoBack(nvrInfo: NvrInfo) {
                changeChannelName(nvrInfo)
            }
        })
        // setOnClick calls this before completeData starts the logins, so the field is already set
        // when loginSuccess queues channels through addNewOne.
        Thread(getNvrChannelNameThread).start()
    }

    /** 设备登录成功反馈 */
    override fun loginSuccess(devices: List<Device>) {
        // Runs on the UI thread because it adds adapter nodes. Every reported device whose id
        // prefix matches a list item gets a login record and a tree node. A channel id first
        // refreshes its parent NVR node, then adds or refreshes its own leaf.
        myActivity.runOnUiThread {
            for (device in devices) {
                val deviceId = getDeviceId(device.devId)
                val itemByID = getDevListItemByID(deviceId)
                if (itemByID != null) {
                    var isChannel = false
                    /** 处理nvr通道 并显示 */
                    if (device.devId.contains("CH")) {
                        isChannel = true

                        /** 添加到通道名称更新队列里面 */
                        if (getNvrChannelNameThread != null) {
                            // Hands the NVR id and the full channel id to the name thread, so a
                            // name can later be fetched for this channel.
                            getNvrChannelNameThread?.addNewOne(GetNvrChannelNameDomain(getDeviceId(device.devId), device.devId))
                        }

                        // The parent NVR node is rebuilt from its list item under the item's
                        // group. If it already exists, isContainNode overwrites the 100 or 200 set
                        // in completeData with the SDK's devType. Unless a check has marked the
                        // node, it also sets online when device.onLine equals 2.
                        val nvrChannelInfo = DeviceChannelInfo(
                                getDeviceId(device.devId), itemByID.deviceYunName, itemByID.deviceYunPassword, itemByID.deviceName,
                                itemByID.groupID, itemByID.groupName, device.devType, device.onLine == 2, false, false
                        )
                        /** 树形node数据 */
                        val node = Node(nvrChannelInfo.id, nvrChannelInfo.parentGroupID, nvrChannelInfo.channelName)
                        node.deviceType = nvrChannelInfo.devType
                        if (isContainNode(node)) {
                            /** already save */
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            mAdapter?.addData(node)
                        }
                    }
                    // For the first record of an id, a channel is named after its full id, which
                    // is the text searchDev later matches. Passing online false also resets an
                    // existing record, and through changeNodeStatus its node, to offline until the
                    // next online report.
                    val deviceChannelInfo = DeviceChannelInfo(
                            device.devId, itemByID.deviceYunName, itemByID.deviceYunPassword, if (isChannel) device.devId else itemByID.deviceName,
                            itemByID.groupID, itemByID.groupName, device.devType, false, false, false
                    )
                    devChannelInfoMode(false, deviceChannelInfo)
                    // Example: 'abc-CH-3' becomes a leaf with parent 'abc' and name 'CH-3'. A
                    // plain device keeps its group as parent and its list name.
                    val node = Node(deviceChannelInfo.id,
                            if (isChannel) device.devId.substring(0, device.devId.indexOf("-")) else deviceChannelInfo.parentGroupID,
                            if (isChannel) device.devId.substring(device.devId.indexOf("-") + 1) else deviceChannelInfo.channelName)

                    // 199 marks a channel leaf. searchDev uses the same value, and onClick lets it
                    // through.
                    node.deviceType = if (isChannel) {
                        199
                    } else {
                        device.devType
                    }
                    // A repeated report finds the node already in the adapter and only refreshes
                    // the list; a new one is appended through addData.
                    if (isContainNode(node)) {
                        /** already save */
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        mAdapter?.addData(node)
                    }
                }
            }
        }
    }

    /** 更新设备在线数目 */
    private fun updataOnlineNum() {
        // Returns if there is no activity, then recounts on the UI thread.
        if (myActivity == null) return
        myActivity.runOnUiThread {
            var onNum = 0
            var totalNum = 0
            // onlineStates has one entry per record id, so an NVR and each of its channels count
            // separately. Example: {A:true, B-CH-1:false, B-CH-2:true} shows '2 / 3'.
            for (onLine in onlineStates.entries) {
                if (onLine.value) onNum++
                totalNum++
            }
            /** 以上两个数据显示在对应的TextView上 */
            if (view.findViewById<TextView>(R.id.tv_online_num_device) != null) {
                view.findViewById<TextView>(R.id.tv_online_num_device).text = "$onNum / $totalNum"
            }
        }
    }

    /** 设备通道信息归档 */
    private fun devChannelInfoMode(isSetByCheck: Boolean, deviceChannelInfo: DeviceChannelInfo) {
        /** 保持最新的资料 */
        myActivity.runOnUiThread {
            // Entries are keyed by id. A repeat report only refreshes the online, PTZ and replay
            // flags. Name, group, credentials and the SDK's device type stay as first recorded:
            // the online reports carry the cloud's type code, which the settings menu can't read.
            synchronized(devChannelInfos) {
                var isNew = true
                for (info in devChannelInfos) {
                    if (info.id == deviceChannelInfo.id) {
                        info.isOnline = deviceChannelInfo.isOnline
                        info.isSupportPTZ = deviceChannelInfo.isSupportPTZ
                        info.isSupportReplay = deviceChannelInfo.isSupportReplay
                        isNew = false
                        break
                    }
                }

                if (isNew) {
                    devChannelInfos.add(deviceChannelInfo)
                    Log.i("devChannelInfoMode", "deviceChannelInfo:" + deviceChannelInfo.id + "," + deviceChannelInfo.isOnline)
                    // Only device-level records, whose id has no 'CH', go into
                    // MyApplication.alarmBaseInfo. Each id goes in once, because this branch runs
                    // only for new records.
                    if (!deviceChannelInfo.id.contains("CH")) {
                        MyApplication.alarmBaseInfo.add(
                                AlarmInfoBase(deviceChannelInfo.devType, deviceChannelInfo.channelName,
                                        deviceChannelInfo.id))
                    }
                }
            }

            /** 通知显示新的在线与离线 */
            myActivity.runOnUiThread {
                mAdapter?.notifyDataSetChanged()
            }
            // These run after the merge, so the node pass and the online count both see the record
            // just stored.
            changeNodeStatus(isSetByCheck, deviceChannelInfo)
            updataOnlineNum()
        }
    }

    /** 更改树根节点 */
    private fun changeNodeStatus(isSetByCheck: Boolean, devChannelInfo2: DeviceChannelInfo) {
        /** 记录通道在线数量 */
        synchronized(devChannelInfos) {
            // Each call walks every stored record against treeData, so the whole tree is resynced,
            // not only the reported entry.
            for (devChannelInfo in devChannelInfos) {
                for (node in treeData) {
                    if (devChannelInfo.id.contains(node.id.toString())) {
                        // A record matches the first treeData node whose id is a substring of the
                        // record id. For example, 'abc-CH-2' matches node 'abc', and that match
                        // fills onlineStates. A node with no children and exactly the record's id
                        // takes the flag directly below.
                        onlineStates[devChannelInfo.id] = devChannelInfo.isOnline

                        /** 通道数目为0 设备ID与当前设备ID一样 直接返回 更新状态 */
                        if (devChannelInfo.id == node.id.toString() && node.children.size == 0) {
                            myActivity.runOnUiThread {
                                node.isOnline = devChannelInfo.isOnline
                                node.isSetByCheck = isSetByCheck
                                mAdapter?.notifyDataSetChanged()
                            }
                            // A leaf with the exact id is done, so break leaves the treeData loop
                            // for this record.
                            break
                        }

                        /** nvr通道更新 */
                        for (node2 in node.children) {
                            // Otherwise the record is looked for among the matched node's
                            // children, for example leaf 'abc-CH-2' under NVR node 'abc'.
                            if (node2.id == devChannelInfo.id) {
                                myActivity.runOnUiThread {
                                    node2.isOnline = devChannelInfo.isOnline
                                    node2.isSetByCheck = isSetByCheck
                                    mAdapter?.notifyDataSetChanged()
                                }
                                break
                            }
                        }
                        // Whether or not a child matched, the first matching node ends the search
                        // for this record.
                        break
                    }
                }
            }
        }
    }

    /** 根据ID获取设备数据信息 */
    private fun getDevListItemByID(idStr: String): DeviceListItem? {
        // Matches on deviceYunID, the prefix that getDeviceId strips from login ids. Returns null
        // when allDevice has no such entry, for example before completeData has filled it.
        for (item in allDevice) {
            if (idStr == item.deviceYunID) {
                return item
            }
        }
        return null
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null root, View.inflate does not apply the layout root's XML LayoutParams.
        return View.inflate(myActivity, R.layout.fragment_devices, null)
    }

    /**
     * Besides wiring the search listeners, this starts the work: first the name thread, then
     * completeData on a pool thread.
     */
    override fun setOnClick() {
        /** 刷新通道名称 */
        startGetNvrChannelInfoThread()

        /** 查找设备的第一步骤 按下开启搜索模式 */
        view.findViewById<ImageView>(R.id.iv_search_dev).setOnClickListener {
            // Search mode hides the title bar and tree list and shows the search bar and result
            // list. Cancel reverses this and clears the keyword, which fires onTextChanged with
            // empty text and so empties the results.
            myActivity.runOnUiThread {
                view.findViewById<LinearLayout>(R.id.ll_all_search_dev).visibility = View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.rl_title_dev).visibility = View.GONE
                view.findViewById<ListView>(R.id.etlv_search_devices).visibility = View.VISIBLE
                view.findViewById<ListView>(R.id.etlv_devices).visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel_search_dev).setOnClickListener {
            myActivity.runOnUiThread {
                view.findViewById<EditText>(R.id.et_search_key_word_dev).setText("")
                view.findViewById<LinearLayout>(R.id.ll_all_search_dev).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.rl_title_dev).visibility = View.VISIBLE
                view.findViewById<ListView>(R.id.etlv_search_devices).visibility = View.GONE
                view.findViewById<ListView>(R.id.etlv_devices).visibility = View.VISIBLE
            }
        }

        /** 输入字符，进行搜索匹配 */
        view.findViewById<EditText>(R.id.et_search_key_word_dev).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty query clears the result adapter instead of searching, so no old rows
                // remain.
                if (s == null || s.isEmpty()) {
                    myActivity.runOnUiThread {
                        mAdapterSearch?.allNodes?.clear()
                        mAdapterSearch?.notifyDataSetChanged()
                    }
                    return
                }
                // searchDev runs on the calling thread. The list is passed to EMessage.obtain with
                // parentHandler and code 4. It is also loaded into mAdapterSearch, but only once
                // setImage has created that adapter.
                val list = searchDev(s.toString())
                myActivity.runOnUiThread {
                    EMessage.obtain(parentHandler, 4, list)
                    mAdapterSearch?.allNodes?.clear()
                    mAdapterSearch?.addData(list)
                }
            }
        })


        /** 现场登录模块 */
        playVideoDao = PlayVideoDao.getInstance()
        // completeData goes to a pool thread after playVideoDao is set, because it starts the
        // logins on that object.
        UtilsTheadPool.runThead {
            /** 组织设备数据 */
            completeData()
        }
    }

    /** 搜索设备并返回树形目录 */
    private fun searchDev(s: String): ArrayList<Node<String, String>> {
        // Case-sensitive substring match on each record's channelName, returned as flat nodes with
        // an empty parent id. Example: key 'CH-1' matches 'abc-CH-1' and 'abc-CH-12'.
        val returnList = ArrayList<Node<String, String>>()
        for (info in devChannelInfos) {
            if (info.channelName.contains(s)) {
                val node = Node(info.id, "", info.channelName)
                node.isOnline = info.isOnline
                // A channel takes its tree leaf's type 199, and a device type of 0 is shown as 100,
                // so the node is not ignored by onClick.
                node.deviceType = if (info.id.contains("CH")) 199 else if (info.devType == 0) 100 else info.devType
                returnList.add(node)
            }
        }
        return returnList
    }

    /** 获取当前播放的是列表的第几个 */
    private fun getIndexCurPlay(curDevice: DeviceListItem): Int {
        // Position in allDevice of the entry with the same deviceYunID, or -1 if there is none.
        for ((i, deviceListItem) in allDevice.withIndex()) {
            if (deviceListItem.deviceYunID == curDevice.deviceYunID) {
                return i
            }
        }
        return -1
    }

    /**
     * Runs on a pool thread. It rebuilds allDevice and treeData from
     * MyApplication.user.loginDomain: one node per new group id under its parentGroupID, and one
     * node per device, with id deviceYunID, under its group.
     */
    private fun completeData() {
        // 初始化树
        allDevice.clear()
        treeData.clear()
        // 组织展示的数据
        val loginDomain = MyApplication.user.loginDomain
        // With no login domain or device list it returns here, after both lists have already been
        // cleared.
        val list = loginDomain?.deviceList ?: return
        for (item in list) {
            val id = item.groupID
            val parentID = item.parentGroupID
            val group = Node(id, parentID, item.groupName)
            // A group id seen before is skipped together with all its devices, because continue
            // also bypasses the inner loop.
            if (GroupIDs.contains(id)) continue
            GroupIDs.add(id)
            treeData.add(group)
            for (item2 in item.devices) {
                allDevice.add(DeviceListItem(
                        "", item2.id, false, item2.deviceYunID, item2.deviceYunName,
                        item2.deviceYunPassword, item2.deviceName, item2.deviceType.toString(),
                        item2.expireTime, item2.lastUpdateTime, item2.clientIP, item2.createTime,
                        item2.groupID, item2.groupID.toString()
                ))
                // Each device also gets a flat record in allDevice, which the login callbacks find
                // by deviceYunID.
                val dev = Node(item2.deviceYunID, id, item2.deviceName)
                // Type 200 makes onClick refuse the node, and every other device gets 100. Login
                // reports can later overwrite the type through isContainNode.
                if (item2.deviceType == 1) {
                    dev.deviceType = 200
                } else {
                    dev.deviceType = 100
                }
                treeData.add(dev)
            }
        }

        /** 开始填充设备数据 */
        EMessage.obtain(parentHandler, 3)
        /** 开始登录所有设备 */
        UtilsTheadPool.runThead {
            // Logins run on another pool thread with this fragment as listener, so callbacks may
            // arrive off the UI thread. Each callback either switches to it directly or goes
            // through devChannelInfoMode, which does.
            playVideoDao?.setOnLoginCallBackListener(this)
            playVideoDao?.startAllLogin2Online(allDevice)
        }
    }

    /**
     * Builds the search adapter only on the first call, from objects cast to a node list. Later
     * calls leave it as it is, and the text watcher refreshes it instead.
     */
    override fun setImage(objects: Any?) {
        super.setImage()
        if (mAdapterSearch == null) {
            // If objects is not an ArrayList, the cast throws ClassCastException.
            mAdapterSearch = SimpleTreeAdapter(view.findViewById<ListView>(R.id.etlv_search_devices), myActivity, objects as ArrayList<Node<*, *>>, -1)
            mAdapterSearch?.setOnTreeNodeClickListener(this)
            view.findViewById<ListView>(R.id.etlv_search_devices).adapter = mAdapterSearch
        }
    }

    /**
     * Creates the tree adapter over treeData on the first call and only refreshes it afterwards.
     */
    override fun setData() {
        super.setData()

        if (mAdapter == null) {
            // The same fragment listens for clicks here, so tree taps and search taps both end in
            // onClick.
            mAdapter = SimpleTreeAdapter(view.findViewById<ListView>(R.id.etlv_devices)!!, myActivity, treeData, -1)
            mAdapter?.setOnTreeNodeClickListener(this)
            view.findViewById<ListView>(R.id.etlv_devices)?.adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }

    }
}
