/*
 * Three consecutive command codes, 11111 to 11113, for the replay month, day and start steps.
 */
package cn.belsavex.enoch.interfaces;

/**
 * Activity 延时发布数据出来
 */
public interface ConstAutoCmd {

	int CMD_AUTO_REPLAY_GET_MONTH_TIME = 11111;
	int CMD_AUTO_REPLAY_GET_DAY_TIME = 11112;
	int CMD_AUTO_REPLAY_START = 11113;

}
