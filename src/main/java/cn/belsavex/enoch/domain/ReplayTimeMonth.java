package cn.belsavex.enoch.domain;

/**
 * 回看时间段(按照月)
 * ID 1
 Data
 如果 data 为 1，表明 DataMonth 开头的月份有回看数据；
 如果 data 为 0，表明 DataMonth 开头的月份没有回看数据。
 */
public class ReplayTimeMonth {
	
    private String ID;
    private String DataMonth;
    private String data;

	public ReplayTimeMonth(String id, String dataMonth, String data) {
		ID = id;
		DataMonth = dataMonth;
		this.data = data;
	}

	public String getID() {
		return ID;
	}

	public String getDataMonth() {
		return DataMonth;
	}

	public String getData() {
		return data;
	}
}
