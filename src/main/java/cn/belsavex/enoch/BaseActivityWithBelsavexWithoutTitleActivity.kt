/*
 * Base activity that registers with the shared PlayVideoDao as progress listener and builds the
 * progress dialog in setOnclick, which showTipDlg needs done first. It tracks no command, so any
 * endProgress call hides whatever dialog is shown, and a timeout triggers nothing.
 */
package cn.belsavex.enoch

import android.os.Bundle

import cn.com.lonsee.utils.activity.BaseActivity
import cn.belsavex.enoch.interfaces.OnProgressListener
import cn.belsavex.enoch.views.MyProgressDialog

abstract class BaseActivityWithBelsavexWithoutTitleActivity : BaseActivity(), OnProgressListener {

  protected var playVideoDao: PlayVideoDao? = null

  override fun onMySaveInstanceState(outState: Bundle?) {}

  private var mTipDlg: MyProgressDialog? = null
  /**
   * Tips dialog about the process send to Device
   *
   * @param tipTitle
   * @param timeout
   */
  fun showTipDlg(tipTitle: String, timeout: Int = 20*1000,timeoutMsg: String) {
    // Only exceptions thrown while posting the block are caught; a failure inside it happens later
    // on the UI thread, outside this try.
    try {
      runOnUiThread {
        mTipDlg!!.setTitle(tipTitle)
        mTipDlg!!.setTimeoutToast(timeoutMsg)
        mTipDlg!!.setTimeoutCallback {
          // 不需要超时后处理
        }
        mTipDlg!!.show(timeout)
      }
    } catch (e: Exception) {
    }
  }

  override fun endProgress(cmd: Int, ret: Int) {
    hiddenTipDlg()
  }

  /**
   * Hide the tips
   */
  fun hiddenTipDlg() {
    runOnUiThread {
      if (mTipDlg != null) {
        mTipDlg!!.dismiss()
      }
    }
  }

  override fun setOnclick() {

    playVideoDao = PlayVideoDao.getInstance()
    playVideoDao?.setProgressListener(this)

    mTipDlg = MyProgressDialog(this, "")
  }

  override fun childResume() {

  }

}
