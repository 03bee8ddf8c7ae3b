/*
 * Shared constants: play-mode codes, a permission request code, a buffer size, the runtime
 * permission list, service endpoints, preference keys and the alarm-sound list. Interface fields
 * are implicitly public static final, but the array and the ArrayList they point to can still be
 * changed.
 */
package cn.belsavex.enoch.interfaces;

import android.Manifest;

import cn.belsavex.enoch.R;
import cn.belsavex.enoch.domain.AlarmVoice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 项目常量
 * 
 */
public interface Const {

	/**
	 * The play modes PLAY_MODE_CUR to PLAY_MODE_CHANGESTREAM take the distinct values 1 to 4.
	 */
	int PLAY_MODE_CUR = 1;
	int PLAY_MODE_PRE = 2;
	int PLAY_MODE_NEXT = 3;
	//重开4个回放窗口
	int PLAY_MODE_CHANGESTREAM = 4;
	int NEED_PERMISSION_REQUEST = 1010;
	int MAX_VIDEO_BUFFER_FRAME_NUM = 50;

	//视图所需要的权限
	String[] needPermissions = new String[]{
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.INTERNET};

	String LOGIN_URL = "https://api.vendor.example/api/usersignin";
	String Get_NVR_INFO = "https://api.vendor.example/api/devicechinfo";

	String SP_LOGIN = "sp_login";

	// 登陆的用户名
	String SP_LOGIN_USERNAME = "sp_login_username";
	// 登陆密码
	String SP_LOGIN_PWD = "sp_login_pwd";

	// 是否自动登陆
	String SP_LOGIN_AUTO_LOGIN = "sp_login_autologin";

    //是否显示不在线通道
	String SP_LOGIN_ISSHOWOFFCHANNEL="sp_login_isshowoffchannel";
    
	//是否使用图片显示报警
	String SP_SYSTEM_USE_ALARM = "sp_system_use_alarm";
		
	// 是否使用声音
	String SP_SYSTEM_SETTING = "sp_system_setting";
	
	// 轮询时间
	String SP_SYSTEM_CYCLE_TIME = "sp_system_cycle_time";

	// 报警声音
	String SP_SYSTEM_USE_VOICE_INDEX= "sp_system_use_voice_index ";

	/**
	 * Index 0 pairs the none entry with 0 instead of a raw resource ID; the rest map in order to
	 * alarm1 to alarm10, so list index n, for n from 1 to 10, holds alarm n.
	 */
	ArrayList<AlarmVoice> voices = new ArrayList<>(Arrays.asList(
			new AlarmVoice("无",0),
			new AlarmVoice("报警声音1",R.raw.alarm1),
			new AlarmVoice("报警声音2",R.raw.alarm2),
			new AlarmVoice("报警声音3",R.raw.alarm3),
			new AlarmVoice("报警声音4",R.raw.alarm4),
			new AlarmVoice("报警声音5",R.raw.alarm5),
			new AlarmVoice("报警声音6",R.raw.alarm6),
			new AlarmVoice("报警声音7",R.raw.alarm7),
			new AlarmVoice("报警声音8",R.raw.alarm8),
			new AlarmVoice("报警声音9",R.raw.alarm9),
			new AlarmVoice("报警声音10",R.raw.alarm10)
		));

	/**
	 * 正在进行的界面的标题
	 */
	String doingTitle = "doingTitle";
	String titleKey = "titleKey";
}
