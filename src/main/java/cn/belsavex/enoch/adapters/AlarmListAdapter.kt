/*
 * Fills one alarm-list row for each DeviceAlarmInfo in list_Data, showing the time, the device
 * name with its id in parentheses, and the message type. Rows are reused through convertView, and
 * a ViewHolder kept in the view's tag means the views are looked up only when a row is first
 * inflated.
 */
package cn.belsavex.enoch.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.com.lonsee.utils.MyBaseAdapter
import cn.belsavex.enoch.R
import cn.belsavex.enoch.domain.DeviceAlarmInfo

class AlarmListAdapter(context: Context) : MyBaseAdapter<DeviceAlarmInfo>(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view: View

        if (convertView != null) {
            view = convertView
            // A recycled view carries the ViewHolder set when it was inflated, so this cast holds
            // while the adapter uses a single row layout.
            viewHolder = convertView.tag as ViewHolder
        } else {
            view = View.inflate(context, R.layout.item_adapter_alarm, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        }

        val deviceAlarmInfo = list_Data[position]
        viewHolder.tv_time_item_alarm.text = deviceAlarmInfo.getTimeStr
        viewHolder.tv_title_item_alarm.text = "${deviceAlarmInfo.deviceName}(${deviceAlarmInfo.id})"
        viewHolder.tv_type_item_alarm.text = deviceAlarmInfo.msgTypeStr


        return view
    }

    class ViewHolder(val view: View) {
        val tv_title_item_alarm = view.findViewById<TextView>(R.id.tv_title_item_alarm)
        val tv_type_item_alarm = view.findViewById<TextView>(R.id.tv_type_item_alarm)
        val tv_time_item_alarm = view.findViewById<TextView>(R.id.tv_time_item_alarm)
    }

}
