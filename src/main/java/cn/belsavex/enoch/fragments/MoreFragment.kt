/*
 * Builds the "more" menu screen. initView inflates fragment_more and keeps its XListView, and
 * initValues fills that list with every MenuMoreType entry through a MoreAdapter. setOnClick turns
 * off pull-to-load and pull-to-refresh, opens an activity for the tapped entry and wires the
 * logout button. Logout runs on UtilsTheadPool: it clears MyApplication.user's data, starts
 * LoginActivity with isLogOut set and then finishes the host activity.
 */
package cn.belsavex.enoch.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.fragments.BaseFragment
import cn.com.lonsee.utils.views.XListView
import cn.belsavex.enoch.AboutUsActivity
import cn.belsavex.enoch.LoginActivity
import cn.belsavex.enoch.MyApplication
import cn.belsavex.enoch.PersonalInfoActivity
import cn.belsavex.enoch.R
import cn.belsavex.enoch.SystemSettingActivity
import cn.belsavex.enoch.adapters.MoreAdapter

class MoreFragment : BaseFragment() {
    private var xlv_item: XListView? = null
    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //获取布局
        val inflate = View.inflate(myActivity, R.layout.fragment_more, null)
        xlv_item = inflate.findViewById<XListView>(R.id.xlv_item)
        return inflate

    }

    override fun setOnClick() {

        xlv_item?.setPullLoadEnable(false)//不允许上拉
        xlv_item?.setPullRefreshEnable(false)//不允许下拉

        xlv_item?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val adapter = xlv_item?.adapter
                // The item at the tapped position is cast straight to MenuMoreType, so the adapter
                // must hold only enum entries, and the !! throws if no adapter has been set yet.
                val menuType = adapter!!.getItem(position) as MenuMoreType
                when (menuType) {
                    MenuMoreType.SystemSet -> startActivity(
                        Intent(
                            myActivity,
                            SystemSettingActivity::class.java
                        )
                    )
                    MenuMoreType.PersonInfo -> startActivity(
                        Intent(
                            myActivity,
                            PersonalInfoActivity::class.java
                        )
                    )
                    MenuMoreType.AboutUs -> startActivity(Intent(myActivity, AboutUsActivity::class.java))
                    else -> {
                    }
                }
            }


        // view!! needs the fragment's root view to exist when setOnClick runs, otherwise it throws
        // NullPointerException.
        view!!.findViewById<Button>(R.id.tv_logout_more).setOnClickListener {
            UtilsTheadPool.runThead {
                // 0: 显示等待提示
                EMessage.obtain(
                    myActivity.parentHandler,
                    0,
                    "正在注销"
                )
                // The user data is cleared before LoginActivity is started, so it is already gone
                // when the login screen is launched.
                MyApplication.user.clearAllData()
                val intent =
                    Intent(myActivity, LoginActivity::class.java)
                intent.putExtra("isLogOut", true)
                // 1: 隐藏等待提示
                EMessage.obtain(
                    myActivity.parentHandler,
                    1,
                    "正在注销"
                )
                startActivity(intent)
                myActivity.finishByUI()


            }

        }
    }


    override fun initValues() {
        super.initValues()
        val types = MenuMoreType.values()
        val adapter = MoreAdapter(myActivity)
        xlv_item?.setAdapter(adapter)
        val list = ArrayList<MenuMoreType>()
        list.addAll(types)
        // The list is a copy of values() in declaration order, so the menu rows follow the order
        // of the enum entries.
        updateListView(adapter, list, myActivity)

    }


    /**
     *菜单
     */
    enum class MenuMoreType(val des: String, val res: Int) {
        /**
         * Each entry carries its label text in des and a mipmap icon id in res, and the click
         * handler maps each of the three entries to its own activity.
         */
        SystemSet("系统设置", R.mipmap.tps_more_set),
        PersonInfo("个人信息", R.mipmap.tps_more_userinfo),
        AboutUs("关于我们", R.mipmap.tps_more_about)
    }

}
