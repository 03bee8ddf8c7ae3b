/*
 * Recorder settings screen on the shared titled base activity; its own code only sets the
 * activity_setrecorder layout in initView.
 */
package cn.belsavex.enoch

import android.os.Bundle

class SettingRecorderActivity : BaseActivityWithBelsavexTitleActivity() {

    override fun startProgress(cmd: Int) {
        TODO("not implemented")
    }

    override fun initView(bundle: Bundle?) {
        setContentView(R.layout.activity_setrecorder)
    }

    override fun doingSave() {
        TODO("not implemented")
    }
}
