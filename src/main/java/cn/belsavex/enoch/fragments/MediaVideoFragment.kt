package cn.belsavex.enoch.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import cn.com.lonsee.utils.ELog
import cn.belsavex.enoch.adapters.SelectDomain
import cn.belsavex.enoch.interfaces.ConstFiles
import java.io.File

class MediaVideoFragment : MediaListFragment() {
    private val TAG = "MediaVideoFragment"
    override fun onItemClick(selectDomain: SelectDomain?) {
        selectDomain ?: return
        //开始播放视频
        val path = selectDomain.path
        startMp4(path)
    }

    /**
     * 用外部应用打开视频
     */
    private fun startMp4(filePath: String) {

        ELog.i(TAG, "开始执行安装: $filePath")
        val file = File(filePath)
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            // 如下两句，不可缺
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION ///读权限
            ELog.w(TAG,"版本大于 N ，开始使用 fileProvider 进行安装")
            // The authority string must match the provider declared in the manifest, and
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths.
            val contentUri = FileProvider.getUriForFile(
                myActivity,
                "cn.belsavex.enoch.fileProvider", file
            )
            intent.setDataAndType(contentUri, "video/*")
        } else {
            ELog.w(TAG,"正常进行安装")
            intent.setDataAndType(Uri.fromFile(file), "video/*")
        }
        startActivity(intent)

    }

    override fun getPath(): String {
        return ConstFiles.RecorderPath
    }

    override fun getPostifix(): String {
        return ".mp4"
    }
}
