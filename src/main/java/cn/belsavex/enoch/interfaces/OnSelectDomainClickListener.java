/*
 * Callback that receives the SelectDomain chosen in a selection dialog list.
 */
package cn.belsavex.enoch.interfaces;

import cn.belsavex.enoch.adapters.SelectDomain;

/**
 * 选择对话框adapter 的选中点击接口
 *
 */

public interface OnSelectDomainClickListener {

    void onSelectClick(SelectDomain selectDomain);
}
