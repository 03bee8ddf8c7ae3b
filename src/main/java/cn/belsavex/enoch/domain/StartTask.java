/*
 * Holds loop parameters fixed at construction: play mode, start window number and two change
 * flags.
 */
package cn.belsavex.enoch.domain;

/**
 * 循环参数保存类
 */
public class StartTask {

	private boolean isNeedChange;// 是否获得新的参数数据
	private int playMode;// 现在的播放状态
	private boolean isJustChange4to1r1to4;
	private int num;//播放窗口开始编号

	/**
	 * Argument order is playMode, isNeedChange, isJustChange4to1r1to4, num; the two booleans are
	 * easy to swap at call sites.
	 */
	public StartTask(int playMode, boolean isNeedChange, boolean isJustChange4to1r1to4, int num) {
		this.playMode = playMode;
		this.isJustChange4to1r1to4 = isJustChange4to1r1to4;
		this.isNeedChange = isNeedChange;
		this.num = num;
	}

	public boolean isNeedChange() {
		return isNeedChange;
	}

	public int getPlayMode() {
		return playMode;
	}

	public int getNum() {
		return num;
	}

	public boolean isJustChange4to1r1to4() {
		return isJustChange4to1r1to4;
	}
}
