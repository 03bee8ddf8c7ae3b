/*
 * Carries the state of one played device: its port, view, login data, audio and render objects,
 * and the SDK agent. start_qs_monitor starts a background thread that polls network quality
 * through the agent until m_exit becomes true.
 */
package cn.belsavex.enoch.domain;

import android.text.TextUtils;

import cn.com.lonsee.utils.ELog;

import com.android.audio.AudioPlayer;
import com.android.opengles.OpenglesRender;

import ipc.android.sdk.impl.FunclibAgent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放设备实体类
 */
public class PlayerDevice {
	
	//播放链接
	private int m_port ;
	public AudioPlayer m_audio;
	public OpenglesRender m_render;
	/**
	 * Volatile so the polling thread sees a true written by another thread and leaves its loop.
	 */
	public volatile boolean m_exit;
	public int m_viewId ;
	public String m_devId ;
	public String m_devPwd ;
	public String m_devName ;
	public AtomicBoolean isStartLogin;
	public int m_loginResult ;
	
	//设备SDK代理
	public FunclibAgent  fb;
	public int m_stream;
	public String m_qs_info;
	public String m_dec_info;
	
	public PlayerDevice() {
		super();
		m_exit = false;
		setM_port(-1, "init") ;
		m_viewId = -1;
		m_stream = 1;
		m_loginResult = -1;
		isStartLogin = new AtomicBoolean(false) ;
	}
	
	public int getM_port() {
		return m_port;
	}

	public void setM_port(int m_port, String tag) {
		ELog.i("setM_port", "m_devId:" + m_devId + ",tag:" + tag);
		this.m_port = m_port;
	}

	public void start_qs_monitor()
	{
		new Thread(() ->{
			while ( m_exit != true)
			{
				try {
					// Copied to a local first, so fb being set to null by another thread between
					// the check and the call cannot cause a NullPointerException.
					FunclibAgent agent = fb;
					if( agent != null)
						agent.GetDeviceNetworkQSInfo(m_devId);
					// Polls every 2000 ms; an interrupt is only printed and the loop goes on, so
					// setting m_exit is what stops it.
					Thread.sleep(2000,0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void update_qs_info()
	{
		String info = !TextUtils.isEmpty(m_qs_info) ? m_qs_info + "\r\n" : "";
		if(!TextUtils.isEmpty(m_dec_info)) info += m_dec_info;
		TextUtils.isEmpty(info);
	}
}
