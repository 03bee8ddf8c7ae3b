/*
 * Works through NVR IDs one at a time in a loop. addNewOne queues each ID at most once, and run
 * takes IDs off the deque, posts each as DeviceYunID through ToolsObjectWithNet and hands an
 * NvrInfo with code 200 to GetNvrChannelNameBack on the thread running run. An empty deque causes
 * a five-second sleep, and enough empty polls in a row end the loop.
 */
package cn.belsavex.enoch.services

import android.app.Activity
import cn.com.lonsee.utils.services.ToolsObjectWithNet
import cn.belsavex.enoch.domain.GetNvrChannelNameDomain
import cn.belsavex.enoch.domain.NvrInfo
import cn.belsavex.enoch.interfaces.GetNvrChannelNameBack
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque

class GetNvrChannelNameThread(
    private val activity: Activity,
    private val getNvrChannelNameBack: GetNvrChannelNameBack
) : Runnable {
    private val hadAddInNvrID = HashSet<String>()
    private val nvrIDs = LinkedBlockingDeque<GetNvrChannelNameDomain>()
    private var isRun = false
    override fun run() {
        isRun = true
        while (isRun) {
            //当没有数据的时候，等待5秒
            val poll = nvrIDs.poll()
            if (poll == null) {
                Thread.sleep(5000)
                hadNullNum++
                if (hadNullNum++ > 120) {
                    close()
                }
                continue
            }
            // A fetched entry resets the idle count, so only an unbroken run of empty polls stops
            // the loop.
            hadNullNum = 0
            getNvrChannelName(poll)
        }
    }

    private var hadNullNum = 0

    private fun getNvrChannelName(poll: GetNvrChannelNameDomain) {
        val nvrInfo = ToolsObjectWithNet()
            .getObjectFormNetByPost(
                NvrInfo::class.java, "https://cloud.example/api/devicechinfo",
                arrayOf("DeviceYunID"), arrayOf(poll.nvrID)
            )
        if (nvrInfo != null && nvrInfo.code == 200) {
            getNvrChannelNameBack.getChannelInfoBack(nvrInfo)
        }
    }

    /**
     * 关闭这个线程
     */
    private fun close() {
        isRun = false
    }

    /**
     * 加入一跳新的数据
     */
    fun addNewOne(getNvrChannelNameDomain: GetNvrChannelNameDomain) {
        // Seen IDs are never removed, so an ID whose request failed is not queued again.
        if (hadAddInNvrID.contains(getNvrChannelNameDomain.nvrID)) {
            return
        }
        hadAddInNvrID.add(getNvrChannelNameDomain.nvrID)
        nvrIDs.add(getNvrChannelNameDomain)
    }
}
