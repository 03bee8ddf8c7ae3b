/*
 * Pairs the capability data of the main stream and the child stream, each a StreamMediaCap, fixed
 * at construction.
 */
package cn.belsavex.enoch.domain;

/**
 * 主码流、子码流的相关信息
 */
public class MediaCapabilityDomain {
	/**
	 * 主码流信息类
	 */
	private StreamMediaCap mainStreamMediaCap;
	/**
	 * 子码流信息类
	 */
	private StreamMediaCap childStreamMedaiCap;

	/**
	 * Either argument may be null; it is stored as is and returned unchanged by its getter.
	 */
	public MediaCapabilityDomain(StreamMediaCap mainStreamMediaCap, StreamMediaCap childStreamMedaiCap) {
		this.mainStreamMediaCap = mainStreamMediaCap;
		this.childStreamMedaiCap = childStreamMedaiCap;
	}

	public StreamMediaCap getMainStreamMediaCap() {
		return mainStreamMediaCap;
	}

	public StreamMediaCap getChildStreamMedaiCap() {
		return childStreamMedaiCap;
	}
}
