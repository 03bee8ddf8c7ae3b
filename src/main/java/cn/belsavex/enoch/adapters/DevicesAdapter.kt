/*
 * Shows a mixed device list whose entries are groups, devices or spacer rows, each with its own
 * layout. getItemViewType maps the entry's class to one of three type numbers, and getView uses
 * that number to pick the binder. Because of this, a recycled convertView comes from the same type
 * and its tag holds the matching holder. Device rows show a snapshot from the item's path if that
 * file exists, otherwise an online or offline camera icon, plus a status label with the device
 * name.
 */
package cn.belsavex.enoch.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.com.lonsee.utils.MyBaseAdapter
import cn.belsavex.enoch.R
import cn.belsavex.enoch.domain.DeviceListDomain
import cn.belsavex.enoch.domain.DeviceListGroup
import cn.belsavex.enoch.domain.DeviceListItem
import cn.belsavex.enoch.domain.DeviceListSprite

import com.bumptech.glide.Glide

import java.io.File

/**
 * 设备列表
 */
class DevicesAdapter(context: Context) : MyBaseAdapter<DeviceListDomain>(context) {


    /**
     * Row type numbers; they must stay distinct and below getViewTypeCount, which returns 3.
     */
    private var ITEM_DEVICE:Int = 0
    private val ITEM_GROUP:Int = 1
    private val ITEM_NULL:Int = 2

    /**
     * Loaded once when the adapter is built and reused as the status-label background for every
     * device row.
     */
    private val drawableOnline: Drawable = context.resources.getDrawable(R.drawable.bg_conn_online)
    private val drawableoffline: Drawable = context.resources.getDrawable(R.drawable.bg_conn_offline)

    /**
     * Must equal the number of distinct values getItemViewType returns, so the list keeps a
     * separate pool of recycled views per type.
     */
    override fun getViewTypeCount(): Int {
        return 3
    }

    /**
     * Any entry that is not one of the three known classes throws, so list_Data may hold only
     * groups, devices and spacers.
     */
    override fun getItemViewType(position: Int): Int {
        val deviceListDomain = list_Data[position]
        return when(deviceListDomain){
            is DeviceListGroup -> ITEM_GROUP
            is DeviceListItem -> ITEM_DEVICE
            is DeviceListSprite -> ITEM_NULL
            else -> throw RuntimeException("Error deviceListDomain")
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemViewType = getItemViewType(position)
        return when (itemViewType) {
            ITEM_DEVICE -> initViewDevice(list_Data[position] as DeviceListItem, convertView)
            ITEM_GROUP -> initViewGroup(list_Data[position] as DeviceListGroup, convertView)
            ITEM_NULL -> initViewSprite(convertView)
            else -> throw RuntimeException("Error itemViewType：$itemViewType")
        }
    }

    /**
     * Spacer rows carry no data, so a recycled view is returned unchanged.
     */
    private fun initViewSprite(convertView: View?) : View {
        return if (convertView != null) {
            convertView
        }else{
            View.inflate(context, R.layout.item_devices_sprite, null)
        }
    }

    private fun initViewGroup(
        deviceListGroup: DeviceListGroup,
        convertView: View?
    ) : View {
        val viewHolderGroup: ViewHolderGroup
        val view: View
        if (convertView != null) {
            view = convertView
            viewHolderGroup = convertView.tag as ViewHolderGroup
        } else {
            view = View.inflate(context, R.layout.item_devices_group, null)
            viewHolderGroup = ViewHolderGroup(view)
            view.tag = viewHolderGroup
        }

        viewHolderGroup.tv_group_name_devices.text = deviceListGroup.name
        return view
    }

    private fun initViewDevice(
        deviceListItem: DeviceListItem,
        convertView: View?
    ) : View {
        val viewHolderItem: ViewHolderItem
        val view: View

        if (convertView != null) {
            view = convertView
            viewHolderItem = convertView.tag as ViewHolderItem
        } else {
            view = View.inflate(context, R.layout.item_devices_item, null)
            viewHolderItem = ViewHolderItem(view)
            view.tag = viewHolderItem
        }


        // An existing snapshot file at the item's path takes priority; without one, the
        // placeholder icon depends on the online status.
        if (File(deviceListItem.path).exists()) {
            Glide.with(context).load(deviceListItem.path).into(viewHolderItem.iv_shot_devices)
        } else {
            if (deviceListItem.isOnline) {
                Glide.with(context).load(R.mipmap.camera).into(viewHolderItem.iv_shot_devices)
            } else {
                Glide.with(context).load(R.mipmap.camera_offline)
                    .into(viewHolderItem.iv_shot_devices)
            }

        }

        // Both the text and the background are set in each branch, so a recycled row never keeps
        // the previous device's status.
        if (deviceListItem.isOnline) {
            viewHolderItem.tv_conn_status_devices.text = "在线"
            viewHolderItem.tv_conn_status_devices.background = drawableOnline
        } else {
            viewHolderItem.tv_conn_status_devices.background = drawableoffline
            viewHolderItem.tv_conn_status_devices.text = "离线"
        }

        // Appends the device name to the status word set above, so an online device named Gate
        // shows 在线(Gate); the text is rebuilt from the fixed word on each bind, so recycled rows
        // do not pile up names.
        viewHolderItem.tv_conn_status_devices.text =
            viewHolderItem.tv_conn_status_devices.text.toString() + "(${deviceListItem.deviceName})"
        return view
    }

    /**
     * Looked up once when a device row is inflated and stored in the view's tag for reuse.
     */
    class ViewHolderItem(view: View) {
        val iv_shot_devices = view.findViewById<ImageView>(R.id.iv_shot_devices)
        val tv_conn_status_devices = view.findViewById<TextView>(R.id.tv_conn_status_devices)
    }

    class ViewHolderGroup(view: View) {
        val tv_group_name_devices = view.findViewById<TextView>(R.id.tv_group_name_devices)
    }
}
