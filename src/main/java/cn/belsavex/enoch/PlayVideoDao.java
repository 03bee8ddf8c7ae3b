/*
 * Runs live and replay video for a list of device channels through PlayCtrlAgent, which decodes,
 * and FunclibAgent, which handles login, watch and device commands, kept in one lazily built
 * instance. init registers the native callbacks; setViews then binds one OpenglesRender and
 * AudioPlayer per view and builds one PlayerDevice per channel, copying the FunclibAgent
 * reference, so it sees the agent only if init ran first. Start requests go through MyHandler to a
 * single StartVideoRunnable, which calls startVideo to log in and AddWatchAgent; the add-watch
 * reply in msgRspCB then takes a decoder port, records it in two port maps and opens the streams.
 * From there network packets flow from mediaRecvCB by port into the decoder, and decoded frames
 * come back through decDataCB to the device's renderer or audio player. Replay uses a separate
 * curReplayDevice, and the isReplaying flag steers both callbacks to it instead of the port maps.
 */
package cn.belsavex.enoch;

import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import cn.com.lonsee.utils.ELog;
import cn.com.lonsee.utils.EMessage;
import cn.com.lonsee.utils.UtilsTheadPool;
import cn.com.lonsee.utils.WeakReferenceHandler;
import cn.belsavex.enoch.domain.DeviceAlarmInfo;
import cn.belsavex.enoch.domain.DeviceChannelInfo;
import cn.belsavex.enoch.domain.DeviceListItem;
import cn.belsavex.enoch.domain.IPCCardInfo;
import cn.belsavex.enoch.domain.MyOpenGLAndAudio;
import cn.belsavex.enoch.domain.PlayerDevice;
import cn.belsavex.enoch.domain.ReplayTimeDay;
import cn.belsavex.enoch.domain.ReplayTimeMonth;
import cn.belsavex.enoch.domain.StartTask;
import cn.belsavex.enoch.interfaces.Const;
import cn.belsavex.enoch.interfaces.ConstAutoCmd;
import cn.belsavex.enoch.interfaces.ConstFiles;
import cn.belsavex.enoch.interfaces.OnGetMediaInfoListener;
import cn.belsavex.enoch.interfaces.OnGetOSDListener;
import cn.belsavex.enoch.interfaces.OnGetReplayVideoListener;
import cn.belsavex.enoch.interfaces.OnGetReplayVideoTimeListListener;
import cn.belsavex.enoch.interfaces.OnLoginCallBackListener;
import cn.belsavex.enoch.interfaces.OnPlayVideoListener;
import cn.belsavex.enoch.interfaces.OnProgressListener;
import cn.belsavex.enoch.interfaces.OnTalkStatusListener;
import cn.belsavex.enoch.receivers.NewPicOrMp4CreateReceiver;
import cn.belsavex.enoch.services.StartVideoRunnable;
import cn.belsavex.enoch.views.MyOpenGLView;

import com.android.audio.AudioBuffer;
import com.android.audio.AudioPlayer;
import com.android.opengles.FrameBuffer;
import com.android.opengles.OpenglesRender;
import com.android.opengles.OpenglesView;

