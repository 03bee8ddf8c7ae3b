/*
 * Key strings for values passed between activities; each key must match on the sending and the
 * receiving side.
 */
package cn.belsavex.enoch.interfaces;

/**
 * @Description: Activity之间传递
 */

public interface ConstIntens {
	String DEVICE = "device";

	String deviceID = "deviceID";

	/**
	 * 退出登陆
	 */
	String isLogOut = "isLogOut";

	/**
	 * 回放视频截图图片路径
	 */
	String SHOW_BIG_PIC_PATH = "show_big_pic_path";

	/**
	 * 获取回看时间信息(天)
	 */
	String DEVICE_INDEX = "device_index";

	/**
	 * 获取回看时间信息(由日到月)
	 */
	String ALARM_REPLAY_TIME = "alarm_replay_time";
	
	String CHANNEL_NAME = "channel_name";//通道名称
}
