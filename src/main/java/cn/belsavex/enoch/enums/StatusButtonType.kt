/*
 * Pairs each play-screen status bar button with a mipmap icon and a Chinese label. Two-state
 * buttons such as CycleClose and CycleOpen are two constants that share one label and differ only
 * in icon. Switching a button's state therefore means swapping the constant, not changing its
 * text.
 */
package cn.belsavex.enoch.enums

import cn.belsavex.enoch.R

//播放界面 状态栏 按钮类型
enum class StatusButtonType(val res: Int, val des:String) {
    ScreenOne(R.mipmap.tps_play_multi,"一分屏"),
    ScreenFour(R.mipmap.tps_play_single,"四分屏"),
    CycleClose(R.mipmap.tps_play_cycle_off,"轮巡"),
    CycleOpen(R.mipmap.tps_play_cycle_on,"轮巡"),
    ReplayVideo(R.mipmap.tps_play_recordplayback_off,"回放"), //回放
    VoiceClose(R.mipmap.tps_play_sound_off,"监听"),
    VoiceOpen(R.mipmap.tps_play_sound_on,"监听"),
    SD(R.mipmap.tps_play_sd,"标清"),
    HD(R.mipmap.tps_play_hd,"高清"),
    Setting(R.mipmap.tps_play_set_off,"设置"),
    RecorderOff(R.mipmap.tps_play_record_off,"录像"),
    RecorderOpen(R.mipmap.tps_play_record_on,"录像"),
    TalkOff(R.mipmap.tps_play_microphone_off,"对讲"),
    TalkOn(R.mipmap.tps_play_microphone_on,"对讲"),
    ShootScreenOn(R.mipmap.tps_play_capture_on,"截屏"),
    ShootScreenOff(R.mipmap.tps_play_capture_off,"截屏"),
    PTZ(R.mipmap.tps_play_cloudplat,"云台")


}
