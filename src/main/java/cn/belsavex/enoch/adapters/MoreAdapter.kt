/*
 * Fills an AdapterView row by row with MoreFragment menu entries, each showing an icon and a
 * description taken from list_Data, which MyBaseAdapter holds. getView inflates a row only when no
 * convertView is handed in, keeps its ViewHolder in the view's tag, and reads it back on reuse, so
 * each row looks up its two child views once.
 */
package cn.belsavex.enoch.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.lonsee.utils.MyBaseAdapter
import cn.belsavex.enoch.R
import cn.belsavex.enoch.fragments.MoreFragment

class MoreAdapter(context: Context): MyBaseAdapter<MoreFragment.MenuMoreType>(context){
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view:View
        val holder:ViewHolder
        if (convertView==null){
            view= View.inflate(context,R.layout.item_adapter_more,null)
            holder= ViewHolder(view)
            view.tag = holder
        } else {
            view=convertView
            holder=view.tag as ViewHolder
        }

        val type=list_Data[position]
        // type.res is treated as a resource id and decoded into a new Bitmap on every bind.
        holder.iv_icon_item_more.setImageBitmap(BitmapFactory.decodeResource(context.resources, type.res))
        holder.tv_des_item_more.text = type.des
        return view
    }
    class ViewHolder(val view: View){
        val iv_icon_item_more:ImageView=view.findViewById(R.id.iv_icon_item_more)
        val tv_des_item_more:TextView=view.findViewById(R.id.tv_des_item_more)

    }
}
