/*
 * Inside a post, shows the current status entry by putting its resource in the image view and its
 * description in the text, and draws a black border around the view.
 */
package cn.belsavex.enoch.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import cn.com.lonsee.utils.UtilsPic

class StatusButtonViewRes(context: Context, attr: AttributeSet) : StatusButtonView(context, attr) {
    private val paint = Paint()

    init {
        paint.color = Color.BLACK
        // The 2 dp width is converted to pixels, so the border keeps the same physical thickness
        // on any screen density.
        paint.strokeWidth = UtilsPic.Dp2Px(context, 2f).toFloat()
    }

    override fun initView() {
        post {
            statusList[curStatusIndex].let {
                img.setImageResource(it.res)
                des.text = it.des
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The four lines trace the top, bottom, right and left edges from the current width and
        // height, so the border follows the view's size on every redraw.
        canvas?.drawLine(0F, 0F, width.toFloat(), 0F, paint)
        canvas?.drawLine(
            0F, height.toFloat(), width.toFloat(), height.toFloat(), paint)
        canvas?.drawLine(width.toFloat(), 0F, width.toFloat(), height.toFloat(), paint)
        canvas?.drawLine(0F, 0F, 0F, height.toFloat(), paint)
    }
}
