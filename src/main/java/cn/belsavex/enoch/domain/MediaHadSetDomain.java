/*
 * Holds the encode configs last read for the main and child streams, as two independent settable
 * fields that start null.
 */
package cn.belsavex.enoch.domain;

import ipc.android.sdk.com.NetSDK_Media_Video_Config.EncodeConfig;

/**
 * 主码流、子码流当前获取到的分辨率
 */
public class MediaHadSetDomain {
	// 当前获取到的主码流分辨率
	private EncodeConfig MainResolution;
	// 当前获取到的子码流分辨率
	private EncodeConfig ChildResolution;
	
	public EncodeConfig getMainResolution() {
		return MainResolution;
	}
	/**
	 * The reference is stored, so later changes to the passed EncodeConfig show through the
	 * getter.
	 */
	public void setMainResolution(EncodeConfig mainResolution) {
		MainResolution = mainResolution;
	}
	
	public EncodeConfig getChildResolution() {
		return ChildResolution;
	}
	public void setChildResolution(EncodeConfig childResolution) {
		ChildResolution = childResolution;
	}
}
