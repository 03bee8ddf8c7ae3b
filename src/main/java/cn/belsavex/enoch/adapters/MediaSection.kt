/*
 * Shows one titled group of media thumbnails as a section of a sectioned RecyclerView. The header
 * shows title, and each item row shows one SelectDomain's image, loaded by Glide into a square of
 * imageWH. The library sizes the section through getContentItemsTotal, makes holders through the
 * two factory methods, then calls the bind methods, which index selectDomains by the position
 * inside this section. isSelect switches every row between selection mode, where a check icon
 * mirrors each item's own isSelect flag and a tap goes to onMyClickListener, and normal mode,
 * where a tap goes to onSelectDomainClickListener.
 */
package cn.belsavex.enoch.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.lonsee.utils.ELog
import cn.belsavex.enoch.R
import cn.belsavex.enoch.interfaces.OnMyClickListener
import cn.belsavex.enoch.interfaces.OnSelectDomainClickListener
import com.bumptech.glide.Glide
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class MediaSection(private val context: Context, var isSelect:Boolean, val isVideo:Boolean,
                   private val imageWH: Float,
                   val title:String,
                   val selectDomains: ArrayList<SelectDomain>,
                   private val onLongClickListener: View.OnLongClickListener,
                   private val onMyClickListener: OnMyClickListener,
                   private val onSelectDomainClickListener: OnSelectDomainClickListener
): StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.item_adapter_media_image)
        .headerResourceId(R.layout.item_adapter_media_head)
        .build(),

) {
    /**
     * Null unless assigned from outside; it is passed back unchanged to onMyClickListener.getClick
     * on each selection-mode tap.
     */
    var tag:String? = null


    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(
            view
        )
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as  ItemViewHolder
        ELog.i("onBindItemViewHolder","position:${position},${selectDomains[position]}")

        // imageWH is cut to whole pixels and used for both sides, so 240.7f gives a 240×240
        // thumbnail; the item layout must contain iv_img_media_2 with layout params set.
        var layoutParams = itemHolder.iv_img_media_2?.layoutParams
        layoutParams!!.height = imageWH.toInt()
        layoutParams!!.width = imageWH.toInt()
        itemHolder.iv_img_media_2?.layoutParams = layoutParams



        Glide.with(context).load(selectDomains[position].path).into(itemHolder.iv_img_media_2!!)

        itemHolder.iv_ischeck_media_2?.apply {
            if (isSelect) {
                // The icon follows the item's own isSelect flag, not the section-wide isSelect,
                // which only decides whether the icon is shown.
                itemHolder.iv_ischeck_media_2?.setImageResource(if (selectDomains[position].isSelect) R.mipmap.btn_checked_1 else R.mipmap.btn_checked_0)
                itemHolder.rootView.setOnClickListener {
                    // The lambda captures position at bind time, so a tap reports the item that
                    // was bound into this holder.
                    onMyClickListener.getClick(this@MediaSection.tag, position, selectDomains[position])
                }

                this.visibility = View.VISIBLE
            } else this.visibility = View.GONE
        }

        // The same long-click listener goes on every row in both modes, so it has to work out the
        // item from the view it receives.
        itemHolder.rootView.setOnLongClickListener(this@MediaSection.onLongClickListener)
        // The video overlay is on or off for the whole section, not per item.
        itemHolder.iv_video_media_2?.visibility = if (isVideo) View.VISIBLE else View.GONE

        // In select mode the tap toggles the check mark (listener set above); otherwise it opens the item.
        if (!isSelect) itemHolder.rootView.setOnClickListener {
            onSelectDomainClickListener.onSelectClick(selectDomains[position])
        }

    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeadViewHolder(view)
    }


    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as HeadViewHolder

        headerHolder.tv_head_media_1?.text = title

    }

    /**
     * Sets the number of item rows and bounds the positions passed to onBindItemViewHolder.
     */
    override fun getContentItemsTotal(): Int {
        return selectDomains.size
    }

    /**
     * The lookups are nullable, so a missing id gives null here instead of failing at creation.
     */
    class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val iv_img_media_2: ImageView? = rootView.findViewById(R.id.iv_img_media_2)
        val iv_ischeck_media_2: ImageView? = rootView.findViewById(R.id.iv_ischeck_media_2)
        val iv_video_media_2: ImageView? = rootView.findViewById(R.id.iv_video_media_2)
    }

    class HeadViewHolder(rootView: View): RecyclerView.ViewHolder(rootView){
        val tv_head_media_1: TextView? = rootView.findViewById(R.id.tv_head_media_1)
    }
}
