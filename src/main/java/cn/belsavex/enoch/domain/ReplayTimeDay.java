/*
 * Holds one day's replay record as an ID and a Data string of time ranges, both fixed at
 * construction and shown by toString.
 */
package cn.belsavex.enoch.domain;

/**
 * 回看时间段(按照天)
 * ID 1 2 3......
 * Data 23:33:44-23:55:56*09:10:00-10:30:00*14:23:40-15:30:16
 */
public class ReplayTimeDay {

	private String ID;
	private String Data;

	public ReplayTimeDay(String id, String data) {
		ID = id;
		Data = data;
	}

	@Override
	public String toString() {
		return "ID:" + ID + ",Data:" + Data;
	}

	public String getID() {
		return ID;
	}

	public String getData() {
		return Data;
	}
}
