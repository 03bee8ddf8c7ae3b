/*
 * An abstract button that moves through a list of StatusButtonType values. Subclasses draw
 * statusList[curStatusIndex] in initView using the img, des and llMain children. A click reports
 * the next status, wrapping at the end of the list, to OnStatusViewClickListener. The index moves
 * forward only when statusChangeSuccess runs, either called by the owner or automatically after
 * setChangeSuccessAuto(true). Assigning onLongPressListener swaps the click listener for touch
 * handling, so one instance offers a click or a long press, not both. setViewStatus must supply a
 * non-empty list first.
 */
package cn.belsavex.enoch.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.belsavex.enoch.R
import cn.belsavex.enoch.enums.StatusButtonType
import cn.belsavex.enoch.interfaces.OnLongPressListener

//可变为两种、两种以上状态的按钮，如 锁定、解除锁定
abstract class StatusButtonView(context: Context, attr: AttributeSet) : LinearLayout(context, attr), View.OnClickListener, View.OnTouchListener {
    /**
     * This is inflated when the property is initialized, before the init block runs, so the block
     * can look up its children.
     */
    private val inflate = View.inflate(context, R.layout.item_status_button, null)
    protected var curStatusIndex = 0
    protected var statusList = arrayListOf<StatusButtonType>()
    protected val img: ImageView
    protected val des: TextView
    protected val llMain: LinearLayout

    var onStatusViewClickListener: OnStatusViewClickListener? = null

    //由外部自己调用状态切换,默认为false
    private var isAutoChange = false

    //长按
    private var startTouchTime = 0L
    /**
     * This flag limits the long press to at most one firing per touch, until the touch ends.
     */
    private var isLongPress = false;//最长一次触发
    private val LONG_CLICK_TIME = 500 //长按开始时间
    var onLongPressListener: OnLongPressListener? = null
        set(value) {
            field = value
            //改为触摸监听
            setNeedLongClick()
        }

    init {
        img = inflate.findViewById(R.id.iv_status_button)
        des = inflate.findViewById(R.id.tv_status_button)
        llMain = inflate.findViewById(R.id.ll_status_button)
        // The click listener is set on the inflated child, not on this view.
        inflate.setOnClickListener(this)
        // create LayoutParams
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The child fills this view in both directions and is centered.
        layoutParams.gravity = Gravity.CENTER
        addView(inflate, layoutParams)
    }


    /**
     * 默认点击事件与长按事件不共存
     */
    override fun onClick(v: View?) {
        if (statusList.isEmpty()) throw RuntimeException("status is not allow null")
        // For example, with 3 statuses and index 2, this reports statusList[0]; the index itself
        // is left unchanged here.
        onStatusViewClickListener?.let { it.onStatusClick(this, statusList[(curStatusIndex + 1) % statusList.size]) }
        if (isAutoChange) {
            statusChangeSuccess()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startTouchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                // The long press is checked only on MOVE events, once more than 500 ms have passed
                // since DOWN.
                if (System.currentTimeMillis() - startTouchTime > LONG_CLICK_TIME && !isLongPress) {
                    isLongPress = true
                    onLongPressListener?.let {
                        // If the listener returns false, the flag is cleared, so a later MOVE in
                        // the same touch asks the listener again.
                        if (!it.onLongPress()) isLongPress = false
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The cancel callback fires only when a long press was accepted in this touch,
                // whether the touch ends with a release or a parent takes it over.
                if (onLongPressListener != null && isLongPress) {
                    //需要判断上一个状态，上一个状态为长按事件，否则取消长按
                    startTouchTime = 0L
                    isLongPress = false
                    onLongPressListener?.onLongPressCancel()
                }
            }
        }
        // Returning false leaves the touch to the view's own handling.
        return false
    }

    /**
     * 需要添加长按监听事件
     */
    private fun setNeedLongClick() {
        // The click listener is removed, so a tap no longer reports a status change.
        inflate.setOnClickListener(null)
        inflate.setOnTouchListener(this)
    }

    //切换成功，在ui回调中的修改
    fun statusChangeSuccess() {
        //刷新从新设置界面
        curStatusIndex = (++curStatusIndex) % statusList.size
        // For example, with 3 statuses, index 2 wraps to 0 before redrawing.
        initView()
    }

    fun setChangeSuccessAuto(value: Boolean) {
        isAutoChange = value
    }

    /**
     * The passed list is kept as given; the index is reset to 0, the view is redrawn and the
     * background is set to white.
     */
    fun setViewStatus(typeList: ArrayList<StatusButtonType>) {
        curStatusIndex = 0
        statusList = typeList
        initView()
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Subclasses draw the status at curStatusIndex; this is called after every index change.
     */
    abstract fun initView()

    interface OnStatusViewClickListener {
        fun onStatusClick(statusView: StatusButtonView, statusType: StatusButtonType)
    }
}
