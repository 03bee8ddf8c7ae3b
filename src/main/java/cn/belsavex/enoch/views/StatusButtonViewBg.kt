/*
 * Inside a post, shows the current status entry: its resource becomes the background of llMain,
 * the image is cleared, the description is shown, and the image height is set to 30 dp.
 */
package cn.belsavex.enoch.views

import android.content.Context
import android.util.AttributeSet

import cn.com.lonsee.utils.UtilsPic

class StatusButtonViewBg(context: Context, attr: AttributeSet) : StatusButtonView(context, attr) {
    override fun initView() {
        post {
            statusList[curStatusIndex].let {
                llMain.setBackgroundResource(it.res)
                img.setImageBitmap(null)
                des.text = it.des
                img.layoutParams.height = UtilsPic.Dp2Px(context, 30F)
            }
        }
    }
}
