/*
 * Lists the media files of one directory as a grid grouped under day headers, and handles
 * selecting, deleting and sharing them. Subclasses supply the directory, the file suffix and the
 * action for a plain tap. searchPhoto scans the directory on a worker thread into picWithTime,
 * grouped by last-modified day with the newest day first, and signals parentHandler. setData
 * builds one MediaSection per day from whatever picWithTime holds and records the section ids in
 * allTags. Selection mode lives in isSelect and is mirrored into every section; a long press or
 * the back key flips it and then updates the parent's bars.
 */
package cn.belsavex.enoch.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsPic
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.fragments.BaseFragment
import cn.belsavex.enoch.R
import cn.belsavex.enoch.adapters.MediaSection
import cn.belsavex.enoch.adapters.SelectDomain
import cn.belsavex.enoch.interfaces.ConstFinal
import cn.belsavex.enoch.interfaces.OnMyClickListener
import cn.belsavex.enoch.interfaces.OnSelectDomainClickListener

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import kotlinx.android.synthetic.main.fragment_medialist.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ConcurrentSkipListMap

abstract class MediaListFragment : BaseFragment(), View.OnLongClickListener, OnMyClickListener, OnSelectDomainClickListener {
    /**
     * Rebuilt from scratch on every setData call, so the ids in allTags refer only to the current
     * adapter.
     */
    private var sectionAdapter: SectionedRecyclerViewAdapter? = null
    /**
     * Keys are days formatted yyyy-MM-dd. The negated comparison sorts them in reverse, and
     * because that format orders like the calendar, a later day's key comes before an earlier one
     * and the newest day is listed first. The map is written on the worker thread in getAllPic and
     * read in setData.
     */
    private val picWithTime = ConcurrentSkipListMap<String, ArrayList<SelectDomain>>(kotlin.Comparator { s, e -> -s.compareTo(e) })
    private val simpleDateFornat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Section ids returned by addSection; every bulk operation below reaches the sections only
     * through this set, so it must match the adapter's sections.
     */
    private val allTags: MutableSet<String> = HashSet()
    private var isSelect = false//判断当前是否处于选择模式

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_medialist, container, false)
    }

    override fun setOnClick() {
        searchPhoto()
    }

    /**
     * Returns at once; the scan runs on the thread pool and its progress is reported through
     * parentHandler messages.
     */
    fun searchPhoto() {
        UtilsTheadPool.runThead(Runnable {
            getAllPic()
        })
    }

    override fun onResume() {
        super.onResume()

        // 如果设置为true，一旦进入本类，就请求获取焦点
        view!!.isFocusableInTouchMode = true
        // 请求获取焦点
        view!!.requestFocus()
        // 监听物理按键
        view!!.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // Back leaves selection mode, syncs the parent and consumes the key;
                        // outside selection mode, returning false lets the back press reach the
                        // activity as usual.
                        if (isSelect) {
                            selectMode()
                            updataParentFragment()
                            return@setOnKeyListener true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    }

    /**
     * 获取所有照片信息
     */
    private fun getAllPic() {
        // Message 0 is sent before the scan, and messages 1 and 3 after it. A missing or
        // unreadable directory makes listFiles return null, so the method returns after the map is
        // cleared and without sending 1 or 3.
        EMessage.obtain(parentHandler, 0)
        picWithTime.clear()
        val rootFile = File(getPath())
        val listFile = rootFile.listFiles() ?: return
        val supportType = ArrayList<File>()
        for (f in listFile) {
            val path = f.absolutePath
            // Plain suffix match on the full path, so the case must match exactly: a suffix of
            // .jpg skips a file named a.JPG.
            if (path.endsWith(getPostifix())) {
                supportType.add(f)
            }
        }
        if (!supportType.isEmpty()) {
            val cal = Calendar.getInstance()
            for (item in supportType) {
                ELog.i("getAllPic", "listFile:" + item.absolutePath)
                // Grouping uses the file's last-modified time; one Calendar is reused for every
                // file.
                cal.timeInMillis = item.lastModified()
                val day = simpleDateFornat.format(cal.time)

                // The first file of a day creates that day's list, and later files append to it.
                if (picWithTime.containsKey(day)) {
                    picWithTime[day]!!.add(SelectDomain(item.absolutePath))
                } else {
                    val list = ArrayList<SelectDomain>()
                    list.add(SelectDomain(item.absolutePath))
                    picWithTime[day] = list
                }
            }
        }
        EMessage.obtain(parentHandler, 1)
        EMessage.obtain(parentHandler, 3)
    }

    override fun setData() {
        super.setData()


        sectionAdapter = SectionedRecyclerViewAdapter()
        allTags.clear()
        // Video mode is decided by the runtime class name, so a subclass named exactly
        // MediaVideoFragment gets video sections and any other subclass gets picture ones.
        val isVideo = javaClass.simpleName == "MediaVideoFragment"
        val widthAndHeight = UtilsPic.getScreenWAH(myActivity)
        // One cell is a third of the first value from getScreenWAH, to fit the 3-column grid: 1080
        // gives 360f.
        val imgWidth = widthAndHeight[0] * 1f / 3
        for ((key, value) in picWithTime) {
            val section = MediaSection(myActivity, isSelect, isVideo, imgWidth, key, value, this, this, this)
            // The returned id is kept on the section and in allTags, so later code can fetch or
            // remove the section by it.
            val id = sectionAdapter!!.addSection(section)
            section.tag = id
            allTags.add(id!!)
        }
        val gridLayoutManager = GridLayoutManager(context, 3)
        rcv_medialist.layoutManager = gridLayoutManager
        // Headers span all 3 columns and items take 1, so a day with 4 files shows as a header
        // row, a full row of 3 and a row holding 1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType: Int = sectionAdapter!!.getSectionItemViewType(position)
                return if (viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    3
                } else {
                    1
                }
            }
        }
        rcv_medialist.adapter = sectionAdapter
    }

    protected abstract fun onItemClick(selectDomain: SelectDomain?)

    /**
     * ImageView点击事件
     */
    override fun onSelectClick(selectDomain: SelectDomain?) {
        //如果是非选择模式，则直接进行查看
        if (!isSelect)
            // In selection mode a tap opens nothing.
            onItemClick(selectDomain)
    }

    /**
     * Outside selection mode this does nothing; inside it, the method flips one item's flag and
     * redraws only that item, which it finds by section tag and position.
     */
    override fun getClick(tag: String?, postion: Int, selectDomain: SelectDomain?) {
        //如果是选择模式，则需要改变背景
        if (isSelect) {
            if (selectDomain != null) {
                selectDomain.isSelect = !selectDomain.isSelect
            }
            sectionAdapter?.notifyItemChangedInSection(tag, postion)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // On the UI thread runOnUiThread runs at once, so isSelect has already flipped when
        // updataParentFragment reads it. Returning true consumes the long press.
        selectMode()
        updataParentFragment()
        return true
    }

    /**
     * 切换选择模式
     */
    private fun selectMode() {
        // Sections receive the new mode (!isSelect) before isSelect itself flips at the end. When
        // leaving the mode, every item's selection is cleared so none carries over to the next
        // round.
        myActivity.runOnUiThread {
            //更换模式的同时，切换全部Section的选择模式，退出时取消其domain的选中
            for (i in allTags) {
                val sectionItem = sectionAdapter?.getSection(i)
                if (sectionItem != null) {
                    sectionItem as MediaSection
                    sectionItem?.isSelect = !isSelect
                    if (!sectionItem.isSelect) {
                        for (item in sectionItem.selectDomains) {
                            item.isSelect = false
                        }
                    }
                }
            }
            sectionAdapter?.notifyDataSetChanged()
            isSelect = !isSelect
        }
    }

    /**
     * 更新父Fragment
     */
    private fun updataParentFragment() {
        (parentFragment as MediaFragment).changeSelectMode(isSelect)
    }


    /**
     * 全选和全不选按钮，默认全选
     */
    fun selectAllItems(isSelectAll: Boolean = true) {
        // Forces every section into selection mode and sets all items to isSelectAll. isSelect
        // becomes true whatever it was, so the next changeSelectMode leaves the mode.
        myActivity.runOnUiThread {
            //使全部Section处于选择模式，并设置其domain的选中状态
            for (i in allTags) {
                val sectionItem = sectionAdapter?.getSection(i) as MediaSection
                sectionItem?.isSelect = true
                for (item in sectionItem.selectDomains) {
                    item.isSelect = isSelectAll
                }
            }
            sectionAdapter?.notifyDataSetChanged()
            isSelect = true
        }
    }

    /**
     * 获取所有被选中的item
     */
    private fun getAllSelectItems(isNeedRemove: Boolean = false): ArrayList<SelectDomain> {
        // With isNeedRemove, chosen items are also taken out of their section's list through the
        // iterator, which allows removal during iteration; the sections stay even when emptied.
        val out = ArrayList<SelectDomain>()
        for (i in allTags) {
            val sectionItem = sectionAdapter?.getSection(i)
            if (sectionItem != null) {
                sectionItem as MediaSection?
                val iterator = sectionItem?.selectDomains!!.iterator()
                while (iterator?.hasNext()!!) {
                    val item = iterator.next()
                    if (item.isSelect) {
                        out.add(item)
                        if (isNeedRemove) iterator?.remove()
                    }
                }
            }
        }
        return out
    }

    /**
     * 删除所选择的所有项
     */
    fun delSelectItems() {
        // Selected items leave their sections before their files are deleted; the file deletion
        // runs on the calling thread.
        val selectItems = getAllSelectItems(true)
        for (f in selectItems) {
            val file = File(f.path)
            if (file!!.exists()) {
                file!!.delete()
            }
        }
        myActivity.runOnUiThread {
            //从分区管理器中删除多余节点
            val iterator = allTags.iterator()
            // Empty sections are collected first and removed afterwards, because removing from
            // allTags while its iterator is open would throw ConcurrentModificationException.
            val removeSection = ArrayList<MediaSection>()
            while (iterator.hasNext()) {
                val section = sectionAdapter?.getSection(iterator.next()) as MediaSection
                if (section!!.selectDomains.size == 0) {
                    removeSection.add(section)
                }
            }
            for (s in removeSection) {
                sectionAdapter?.removeSection(s)
                s.tag?.let { allTags.remove(it) }
            }
            sectionAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 分享所选择的内容
     */
    fun shareItems() {

        val selectItems = getAllSelectItems(false)
        // With nothing selected, message 2 carries a prompt to pick something, and no intent is
        // sent.
        if (selectItems.size == 0) {
            EMessage.obtain(parentHandler, 2, "请选择要分享的内容")
            return
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        val imageUris = ArrayList<Uri>()
        for (f in selectItems) {
            // Files are shared as FileProvider content URIs under the authority
            // ConstFinal.provider, with read permission granted below.
            imageUris.add(FileProvider.getUriForFile(myActivity, ConstFinal.provider, File(f.path)))
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A wildcard type because the same code shares both pictures and videos.
        shareIntent.setType("*/*")
        startActivity(Intent.createChooser(shareIntent, "发送"))
    }


    /**
     * Directory that getAllPic lists.
     */
    abstract fun getPath(): String

    /**
     * Ending a file path must have to be listed.
     */
    abstract fun getPostifix(): String
    /**
     * Toggles rather than sets; MediaFragment calls it once to enter the mode and once to leave
     * it.
     */
    fun changeSelectMode() {
        selectMode()
    }

    /**
     * Clears every item but stays in selection mode.
     */
    fun selectNoAllItems() {
        selectAllItems(false)
    }
}
