/*
 * Picture tab of the media list: it supplies ConstFiles.ShootImagePath and the ".jpg" suffix
 * through getPath and getPostifix, and sends a tapped item's path to ShowBigPicActivity under
 * "show_big_pic_path".
 */
package cn.belsavex.enoch.fragments

import android.content.Intent
import cn.belsavex.enoch.ShowBigPicActivity
import cn.belsavex.enoch.adapters.SelectDomain
import cn.belsavex.enoch.interfaces.ConstFiles

/**
 * 这是图片的fragment
 */
class MediaPicFragment : MediaListFragment() {
    override fun onItemClick(selectDomain: SelectDomain?) {
        selectDomain?.let {
            val intent = Intent(myActivity, ShowBigPicActivity::class.java)
            intent.putExtra("show_big_pic_path", it.path)
            startActivity(intent)
        }
    }

    override fun getPath(): String {
        return ConstFiles.ShootImagePath
    }

    override fun getPostifix(): String {
        return ".jpg"
    }


}
