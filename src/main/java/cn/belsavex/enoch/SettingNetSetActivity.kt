/*
 * Network settings screen that subclasses the shared titled base activity and overrides its
 * progress, view setup and save hooks.
 */
package cn.belsavex.enoch

import android.os.Bundle

class SettingNetSetActivity : BaseActivityWithBelsavexTitleActivity() {
    override fun startProgress(cmd: Int) {
        TODO("not implemented")
    }

    override fun initView(bundle: Bundle?) {
        TODO("not implemented")
    }

    override fun doingSave() {
        TODO("not implemented")
    }
}
