package cn.belsavex.enoch.interfaces

import cn.belsavex.enoch.domain.NvrInfo

/**
 * 获取Nvr的channel名字的接口
 */
interface GetNvrChannelNameBack {

    /**
     * 返回Nvr的channel信息
     */
    fun getChannelInfoBack(nvrInfo: NvrInfo)
}
