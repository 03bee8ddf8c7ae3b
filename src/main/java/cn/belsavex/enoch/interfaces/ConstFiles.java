/*
 * Builds the app's folder paths under external storage once, when the interface is first
 * initialized; each subfolder path ends with a separator so file names can be appended directly,
 * while the root does not.
 */
package cn.belsavex.enoch.interfaces;

import android.os.Environment;

import java.io.File;

/**
 * 文件常量
 */
public interface ConstFiles {

	String BELSAVEX_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "BelsaVex";

	String ShootImagePath = BELSAVEX_ROOT + File.separatorChar + "ShootImg" + File.separatorChar;

	String RecorderPath=BELSAVEX_ROOT + File.separatorChar + "Recorder" + File.separatorChar;

	String VideoThumbPath=BELSAVEX_ROOT + File.separatorChar + "VideoThumb" + File.separatorChar;

	String[] paths = new String[]{
			BELSAVEX_ROOT,
			ShootImagePath,
			RecorderPath,
			VideoThumbPath
	};
}
