package cn.belsavex.enoch

import android.os.Bundle
import android.widget.TextView

import cn.com.lonsee.utils.UtilsAboutSystem
import cn.com.lonsee.utils.activity.BaseActivity

class AboutUsActivity : BaseActivity() {
  override fun initView(bundle: Bundle?) {
    setContentView(R.layout.activity_aboutus)
  }

  /**
   * The layout set in initView must contain tv_version_aboutus, or setting the text on the null
   * result throws.
   */
  override fun setOnclick() {
    // 版本号
    findViewById<TextView>(R.id.tv_version_aboutus).text = "版本号：" + UtilsAboutSystem.getVersionName(myActivity)
  }

  override fun childResume() {
  }

  override fun onMySaveInstanceState(outState: Bundle?) {
  }
}
