/*
 * Hosts a two-tab media screen whose child list fragments show pictures and videos, and passes the
 * screen's edit-bar actions to whichever child is on the selected tab. FragmentTabAdapter switches
 * MediaPicFragment and MediaVideoFragment in fl_media as the radio group rg_media changes. Each
 * edit-bar click finds the current child by the tag that matches the checked radio button and
 * calls the matching MediaListFragment method. Separately, changeSelectMode swaps the title bar
 * for the edit bar. A broadcast receiver, registered in setOnClick and unregistered in onDestroy,
 * makes every child rescan its files when a new picture or video is announced.
 */
package cn.belsavex.enoch.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.adapters.FragmentTabAdapter
import cn.com.lonsee.utils.fragments.BaseFragment
import cn.belsavex.enoch.R
import cn.belsavex.enoch.receivers.NewPicOrMp4CreateReceiver
import kotlinx.android.synthetic.main.fragment_media.*

class MediaFragment : BaseFragment(), View.OnClickListener, NewPicOrMp4CreateReceiver.OnNewPicOrMp4CreateListener {
    // Built with this fragment as its listener, so each broadcast it receives ends in
    // NewPicOrMp4Create2Do.
    private val newPicOrMp4CreateReceiver = NewPicOrMp4CreateReceiver(this)

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(myActivity, R.layout.fragment_media, null)
    }

    override fun setOnClick() {
        val listF = ArrayList<Fragment>()
        listF.add(MediaPicFragment())
        listF.add(MediaVideoFragment())

        FragmentTabAdapter(childFragmentManager, listF, R.id.fl_media, rg_media).setOnRgsExtraCheckedChangedListener(object : FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {})

        tv_edit_title_media.setOnClickListener(this)

        tv_complete_edit_media.setOnClickListener(this)
        tv_selectall_edit_media.setOnClickListener(this)
        tv_selectnoall_edit_media.setOnClickListener(this)
        iv_del_edit_media.setOnClickListener(this)
        iv_share_edit_media.setOnClickListener(this)
        // Registered on myActivity after all views are wired, and paired with the unregister call
        // in onDestroy on the same activity.
        myActivity.registerReceiver(newPicOrMp4CreateReceiver, IntentFilter(NewPicOrMp4CreateReceiver.ACTION))
    }

    override fun onDestroy() {
        myActivity.unregisterReceiver(newPicOrMp4CreateReceiver)
        super.onDestroy()
    }

    // Receiver callback; it only forwards to searchPhoto, which rescans both tabs rather than just
    // the visible one.
    override fun NewPicOrMp4Create2Do() {
        searchPhoto()
    }

    fun searchPhoto() {
        // Every fragment attached to childFragmentManager is cast to MediaListFragment, so only
        // list fragments may be added as children here, or the cast throws ClassCastException.
        // Each child's searchPhoto returns at once and scans on a worker thread.
        val fts = childFragmentManager.fragments
        ELog.i("findFragmentByTag", "findFragmentByTag:$fts")
        for (ft in fts) {
            (ft as MediaListFragment).searchPhoto()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The two select buttons swap visibility so only one shows: after clearing all items
            // the select-all button comes back, and after selecting all the clear button takes its
            // place. In every branch the child is found by tag: rb_l_media checked means
            // MediaPicFragment, any other choice means MediaVideoFragment.
            R.id.tv_selectnoall_edit_media -> {
                (childFragmentManager.findFragmentByTag(if (rg_media.checkedRadioButtonId == R.id.rb_l_media) "MediaPicFragment" else "MediaVideoFragment") as MediaListFragment).selectNoAllItems()
                myActivity.runOnUiThread {
                    tv_selectnoall_edit_media.visibility = View.GONE
                    tv_selectall_edit_media.visibility = View.VISIBLE
                }
            }
            R.id.tv_selectall_edit_media -> {
                (childFragmentManager.findFragmentByTag(if (rg_media.checkedRadioButtonId == R.id.rb_l_media) "MediaPicFragment" else "MediaVideoFragment") as MediaListFragment).selectAllItems()
                myActivity.runOnUiThread {
                    tv_selectnoall_edit_media.visibility = View.VISIBLE
                    tv_selectall_edit_media.visibility = View.GONE
                }
            }

            R.id.iv_del_edit_media -> {
                (childFragmentManager.findFragmentByTag(if (rg_media.checkedRadioButtonId == R.id.rb_l_media) "MediaPicFragment" else "MediaVideoFragment") as MediaListFragment).delSelectItems()

            }
            R.id.iv_share_edit_media -> {
                (childFragmentManager.findFragmentByTag(if (rg_media.checkedRadioButtonId == R.id.rb_l_media) "MediaPicFragment" else "MediaVideoFragment") as MediaListFragment).shareItems()
            }
            // The bar is set explicitly, but the child's changeSelectMode toggles its own state,
            // so this branch and the Complete branch each flip the child exactly once.
            R.id.tv_edit_title_media -> {
                changeSelectMode(true)
                (childFragmentManager.findFragmentByTag(if (rg_media.checkedRadioButtonId == R.id.rb_l_media) "MediaPicFragment" else "MediaVideoFragment") as MediaListFragment).changeSelectMode()

            }
            R.id.tv_complete_edit_media -> {
                changeSelectMode(false)
                (childFragmentManager.findFragmentByTag(if (rg_media.checkedRadioButtonId == R.id.rb_l_media) "MediaPicFragment" else "MediaVideoFragment") as MediaListFragment).changeSelectMode()

            }
        }
    }

    // runOnUiThread keeps the view changes on the UI thread whoever calls; true shows
    // rl_edit_media and hides rl_title_media, and false does the reverse.
    fun changeSelectMode(isSelectMode: Boolean) {
        myActivity.runOnUiThread {
            if (isSelectMode) {
                rl_edit_media.visibility = View.VISIBLE
                rl_title_media.visibility = View.GONE
            } else {
                rl_edit_media.visibility = View.GONE
                rl_title_media.visibility = View.VISIBLE
            }
        }

    }

}
