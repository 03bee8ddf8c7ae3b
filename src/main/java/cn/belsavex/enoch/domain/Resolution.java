/*
 * Describes one resolution option with its frame-rate and bit-rate limits as strings and a default
 * flag, all set once by the constructor.
 */
package cn.belsavex.enoch.domain;

/**
 * 分辨率实体类
 */

public class Resolution {
	// 分辨率
	private String ResolutionType;
	// 最大帧率
	private String maxFrameRate;
	// 最小帧率
	private String minFrameRate;
	// 最大码率
	private String maxBitRate;
	// 最小码率
	private String minBitRate;
	// 码率控制
	private String bitRateContrl;
	// 是否是默认分辨率
	private boolean isDefault;

	/**
	 * Returns just the type, which may be null.
	 */
	@Override
	public String toString() {
		return ResolutionType;
	}

	/**
	 * Equality looks only at ResolutionType and is null-safe: two objects with the same type but
	 * different rates are equal, and two with null types are equal too.
	 */
	@Override
	public boolean equals(Object o) {
		// Also false for null, since instanceof fails on null.
		if (!(o instanceof Resolution)) {
			return false;
		}
		String other = ((Resolution) o).ResolutionType;
		return ResolutionType == null ? other == null : ResolutionType.equals(other);
	}

	public Resolution(String resolutionType, String maxFrameRate, String minFrameRate, String maxBitRate,
			String minBitRate, String bitRateContrl, boolean isDefault) {
		ResolutionType = resolutionType;
		this.maxFrameRate = maxFrameRate;
		this.minFrameRate = minFrameRate;
		this.maxBitRate = maxBitRate;
		this.minBitRate = minBitRate;
		this.bitRateContrl = bitRateContrl;
		this.isDefault = isDefault;
	}

	public String getResolutionType() {
		return ResolutionType;
	}

	public String getMaxFrameRate() {
		return maxFrameRate;
	}

	public String getMinFrameRate() {
		return minFrameRate;
	}

	public String getMaxBitRate() {
		return maxBitRate;
	}

	public String getMinBitRate() {
		return minBitRate;
	}

	public String getBitRateContrl() {
		return bitRateContrl;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
