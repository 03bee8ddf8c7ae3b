package cn.belsavex.enoch.interfaces;

import cn.belsavex.enoch.adapters.SelectDomain;

/**
 * 监听器监听Adapter的点击事件
 */
public interface OnMyClickListener {
	// 监听器
	void getClick(String tag, int position, SelectDomain selectDomain);
}
