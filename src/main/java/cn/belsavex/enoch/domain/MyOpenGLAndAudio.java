/*
 * Bundles one view, its audio player and its renderer, fixed at construction, with a changeable
 * tag naming the device currently bound to them.
 */
package cn.belsavex.enoch.domain;

import cn.belsavex.enoch.views.MyOpenGLView;

import com.android.audio.AudioPlayer;
import com.android.opengles.OpenglesRender;

/**
 * 视频渲染类、
 */
public class MyOpenGLAndAudio {
	/**
	 * An instance field, not static, so the marker is read through an object.
	 */
	public final String NO_DEVICE = "NoDevice";
	private MyOpenGLView myOpenGLView;
	private AudioPlayer audioPlayer;
	private OpenglesRender openglesRender;
	/**
	 * Starts as NO_DEVICE, so an unbound bundle is told apart by comparing with that marker rather
	 * than by checking for null.
	 */
	private String tagDeviceID = NO_DEVICE;

	public String getTagDeviceID() {
		return tagDeviceID;
	}

	public void setTagDeviceID(String tagDeviceID) {
		this.tagDeviceID = tagDeviceID;
	}

	public MyOpenGLAndAudio(MyOpenGLView myOpenGLView, AudioPlayer audioPlayer, OpenglesRender openglesRender) {
		this.myOpenGLView = myOpenGLView;
		this.audioPlayer = audioPlayer;
		this.openglesRender = openglesRender;
	}

	public OpenglesRender getOpenglesRender() {
		return openglesRender;
	}

	public MyOpenGLView getMyOpenGLView() {
		return myOpenGLView;
	}

	public AudioPlayer getAudioPlayer() {
		return audioPlayer;
	}
}
