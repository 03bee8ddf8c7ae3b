/*
 * Binds DeviceSetting.MenuItem entries from list_Data into item_nvr rows, each showing an icon and
 * a description. A row is inflated only when the AdapterView supplies no convertView, and its
 * ViewHolder rides in the view's tag so that a reused row skips the view lookups.
 */
package cn.belsavex.enoch.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.lonsee.utils.MyBaseAdapter
import cn.belsavex.enoch.DeviceSetting
import cn.belsavex.enoch.R

class NvrAdapter(context: Context) : MyBaseAdapter<DeviceSetting.MenuItem>(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_nvr, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // The cast holds only while every convertView was built by this getView, which always
            // sets the tag.
            holder = view.tag as ViewHolder
        }
        val item = list_Data[position]
        // Unlike the More list, the drawable is handed to the ImageView by id and not decoded into
        // a bitmap here.
        holder.iv_res_item_nvr.setImageResource(item.res)
        holder.tv_des_item_nvr.text = item.des

        return view

    }

    /**
     * Both views are looked up once per inflated row. The lookups throw if those ids belong to
     * other view types.
     */
    private class ViewHolder(view: View) {
        val view: View
        val iv_res_item_nvr: ImageView
        val tv_des_item_nvr: TextView

        init {
            this.view = view
            this.iv_res_item_nvr = view.findViewById(R.id.iv_res_item_nvr)
            this.tv_des_item_nvr = view.findViewById(R.id.tv_des_item_nvr)

        }
    }

}
