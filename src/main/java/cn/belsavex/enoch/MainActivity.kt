package cn.belsavex.enoch

import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import cn.com.lonsee.utils.activity.BaseActivity
import cn.com.lonsee.utils.adapters.FragmentTabAdapter
import cn.belsavex.enoch.fragments.AlarmFragment
import cn.belsavex.enoch.fragments.DevicesFragment
import cn.belsavex.enoch.fragments.MediaFragment
import cn.belsavex.enoch.fragments.MoreFragment
import cn.belsavex.enoch.interfaces.Const
import cn.belsavex.enoch.interfaces.ConstFiles
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

/**
 * 主界面：设备、报警、媒体、更多四个标签页
 */
class MainActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
    }

    override fun setOnclick() {
        val listF = arrayListOf<Fragment>(DevicesFragment(), AlarmFragment(), MediaFragment(), MoreFragment())
        FragmentTabAdapter(supportFragmentManager, listF, R.id.fl_main, rg_main)
        ActivityCompat.requestPermissions(this, Const.needPermissions, Const.NEED_PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        /*获得存储权限后再建文件目录*/
        if (requestCode == Const.NEED_PERMISSION_REQUEST) {
            ConstFiles.paths.forEach { File(it).mkdirs() }
        }
    }

    override fun childResume() {
    }

    override fun onMySaveInstanceState(outState: Bundle?) {
    }
}
