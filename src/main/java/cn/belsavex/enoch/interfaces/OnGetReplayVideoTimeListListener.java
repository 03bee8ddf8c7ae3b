package cn.belsavex.enoch.interfaces;

import cn.belsavex.enoch.domain.ReplayTimeDay;
import cn.belsavex.enoch.domain.ReplayTimeMonth;

/**
 * 获取回看数据: 天、月回看
 */
public interface OnGetReplayVideoTimeListListener {
	// 按照天查回放信息
	void getReplayTimeByDay(ReplayTimeDay replayTimeDay);
	
	// 按照月查回放信息: 判断当前月有无回放数据
	void getReplayTimeByMonth(ReplayTimeMonth replayTimeMonth);
}
