/*
 * Draws each node of a multilevel tree list as a row with an icon and a coloured label. Both come
 * from the node's device type and its expanded, child and online state. The base
 * TreeListViewAdapter supplies the inflater and asks getConvertView for each row, and rows are
 * recycled through a ViewHolder kept in the view's tag. Type 0 is drawn as a group, types 200 and
 * 201 with machine icons, and every other type as a camera. When the application setting for
 * hiding offline NVR channels is on, an offline node whose id contains "-CH-" is shrunk to 1×1
 * pixel.
 */
package cn.belsavex.enoch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lonsee.utils.ELog;
import cn.belsavex.enoch.MyApplication;
import cn.belsavex.enoch.R;

import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeListViewAdapter;

import java.util.List;

/**
 * 目录树Adapter
 */

public class SimpleTreeAdapter extends TreeListViewAdapter {

    /**
     * Passes the tree, data and expand level straight to the base adapter, together with the two
     * icon resources for expanded and collapsed nodes.
     */
    public SimpleTreeAdapter(ListView tree, Context context,
                             List<Node> datas, int defaultExpandLevel, int iconExpand,
                             int iconNoExpand) {
        super(tree, context, datas, defaultExpandLevel, iconExpand,
                iconNoExpand);
    }

    /**
     * Same as above but hands no icon resources to the base adapter.
     */
    public SimpleTreeAdapter(ListView tree, Context context,
                                    List<Node> datas, int defaultExpandLevel) {
        super(tree, context, datas, defaultExpandLevel);
    }


    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row: inflate it, look its views up once and store them
        // in the tag so later binds can skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_adapter_tree, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.id_treenode_label);
            viewHolder.icon = convertView.findViewById(R.id.icon);
            viewHolder.ll_treenode_main = convertView.findViewById(R.id.ll_treenode_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, so it logs once per row drawn while scrolling.
        ELog.i("getConvertView", "name:" + node.getName() + ",type:" + node.getDeviceType() + ",id:" + node.getId());

        // The size is reset to MATCH_PARENT on every bind because a recycled row may still carry
        // the 1×1 size set for a hidden channel. Without this reset, a reused row would stay
        // invisible for a node that should be shown.
        ViewGroup.LayoutParams params = viewHolder.ll_treenode_main.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置图标

        switch (node.getDeviceType()) {
            // Group node: the icon depends on whether it is expanded and whether it has any
            // children. Childless groups also get a different label colour from groups with
            // children.
            case 0:
                // 分组
                if (node.isExpand()) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                   if (node.getChildren().size() == 0) {
                        viewHolder.icon
                                .setImageResource(R.mipmap.tree_list_location_open_nochild);
                    } else {
                        viewHolder.icon
                                .setImageResource(R.mipmap.tree_list_location_open);
                   }
                } else {
                    if (node.getChildren().size() == 0) {
                        viewHolder.icon
                                .setImageResource(R.mipmap.tree_list_location_close_no_child);
                    } else {
                        viewHolder.icon
                                .setImageResource(R.mipmap.tree_list_location_close);
                    }
                }
                if (node.getChildren().size() == 0) {
                    viewHolder.label.setTextColor(Color.parseColor("#b3b8bc"));
                } else {
                    viewHolder.label.setTextColor(Color.parseColor("#3f3ed8"));
                }
                break;
            // Both NVR codes share the machine icons, and the online state picks the open or
            // closed icon and the online or offline label colour.
            case 200:
            case 201:
                // NVR
                if (node.isOnline()) {
                    viewHolder.icon
                            .setImageResource(R.mipmap.tree_list_machine_open);
                    viewHolder.label.setTextColor(Color.parseColor("#5ce148"));
                } else {
                    viewHolder.icon
                            .setImageResource(R.mipmap.tree_list_machine_close);
                    viewHolder.label.setTextColor(Color.parseColor("#8b8b8b"));
                }
                break;
            // Every type other than 0, 200 and 201 lands here and is drawn as a camera.
            default:
                // 摄像头
                if (node.isOnline()) {
                    viewHolder.icon.setImageResource(R.mipmap.tree_list_camera_open);
                    viewHolder.label.setTextColor(Color.parseColor("#5ce148"));
                } else {
                    // 离线的NVR通道按设置隐藏
                    if (node.getId().toString().contains("-CH-") && MyApplication.Companion.isHiddenOfflineNvrChannel()) {
                        // The row is shrunk instead of removed, so the node keeps its place in the
                        // adapter. Icon and label colour are not set on this path and keep
                        // whatever the recycled view last had.
                        params.height = 1;
                        params.width = 1;
                    } else {
                        viewHolder.icon.setImageResource(R.mipmap.tree_list_camera_close);
                        viewHolder.label.setTextColor(Color.parseColor("#8b8b8b"));
                    }
                }

                break;
        }
        // Applied on every path, so both the MATCH_PARENT reset and the 1×1 shrink take effect.
        viewHolder.ll_treenode_main.setLayoutParams(params);
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    /**
     * Caches a row's three views so a recycled convertView needs no new lookups.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout ll_treenode_main;
    }

}