import ipc.android.sdk.com.Device;
import ipc.android.sdk.com.NetSDK_AUDIO_PARAM;
import ipc.android.sdk.com.NetSDK_Alarm_Config;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_STREAM_AV_PARAM;
import ipc.android.sdk.com.NetSDK_TimeConfig;
import ipc.android.sdk.com.NetSDK_TimeZone_DST_Config;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.com.NetSDK_VIDEO_PARAM;
import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AlarmInfo;
import ipc.android.sdk.com.TPS_AudioData;
import ipc.android.sdk.com.TPS_NotifyInfo;
import ipc.android.sdk.com.TPS_PtzInfo;
import ipc.android.sdk.com.TPS_RecordFileResponse;
import ipc.android.sdk.com.TPS_ReplayDevFileRsp;
import ipc.android.sdk.com.TPS_TALKRsp;
import ipc.android.sdk.com.UserRight;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.PlayCtrlAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlayVideoDao {

    private static final String TAG = "PlayVideoDao";

    /**
     * Created by the first getInstance call and kept for the life of the process; the constructor
     * is private.
     */
    private static PlayVideoDao playVideoDao;

    /**
     * Position in deviceChannelInfos mapped to its PlayerDevice, filled by initAllVideoDatas;
     * paging reads it with the position taken modulo the list size.
     */
    private Map<Integer, PlayerDevice> m_devMap = new HashMap<>();

    /**
     * Channel list from setViews; its size is the wrap modulus for paging, and lookups by ID scan
     * it in order.
     */
    private ArrayList<DeviceChannelInfo> deviceChannelInfos;


    /**
     * Channel ID mapped to its position in m_devMap; every callback that receives a device ID from
     * the SDK goes through this map to reach the PlayerDevice.
     */
    private Map<String, Integer> m_devIdOrIndexMap = new HashMap<>();
    /**
     * Device ID mapped to its decoder port, written by the add-watch reply and removed by
     * closeOneVideo; mediaRecvCB reads it to feed packets, and each single get, put or remove is
     * synchronized by the wrapper.
     */
    private Map<String, Integer> m_devIdOrPortMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Packets seen per device ID in live mode, incremented on every mediaRecvCB call before the ID
     * is checked, and cleared by destroy.
     */
    private Map<String, Integer> m_devIDOrRecvCount = new HashMap<>();
    /**
     * Device ID mapped to the view it draws into; initPlayDev2OpenGlView adds entries,
     * closeOneVideo removes them, and text, recorder and background updates look views up here.
     */
    private Map<String, MyOpenGLView> m_devIDOrView = new HashMap<>();
    /**
     * IDs whose first decoded frame has already turned the view transparent; decDataCB posts the
     * transparent message only while the ID is absent, and the black-background message removes it
     * again.
     */
    private Set<String> HadGetVideoSuccess = new HashSet<>();
    /**
     * Device ID mapped to the SystemConfigString from the 1020 command reply; is_ptz_control
     * searches that text for "ptz_control".
     */
    private Map<String, String> dev_Info = new HashMap<>();
    /**
     * Audio state per device ID set by the add-watch reply: 1 when the audio stream opened and the
     * device has an AudioPlayer, 2 otherwise; an absent ID reads as 0 in is_audio_support.
     */
    private Map<String, Integer> dev_support_audio = new HashMap<>();
    private Map<Integer, String> m_portOrDevIdMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Set once by init from PlayCtrlAgent.getInstance(); stays null before init, and closeOneVideo
     * skips all teardown while it or fb is null.
     */
    private PlayCtrlAgent pc;
    /**
     * Set by init from FunclibAgent.getInstance(); recorder, talk and PTZ methods return error
     * codes while it is null.
     */
    private FunclibAgent fb;
    /**
     * Device records from the device-list message, kept unique by ID through addIfAbsent;
     * double-stream, replay and online checks look the checked device up here.
     */
    private LinkedBlockingQueue<Device> loginDevInfo = new LinkedBlockingQueue<>();


    /**
     * Position of the first device of the visible page; modeCurPlayIndex may leave it equal to the
     * list size, which the modulo in getPlayerDevicesExclusive folds back to 0.
     */
    public AtomicInteger curPlayIndex = new AtomicInteger(0);  //当前正在播放的第0个

    /**
     * Views passed to setViews; the checked one supplies the current device through its tag, which
     * initPlayDev2OpenGlView sets to the device ID.
     */
    private MyOpenGLView[] openglesViews;
    /**
     * View index mapped to its view, renderer and audio player bundle; initPlayDev2OpenGlView
     * gives device i the bundle at i modulo the view count.
     */
    private HashMap<Integer, MyOpenGLAndAudio> allRenderAndAudio = new HashMap<>();

    /**
     * Page size; next and previous move the index by it, choose the one-view start when it is 1
     * and the four-view start otherwise, and it is passed to both getVideoWH listeners.
     */
    public int MAX_PLAY_NUMS = 1;
    private boolean isAutoPlay = false;

    /**
     * One parameter object shared by all devices and by replay, overwritten with video and audio
     * settings by each add-watch and replay reply.
     */
    private NetSDK_STREAM_AV_PARAM m_av_param = new NetSDK_STREAM_AV_PARAM();
    /**
     * One-shot gate so onPlayVideoListener.getVideoWH fires only for the first frame with a
     * nonzero size; closeOneVideo re-arms it on every call.
     */
    private boolean isFristGetWH = true;
    /**
     * Replay counterpart of isFristGetWH, re-armed by destoryReplay and two seconds after a
     * successful stopReplay.
     */
    private boolean isFristGetWHReplay = true;
    private OnLoginCallBackListener onLoginCallBackListener;  //登录回调
    /**
     * Card state per device ID, parsed from the 1105 reply; replay support for device type 101
     * depends on its CardInfo.
     */
    private HashMap<String, IPCCardInfo> IPCCardInfoMap = new HashMap<>();

    /**
     * Received and lost packet totals from the previous network report, seeded from the first
     * report while zero; on_network_qs_info turns their deltas into a loss rate.
     */
    private int m_recv_count;
    private int m_loss_count;

    /**
     * Received audio byte total at the last rate sample; the per-second rate below is computed
     * from its growth.
     */
    private long m_recv_audio_bytes;
    private long m_recv_audio_bytes_second;
    /**
     * Time in milliseconds of the last audio rate sample; zero means no sample has been taken yet.
     */
    private long m_tick_1;

    /**
     * First FrameRate value seen, used as the baseline against which later rates are compared for
     * stutter warnings.
     */
    private int m_frame_rate;

    /**
     * Set by openVoice and cleared by closeVoice; startVideo starts audio output on newly started
     * devices only while it is true.
     */
    private boolean isOpenVoice;
    /**
     * Created by MyHandler on the first start message and run on the thread pool; destroy closes
     * and drops it, so the next start message creates a new one.
     */
    private StartVideoRunnable startVideoRunnable;

    private MyHandler myHandler;

    private PlayVideoDao() {
        myHandler = new MyHandler(this);
    }

    /**
     * Closes every device first, then removes the pending cycle message, stops recording without
     * the short-clip check and stops talk; the last two act on whichever device the checked view
     * still names.
     */
    public void stopWhenActivityOut() {
        //停止所有的解码
        stopAllVideo();
        //停止循环播放
        closeCycle();
        //关闭录制
        stopRecorder(false);
        //关闭对讲
        stopTalk();
    }

    /**
     * Linear scan of the queue by device ID so it behaves as a set; a duplicate ID returns false
     * and is not added, which is how repeated device lists yield only new devices.
     */
    private boolean addIfAbsent(Device devInfo) {
        for (Device dev : loginDevInfo) {
            if (dev.getDevId().equals(devInfo.getDevId())) {
                return false;
            }
        }
        loginDevInfo.add(devInfo);
        return true;
    }

    /**
     * Lazy creation on first call; every later call returns the same object and its maps.
     */
    public static PlayVideoDao getInstance() {
        if (playVideoDao == null) {
            playVideoDao = new PlayVideoDao();
        }
        return playVideoDao;
    }

    /**
     * The index is set before devices exist; initOpenGLViews builds one renderer and audio player
     * per view, then initAllVideoDatas builds one PlayerDevice per channel keyed by list position.
     */
    public void setViews(int indexInDevList, ArrayList<DeviceChannelInfo> deviceChannelInfos, MyOpenGLView[] openglesViews) {
        this.curPlayIndex.set(indexInDevList);
        this.deviceChannelInfos = deviceChannelInfos;
        this.openglesViews = openglesViews;

        initOpenGLViews(openglesViews.length);
        initAllVideoDatas(deviceChannelInfos);
    }

    /**
     * Returns the tag of the first checked view, which is a device ID once a device is bound to
     * that view, or null when no view is checked.
     */
    private String getCheckDevID() {
        for (MyOpenGLView openglesView : openglesViews) {
            if (openglesView.isCheck()) {
                return (String) openglesView.getTag();
            }
        }
        return null;
    }

    /**
     * Returns the Android view ID of the first checked view, or -1 when none is checked.
     */
    public int getCheckMyOpenglViewID() {
        for (MyOpenGLView openglesView : openglesViews) {
            if (openglesView.isCheck()) {
                return openglesView.getId();
            }
        }
        return -1;
    }

    /**
     * Linear search of the channel list; a null ID matches nothing, so the result is null.
     */
    private DeviceChannelInfo getCheckDeviceChannelInfo(String _devID) {
        for (DeviceChannelInfo deviceChannelInfo : deviceChannelInfos) {
            if (deviceChannelInfo.getID().equals(_devID)) {
                return deviceChannelInfo;
            }
        }
        return null;
    }

    /**
     * Resolves ID to position to PlayerDevice; an ID missing from the position map, including
     * null, gives null.
     */
    private PlayerDevice getCheckPlayerDevice(String devID) {
        ELog.i("getCheckPlayerDevice", "devID:" + devID + "," + m_devIdOrIndexMap);
        Integer index = m_devIdOrIndexMap.get(devID);
        if (index != null) {
            return m_devMap.get(index);
        }
        return null;
    }

    private OnTalkStatusListener onTalkStatusListener;

    public void setOnTalkStatusListener(OnTalkStatusListener onTalkStatusListener) {
        this.onTalkStatusListener = onTalkStatusListener;
    }

    /**
     * Binds device i to view bundle i modulo the view count: with four views and four devices,
     * device 2 takes view 2, and with one view every device shares bundle 0. A device that already
     * holds a renderer keeps it, and its view's tag is left unchanged.
     */
    public void initPlayDev2OpenGlView(PlayerDevice... devices) {

        for (int i = 0; i < devices.length; i++) {
            PlayerDevice dev = devices[i];
            MyOpenGLAndAudio renderAndAudio = allRenderAndAudio.get(i % openglesViews.length);
            if (dev.m_render == null) {
                dev.m_render = renderAndAudio.getOpenglesRender();
                dev.m_audio = renderAndAudio.getAudioPlayer();
                renderAndAudio.getMyOpenGLView().setTag(dev.m_devId);
            } else {
                //全屏变换
                ELog.i("initPlayDev2OpenGlView", "device.m_render!=null:" + dev.m_devId);
            }

            // The first view recorded for an ID is kept. closeOneVideo removes the entry; the
            // CHANGE_BACKGROUND_TO_BLACK it posts runs later and must not drop a restarted video's.
            if (!m_devIDOrView.containsKey(dev.m_devId)) {
                m_devIDOrView.put(dev.m_devId, renderAndAudio.getMyOpenGLView());
            }
        }
    }

    /**
     * Set by startReplay; the next replay packet in mediaRecvCB is dropped and the flag cleared,
     * so one packet from the previous position is discarded after a time change.
     */
    private boolean isChangeReplayTime = false;

    /**
     * Set by initReplay and cleared by destoryReplay; while true, decDataCB and mediaRecvCB ignore
     * the port maps and serve curReplayDevice only.
     */
    private boolean isReplaying = false;

    private void closePlayDevices(PlayerDevice... devices) {
        for (PlayerDevice device : devices) {
            closeOneVideo(device);
        }
    }

    /**
     * Each device takes its ID, name and password from the channel entry and the FunclibAgent
     * reference held at that moment. The position map key comes from getChannelId, which returns
     * the ID unchanged, so lookups by the raw m_devId succeed.
     */
    private void initAllVideoDatas(ArrayList<DeviceChannelInfo> deviceChannelChildInfos) {
        for (int i = 0; i < deviceChannelChildInfos.size(); i++) {
            DeviceChannelInfo child = deviceChannelChildInfos.get(i);
            PlayerDevice playerDevice = new PlayerDevice();
            playerDevice.m_devId = child.getID();
            playerDevice.fb = fb;
            playerDevice.m_devPwd = child.getLoginPassword();
            playerDevice.m_devName = child.getLoginName();
            m_devMap.put(i, playerDevice);

            String channelID = getChannelId(playerDevice.m_devId);//获取CHANNEL ID
            m_devIdOrIndexMap.put(channelID, i);

        }
    }

    /**
     * Renderer and audio player are numbered by view index, so bundle i always belongs to view i.
     * RENDERMODE_WHEN_DIRTY makes the GL view draw only when a render is requested, not
     * continuously, and mIsAecm and mIsNoiseReduction are cleared on every player.
     */
    private void initOpenGLViews(int int_viewNums) {
        for (int i = 0; i < int_viewNums; i++) {
            MyOpenGLView openglesView = openglesViews[i];

            OpenglesView glView = openglesView.getOpenGlView();
            OpenglesRender glRender = new OpenglesRender(glView, i);
            //VIDEO
            glRender.setVideoMode(4);
            glView.setRenderer(glRender);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            AudioPlayer audio = new AudioPlayer(i);
            audio.mIsAecm = false;
            audio.mIsNoiseReduction = false;
            allRenderAndAudio.put(i, new MyOpenGLAndAudio(openglesView, audio, glRender));
        }
    }

    /**
     * Moves curPlayIndex by one page. PLAY_MODE_NEXT moves forward, PLAY_MODE_PRE moves back, and
     * PLAY_MODE_CUR and PLAY_MODE_CHANGESTREAM leave it unchanged. Forward only wraps when the sum
     * exceeds the size. With 5 channels, 3+2 stores 5, and the modulo in getPlayerDevicesExclusive
     * later maps that to 0. 4+2 stores 6 % 5 = 1. Backward, 0-1 stores 5 + (-1) = 4.
     */
    public void modeCurPlayIndex(int flag, int moveIndex) {
        int curIndex = curPlayIndex.get();
        if (flag == Const.PLAY_MODE_NEXT) {
            if ((curIndex + moveIndex) > deviceChannelInfos.size()) {
                curPlayIndex.set((curIndex + moveIndex) % deviceChannelInfos.size());
            } else {
                curPlayIndex.set(curIndex + moveIndex);
            }
        } else if (flag == Const.PLAY_MODE_PRE) {
            if ((curIndex - moveIndex) < 0) {
                curPlayIndex.set((deviceChannelInfos.size() + (curIndex - moveIndex)));
            } else {
                curPlayIndex.set(curIndex - moveIndex);
            }
        } else if (flag == Const.PLAY_MODE_CUR || flag == Const.PLAY_MODE_CHANGESTREAM) {
            curPlayIndex.set(curIndex);
        }

    }

    public PlayerDevice[] getPlayerDevices(int flag, int num) {
        // The cast makes the varargs an array holding one null, so the exclusion loop runs but
        // removes nothing, because no device ID equals null.
        return getPlayerDevicesExclusive(flag, num, (String) null);
    }

    /**
     * Collects the devices for the current page by position in m_devMap. PLAY_MODE_NEXT walks up
     * from curIndex with wraparound: index 3, num 4, 5 channels gives 3, 4, 0, 1. PLAY_MODE_PRE
     * walks down from curIndex, wrapping below 0 to the end: index 1 gives 1, 0, 4, 3.
     * PLAY_MODE_CUR and PLAY_MODE_CHANGESTREAM return the single current device. Any other flag
     * returns an empty array.
     */
    public PlayerDevice[] getPlayerDevicesExclusive(int flag, int num, String... exclusiveIds) {
        ArrayList<PlayerDevice> devices = new ArrayList<>();

        int curIndex = curPlayIndex.get();

        if (flag == Const.PLAY_MODE_NEXT) {
            // With fewer channels than num, positions repeat: two channels, num 4 and index 0 give
            // positions 0, 1, 0, 1.
            for (int i = curIndex; i < (num + curIndex); i++) {
                devices.add(m_devMap.get(i % deviceChannelInfos.size()));
            }
        } else if (flag == Const.PLAY_MODE_PRE) {
            for (int i = curIndex; i > (curIndex - num); i--) {
                // Math.floorMod keeps negative positions in range: -1 with five channels gives 4,
                // where the % operator would give -1.
                devices.add(m_devMap.get(Math.floorMod(i, deviceChannelInfos.size())));
            }
        } else if (flag == Const.PLAY_MODE_CUR || flag == Const.PLAY_MODE_CHANGESTREAM) {
            devices.add(m_devMap.get(curIndex % deviceChannelInfos.size()));
        }
        // Removes every collected device whose ID is listed, so a caller can refresh a page while
        // leaving already running devices out.
        if (exclusiveIds != null) {
            for (Iterator<PlayerDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
                PlayerDevice device = iterator.next();
                boolean isExclusive = false;
                for (String id : exclusiveIds) {
                    if (device.m_devId.equals(id)) {
                        isExclusive = true;
                        break;
                    }
                }
                if (isExclusive) {
                    iterator.remove();
                }
            }
        }
        PlayerDevice[] playerDevices = new PlayerDevice[devices.size()];
        for (int i = 0; i < playerDevices.length; i++) {
            playerDevices[i] = devices.get(i);
        }
        return playerDevices;
    }

    /**
     * Returns at once; the mode goes in arg1, isUpdateList as 1 or 0 in arg2 and forceUpdateList
     * boxed in obj, and MyHandler unpacks them into a StartTask with count 1.
     */
    public void startOneVideo(int upOrDownMode, boolean isUpdateList, boolean forceUpdateList) {
        EMessage.obtain(myHandler, START_ONE_VIDEO, upOrDownMode, isUpdateList ? 1 : 0, forceUpdateList);
    }

    /**
     * Runs once per CYCLE_START message, advancing by one page exactly as a manual next does.
     */
    private void autoPlay() {
        //播放下一个
        startNextVideo();
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }


    public OnPlayVideoListener onPlayVideoListener;

    public void setOnPlayVideoListener(OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    /**
     * The index moves and recording stops before the start is queued, so the task sees the new
     * page when it runs on the StartVideoRunnable thread.
     */
    public void startNextVideo() {
        modeCurPlayIndex(Const.PLAY_MODE_NEXT, MAX_PLAY_NUMS);
        initByVideoChange();
        if (MAX_PLAY_NUMS == 1) {
            startOneVideo(Const.PLAY_MODE_NEXT, false, false);
        } else {
            startFourVideo(Const.PLAY_MODE_NEXT, false, false);
        }
    }


    /**
     * Stops any running recording without the ten-second check, so a clip never spans two pages.
     */
    private void initByVideoChange() {
        stopRecorder(false);
    }

    public void startPreVideo() {
        modeCurPlayIndex(Const.PLAY_MODE_PRE, MAX_PLAY_NUMS);
        initByVideoChange();
        if (MAX_PLAY_NUMS == 1) {
            startOneVideo(Const.PLAY_MODE_PRE, false, false);
        } else {
            startFourVideo(Const.PLAY_MODE_PRE, false, false);
        }
    }

    /**
     * Same packing as startOneVideo, but MyHandler builds the StartTask with count 4.
     */
    public void startFourVideo(int mode, boolean isUpdate, boolean forceUpdateList) {
        EMessage.obtain(myHandler, START_FOUR_VIDEO, mode, isUpdate ? 1 : 0, forceUpdateList);
    }

    /**
     * Listed IDs are kept and every other device is closed; a call with no arguments passes an
     * empty array, not null, so nothing matches and every device is closed.
     */
    public void stopAllVideo(String... includeIds) {
        for (Map.Entry<Integer, PlayerDevice> entry : m_devMap.entrySet()) {
            PlayerDevice device = entry.getValue();
            if (includeIds != null) {
                boolean isIncluded = false;
                for (String id : includeIds) {
                    if (device.m_devId.equals(id)) {
                        isIncluded = true;
                        break;
                    }
                }
                if (!isIncluded) {
                    closeOneVideo(device);
                }
            } else {
                closeOneVideo(device);
            }
        }
    }

    /**
     * Message codes handled by MyHandler; EMessage.obtain and the send methods post them onto its
     * thread.
     */
    private static final int CYCLE_START = 1;
    private static final int ADD_WATCH_SUCCESS = 2;
    private static final int CHANGE_BACKGROUND_TO_TRANSPARENT = 3;
    private static final int CHANGE_BACKGROUND_TO_BLACK = 4;
    private static final int START_ONE_VIDEO = 5;
    private static final int START_FOUR_VIDEO = 6;

    /**
     * Sends the first cycle message at once; MyHandler then runs autoPlay and re-posts the message
     * after the user's cycle time, so the loop continues until closeCycle removes the pending one.
     */
    public void startCycle() {
        isAutoPlay = true;
        myHandler.sendEmptyMessage(CYCLE_START);
    }

    public void closeCycle() {
        isAutoPlay = false;
        myHandler.removeMessages(CYCLE_START);
    }

    /**
     * m_exit is set in every case, but the SDK teardown runs only when both agents exist and the
     * device was started; it stops the stream, frees the port, stops talk and watch, and only then
     * clears the maps and resets the port and start flag.
     */
    public void closeOneVideo(PlayerDevice device) {

        ELog.i("closeOneVideo", "closeOneVideo :" + device.m_devId + ",port:" + device.getM_port());
        device.m_exit = true;

        if (fb != null && pc != null) {
            if (device.isStartLogin.get()) {
                device.m_render = null;
                device.m_loginResult = -1;
                device.m_audio = null;
                device.m_exit = true;

                // The view is captured into the message now because the view map entry for this ID
                // is removed below, before the handler runs.
                EMessage.obtain(myHandler, CHANGE_BACKGROUND_TO_BLACK, new Object[]{device.m_devId, m_devIDOrView.get(device.m_devId)});

                ///* 关闭ID流 */
                int ret = pc.StopAgent(device.getM_port());
                ///* 释放播放端口 */
                int ret1 = pc.FreeProtAgent(device.getM_port());
                //关闭talk
                fb.StopTalkAgent(device.m_devId);
                /* 关闭监控 */
                int ret2 = fb.StopWatchAgent(device.m_devId);
                ELog.i("closeOneVideo", "stopAgent :" + ret + ",freeProtAgent:" + ret1 + ",stopWatchAgent:" + ret2);

                // Once both port entries are gone, decDataCB and mediaRecvCB return -1 for this
                // port and ID, so late packets are dropped.
                m_devIdOrPortMap.remove(device.m_devId);
                m_portOrDevIdMap.remove(device.getM_port());
                m_devIDOrView.remove(device.m_devId);
                device.setM_port(-1, "closeOneVideo");
                device.isStartLogin.set(false);
            }
        }

        isFristGetWH = true;
    }

    /**
     * The runnable is closed before the maps are cleared, and stopAllVideo runs before them
     * because closeOneVideo still needs the port and view entries to tear each device down.
     */
    public void destroy() {
        if (startVideoRunnable != null) {
            startVideoRunnable.close();
            startVideoRunnable = null;
        }
        loginDevInfo.clear();
        stopAllVideo();
        m_devIdOrPortMap.clear();
        m_portOrDevIdMap.clear();
        m_devIdOrIndexMap.clear();
        m_devIDOrRecvCount.clear();
        m_devIDOrView.clear();
        HadGetVideoSuccess.clear();
        dev_Info.clear();
        dev_support_audio.clear();
        m_devMap.clear();
    }

    /**
     * Repeated calls return early once the PlayCtrlAgent is set, so callbacks are registered only
     * once; every callback below first returns -1 when the app's logout flag is set.
     */
    public void init() {
        if (pc != null) {
            return;
        }
        pc = PlayCtrlAgent.getInstance();
        pc.SetLogCallBack();
        pc.setIPlayCtrlAgentCB(new PlayCtrlAgent.IPlayCtrlAgentCB() {
            public int logCallBack(int logLevel, String log) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }
                return 0;
            }

            // Replay mode sends every frame to curReplayDevice whatever the port; live mode
            // resolves port to ID to position to device and needs the device to be started.
            // Buffers of 40 bytes or fewer are logged as failures and dropped.
            public int decDataCB(int port, byte[] pData, int nSize, int nWidth, int nHeight, int nTimeStamp, int nIsKeyFrame, int nFrameRate, int nIsVideo, byte[] pPrivateData) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }
                if (isReplaying) {
                    // Reports the replay size once per arming, with the first frame whose width
                    // and height are both nonzero.
                    if (isFristGetWHReplay && nWidth != 0 && nHeight != 0 && onGetReplayVideoListener != null) {
                        isFristGetWHReplay = false;
                        onGetReplayVideoListener.getVideoWH(nWidth, nHeight, MAX_PLAY_NUMS);
                    }
                    if (curReplayDevice == null) {
                        return -1;
                    }
                    if (nSize > 40) {
                        if (nIsVideo == 1 && nWidth > 0 && nHeight > 0) {//视频
                            FrameBuffer frame_buffer = new FrameBuffer(nWidth, nHeight);

                            OpenglesRender _glRender = curReplayDevice.m_render;

                            if (null != _glRender) {
                                Log.v("MSG", "_glRender is not null...suc");
                                // The decoded array is assigned by reference to the frame buffer
                                // and handed to the renderer for this frame.
                                frame_buffer.fData = pData;
                                _glRender.updateView(frame_buffer);
                            } else {
                                Log.e("MSG", "_glRender is null...fail");
                            }

                        } else if (nIsVideo == 0) { //音频

                            if (curReplayDevice != null) {
                                audioCallback(curReplayDevice.m_devId, pData, nSize);
                            }
                        }
                        Log.i("decDataCB", "decDataCB-->data is success:nSize=" + nSize + ",nIsVideo:" + nIsVideo);
                    } else {
                        Log.i("MSG", "decDataCB-->data is fail");
                    }
                } else {
                    // Fires for the first sized frame on any port after the gate is re-armed, so
                    // with four views only one device's size is reported.
                    if (isFristGetWH && nWidth != 0 && nHeight != 0 && onPlayVideoListener != null) {
                        isFristGetWH = false;
                        onPlayVideoListener.getVideoWH(nWidth, nHeight, MAX_PLAY_NUMS);
                    }

                    String devID = m_portOrDevIdMap.get(port);
                    if (devID == null) {
                        return -1;
                    }

                    Integer index = m_devIdOrIndexMap.get(devID);
                    if (index == null) {
                        return -1;
                    }
                    PlayerDevice device = m_devMap.get(index);
                    if (device == null) {
                        return -1;
                    }
                    if (!device.isStartLogin.get()) {
                        return -1;
                    }
                    if (nSize > 40) {
                        if (nIsVideo == 1 && nWidth > 0 && nHeight > 0) {//视频
                            // The transparent message keeps being posted until the handler has
                            // added the ID, so several early frames may each post one.
                            if (!HadGetVideoSuccess.contains(device.m_devId)) {
                                EMessage.obtain(myHandler, CHANGE_BACKGROUND_TO_TRANSPARENT, device.m_devId);
                            }
                            FrameBuffer frame_buffer = new FrameBuffer(nWidth, nHeight);

                            OpenglesRender _glRender = device.m_render;

                            ELog.i("_glRender", "dev:" + device);
                            if (null != _glRender) {
                                Log.v("MSG", "_glRender is not null...suc");
                                frame_buffer.fData = pData;
                                _glRender.updateView(frame_buffer);
                            } else {
                                Log.e("MSG", "_glRender is null...fail");
                            }
                        } else if (nIsVideo == 0) { //音频
                            audioCallback(device.m_devId, pData, nSize);
                        }
                        Log.i("MSG", "decDataCB-->data is success:nSize=" + nSize);
                    } else {
                        Log.i("MSG", "decDataCB-->data is fail");
                    }
                }
                return 0;
            }

            // Returns -1 for an unknown port or ID; only message type 7 is acted on, passing its
            // text to the frame-rate check.
            public int eventCallBack(int port, int msgType, String msg, int msgLen) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }
                String devID = m_portOrDevIdMap.get(port);
                if (devID == null) {
                    return -1;
                }

                Integer index = m_devIdOrIndexMap.get(devID);
                if (index == null) {
                    return -1;
                }
                PlayerDevice device = m_devMap.get(index);
                if (device == null) {
                    return 0;
                }

                //视频通知
                if (msgType == 7) {
                    on_event_player_video_avg_info(port, msg);
                }
                return 0;
            }

            // Does nothing beyond the logout check and returns 0.
            public int requestIFrameCallBack(String devID, int streamID) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }

                return 0;
            }
        });

        fb = FunclibAgent.getInstance();
        fb.setIFunclibAgentCB(new FunclibAgent.IFunclibAgentCB() {
            // Each binary payload is copied into a ByteBuffer in native byte order and rewound
            // before createObjectByByteBuffer reads it; several cases decode only when the length
            // equals an exact size.
            public int msgRspCB(int nMsgType, byte[] pData, int nDataLen) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }

                ELog.i("msgRspCB", "nMsgType :" + nMsgType);
                UserRight pUserRight;
                int nErr;
                switch (nMsgType) {
                    case 8193://登录成功
                        // A successful login only decodes and logs the UserRight; playback setup
                        // waits for the device list and add-watch replies.
                        if ((pData != null) && (nDataLen == 48)) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            pUserRight = (UserRight) UserRight.createObjectByByteBuffer(buffer);
                            Log.i("MSG", "msgRspCB-->login is success,UserRight" + pUserRight.toString());
                            sendMyToast("msgRspCB-->login is suc");
                        }

                        break;
                    case 8194://登录失败
                        if (pData != null && nDataLen > 0) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            // The error code is the first int of the payload, read in native byte
                            // order.
                            nErr = buffer.getInt();
                            Log.w("MSG", "msgRspCB-->login is failed, err=" + nErr);
                            sendMyToast("msgRspCB-->login is failed, err=" + nErr);
                        } else {
                            Log.w("MSG", "msgRspCB-->login is failed, pData=null");
                            sendMyToast("msgRspCB-->login is failed, pData=null");
                        }
                        break;
                    case 8195:
                        Device device = new Device();
                        // The list is filtered through addIfAbsent, so only IDs not seen
                        // before reach loginSuccess. When every ID is already known, loginSuccess
                        // receives an empty list.
                        List<Device> devices = (List<Device>) device.fromXML(pData, "DeviceList");
                        if (devices == null || devices.size() <= 0) {
                            Log.w("TPS_MSG_NOTIFY_DEV_DATA", "msgRspCB-->recv device list is failed.");
                            sendMyToast("msgRspCB-->recv device list is failed");
                        } else {
                            Log.i("TPS_MSG_NOTIFY_DEV_DATA", "msgRspCB-->recv device list is success:" + devices.toString());
                            sendMyToast("msgRspCB-->recv device list is success");
                            ArrayList<Device> newDevices = new ArrayList<>();

                            for (Device d : devices) {
                                boolean isAddSuccess = addIfAbsent(d);
                                if (isAddSuccess) {
                                    ELog.i("addIfAbsent", "id:" + d.getDevId() + ",type:" + d.getDevType() + "," + d.getWithPTZ());
                                    newDevices.add(d);
                                }
                            }

                            // Only devices new to this session get alarm receipt and the 1105
                            // request; the parsed reply fills IPCCardInfoMap, so isSupportReplay
                            // stays false for type 101 until it arrives.
                            for (Device d : newDevices) {
                                // 登录成功的设备开启报警接收
                                openAlarm(d.getDevId());
                                // 类型101的设备发送1105指令，其应答在cmdRspCB中解析
                                if (d.getDevType() == 101) {
                                    fb.P2PIoTSystemControl(d.getDevId(), 1105, "");
                                    Log.i("P2PIoTSystemControl", "1105:" + d.getDevId());
                                }
                            }
                            if (onLoginCallBackListener != null) {
                                onLoginCallBackListener.loginSuccess(newDevices);
                            }
                        }

                        break;
                    case 8196:
                        // Add-watch reply: resolves the ID, takes a fresh decoder port, records it
                        // both ways, opens the video and optional audio streams, then starts
                        // playback and rendering.
                        if (pData != null && 444 == nDataLen) {

                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            TPS_AddWachtRsp pRsp = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(buffer);
                            if (pRsp != null && pRsp.getnResult() == 0) {
                                // trim() removes the trailing NUL padding of the fixed-size ID
                                // field along with spaces, since it strips every char at or below
                                // a space.
                                String devID = new String(pRsp.getSzDevId()).trim();
                                sendMyToast("msgRspCB-->addWatch is success,devid=" + devID);

                                Log.w("MSG", "msgRspCB-->addWatch is success," + pRsp.toString());

                                Integer index = m_devIdOrIndexMap.get(devID);
                                if (index == null) {
                                    return -1;
                                }
                                PlayerDevice device1 = m_devMap.get(index);
                                if (device1 == null) {
                                    return -1;
                                }

                                // A second reply for the same ID stops and frees the old port
                                // before a new one is taken.
                                if (device1.getM_port() != -1) {
                                    pc.StopAgent(device1.getM_port());///* 关闭ID流 */
                                    pc.FreeProtAgent(device1.getM_port());
                                    device1.setM_port(-1, "TPS_MSG_RSP_ADDWATCH -1");
                                }

                                device1.setM_port(pc.GetProtAgent(), "TPS_MSG_RSP_ADDWATCH");
                                if (device1.getM_port() < 0) {
                                    Log.e("sdk", "GetProtAgent failed...");
                                    return -1;
                                }
                                // From here on mediaRecvCB can route packets for this ID to the
                                // port, and decDataCB can map the port back to the device.
                                m_portOrDevIdMap.put(device1.getM_port(), devID);
                                m_devIdOrPortMap.put(devID, device1.getM_port());
                                NetSDK_VIDEO_PARAM _videoParam = new NetSDK_VIDEO_PARAM();
                                _videoParam.setBitrate(pRsp.getVideoParam().getBitrate());
                                _videoParam.setCodec(new String(pRsp.getVideoParam().getVideo_encoder()));
                                _videoParam.setFramerate(pRsp.getVideoParam().getFramerate());
                                _videoParam.setHeight(pRsp.getVideoParam().getHeight());
                                _videoParam.setWidth(pRsp.getVideoParam().getWidth());
                                _videoParam.setVol_length(pRsp.getVideoParam().getConfig_len());
                                _videoParam.setVol_data(new String(pRsp.getVideoParam().getConfig()));

                                m_av_param.setVideoParam(_videoParam);
                                m_av_param.setbHaveVideo((short) 1);
                                m_av_param.setProtocolName("");
                                m_av_param.setSzUrlInfo("");
                                // OpenStreamAgent receives the reply's own video struct re-encoded
                                // in native order, with stream kind 0 and 50; audio below uses
                                // kind 1 and 20.
                                ByteBuffer byteBuffer = pRsp.getVideoParam().objectToByteBuffer(ByteOrder.nativeOrder());
                                byte[] bytes = byteBuffer.array();
                                int ret = pc.OpenStreamAgent(device1.getM_port(), bytes, bytes.length, 0, 50);

                                if (ret < 0) {
                                    Log.e("sdk", "OpenStreamAgent video failed...");
                                    return -1;
                                }

                                if (pRsp.hasAudio()) {
                                    NetSDK_AUDIO_PARAM _audioParam = new NetSDK_AUDIO_PARAM();
                                    _audioParam.setFramerate(pRsp.getAudioParam().getFramerate());
                                    _audioParam.setCodec(new String(pRsp.getAudioParam().getAudio_encoder()));
                                    _audioParam.setBitrate(pRsp.getAudioParam().getBitrate());
                                    _audioParam.setBitspersample(pRsp.getAudioParam().getSamplebitswitdh());
                                    _audioParam.setChannels(pRsp.getAudioParam().getChannels());
                                    _audioParam.setSamplerate(pRsp.getAudioParam().getSamplerate());
                                    m_av_param.setAudioParam(_audioParam);

                                    buffer = pRsp.getAudioParam().objectToByteBuffer(ByteOrder.nativeOrder());
                                    bytes = buffer.array();
                                    ret = pc.OpenStreamAgent(device1.getM_port(), bytes, bytes.length, 1, 20);

                                    if (ret < 0) {
                                        Log.e("sdk", "OpenStreamAgent audio failed...");
                                        return -1;
                                    }

                                    // Audio counts as supported (1) only when its stream opened
                                    // and the device has a player; openVoice and startTalk act
                                    // only on 1.
                                    if (device1.m_audio != null) {
                                        AudioPlayer.MyAudioParameter audio_param = new AudioPlayer.MyAudioParameter(pRsp.getAudioParam().getSamplerate(), pRsp.getAudioParam().getChannels(), pRsp.getAudioParam().getSamplebitswitdh());
                                        device1.m_audio.initAudioParameter(audio_param);
                                        //更新设备支持音频
                                        dev_support_audio.put(devID, 1);
                                        Log.i("Audio", "Audio is init....");
                                    } else {
                                        dev_support_audio.put(devID, 2);
                                        Log.w("Audio", "Audio isn't init....");
                                    }
                                } else {
                                    //更新设备不支持音频
                                    dev_support_audio.put(devID, 2);
                                }

                                // Playback starts before the renderer check, so a device without a
                                // renderer is still playing when the callback returns -1.
                                pc.PlayAgent(device1.getM_port(), 0);
                                if (device1.m_render != null) {
                                    device1.m_render.start();
                                } else {
                                    return -1;
                                }
                            } else {
                                Log.w("MSG", "msgRspCB-->addWatch is failed.");
                            }
                        }
                        break;
                    case 8202://报警信息上传
                        onMsgAlarm(pData, nDataLen);
                        break;
                    case 8248://鉴权失败
                        sendMyToast("TPS_MSG_NOTIFY_AUTH_FAILED");
                        break;

                    case 8199://对讲回应
                        // Talk reply: installs a record callback that wraps each captured chunk in
                        // a TPS_AudioData and sends it to the device, then starts capture only on
                        // a zero result with a G711 encoder.
                        if (pData != null && nDataLen == 112) {

                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();

                            TPS_TALKRsp pRsp = (TPS_TALKRsp) TPS_TALKRsp.createObjectByByteBuffer(buffer);
                            Log.i("TPS_MSG_RSP_TALK", "msgRspCallBack-->TPS_TALKRsp@" + pRsp.toString());

                            String devID = new String(pRsp.getSzDevId()).trim();
                            Integer index = m_devIdOrIndexMap.get(devID);
                            if (index == null) {
                                return -1;
                            }
                            PlayerDevice device2 = m_devMap.get(index);
                            if (device2 == null) {
                                return -1;
                            }

                            device2.m_audio.addRecordCallback((pData_1, nDataLen1, nIsAAC) -> {
                                Log.d("TPS_MSG_RSP_TALK", "recv in audio data, len=" + nDataLen1);

                                TPS_AudioData audiodata = new TPS_AudioData(nDataLen1, pData_1, nIsAAC);

                                if (fb != null) {
                                    Log.i("TPS_MSG_RSP_TALK", "send audio data, len=" + nDataLen1);
                                    byte[] arr = audiodata.objectToByteBuffer(ByteOrder.nativeOrder()).array();
                                    fb.InputAudioDataAgent(devID, arr);
                                }
                            });
                            TPS_AUDIO_PARAM pAudio = pRsp.getAudioParam();
                            if (pAudio != null) {
                                if (pRsp.getnResult() == 0) {
                                    //判断音频编码格式是否G711
                                    String coder = "G711";
                                    String pAudiotmp = new String(pAudio.getAudio_encoder()).trim();
                                    // compareToIgnoreCase returns 0 only for equal text ignoring
                                    // case, so "g711" passes while "G711A" gives -1 and is
                                    // refused.
                                    int retvalue = coder.compareToIgnoreCase(pAudiotmp);
                                    if (retvalue == 0) {// 目前支持G711音频编码格式
                                        // 启动录音
                                        device2.m_audio.startTalk();

                                        if (onTalkStatusListener != null) {
                                            onTalkStatusListener.talkStart();
                                        }
                                    } else {
                                        sendMyToast("打开对讲失败-不支持的音频编码格式(非G711格式)");
                                    }
                                } else {
                                    sendMyToast("打开对讲失败");
                                }
                            }
                        }

                        break;
                    case 8200://关闭对讲
                        // On a zero result, removing the record callback stops captured audio from
                        // being forwarded to the device.
                        if (pData != null && nDataLen == 1480) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            TPS_NotifyInfo pTalkClose = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
                            Log.i("TPS_MSG_RSP_TALK", "msgRspCallBack-->TPS_MSG_RSP_TALK_CLOSE@" + pTalkClose.toString());

                            if (pTalkClose.getnResult() == 0) {

                                String devID = new String(pTalkClose.getSzDevId()).trim();
                                Integer index = m_devIdOrIndexMap.get(devID);
                                if (index == null) {
                                    return -1;
                                }
                                PlayerDevice device3 = m_devMap.get(index);
                                if (device3 == null) {
                                    return -1;
                                }

                                device3.m_audio.removeRecordCallback();
                                sendMyToast("关闭对讲成功");
                                if (onTalkStatusListener != null) {
                                    onTalkStatusListener.talkStop();
                                }
                            } else {
                                sendMyToast("关闭对讲失败");
                            }
                        }
                        Log.i("TPS_MSG_RSP_TALK", "TPS_MSG_RSP_TALK_CLOSE-->" + nDataLen);
                        break;
                    // This and the other toast cases only write their text to ELog through
                    // sendMyToast.
                    case 8226:
                        sendMyToast("TPS_MSG_RSP_SEARCH_OSS_OBJECTLIST");
                        sendMyToast(new String(pData, 0, nDataLen).trim());
                        break;
                    case 8253:
                        String devID = getDevIDByMsgData(pData, nDataLen);
                        sendMyToast("TPS_MSG_NOTIFY_DISP_INFO :" + devID);
                        break;
                    // Replay reply: same port and stream setup as add-watch but for
                    // curReplayDevice, with no port map entries, because replay media is routed by
                    // isReplaying.
                    case 8252://nvr的回放返回
                        Log.w("TPS_MSG_RSP_NVR_REPLAY", "TPS_MSG_RSP_NVR_REPLAY");
                        if (pData != null && 1884 == nDataLen) {

                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            TPS_ReplayDevFileRsp pRsp = (TPS_ReplayDevFileRsp) TPS_ReplayDevFileRsp.createObjectByByteBuffer(buffer);
                            if (pRsp != null && pRsp.getnResult() == 0) {
                                ELog.i("initReplay", "TPS_MSG_RSP_NVR_REPLAY");
                                if (curReplayDevice == null) {
                                    return -1;
                                }
                                if (curReplayDevice.getM_port() != -1) {
                                    pc.StopAgent(curReplayDevice.getM_port());///* 关闭ID流 */
                                    pc.FreeProtAgent(curReplayDevice.getM_port());
                                    curReplayDevice.setM_port(-1, "Replay -1");
                                }
                                curReplayDevice.setM_port(pc.GetProtAgent(), "replay");

                                if (curReplayDevice.getM_port() < 0) {
                                    Log.e("sdk", "GetProtAgent failed...");
                                    return -1;
                                }

                                NetSDK_VIDEO_PARAM _videoParam = new NetSDK_VIDEO_PARAM();
                                _videoParam.setBitrate(pRsp.getVideoParam().getBitrate());
                                _videoParam.setCodec(pRsp.getVideoParam().getCodec());
                                _videoParam.setFramerate(pRsp.getVideoParam().getFramerate());
                                _videoParam.setHeight(pRsp.getVideoParam().getHeight());
                                _videoParam.setWidth(pRsp.getVideoParam().getWidth());
                                _videoParam.setVol_length(pRsp.getVideoParam().getVol_length());
                                _videoParam.setVol_data(pRsp.getVideoParam().getVol_data());

                                m_av_param.setVideoParam(_videoParam);
                                m_av_param.setbHaveVideo((short) 1);
                                m_av_param.setProtocolName("");
                                m_av_param.setSzUrlInfo("");
                                ByteBuffer byteBuffer = pRsp.getVideoParam().objectToByteBuffer(ByteOrder.nativeOrder());
                                byte[] bytes = byteBuffer.array();
                                int ret = pc.OpenStreamAgent(curReplayDevice.getM_port(), bytes, bytes.length, 0, 50);

                                if (ret < 0) {
                                    Log.e("sdk", "OpenStreamAgent video failed...");
                                    return -1;
                                }

                                if (pRsp.getbHaveAudio() == 1) {
                                    NetSDK_AUDIO_PARAM _audioParam = new NetSDK_AUDIO_PARAM();
                                    _audioParam.setFramerate(pRsp.getAudioParam().getFramerate());
                                    _audioParam.setCodec(pRsp.getAudioParam().getCodec());
                                    _audioParam.setBitrate(pRsp.getAudioParam().getBitrate());
                                    _audioParam.setBitspersample(pRsp.getAudioParam().getBitspersample());
                                    _audioParam.setChannels(pRsp.getAudioParam().getChannels());
                                    _audioParam.setSamplerate(pRsp.getAudioParam().getSamplerate());
                                    m_av_param.setAudioParam(_audioParam);

                                    buffer = pRsp.getAudioParam().objectToByteBuffer(ByteOrder.nativeOrder());
                                    bytes = buffer.array();
                                    ret = pc.OpenStreamAgent(curReplayDevice.getM_port(), bytes, bytes.length, 1, 20);

                                    if (ret < 0) {
                                        Log.e("sdk", "OpenStreamAgent audio failed...");
                                        return -1;
                                    }

                                    if (curReplayDevice.m_audio != null) {
                                        AudioPlayer.MyAudioParameter audio_param = new AudioPlayer.MyAudioParameter(pRsp.getAudioParam().getSamplerate(), pRsp.getAudioParam().getChannels(), pRsp.getAudioParam().getBitspersample());
                                        curReplayDevice.m_audio.initAudioParameter(audio_param);
                                        Log.i("Audio", "Audio is init....");
                                    } else {
                                        Log.w("Audio", "Audio isn't init....");
                                    }
                                }
                                pc.PlayAgent(curReplayDevice.getM_port(), 0);
                                curReplayDevice.m_render.start();
                                // Closes the request that startReplay opened with
                                // startRequestPlay.
                                if (onGetReplayVideoListener != null) {
                                    onGetReplayVideoListener.endRequestPlay();
                                }
                            } else {
                                Log.w("MSG", "msgRspCB-->addWatch is failed.");
                            }
                        }
                        break;
                    case 8205: //上传自身pushID
                        Log.w("MSG", "TPS_MSG_P2P_SELF_ID.");
                        break;
                    case 8204:  //"P2P初始化失败"
                        sendMyToast("TPS_MSG_P2P_INIT_FAILED");
                        break;
                    case 8206: // "P2P连接成功"
                        // Also reports the device online to the login listener, the same call the
                        // channel-online case makes.
                        devID = getDevIDByMsgData(pData, nDataLen);
                        sendMyToast("TPS_MSG_P2P_CONNECT_OK");
                        ELog.i("textOnline", "TPS_MSG_P2P_CONNECT_OK s:" + devID);
                        if (onLoginCallBackListener != null) {
                            onLoginCallBackListener.loginOnline(devID);
                        }
                        break;
                    case 8208:
                        sendMyToast("TPS_MSG_RSP_START_ALERTOR_BIND");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8209:
                        sendMyToast("TPS_MSG_RSP_STOP_ALERTOR_BIND");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8210:
                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_FAILED");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8211:
                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_OK");
                        sendMyToast(new String(pData, 0, nDataLen).trim());
                        break;
                    case 8212:
                        sendMyToast("TPS_MSG_RSP_DEL_ALERTOR_BIND");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8213:
                        sendMyToast("TPS_MSG_RSP_SECURITY_SET");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8214:
                        sendMyToast("TPS_MSG_RSP_ALERTOR_ALIAS_SET");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8215:
                        sendMyToast("TPS_MSG_RSP_ALERTOR_PTZ_SET");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8216:
                        sendMyToast("TPS_MSG_NOTIFY_ALERTOR_ALM");
                        sendMyToast(new String(pData, 0, nDataLen).trim());
                        break;
                    case 8217:
                        sendMyToast("TPS_MSG_RSP_GET_ALM_PIC");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8218:
                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_FAILED");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8219:
                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_OK");
                        sendMyToast(new String(pData, 0, nDataLen).trim());
                        break;
                    case 8220:
                        sendMyToast("TPS_MSG_RSP_ALARM_CONFIRM");
                        sendMyToast(new String(getNotifyInfo(pData, nDataLen).getSzInfo()).trim());
                        break;
                    case 8221:
                        sendMyToast("TPS_MSG_RSP_SEARCH_ALARM");
                        sendMyToast(new String(pData, 0, nDataLen).trim());
                        break;
                    case 8236: // "设备不在线"
                        sendMyToast("TPS_MSG_P2P_OFFLINE");
                        devID = getDevIDByMsgData(pData, nDataLen);
                        // Shows the offline text on the view if the ID has one; changeGlText does
                        // nothing for IDs without a view.
                        changeGlText("设备不在线", 0, devID);
                        sendMyToast("TPS_MSG_P2P_OFFLINE :" + devID);
                        ELog.i("textOnline", "TPS_MSG_P2P_OFFLINE  s:" + devID);
                        if (onLoginCallBackListener != null) {
                            onLoginCallBackListener.loginOffline(devID, false);
                        }

                        break;
                    case 8237: // "NVR不在线"
                        sendMyToast("TPS_MSG_P2P_NVR_OFFLINE");
                        devID = getDevIDByMsgData(pData, nDataLen);
                        ELog.i("textOnline", "TPS_MSG_P2P_NVR_OFFLINE  s:" + devID);
                        if (onLoginCallBackListener != null) {
                            // The second argument is true only for this case; the other two
                            // offline cases pass false.
                            onLoginCallBackListener.loginOffline(devID, true);
                        }
                        break;
                    case 8238: // "通道不在线"
                        Log.d("msgCB", "TPS_MSG_P2P_NVR_CH_OFFLINE");
                        devID = getDevIDByMsgData(pData, nDataLen);
                        ELog.i("textOnline", "TPS_MSG_P2P_NVR_CH_OFFLINE s:" + devID);
                        if (onLoginCallBackListener != null) {
                            onLoginCallBackListener.loginOffline(devID, false);
                        }
                        break;
                    case 8239: // "通道在线"
                        devID = getDevIDByMsgData(pData, nDataLen);
                        ELog.i("textOnline", "TPS_MSG_P2P_NVR_CH_ONLINE s:" + devID);
                        if (onLoginCallBackListener != null) {
                            onLoginCallBackListener.loginOnline(devID);
                        }

                        Log.d("msgCB", "TPS_MSG_P2P_NVR_CH_ONLINE");
                        break;
                    case 8258: // 设备升级信息回调
                        String meg = new String(pData, 0, nDataLen).trim();

                        onRspUpdateFwInfo(meg);
                        break;
                    case 8259: // 设备升级应答
                        String errcodemsg = new String(pData, 0, nDataLen).trim();
                        sendMyToast(errcodemsg);
                        break;
                    case 8260: // 流量监控
                        String msg_strings = new String(pData, 0, nDataLen).trim();
                        on_network_qs_info(msg_strings);
                        break;
                    case 8261: // 登录后端服务器成功
                        sendMyToast("TPS_P2P_NOTIFY_SVR_LOGIN_OK");
                        break;
                    case 8233:
                        ELog.i("SDK_CONSTANT", "start");
                        break;
                    case 8234:
                        ELog.i("SDK_CONSTANT", "end");
                        break;
                    case 8251://收到某天的录像信息进行枚举的回调
                    {
                        // The bounds check keeps ByteBuffer.put within pData, which would
                        // otherwise throw for a length larger than the array.
                        if (pData != null && nDataLen > 0 && nDataLen <= pData.length) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            TPS_NotifyInfo data_info = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
                            if (data_info != null && onGetReplayVideoListListener != null) {
                                String result = new String(data_info.getSzInfo()).trim();
                                ReplayTimeDay replayTimeDay = new ReplayTimeDay(new String(data_info.getSzDevId()).trim(), result);

                                onGetReplayVideoListListener.getReplayTimeByDay(replayTimeDay);
                            }
                        }
                        // Ends the CMD_AUTO_REPLAY_GET_DAY_TIME progress started in
                        // getCurDayRecorder. It runs even when the payload was rejected, so the
                        // progress always closes on a reply.
                        if (onProgressListener != null) {
                            onProgressListener.endProgress(ConstAutoCmd.CMD_AUTO_REPLAY_GET_DAY_TIME, 0);
                        }
                        break;
                    }
                    case 8268://收到某月的录像信息进行枚举的回调
                    {
                        if (pData != null && nDataLen > 0 && nDataLen <= pData.length) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData, 0, nDataLen);
                            buffer.rewind();
                            TPS_NotifyInfo data_info = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
                            if (data_info != null && onGetReplayVideoListListener != null) {
                                // Only the first two ':'-separated parts are used: "a:b:c" passes
                                // "a" and "b". Fewer than two parts sends no callback, though the
                                // progress below still ends.
                                String[] split = new String(data_info.getSzInfo()).trim().split(":");
                                if (split.length >= 2) {
                                    ReplayTimeMonth replayTimeMonth = new ReplayTimeMonth(new String(data_info.getSzDevId()).trim(), split[0], split[1]);

                                    onGetReplayVideoListListener.getReplayTimeByMonth(replayTimeMonth);
                                }
                            }
                        }
                        // Pairs with startProgress(CMD_AUTO_REPLAY_GET_MONTH_TIME) in getCurMonthRecorder.
                        if (onProgressListener != null) {
                            onProgressListener.endProgress(ConstAutoCmd.CMD_AUTO_REPLAY_GET_MONTH_TIME, 0);
                        }
                        break;
                    }
                }

                return 0;
            }

            // Decodes a TPS_AlarmInfo after rejecting a null, empty or over-long payload; when
            // alarm warnings are on, it plays the sound, appends to the app alarm list and posts
            // the entry sticky, so an EventBus subscriber that registers later still receives the
            // latest one.
            private void onMsgAlarm(byte[] pData, int nDataLen) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return;
                }

                if (pData == null || nDataLen <= 0 || nDataLen > pData.length) {
                    return;
                }
                ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                buffer.order(ByteOrder.nativeOrder());
                buffer.put(pData, 0, nDataLen);
                buffer.rewind();

                TPS_AlarmInfo info = (TPS_AlarmInfo) TPS_AlarmInfo.createObjectByByteBuffer(buffer);
                String devID = new String(info.getSzDevId()).trim();
                String szDesc = new String(info.getSzDesc()).trim();

                if (MyApplication.Companion.getOpenAlarmWaings()) {
                    // 播放报警语音
                    MyApplication.Companion.playAlarmWaring();
                    // 在报警界面，更新数据
                    DeviceAlarmInfo alarmInfo = new DeviceAlarmInfo(devID, info.getnTimestamp(), info.getnType(), info.getnIsRaise(), info.getnAlarmLevel(), szDesc, info.getnChannelId());
                    MyApplication.Companion.getAlarmList().add(alarmInfo);
                    EventBus.getDefault().postSticky(alarmInfo);
                }
                ELog.i("TPS_MSG_ALARM", "接收到报警消息，设备ID＝" + devID + "，描述＝" + szDesc);
                sendMyToast("接收到报警消息，设备ID＝" + devID + "，描述＝" + szDesc);


            }

            // code keeps only the top byte of flag, e.g. 0x01000123 gives 0x01000000, and is only
            // logged and forwarded. The switch matches the full flag, so a flag with high bits set
            // matches no case.
            @Override
            public int cmdRspCB(int flag, String _devID, String s) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }
                int code = flag & 0xFF000000;
                ELog.i("cmdRspCB", "flag:" + code + ",nMsgType:" + flag + ",devId:" + _devID + ",xml:" + s);

                // An empty reply ends the progress with -1 and skips parsing; otherwise the
                // progress ends with 0 before parsing, so a parse failure still closes it.
                if ("".equals(s)) {
                    if (onProgressListener != null) {
                        onProgressListener.endProgress(flag, -1);
                    }
                    return 0;
                }
                if (onProgressListener != null) {
                    onProgressListener.endProgress(flag, 0);
                }
                switch (flag) {
                    case 202://设置/获取 时区和夏令时配置
                        NetSDK_TimeZone_DST_Config timeZone_dst_config = (NetSDK_TimeZone_DST_Config) new NetSDK_TimeZone_DST_Config().fromXML(s);

                        timeZone_dst_config.TimeMode = "ccccc";
                        timeZone_dst_config.addHead(false);
                        timeZone_dst_config.toXMLString();
                        break;
                    case 1048://设置/获取 时间
                        NetSDK_TimeConfig netSDK_timeConfig = (NetSDK_TimeConfig) new NetSDK_TimeConfig().fromXML(s);

                        netSDK_timeConfig.Year = "2019";
                        netSDK_timeConfig.addHead(false);
                        netSDK_timeConfig.toXMLString();
                        break;
                    // sendMessageToUI only logs, so these cases end in a log line with the parsed
                    // object.
                    case 203://设置/获取设备用户账户信息
                        List<NetSDK_UserAccount> userAccounts = (List<NetSDK_UserAccount>) new NetSDK_UserAccount().fromXML(s.getBytes());
                        sendMessageToUI(flag, code, 0, userAccounts);
                        break;
                    case 223:
                        sendMessageToUI(flag, code, 0, null);
                        break;
                    case 800://设置/获取 报警参数
                        NetSDK_Alarm_Config alarm_config = (NetSDK_Alarm_Config) new NetSDK_Alarm_Config().fromXML(s);
                        sendMessageToUI(flag, code, 0, alarm_config);
                        break;
                    case 801://设置/获取 输入的报警
                        NetSDK_Alarm_Config.InputAlarm alarm = (NetSDK_Alarm_Config.InputAlarm) new NetSDK_Alarm_Config().fromInputAlarmXML(s);
                        sendMessageToUI(flag, code, 0, alarm);
                        break;
                    case 802://设置/获取 移动的报警
                        NetSDK_Alarm_Config.MotionDetectAlarm motionDetectAlarm = (NetSDK_Alarm_Config.MotionDetectAlarm) new NetSDK_Alarm_Config().fromMotionDetectAlarmXML(s);
                        sendMessageToUI(flag, code, 0, motionDetectAlarm);

                        break;
                    case 820:
                    case 821:
                    case 822:
                        sendMessageToUI(flag, code, 0, null);
                        break;

                    case 523:
                        sendMessageToUI(flag, code, 0, null);

                        break;
                    case 1021:
                        TPS_RecordFileResponse fileResponse = (TPS_RecordFileResponse) new TPS_RecordFileResponse().fromXML(s);
                        sendMessageToUI(flag, code, 0, fileResponse);
                        break;
                    case 1020:
                        onParseCapacitySet(_devID, s);
                        break;
                    case 1012:
                        sendMessageToUI(flag, code, 0, s);
                        break;
                    case 1090:
                        sendMessageToUI(flag, code, 0, s);
                        break;
                    case 1105:
                        // Fills IPCCardInfoMap, which the replay support checks read for device
                        // type 101.
                        onParseCardIPCInfo(_devID, s);
                        break;
                    case 1031:
                        NetSDK_Media_Capability capability = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(s);

                        if (onGetMediaInfoListener != null) {
                            onGetMediaInfoListener.getMediaCapInfo(_devID, capability);
                        }
                        break;
                    // The same parsed video config goes to both the media-info and OSD listeners.
                    case 501:
                        NetSDK_Media_Video_Config mediaConfig = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(s);
                        if (onGetMediaInfoListener != null) {
                            onGetMediaInfoListener.getMediaSettingInfo(_devID, mediaConfig);
                        }
                        if (onGetOSDLIstener != null) {
                            onGetOSDLIstener.getOSDInfo(_devID, mediaConfig);
                        }
                        break;
                }
                return 0;
            }

            @Override
            public int mediaRecvCB(byte[] _devID, int nIsAudio, byte[] pData, int nDataLen, int nIsVideoKeyFrame, double tmStamp) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }
                if (isReplaying) {
                    if (isChangeReplayTime) {
                        isChangeReplayTime = false;
                        return -1;
                    }
                    if (curReplayDevice == null) {
                        return -1;
                    }

                    if (nIsAudio == 0) {
                        if (pc != null && nDataLen > 0) {

                            // A nonzero return from InputVideoDataAgent blocks the calling thread
                            // for 150 ms before the next packet is accepted; audio input has no
                            // such pause.
                            int ret = pc.InputVideoDataAgent(curReplayDevice.getM_port(), pData, nDataLen, nIsVideoKeyFrame, (int) tmStamp);
                            if (ret != 0) {
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (nIsAudio == 1) {
                        if (pc != null && nDataLen > 0) {
                            Log.w("MSG", "mediaRecvCB-->recvdata audio is success,nDataLen=" + nDataLen);
                            pc.InputAudioDataAgent(curReplayDevice.getM_port(), pData, nDataLen, (int) tmStamp);
                        } else {
                            Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                        }
                    }

                } else {
                    // Trimming strips the NUL padding of the fixed-size ID bytes, so the string
                    // matches the map keys.
                    String devID = new String(_devID).trim();

                    ELog.i("mediaRecvCB", "_devID:" + devID);

                    Integer count = m_devIDOrRecvCount.get(devID);
                    if (count == null) {
                        count = 0;
                    }
                    count++;
                    m_devIDOrRecvCount.put(devID, count);

                    Integer index = m_devIdOrIndexMap.get(devID);
                    if (index == null) {
                        return -1;
                    }
                    PlayerDevice device = m_devMap.get(index);
                    if (device == null) {
                        return -1;
                    }
                    if (!device.isStartLogin.get()) {
                        return -1;
                    }

                    if (nIsAudio == 0) {
                        if (pc != null && nDataLen > 0) {

                            Integer port = m_devIdOrPortMap.get(devID);
                            if (port == null) {
                                return -1;
                            }
                            int ret = pc.InputVideoDataAgent(port, pData, nDataLen, nIsVideoKeyFrame, (int) tmStamp);
                            if (ret != 0) {
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (nIsAudio == 1) {
                        if (pc != null && nDataLen > 0) {
                            Log.w("MSG", "mediaRecvCB-->recvdata audio is success,nDataLen=" + nDataLen);

                            Integer port = m_devIdOrPortMap.get(devID);
                            if (port == null) {
                                return -1;
                            }
                            pc.InputAudioDataAgent(port, pData, nDataLen, (int) tmStamp);
                        } else {
                            Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                        }
                    }
                }
                return 0;
            }

            @Override
            public int fcLogCallBack(int logLevel, String log) {
                if (MyApplication.Companion.isLogOut().get()) {
                    return -1;
                }
                ELog.i("fcLogCallBack", "i:" + logLevel + ",s:" + log);
                return 0;
            }

        });


        // Both callback sets are registered before initAgent, so messages produced during
        // initialization already have handlers.
        int ret = fb.initAgent();
        ELog.i("startVideo", "initAgent:" + ret);

    }

    /**
     * Decodes the payload as a TPS_NotifyInfo and returns its trimmed device ID.
     */
    private String getDevIDByMsgData(byte[] pData, int nDataLen) {
        ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(pData, 0, nDataLen);
        buffer.rewind();
        TPS_NotifyInfo info = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
        return new String(info.getSzDevId()).trim();
    }


    /**
     * Only writes flag, code, the int and the object to ELog; no message reaches a UI.
     */
    public void sendMessageToUI(int flag, int code, int i, Object s) {
        ELog.i("sendMessageToUI", "what :" + flag + ",arg1 :" + code + ",arg2 :" + i + ",recvObj :" + s);
    }

    /**
     * Reads five attributes from each RESPONSE_PARAM start tag into a new IPCCardInfo; a missing
     * attribute yields null, a later element for the same ID replaces the earlier one, and a parse
     * error keeps what was stored so far.
     */
    private void onParseCardIPCInfo(String _devID, String szCapacityInfo) {
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new ByteArrayInputStream(szCapacityInfo.getBytes()), "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = pullParser.getName();
                        if (nodeName.equals("RESPONSE_PARAM")) {
                            String remainDays = pullParser.getAttributeValue(null, "RemainDays");
                            String cardInfo = pullParser.getAttributeValue(null, "CardInfo");
                            String sdCardRemainSpace = pullParser.getAttributeValue(null, "SDCardRemainSpace");
                            String sdCardState = pullParser.getAttributeValue(null, "SDCardState");
                            String sdCardRecordState = pullParser.getAttributeValue(null, "SDCardRecordState");
                            IPCCardInfoMap.put(_devID, new IPCCardInfo(remainDays, cardInfo, sdCardRemainSpace, sdCardState, sdCardRecordState));
                        }
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A DevId element replaces the passed ID with its text, taken from the event right after the
     * start tag. The map entry is written even after a parse error, holding "" or null when no
     * SystemConfigString was read.
     */
    private void onParseCapacitySet(String _devID, String szCapacityInfo) {
        ELog.i("onParseCapacitySet", "devId:" + _devID);
        ELog.i("onParseCapacitySet", "xml:" + szCapacityInfo);
        String DEVICE_SYSTEM_INFOstr = "";
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new ByteArrayInputStream(szCapacityInfo.getBytes()), "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;


                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = pullParser.getName();
                        if (nodeName.equals("DevId")) {
                            eventType = pullParser.next();
                            _devID = pullParser.getText();
                        } else if (nodeName.equals("RESPONSE_PARAM")) {
                            DEVICE_SYSTEM_INFOstr = pullParser.getAttributeValue(null, "SystemConfigString");
                        }
                        break;
                }

                eventType = pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        dev_Info.put(_devID, DEVICE_SYSTEM_INFOstr);

    }


    /**
     * Returns 0 when no view is checked or the device has no audio entry, otherwise the stored 1
     * or 2.
     */
    private int is_audio_support() {
        PlayerDevice device = getCurCheckDevice();
        if (device != null) {
            ELog.i("is_audio_support", dev_support_audio.toString());
            if (dev_support_audio.containsKey(device.m_devId)) {
                return dev_support_audio.get(device.m_devId);
            }
        }
        return 0;
    }

    private boolean is_ptz_control() {

        PlayerDevice device = getCurCheckDevice();
        if (device != null) {

            // dev_Info is read with the part before '-', so channel "ABC-3" uses the "ABC" entry.
            String info = dev_Info.get(getDeviceId(device.m_devId));
            if (info != null) {
                return info.contains("ptz_control");
            }
        }
        return false;
    }

    /**
     * Only a double-stream value of exactly 1 counts; a device absent from loginDevInfo returns
     * false.
     */
    private boolean isSupportChangeStream() {
        PlayerDevice device = getCurCheckDevice();
        if (device != null) {
            for (Device dev : loginDevInfo) {
                if (device.m_devId.equals(dev.getDevId())) {
                    return dev.getDoubleStream() == 1;
                }
            }
        }
        return false;
    }

    /**
     * Types 200 and 201 return true and 100 false. Type 101 is true only when card info exists and
     * its CardInfo is not "-1", and any other type or missing card info ends in false.
     */
    public boolean isSupportReplay() {
        PlayerDevice device = getCurCheckDevice();
        if (device != null) {
            for (Device dev : loginDevInfo) {
                if (device.m_devId.equals(dev.getDevId())) {
                    int devType = dev.getDevType();
                    ELog.i("isSupportReplay", "devType:" + devType + ",curCheckDevice:" + device.m_devId);
                    switch (devType) {
                        case 200:
                        case 201:
                            return true;
                        case 101:
                            ELog.i("isSupportReplay", "IPCCardInfoMap:" + IPCCardInfoMap);
                            if (IPCCardInfoMap.containsKey(device.m_devId)) {
                                return !"-1".equals(IPCCardInfoMap.get(device.m_devId).getCardInfo());
                            }
                            break;
                        case 100:
                            return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rules as isSupportReplay, applied to the given ID instead of the checked view's device.
     */
    public boolean isSupportReplayByID(String deviceId) {
        for (Device dev : loginDevInfo) {
            if (deviceId.equals(dev.getDevId())) {
                int devType = dev.getDevType();
                switch (devType) {
                    case 200:
                    case 201:
                        return true;
                    case 101:
                        ELog.i("isSupportReplay", "IPCCardInfoMap:" + IPCCardInfoMap);
                        if (IPCCardInfoMap.containsKey(deviceId)) {
                            return !"-1".equals(IPCCardInfoMap.get(deviceId).getCardInfo());
                        }
                        break;
                    case 100:
                        return false;
                }
            }
        }
        return false;
    }


    /**
     * Only an online value of 2 returns true; 0, 1, other values and unknown devices return false.
     */
    private boolean isOnline() {
        PlayerDevice device = getCurCheckDevice();
        if (device != null) {
            for (Device dev : loginDevInfo) {
                if (device.m_devId.equals(dev.getDevId())) {
                    int online = dev.getOnLine();
                    switch (online) {
                        case 0:
                        case 1:
                            return false;
                        case 2:
                            return true;
                    }
                }
            }
        }
        return false;
    }


    public void setOnLoginCallBackListener(OnLoginCallBackListener onLoginCallBackListener) {
        this.onLoginCallBackListener = onLoginCallBackListener;
    }

    /**
     * Logs in each cloud device on port 80 and reports a nonzero result through loginError;
     * success is learned later from the device-list and online messages.
     */
    public void startAllLogin2Online(ArrayList<DeviceListItem> deviceListItems) {

        for (DeviceListItem device : deviceListItems) {
            int isLogin = fb.LoginAgent(device.getDeviceYunName(), device.getDeviceYunPassword(), device.getDeviceYunID(), (short) 80, "", "");
            ELog.i("startVideo", "dev.m_loginResult:" + isLogin + ",dev.m_devName:" + device.getDeviceYunName() + ",dev.m_devId:" + device.getDeviceYunID());
            if (isLogin != 0) {
                if (onLoginCallBackListener != null) {
                    onLoginCallBackListener.loginError(device.getDeviceYunID());
                }
            }
        }
    }

    /**
     * 通知媒体页刷新：新的截图或录像已生成
     */
    private void notifyNewMedia() {
        if (MyApplication.Companion.getMyapp() != null) {
            MyApplication.Companion.getMyapp().sendBroadcast(new Intent(NewPicOrMp4CreateReceiver.ACTION));
        }
    }

    /**
     * Runs SetAutoRecvAlm on the thread pool, so the callback that calls this does not wait for
     * it.
     */
    public void openAlarm(String devID) {
        UtilsTheadPool.runThead(() -> {
            int i = fb.SetAutoRecvAlm(devID, 1);
            ELog.i("SetAutoRecvAlm", "openAlarm   channelId:" + devID + ",ret:" + i);
        });
    }

    /**
     * Returns the first position whose channel ID matches, or -1 when none does.
     */
    private int getIndexByID(String curDevID) {
        for (int i = 0; i < deviceChannelInfos.size(); i++) {
            DeviceChannelInfo deviceChannelInfo = deviceChannelInfos.get(i);
            if (deviceChannelInfo.getID().equals(curDevID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * isStartLogin is set before login, so closeOneVideo tears down even a start that failed
     * later. A failed login or AddWatchAgent returns from the whole call, leaving later devices in
     * the array unstarted; progress steps 30 to 80 are shown only when isShowLoading.
     */
    public void startVideo(boolean isShowLoading, PlayerDevice... devices) {
        if (devices == null) {
            return;
        }
        for (PlayerDevice dev : devices) {
            dev.isStartLogin.set(true);
            if (isShowLoading) {
                changeGlText("", 30, dev.m_devId);
            }
            // channelId equals the full ID and goes to AddWatchAgent, while login uses only the
            // part before '-'.
            String channelId = getChannelId(dev.m_devId);//获取CHANNEL ID
            String devId = getDeviceId(dev.m_devId);


            dev.m_loginResult = fb.LoginAgent(dev.m_devName, dev.m_devPwd, devId, (short) 80, "", "");

            if (isShowLoading) {
                changeGlText("", 40, dev.m_devId);
            }
            if (dev.m_loginResult != 0) {
                sendMyToast("登录失败，错误代码：" + dev.m_loginResult);
                changeGlText("登录失败", 0, dev.m_devId);
                return;
            }
            if (isShowLoading) {
                changeGlText("", 50, dev.m_devId);
            }
            //监控视频
            int stream = dev.m_stream;
            ELog.i("startVideo", "m_stream:" + stream + ",dev:" + dev + ",ID:" + dev.m_devId);
            int ret = fb.AddWatchAgent(channelId, stream, 0);
            if (isShowLoading) {
                changeGlText("", 60, dev.m_devId);
            }
            ELog.i("startVideo", "AddWatchAgent:" + ret);
            if (ret != 0) {
                if (ret == -121) {//该通道不在线
                    changeGlText("该通道不在线", 0, dev.m_devId);
                } else {
                    changeGlText("开启视频失败", 0, dev.m_devId);
                }
                return;
            }
            if (isShowLoading) {
                changeGlText("", 70, dev.m_devId);
            }

            //流量延迟监控
            dev.m_exit = false;
            dev.m_qs_info = "";
            dev.m_dec_info = "";
            dev.update_qs_info();
            dev.start_qs_monitor();
            if (isShowLoading) {
                changeGlText("", 80, dev.m_devId);
            }

            //启动音频采样与播放
            if (isOpenVoice && dev.m_audio != null) {
                dev.m_audio.startOutAudio();
            }
        }


    }

    /**
     * Decodes the payload as a TPS_NotifyInfo, used by the toast cases to show its szInfo text.
     */
    private TPS_NotifyInfo getNotifyInfo(byte[] pData, int nDataLen) {
        ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(pData, 0, nDataLen);
        buffer.rewind();
        return (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
    }

    /**
     * Parses the QSInfo attributes, then derives an audio byte rate and a loss rate against
     * baselines shared by every device's report; the first report sets the baselines, so its
     * deltas are 0.
     */
    private void on_network_qs_info(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        String dev_id = "";
        String send_count = "";
        String retry_count = "";
        String recv_count = "";
        String loss_count = "";
        String reconnect_count = "";
        String send_audio_bytes = "";
        String recv_audio_bytes = "";
        String loss_audio_bytes = "";
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new ByteArrayInputStream(msg.getBytes()), "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = pullParser.getName();
                        if (nodeName.equals("QSInfo")) {
                            dev_id = pullParser.getAttributeValue(null, "DevId");
                            send_count = pullParser.getAttributeValue(null, "SendCount");
                            retry_count = pullParser.getAttributeValue(null, "RetryCount");
                            recv_count = pullParser.getAttributeValue(null, "RecvCount");
                            if (m_recv_count == 0) {
                                m_recv_count = Integer.parseInt(recv_count);
                            }
                            loss_count = pullParser.getAttributeValue(null, "LossCount");
                            if (m_loss_count == 0) {
                                m_loss_count = Integer.parseInt(loss_count);
                            }
                            reconnect_count = pullParser.getAttributeValue(null, "ReconnectCount");
                            send_audio_bytes = pullParser.getAttributeValue(null, "SendAudioBytes");
                            recv_audio_bytes = pullParser.getAttributeValue(null, "RecvAudioBytes");
                            if (m_recv_audio_bytes == 0) {
                                m_recv_audio_bytes = Long.parseLong(recv_audio_bytes);
                            }
                            loss_audio_bytes = pullParser.getAttributeValue(null, "LossAudioBytes");
                        }
                        break;
                }

                eventType = pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // 每秒接收的音频字节数
        long _recv_audio_bytes = Long.parseLong(recv_audio_bytes);
        // The first call only starts the clock; later calls sample when more than a second has
        // passed: 15000 bytes over 1500 ms gives 10000 bytes per second, and any rate below 7500
        // logs a warning.
        if (m_tick_1 <= 0) {
            m_tick_1 = System.currentTimeMillis();
        }
        long tick = System.currentTimeMillis() - m_tick_1;
        if (tick > 1000) {
            m_recv_audio_bytes_second = (_recv_audio_bytes - m_recv_audio_bytes) * 1000 / tick;
            if (m_recv_audio_bytes_second < 7500) {
                sendMyToast("检测到接收的音频数据不够！！！");
            }
            m_tick_1 = System.currentTimeMillis();
            m_recv_audio_bytes = _recv_audio_bytes;
        }

        // 丢包率
        int _recv_count = Integer.parseInt(recv_count);
        int _loss_count = Integer.parseInt(loss_count);
        // Loss rate uses deltas since the last report: received 1000 to 1200 and lost 10 to 60
        // give 50 * 100 / 200 = 25, above 20, so the poor-network text is logged.
        int recv_diff = _recv_count - m_recv_count;
        int loss_diff = _loss_count - m_loss_count;
        String loss_rate;
        if (recv_diff != 0) {
            int rate = loss_diff * 100 / recv_diff;
            if (rate > 20) {
                sendMyToast("检测到网络质量很差！！！");
            }
            loss_rate = String.valueOf(rate);
        } else {
            loss_rate = "0";
        }
        m_recv_count = _recv_count;
        m_loss_count = _loss_count;

        ELog.i("on_network_qs_info", "SendCount=" + send_count +
                "\r\nRetryCount=" + retry_count +
                "\r\nRecvCount=" + recv_count +
                "\r\nLossCount=" + loss_count +
                "\r\nLossRate=" + loss_rate + "%" +
                "\r\nReconnectCount=" + reconnect_count +
                "\r\nSendAudioBytes=" + send_audio_bytes +
                "\r\nRecvAudioBytes=" + recv_audio_bytes +
                "\r\nRecvAudioBytes/s=" + String.valueOf(m_recv_audio_bytes_second) +
                "\r\nLossAudioBytes=" + loss_audio_bytes
        );

        Integer index = m_devIdOrIndexMap.get(dev_id);
        if (index == null) {
            return;
        }
        PlayerDevice device = m_devMap.get(index);
    }

    /**
     * Runs each message against the PlayVideoDao it was built with, so all start requests, cycle
     * steps and view background changes happen on this handler's thread in arrival order.
     */
    private static class MyHandler extends WeakReferenceHandler<PlayVideoDao> {

        MyHandler(PlayVideoDao reference) {
            super(reference);
        }

        @Override
        public void WeakReferenceHandleMessage(PlayVideoDao reference, Message msg) {
            switch (msg.what) {
                case CYCLE_START:
                    reference.autoPlay();
                    int cycleTime = MyApplication.Companion.getUser().getCycleTime();
                    // The delay is the user's cycle time in seconds times 1000, e.g. 10 gives
                    // 10000 ms.
                    reference.myHandler.sendEmptyMessageDelayed(CYCLE_START, cycleTime * 1000);
                    break;
                case ADD_WATCH_SUCCESS:
                    reference.changeGlText("", 90, (String) msg.obj);
                    break;
                case CHANGE_BACKGROUND_TO_TRANSPARENT:
                    String _devID = (String) msg.obj;
                    reference.HadGetVideoSuccess.add(_devID);
                    MyOpenGLView openGlView1 = reference.m_devIDOrView.get(_devID);
                    if (openGlView1 != null) {
                        // A fully transparent background lets the GL content show through.
                        openGlView1.getOpenGlView().setBackgroundColor(Color.TRANSPARENT);
                        reference.changeGlText(reference.MSG_VIDEO_SUCCESS, 0, _devID);
                    }
                    break;
                case CHANGE_BACKGROUND_TO_BLACK:
                    // The view comes with the message: closeOneVideo removes the ID's entry before this runs.
                    String devID = (String) ((Object[]) msg.obj)[0];
                    reference.HadGetVideoSuccess.remove(devID);
                    MyOpenGLView openGlView = (MyOpenGLView) ((Object[]) msg.obj)[1];
                    if (openGlView != null) {
                        openGlView.getOpenGlView().setBackgroundColor(Color.BLACK);
                    }
                    break;
                case START_ONE_VIDEO:

                    // One runnable serves both start kinds; tasks queue in arrival order and
                    // differ only in the count, 1 or 4.
                    if (reference.startVideoRunnable == null) {
                        reference.startVideoRunnable = new StartVideoRunnable(reference);
                        UtilsTheadPool.runThead(reference.startVideoRunnable);

                    }
                    reference.startVideoRunnable.addNewTask(new StartTask(msg.arg1, msg.arg2 == 1, (Boolean) msg.obj, 1));

                    break;

                case START_FOUR_VIDEO:

                    if (reference.startVideoRunnable == null) {
                        reference.startVideoRunnable = new StartVideoRunnable(reference);
                        UtilsTheadPool.runThead(reference.startVideoRunnable);
                    }
                    reference.startVideoRunnable.addNewTask(new StartTask(msg.arg1, msg.arg2 == 1, (Boolean) msg.obj, 4));

                    break;
            }
        }
    }

    /**
     * Logs the message; an empty one logs that no new version exists, otherwise the param
     * attributes are read.
     */
    private void onRspUpdateFwInfo(String msg) {
        sendMyToast(msg);
        if (TextUtils.isEmpty(msg)) {
            sendMyToast("没有新版本");
        } else {
            try {
                XmlPullParser pullParser = Xml.newPullParser();
                pullParser.setInput(new ByteArrayInputStream(msg.getBytes()), "UTF-8");
                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName;

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            nodeName = pullParser.getName();
                            if (nodeName.equals("param")) {
                                pullParser.getAttributeValue(null, "file_url");
                                pullParser.getAttributeValue(null, "file_md5");
                            }
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Only writes the object's text to ELog; nothing is shown on screen.
     */
    public void sendMyToast(Object errorMessage) {
        ELog.i("sendMyToast", errorMessage.toString());
    }

    /**
     * Wraps the decoded audio in an AudioBuffer and queues it on the player of the device mapped
     * to the ID; an unmapped ID or a device without a player drops it.
     */
    private void audioCallback(String _devID, byte[] pData, int nDataLen) {
        Integer index = m_devIdOrIndexMap.get(_devID);
        if (index == null) {
            return;
        }
        PlayerDevice device = m_devMap.get(index);
        if (device == null) {
            return;
        }
        AudioPlayer audio = device.m_audio;
        if (audio != null) {
            AudioBuffer audioBuffer = new AudioBuffer(pData, nDataLen, true);
            audio.addToBuf(audioBuffer);
        }
    }


    /**
     * Rebuilds the ID around its first '-', giving back the same string: "ABC-2" becomes "ABC"
     * plus "-2", and an ID without '-' is returned as is.
     */
    private String getChannelId(String devid) {
        String channelID = devid;
        int index = channelID.indexOf('-');
        if (index >= 0) {
            //作为通道ID显示
            String _channel_id = channelID.substring(index + 1, channelID.length());
            channelID = channelID.substring(0, index) + String.format("-%s", _channel_id);
        }
        return channelID;
    }

    /**
     * Returns the text before the first '-', e.g. "ABC-2" gives "ABC", or the whole ID when there
     * is none.
     */
    private String getDeviceId(String _dev_id) {
        int index1 = _dev_id.indexOf('-');
        if (index1 >= 0) {
            return _dev_id.substring(0, index1);//获取设备序列号
        }
        return _dev_id;
    }

    /**
     * The first FrameRate seen becomes the baseline, and each later rate r is compared through
     * baseline / r in integer division: baseline 25 with r 2 gives 12, above 10, a severe warning;
     * r 4 gives 6, a moderate one; r above 100 or 80 also warns.
     */
    private void on_event_player_video_avg_info(int _port, String msg) {
        // 对画面的设备提示卡顿
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        String frame_rate = "";
        String dec_rate = "";
        String recv_frame = "";
        String dec_frame = "";
        String frame_count = "";
        String dec_count = "";
        String skip_count = "";
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new ByteArrayInputStream(msg.getBytes()), "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;


                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = pullParser.getName();
                        if (nodeName.equals("QSInfo")) {

                            frame_rate = pullParser.getAttributeValue(null, "FrameRate");
                            if (m_frame_rate == 0) {
                                m_frame_rate = Integer.parseInt(frame_rate);
                            }

                            dec_rate = pullParser.getAttributeValue(null, "DecRate");
                            recv_frame = pullParser.getAttributeValue(null, "RecvFrame");
                            dec_frame = pullParser.getAttributeValue(null, "DecFrame");
                            frame_count = pullParser.getAttributeValue(null, "FrameCount");
                            dec_count = pullParser.getAttributeValue(null, "DecCount");
                            skip_count = pullParser.getAttributeValue(null, "SkipCount");
                        }
                        break;
                }

                eventType = pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }


        // 对画面的设备提示卡顿
        int _frame_rate = Integer.parseInt(frame_rate);
        if (_frame_rate > 0) {
            String tip_stop = "";
            int times = m_frame_rate / _frame_rate;
            if ((times > 10) || (_frame_rate > 100)) {
                tip_stop = "检测到网络抖动很大！！！";
            } else if ((times > 5) || (_frame_rate > 80)) {
                tip_stop = "检测到网络抖动比较大！！！";
            }
            if (tip_stop.length() > 0) {
                sendMyToast(tip_stop);
            }
        }

        ELog.i("on_event_player_video_avg_info", "FrameRate=" + frame_rate +
                "\r\nDecRate=" + dec_rate +
                "\r\nRecvFrame=" + recv_frame +
                "\r\nDecFrame=" + dec_frame +
                "\r\nFrameCount=" + frame_count +
                "\r\nDecCount=" + dec_count +
                "\r\nSkipCount=" + skip_count
        );
    }


    /**
     * Returns -1 when the checked device has no double stream and -2 when no view is checked.
     * Otherwise stream 0 (isCurDev) or 1 is set on every device, the caller's thread sleeps 1 s,
     * and a single-view start is queued with PLAY_MODE_CHANGESTREAM, which keeps the index.
     */
    public int changeCodeStream(boolean isCurDev) {
        if (!isSupportChangeStream()) {
            return -1;
        }
        PlayerDevice device = getCurCheckDevice();
        if (device == null) {
            return -2;
        } else {
            device.m_stream = isCurDev ? 0 : 1;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (Map.Entry<Integer, PlayerDevice> entry : m_devMap.entrySet()) {
                entry.getValue().m_stream = isCurDev ? 0 : 1;
            }
            //重新启动当前视频
            startOneVideo(Const.PLAY_MODE_CHANGESTREAM, false, false);
            return 0;
        }
    }


    /**
     * Returns -1 without FunclibAgent, -2 with no checked device and -3 when the device has no
     * view, although the library recording has already started then; otherwise the
     * StartRecordAgent result.
     */
    public int startRecorder() {
        if (fb != null) {
            PlayerDevice device = getCurCheckDevice();
            if (device != null) {
                int i = fb.StartRecordAgent(device.m_devId, ConstFiles.RecorderPath, 60);
                ELog.i(TAG, "start recorder :" + i);

                MyOpenGLView myOpenGLView = m_devIDOrView.get(device.m_devId);
                if (myOpenGLView != null) {
                    myOpenGLView.startRecorder();
                } else {
                    return -3;
                }
                return i;
            } else {
                return -2;
            }
        } else {

            return -1;
        }
    }

    /**
     * Returns -1 without FunclibAgent, -2 without a replay device, otherwise the StartRecordAgent
     * result after starting the replay view's recorder.
     */
    public int startRecorderReplay() {
        if (fb != null) {
            if (curReplayDevice != null) {
                int i = fb.StartRecordAgent(curReplayDevice.m_devId, ConstFiles.RecorderPath, 60);
                ELog.i(TAG, "start recorder :" + i);

                MyOpenGLView myOpenGLView = curReplayGlAndAudio.getMyOpenGLView();
                myOpenGLView.startRecorder();
                return i;
            } else {
                return -2;
            }
        } else {

            return -1;
        }
    }

    /**
     * With isNeedTip, a clip under 10 seconds returns -10 and keeps recording: 7 s with true gives
     * -10, with false it stops. The library recording stops even when the device has no view.
     */
    public int stopRecorder(boolean isNeedTip) {

        if (fb != null) {
            PlayerDevice device = getCurCheckDevice();
            if (device != null) {

                MyOpenGLView myOpenGLView = m_devIDOrView.get(device.m_devId);
                if (myOpenGLView != null) {

                    int savedSeconds = myOpenGLView.getCurRecorderHadSaveSec();
                    if (savedSeconds < 10 && isNeedTip) {
                        return -10;
                    }
                    myOpenGLView.stopRecoder();

                }
                int i = fb.StopRecordAgent(device.m_devId);
                ELog.i(TAG, "stop recorder :" + i);
                notifyNewMedia();

                return i;
            } else {
                return -2;
            }
        } else {

            return -1;
        }
    }

    /**
     * Always applies the ten-second minimum, unlike stopRecorder whose check depends on its flag.
     */
    public int stopRecorderReplay() {

        if (fb != null) {
            if (curReplayDevice != null) {
                MyOpenGLView myOpenGLView = curReplayGlAndAudio.getMyOpenGLView();
                int savedSeconds = myOpenGLView.getCurRecorderHadSaveSec();
                if (savedSeconds < 10) {
                    return -10;
                }
                myOpenGLView.stopRecoder();
                int i = fb.StopRecordAgent(curReplayDevice.m_devId);
                ELog.i(TAG, "stop recorder :" + i);
                notifyNewMedia();

                return i;
            } else {
                return -2;
            }
        } else {
            return -1;
        }
    }




    /**
     * Returns 3 after starting output, 1 when audio is supported but no device or player is
     * present, and the unchanged 0 or 2 when unsupported.
     */
    public int openVoice() {
        int support = is_audio_support();
        if (1 == support) {
            PlayerDevice currentPlayerDevice = getCurCheckDevice();
            if (currentPlayerDevice != null) {
                if (currentPlayerDevice.m_audio != null) {
                    currentPlayerDevice.m_audio.startOutAudio();
                    sendMyToast("打开监听");
                    isOpenVoice = true;
                    support = 3;

                    ELog.i(TAG, "start voice  success");
                }
            }
        } else {

            ELog.i(TAG, "start voice  not support:");
            sendMyToast("此设备不支持监听");
        }
        return support;
    }

    /**
     * Same result codes as openVoice, with output stopped instead of started.
     */
    public int closeVoice() {


        int support = is_audio_support();
        if (1 == support) {
            PlayerDevice currentPlayerDevice = getCurCheckDevice();
            if (currentPlayerDevice != null) {
                if (currentPlayerDevice.m_audio != null) {
                    currentPlayerDevice.m_audio.stopOutAudio();
                    sendMyToast("关闭监听");
                    isOpenVoice = false;
                    support = 3;

                    ELog.i(TAG, "stop voice success");
                }
            }
        } else {
            sendMyToast("此设备不支持监听");
            ELog.i(TAG, "stop voice  support");
        }
        return support;
    }


    /**
     * Returns -3 unless audio support is 1, -2 without FunclibAgent, -1 with no checked device,
     * else the StartTalkAgent result; capture starts only when the talk reply arrives in msgRspCB.
     */
    public int startTalk() {
        int ret = 0;

        int support = is_audio_support();
        if (1 == support) {
            if (fb != null) {

                PlayerDevice currentPlayerDevice = getCurCheckDevice();
                if (currentPlayerDevice != null) {
                    ret = fb.StartTalkAgent(currentPlayerDevice.m_devId);
                    sendMyToast("打开对讲");
                    ELog.i(TAG, "start talk  success");
                } else {
                    ret = -1;
                }
            } else {
                ret = -2;
            }

        } else {

            sendMyToast("此设备不支持对讲");
            ELog.i(TAG, "start talk not support");
            ret = -3;
        }
        return ret;
    }

    /**
     * Stops local capture first, then asks the library to end talk for the checked device; nothing
     * happens unless audio support is 1.
     */
    public void stopTalk() {


        int support = is_audio_support();
        if (1 == support) {


            PlayerDevice currentPlayerDevice = getCurCheckDevice();
            if (currentPlayerDevice != null) {
                if (currentPlayerDevice.m_audio != null) {
                    currentPlayerDevice.m_audio.stopTalk();

                }
            }
            if (fb != null) {
                fb.StopTalkAgent(currentPlayerDevice.m_devId);
                sendMyToast("关闭对讲");
                ELog.i(TAG, "stop talk success");
            }
        }

    }

    public boolean isSupportPTZ() {

        return is_ptz_control();

    }


    /**
     * Returns -1 when the device has no PTZ control and -2 with no checked device; otherwise the
     * command is wrapped in a TPS_PtzInfo with 5 and 5 and sent as XML.
     */
    public int onPtz(String cmd, String msg) {
        ELog.i(TAG, "onPtz :" + cmd);
        if (!is_ptz_control()) {
            sendMyToast("此设备不支持云台");
            return -1;
        }
        if (fb != null) {
            PlayerDevice currentPlayerDevice = getCurCheckDevice();
            if (currentPlayerDevice == null) {
                return -2;
            }
            TPS_PtzInfo ptzInfo = new TPS_PtzInfo(cmd, 5, 5);
            String ptzXml = ptzInfo.toXMLString();
            ELog.i("onPtz", "_ptzXml:" + ptzXml);
            fb.PTZActionAgent(currentPlayerDevice.m_devId, ptzXml);
            sendMyToast(msg);
        }
        return -3;

    }

    /**
     * The file name is the device ID, an underscore, the local time as yyyy.MM.dd_HH.mm.ss and
     * ".jpg". Returns 0 once the shot starts, -3 when the renderer refuses, -2 without a renderer
     * and -1 with no checked device.
     */
    public int screenShoot() {
        PlayerDevice device = getCurCheckDevice();
        if (device != null) {
            if (device.m_render != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
                String curDate = sdf.format(new Date());
                String filePath = ConstFiles.ShootImagePath + File.separatorChar + device.m_devId + "_" + curDate + ".jpg";
                boolean ret = device.m_render.startShot(filePath);
                if (ret) {
                    sendMyToast("启动抓拍,文件存储于:" + filePath);
                    notifyNewMedia();
                    return 0;
                }
                sendMyToast("未获取到视频数据。");
                return -3;
            }
            return -2;

        } else {
            return -1;
        }

    }

    /**
     * Same naming and result codes as screenShoot, using the replay device.
     */
    public int screenShootReplay() {
        if (curReplayDevice != null) {
            if (curReplayDevice.m_render != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
                String curDate = sdf.format(new Date());
                String filePath = ConstFiles.ShootImagePath + File.separatorChar + curReplayDevice.m_devId + "_" + curDate + ".jpg";
                boolean ret = curReplayDevice.m_render.startShot(filePath);
                if (ret) {
                    sendMyToast("启动抓拍,文件存储于:" + filePath);
                    notifyNewMedia();
                    return 0;
                }
                sendMyToast("未获取到视频数据。");
                return -3;
            }
            return -2;

        } else {
            return -1;
        }

    }

    /**
     * The progress ID is the command itself, the same flag cmdRspCB ends it with; it is ended here
     * only when the request fails at once.
     */
    public void getDevSystemWithCmd(String _devID, int _cmd) {
        if (onProgressListener != null) {
            onProgressListener.startProgress(_cmd);
        }
        int ret = FunclibAgent.getInstance().P2PDevSystemControl(_devID, _cmd, "");

        ELog.i(TAG, "getDevSystemWithCmd :devID :" + _devID + ",Cmd :" + _cmd + ",ret:" + ret);
        if (ret != 0) {
            if (onProgressListener != null) {
                onProgressListener.endProgress(_cmd, ret);
            }
        }
    }

    /**
     * Same as the three-argument form with an empty XML body.
     */
    public void getP2PDevConfigWithCmd(String _devID, int _cmd) {
        getP2PDevConfigWithCmd(_devID, _cmd, "");
    }

    public void getP2PDevConfigWithCmd(String _devID, int _cmd, String xml) {
        if (onProgressListener != null) {
            onProgressListener.startProgress(_cmd);
        }
        int ret = FunclibAgent.getInstance().GetP2PDevConfig(_devID, _cmd, xml);

        ELog.i("getP2PDevConfigWithCmd", "GetP2PDevConfig :devID :" + _devID + ",Cmd :" + _cmd + ",ret:" + ret + ",xml:" + xml);
        if (ret != 0) {
            if (onProgressListener != null) {
                onProgressListener.endProgress(_cmd, ret);
            }
        }
    }

    /**
     * Same progress pairing as getP2PDevConfigWithCmd, but sends the given XML as a set request.
     */
    public void setP2PDevConfigWithCmd(String _devID, int _cmd, String xml) {
        if (onProgressListener != null) {
            onProgressListener.startProgress(_cmd);
        }
        int ret = FunclibAgent.getInstance().SetP2PDevConfig(_devID, _cmd, xml);

        ELog.i("setP2PDevConfigWithCmd", "SetP2PDevConfig :devID :" + _devID + ",Cmd :" + _cmd + ",ret:" + ret + ",xml:" + xml);
        if (ret != 0) {
            if (onProgressListener != null) {
                onProgressListener.endProgress(_cmd, ret);
            }
        }
    }

    /**
     * Returns the checked view's device ID, or null when no view is checked or its ID has no
     * device.
     */
    public String getCurCheckVideoID() {
        PlayerDevice device = getCurCheckDevice();
        if (device != null) {
            return device.m_devId;
        } else {
            return null;
        }
    }

    public void setOnGetOSDListener(OnGetOSDListener onGetOSDLIstener) {
        this.onGetOSDLIstener = onGetOSDLIstener;
    }

    private OnGetOSDListener onGetOSDLIstener;
    private OnGetMediaInfoListener onGetMediaInfoListener;
    private OnProgressListener onProgressListener;

    public void setOnGetMediaInfoListener(OnGetMediaInfoListener onGetMediaInfoListener) {
        this.onGetMediaInfoListener = onGetMediaInfoListener;
    }

    public void setProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Marker text: changeGlText clears the progress and leaves only the channel name when the text
     * contains it.
     */
    private final String MSG_VIDEO_SUCCESS = "VideoSuccess";

    /**
     * Writes only when the view's tag still equals the ID, so a view rebound to another device
     * keeps its own text. The result is "[" + channel name + "]" followed by the text, e.g.
     * "[Door]" plus the text, with the given progress.
     */
    private void changeGlText(String text, int DegressProgress, String _devID) {
        if (!m_devIDOrView.containsKey(_devID)) {
            return;
        }

        DeviceChannelInfo deviceChannelInfo = getCheckDeviceChannelInfo(_devID);
        if (deviceChannelInfo == null) {
            return;
        }
        String des = '[' + deviceChannelInfo.getChannelName() + ']';
        MyOpenGLView openGlView = m_devIDOrView.get(_devID);
        String tag = openGlView.getTag().toString();
        if (_devID.equals(tag)) {
            ELog.i("changeGlText", "tag:" + tag + ",_devID:" + _devID);
            if (text.contains(MSG_VIDEO_SUCCESS)) {
                openGlView.setDes(null);
                openGlView.setProgress(0);
            } else {
                des += text;
                openGlView.setProgress(DegressProgress);
            }
            openGlView.setDes(des);
        }
    }

    /**
     * Chains the checked view's tag to the position map, so the result is null when no view is
     * checked or its ID has no device.
     */
    private PlayerDevice getCurCheckDevice() {
        String checkDevID = getCheckDevID();
        return getCheckPlayerDevice(checkDevID);
    }

    public DeviceChannelInfo getCurCheckDevChannelInfoItem() {
        String checkDevID = getCheckDevID();
        return getCheckDeviceChannelInfo(checkDevID);
    }

    private OnGetReplayVideoTimeListListener onGetReplayVideoListListener;
    /**
     * Replay state set by initReplay; it is kept apart from m_devMap and the port maps.
     */
    private DeviceChannelInfo curReplayChannelInfo = null;
    private PlayerDevice curReplayDevice;
    private MyOpenGLAndAudio curReplayGlAndAudio;

    public void setOnGetReplayVideoListListener(OnGetReplayVideoTimeListListener onGetReplayVideoListListener) {
        this.onGetReplayVideoListListener = onGetReplayVideoListListener;
    }

    public void setOnGetReplayVideoListener(OnGetReplayVideoListener onGetReplayVideoListener) {
        this.onGetReplayVideoListener = onGetReplayVideoListener;
    }

    private OnGetReplayVideoListener onGetReplayVideoListener;

    /**
     * CMD_AUTO_REPLAY_GET_MONTH_TIME is the progress ID that the 8268 reply ends. It is ended
     * here too when the request fails at once.
     */
    public void getCurMonthRecorder(String devId, String yyyymm) {
        if (onProgressListener != null) {
            onProgressListener.startProgress(ConstAutoCmd.CMD_AUTO_REPLAY_GET_MONTH_TIME);
        }
        int ret = FunclibAgent.getInstance().P2PSearchNvrRecByMonth(devId, yyyymm);
        ELog.i("getCurMonthRecorder", "devID:" + devId + ",ret:" + ret + ",monthYYYYmm:" + yyyymm);
        if (ret != 0) {
            if (onProgressListener != null) {
                onProgressListener.endProgress(ConstAutoCmd.CMD_AUTO_REPLAY_GET_MONTH_TIME, ret);
            }
        }
    }

    /**
     * CMD_AUTO_REPLAY_GET_DAY_TIME is the progress ID that the 8251 reply ends. It is ended here
     * too when the request fails at once.
     */
    public void getCurDayRecorder(String devId, String yyyymmdd) {
        if (onProgressListener != null) {
            onProgressListener.startProgress(ConstAutoCmd.CMD_AUTO_REPLAY_GET_DAY_TIME);
        }
        int ret = FunclibAgent.getInstance().P2PSearchNvrRecByTime(devId, yyyymmdd);
        ELog.i("P2PSearchNvrRecByTime", "devID:" + devId + ",ret:" + ret + ",yyyymmdd:" + yyyymmdd);
        if (ret != 0) {
            if (onProgressListener != null) {
                onProgressListener.endProgress(ConstAutoCmd.CMD_AUTO_REPLAY_GET_DAY_TIME, ret);
            }
        }
    }


    /**
     * Sends system control 1007 for the ID and returns the library result; no progress is
     * reported.
     */
    public int reBootNvr(String devId) {
        return fb.P2PDevSystemControl(devId, 1007, "");
    }

    /**
     * Arms the drop of the next replay packet, opens the request with startRequestPlay and closes
     * it with errorRequestPlay only on immediate failure; success waits for the replay reply in
     * msgRspCB.
     */
    private void startReplay(String yyyy_mm_dd_hh_mm_ss) {
        isChangeReplayTime = true;
        ELog.i("HIDDEN_PLAY_BUTTON", "startReplay");
        if (onGetReplayVideoListener != null) {
            onGetReplayVideoListener.startRequestPlay();
        }
        int ret = fb.P2PNvrReplayByTime(curReplayChannelInfo.getID(), yyyy_mm_dd_hh_mm_ss);
        ELog.i("seekReplay", "startReplay....devID:" + curReplayChannelInfo.getID() + ",ret:" + ret + ",time:" + yyyy_mm_dd_hh_mm_ss);

        if (ret != 0) {
            if (onGetReplayVideoListener != null) {
                onGetReplayVideoListener.errorRequestPlay();
            }
        }
    }

    /**
     * Builds a PlayerDevice that is not entered in m_devMap, bound to renderer index 0 on the
     * given view, then sets isReplaying; seek, pause, resume and stop read curReplayChannelInfo,
     * so this must run first.
     */
    public void initReplay(DeviceChannelInfo deviceChannelInfo, MyOpenGLView myOpenGLView) {
        curReplayChannelInfo = deviceChannelInfo;
        curReplayGlAndAudio = initReplayOpenGL(myOpenGLView);

        DeviceChannelInfo child = curReplayChannelInfo;
        PlayerDevice playerDevice = new PlayerDevice();
        playerDevice.m_devId = child.getID();
        playerDevice.fb = fb;
        playerDevice.m_devPwd = child.getLoginPassword();
        playerDevice.m_devName = child.getLoginName();
        playerDevice.m_render = curReplayGlAndAudio.getOpenglesRender();
        playerDevice.m_audio = curReplayGlAndAudio.getAudioPlayer();
        curReplayDevice = playerDevice;
        ELog.i("initReplay", "initReplay");
        isReplaying = true;
    }

    /**
     * Time of the last replay request; its first eight characters, the yyyyMMdd day, decide
     * whether a seek can stay within the current replay.
     */
    private String preDayReplayTime;

    /**
     * 同一天内直接控制回放，否则重新请求回放
     *
     * @param cmd               1正常播放、2暂停、3停止
     * @param yyyyMMddHHmmssSSS
     */
    public void seekReplay(int cmd, String yyyyMMddHHmmssSSS) {
        // A time on the same day as the last request is sent as a control command; a new day or no
        // previous request starts a new replay and records the time.
        if (preDayReplayTime != null) {
            if (yyyyMMddHHmmssSSS.startsWith(preDayReplayTime.substring(0, 8))) {
                int ret = fb.P2PControlNVRReplay(curReplayChannelInfo.getID(), cmd, 0, yyyyMMddHHmmssSSS);
                ELog.i("seekReplay", "p2PControlNVRReplay:" + ret + ",devID:" + curReplayChannelInfo.getID() + ",cmd:" + cmd + ",time:" + yyyyMMddHHmmssSSS);

            } else {
                preDayReplayTime = yyyyMMddHHmmssSSS;
                startReplay(yyyyMMddHHmmssSSS);
            }

        } else {
            preDayReplayTime = yyyyMMddHHmmssSSS;
            startReplay(yyyyMMddHHmmssSSS);
        }
    }

    /**
     * Sends control command 2 for the replay channel; only the result is logged.
     */
    public void pauseReplay(String yyyyMMddHHmmssSSS) {
        int ret = fb.P2PControlNVRReplay(curReplayChannelInfo.getID(), 2, 0, yyyyMMddHHmmssSSS);
        ELog.i("seekReplay", "pauseReplay .... p2PControlNVRReplay:" + ret + ",devID:" + curReplayChannelInfo.getID());
    }

    /**
     * Sends control command 1 for the replay channel; only the result is logged.
     */
    public void resumeReplay(String yyyyMMddHHmmssSSS) {
        int ret = fb.P2PControlNVRReplay(curReplayChannelInfo.getID(), 1, 0, yyyyMMddHHmmssSSS);
        ELog.i("seekReplay", "resumeReplay .... p2PControlNVRReplay:" + ret + ",devID:" + curReplayChannelInfo.getID());

    }

    /**
     * On success the stored day is cleared, so the next seek starts a fresh replay, and a Timer
     * thread re-arms the replay size gate after 2000 ms.
     */
    public void stopReplay(String yyyyMMddHHmmssSSS) {
        int ret = fb.P2PControlNVRReplay(curReplayChannelInfo.getID(), 3, 0, yyyyMMddHHmmssSSS);
        if (ret == 0) {
            preDayReplayTime = null;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isFristGetWHReplay = true;
                }
            }, 2000);

        }
        ELog.i("seekReplay", "stopReplay .... p2PControlNVRReplay:" + ret + ",devID:" + curReplayChannelInfo.getID());
    }

    /**
     * Clears the replay flags and drops curReplayDevice, after which the replay callbacks return
     * -1; no library call is made here.
     */
    public void destoryReplay() {
        isReplaying = false;
        preDayReplayTime = null;
        isFristGetWHReplay = true;
        if (curReplayDevice != null) {
            curReplayDevice.m_exit = true;
            curReplayDevice.setM_port(-1, "closeReplay");
            curReplayDevice = null;
        }
        ELog.i("initReplay", "closeReplay");

    }

    /**
     * Same renderer and audio setup as initOpenGLViews, but always with index 0 on the single
     * replay view.
     */
    private MyOpenGLAndAudio initReplayOpenGL(MyOpenGLView myOpenGLView) {

        OpenglesView glView = myOpenGLView.getOpenGlView();
        OpenglesRender glRender = new OpenglesRender(glView, 0);
        //VIDEO
        glRender.setVideoMode(4);
        glView.setRenderer(glRender);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        AudioPlayer audio = new AudioPlayer(0);
        audio.mIsAecm = false;
        audio.mIsNoiseReduction = false;
        return new MyOpenGLAndAudio(myOpenGLView, audio, glRender);
    }
}
