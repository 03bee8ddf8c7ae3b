/*
 * Wraps an inflated video layout holding an OpenglesView with overlays: a percentage progress
 * indicator, an optional description line and a recording-time bar, plus a green or white
 * background that marks a checked state. Horizontal flings found by a GestureDetector go to an
 * OnFlingListener, but only after initGesture has been called. Every overlay change is wrapped in
 * post, so it runs later on the UI thread rather than in the caller. Recording time is counted by
 * a private handler that adds one to numSec each second after startRecorder and clears it on
 * stopRecoder; getCurRecorderHadSaveSec reads that count.
 */
package cn.belsavex.enoch.views

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsTime
import cn.com.lonsee.utils.WeakReferenceHandler
import cn.belsavex.enoch.R
import cn.belsavex.enoch.interfaces.OnFlingListener
import com.android.opengles.OpenglesView
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicInteger

class MyOpenGLView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    val openGlView: OpenglesView
    private val progressBar: ProgressBar
    private val progressText: TextView
    private val tvDes: TextView

    private val recorderView: LinearLayout
    private val recorderTime: TextView
    var isCheck = false
        set(value) {
            // The comparison and the assignment both run inside the posted block, so reading
            // isCheck right after setting it still returns the old value until the block has run.
            post {
                if (field != value) {
                    field = value
                    if (value) {
                        setBackgroundColor(Color.GREEN)
                    } else {
                        setBackgroundColor(Color.WHITE)
                    }
                }
            }
        }

    //滑动
    private var onFlingListener: OnFlingListener? = null
    private var mGestureDetector: GestureDetector? = null


    init {
        // The inflated tree becomes this layout's single child, and every overlay field below is
        // looked up inside it; the description and the recorder bar start hidden.
        val inflate = View.inflate(context, R.layout.item_view_video, null);
        addView(inflate)
        openGlView = inflate.findViewById(R.id.opgl_view_video)
        progressBar = inflate.findViewById(R.id.pb_view_video)
        progressText = inflate.findViewById(R.id.tv_view_video)
        tvDes = inflate.findViewById(R.id.tv_des_view_video)
        tvDes.visibility = View.GONE
        recorderView = inflate.findViewById(R.id.ll_recorder_view_video)
        recorderTime = inflate.findViewById(R.id.tv_recorder_time_view_video)
        recorderView.visibility = View.GONE
    }

    /**
     * 获取当前录像时间
     */
    fun getCurRecorderHadSaveSec(): Int {
        // Seconds counted since startRecorder; this is 0 before any start and after a stop.
        return numSec.get()
    }

    fun initGesture(onFlingListener: OnFlingListener) {
        this.onFlingListener = onFlingListener
        // Until this runs there is no detector, so onTouchEvent forwards nothing; calling it again
        // replaces both the listener and the detector.
        mGestureDetector = GestureDetector(context, onMyGestureListener())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector's result is ignored, and the return value comes only from LinearLayout's
        // default handling.
        mGestureDetector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    inner class onMyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {}

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (e2 == null || e1 == null) {
                return false
            }
            // Only horizontal distance and vertical drift are checked, not velocity. For example,
            // a fling from x=100 to x=450 with 50 px of vertical drift gives dx=350 > 300 and
            // drift < 200, so it fires flingRight; dx=-350 fires flingLeft.
            if (e2.x - e1.x > 300 && Math.abs(e1.y - e2.y) < 200) {
                onFlingListener?.flingRight()
                ELog.i("onFlingListener", "flingRight")
                return true
            } else if (e2.x - e1.x < -300 && Math.abs(e1.y - e2.y) < 200) {
                onFlingListener?.flingLeft()
                ELog.i("onFlingListener", "flingLeft")
                return true
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onShowPress(e: MotionEvent) {}
    }

    /*进度条相关*/
    var isShowProgress = true
        set(value) {
            field = value
            if (!value) {
                setProgress(0)
            }
        }

    var maxPro = 100
    /**
     * Starting at -1 means the first real value is never skipped as a repeat.
     */
    private var curPro = -1
    private val decimalFormat = DecimalFormat("#%")//百分比格式
    fun setProgress(curPro: Int) {

        /**是否显示进度 */
        if (curPro == 0 || !isShowProgress) {
            post {
                progressText.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            return
        }

        // Any value below 1, including negatives, throws here.
        if (maxPro < 1) {
            throw RuntimeException("maxPro is not set")
        }
        if (curPro < 1) {
            throw RuntimeException("curPro is not set")
        }
        // A repeated value returns without posting anything.
        if (this.curPro == curPro) {
            return
        }
        this.curPro = curPro
        // For example, curPro 45 with maxPro 100 gives frac 0.45, which the "#%" pattern formats
        // as "45%"; at 96, frac 0.96 is above 0.95, so both views are hidden instead.
        val frac = curPro / maxPro.toFloat()
        val scheduleStr = decimalFormat.format(frac)
        post {
            if (frac > 0.95) {
                progressText.visibility = View.GONE
                progressBar.visibility = View.GONE
            } else {
                progressText.text = scheduleStr
                progressText.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    fun setDes(des: String?) {
        post {
            // Both a null and an empty string hide the line.
            if (TextUtils.isEmpty(des)) {
                tvDes.visibility = View.GONE
            } else {
                tvDes.visibility = View.VISIBLE
                tvDes.text = des
            }
        }
    }

    /**
     * These message codes are compared against msg.what in MyHandler.
     */
    private val START_RECODER_TIME = 0
    val numSec = AtomicInteger(0)
    private val STOP_RECODER_TIME = 1
    private val myHandler: MyHandler = MyHandler(this)
    fun startRecorder() {
        post {
            // This hands the START code to myHandler through EMessage in the same posted block
            // that shows the recorder bar.
            EMessage.obtain(myHandler, START_RECODER_TIME)
            recorderView.visibility = View.VISIBLE
        }
    }

    fun stopRecoder() {
        post {
            // The STOP code makes the handler clear the count and drop the queued START, and the
            // bar is hidden here.
            EMessage.obtain(myHandler, STOP_RECODER_TIME)
            recorderView.visibility = View.GONE
        }
    }

    private class MyHandler(openGlView: MyOpenGLView) : WeakReferenceHandler<MyOpenGLView>(openGlView) {

        /**
         * A START message adds one to numSec, shows it as time and queues another START 1000 ms
         * later, so the count goes 1, 2, 3… once per second. A STOP message sets the count back to
         * 0 and removes the queued START so the loop ends.
         */
        override fun WeakReferenceHandleMessage(t: MyOpenGLView?, msg: Message?) {
            // When the view is gone and t is null, a non-null message matches neither code, so
            // nothing happens.
            if (msg?.what == t?.START_RECODER_TIME) {
                t?.numSec?.incrementAndGet()?.let {
                    t?.recorderTime?.text = UtilsTime.getTimeFromSec(it)
                }
                //更新时间
                EMessage.obtainDelayed(t?.myHandler, t?.START_RECODER_TIME!!, 1000L)
            } else if (msg?.what == t?.STOP_RECODER_TIME) {
                //关闭录像并清除时间
                t?.numSec?.set(0)
                t?.myHandler?.removeMessages(t?.START_RECODER_TIME!!)
            }
        }
    }

}
