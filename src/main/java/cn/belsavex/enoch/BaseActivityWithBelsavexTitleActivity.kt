/*
 * Base activity that fills an optional title and action view from intent extras, registers itself
 * as progress listener of the shared PlayVideoDao, and shows at most one progress dialog at a
 * time, keyed by a command number. showTipDlg records the command, and endProgress or hiddenTipDlg
 * dismiss the dialog only when that same command comes back, resetting the key to 0. setOnclick
 * must run before showTipDlg, since it creates the dialog that showTipDlg dereferences with !!.
 */
package cn.belsavex.enoch

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.activity.BaseActivity
import cn.belsavex.enoch.interfaces.OnProgressListener
import cn.belsavex.enoch.views.MyProgressDialog
import cn.belsavex.enoch.views.MyProgressDialog.ITimeoutCallback

abstract class BaseActivityWithBelsavexTitleActivity : BaseActivity(), OnProgressListener {

  protected var playVideoDao: PlayVideoDao? = null

  /**
   * 子类拦截并做相应动作
   */
  abstract fun doingSave()

  override fun onMySaveInstanceState(outState: Bundle?) {}

  override fun initIntentValuse(intent: Intent?) {
    super.initIntentValuse(intent)
    val tv_title = findViewById<TextView>(R.id.tv_item_title)
    val tv_save = findViewById<TextView>(R.id.tv_doing_title)
    // tv_save 和 tv_title 不一定在这个布局里面
    if (tv_title != null) {
      tv_title.text = intent?.getStringExtra("titleKey")
    }
    if (tv_save != null) {
      val doingTitle = intent?.getStringExtra("doingTitle")
      // An absent or empty "doingTitle" extra hides the action view; otherwise tapping it calls
      // the subclass's doingSave.
      if (!TextUtils.isEmpty(doingTitle)) {
        tv_save.text = doingTitle
        tv_save.visibility = View.VISIBLE
        tv_save.setOnClickListener {
          doingSave()
        }
      }else{
        tv_save.visibility = View.GONE
      }
    }
  }

  override fun getDataFromNet() {
    super.getDataFromNet()

    // Start dao
    playVideoDao = PlayVideoDao.getInstance()
    playVideoDao?.setProgressListener(this)
  }

  /**
   * Command of the dialog now shown, with 0 meaning none, so a command numbered 0 can never be
   * tracked as active.
   */
  private var curCmdDlg = 0
  private var mTipDlg: MyProgressDialog? = null

  /**
   * Tips dialog about the process send to Device
   *
   * @param cmd
   * @param tipTitle
   * @param timeout
   */
  fun showTipDlg(cmd: Int, tipTitle: String, timeout: Int = 10*1000, timeoutMsg: String, callback: ITimeoutCallback = ITimeoutCallback{
    finishByUI()
  }) {
    runOnUiThread {
      // While another command's dialog is open, new requests are dropped rather than queued.
      if (curCmdDlg != 0) {
        return@runOnUiThread
      }
      curCmdDlg = cmd
      mTipDlg!!.setTitle(tipTitle)
      mTipDlg!!.setTimeoutToast(timeoutMsg)
      // On timeout the key is cleared before the caller's callback runs, which by default is
      // finishByUI.
      mTipDlg!!.setTimeoutCallback(ITimeoutCallback {
        curCmdDlg = 0
        callback.onTimeout()
      })
      mTipDlg!!.show(timeout)
    }
  }

  override fun endProgress(cmd: Int, ret: Int) {
    ELog.i("endProgress", "cmd:$cmd,ret:$ret")
    hiddenTipDlg(cmd)
  }

  /**
   * Hide the tips when the Cmd is the one send by UI
   *
   * @param cmd
   */
  fun hiddenTipDlg(cmd: Int) {
    runOnUiThread {
      // A reply for another command, for example cmd 5 while 3 is shown, leaves the dialog open.
      if (cmd != curCmdDlg) {
        return@runOnUiThread
      }
      curCmdDlg = 0
      if (mTipDlg != null) {
        mTipDlg!!.dismiss()
      }
    }
  }

  override fun setOnclick() {
    mTipDlg = MyProgressDialog(this, "")
  }

  override fun childResume() {
  }

}
