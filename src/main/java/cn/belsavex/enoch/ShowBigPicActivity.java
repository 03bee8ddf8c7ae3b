/*
 * Shows one picture full screen in a zoomable PhotoView. initView sets the layout. setOnclick then
 * reads a file path from the launching intent's "show_big_pic_path" extra and decodes it into the
 * view, or closes the screen if no path was given.
 */
package cn.belsavex.enoch;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.com.lonsee.utils.activity.BaseActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击大图activity
 */

public class ShowBigPicActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_showbigpic);
    }

    @Override
    public void setOnclick() {
        // Without this extra there is nothing to show, so the activity closes itself through
        // finishByUI.
        String path = getIntent().getStringExtra("show_big_pic_path");
        if (path != null) {
            PhotoView pic = findViewById(R.id.pv_bigpic);
            // decodeFile loads the file at full size and returns null if it cannot decode it,
            // which leaves the view empty.
            pic.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            finishByUI();
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
