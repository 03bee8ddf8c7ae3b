/*
 * Wraps the resolution list of one stream; the getter returns the same list passed in, so changes
 * to it show through.
 */
package cn.belsavex.enoch.domain;

import java.util.ArrayList;

/**
 * 码流信息类: 主码流、子码流一样的数据模型
 */
public class StreamMediaCap {
	private ArrayList<Resolution> Resolutions;

	public StreamMediaCap(ArrayList<Resolution> Resolutions) {
		this.Resolutions = Resolutions;
	}

	public ArrayList<Resolution> getResolutions() {
		return Resolutions;
	}

}
