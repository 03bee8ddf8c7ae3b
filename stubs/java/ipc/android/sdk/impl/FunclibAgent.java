// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.impl;

import org.w3c.dom.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import standin.sdk.Dispatcher;
import standin.sdk.RecSchedule;
import standin.sdk.SimWorld;
import standin.sdk.Structs;
import standin.sdk.Xml;

/**
 * The device side: logins, live streams, talk, settings, recordings, replay and alarms for the devices of the
 * shared data file (see {@link SimWorld}). Every callback runs later on the one dispatcher thread, never inside
 * the call that caused it, and nothing the app throws gets out.
 */
public class FunclibAgent {

    public interface IFunclibAgentCB {
        int msgRspCB(int nMsgType, byte[] pData, int nDataLen);

        int cmdRspCB(int flag, String devId, String xml);

        int mediaRecvCB(byte[] devId, int nIsAudio, byte[] pData, int nDataLen, int nIsVideoKeyFrame, double tmStamp);

        int fcLogCallBack(int logLevel, String log);
    }

    static final int MSG_LOGIN_OK = 8193;
    static final int MSG_LOGIN_FAILED = 8194;
    static final int MSG_DEVICE_LIST = 8195;
    static final int MSG_ADD_WATCH = 8196;
    static final int MSG_TALK = 8199;
    static final int MSG_TALK_CLOSE = 8200;
    static final int MSG_ALARM = 8202;
    static final int MSG_P2P_OK = 8206;
    static final int MSG_OFFLINE = 8236;
    static final int MSG_NVR_OFFLINE = 8237;
    static final int MSG_CH_OFFLINE = 8238;
    static final int MSG_CH_ONLINE = 8239;
    static final int MSG_DAY_LIST = 8251;
    static final int MSG_REPLAY = 8252;
    static final int MSG_NET_QS = 8260;
    static final int MSG_MONTH_LIST = 8268;

    static final int AUDIO_BLOCK = 1600; // 200 ms of 8 kHz G.711
    static final int PERIOD_MS = 200;    // 5 video frames a second
    static final String ALARM_DESC = "\u79fb\u52a8\u4fa6\u6d4b\u62a5\u8b66";

    private static final class Watch {
        String id;
        SimWorld.Target target;
        byte[] idBytes;
        int width;
        int height;
        int fps;
        int bitrate;
        int rgb;
        String title;
        boolean audio;
        long start;
        int frameNo;
        volatile long packets;
        ScheduledFuture<?> task;
    }

    private static final class Replay {
        String id;
        byte[] idBytes;
        int rgb;
        String title;
        volatile long pos;
        volatile boolean paused;
        volatile boolean ended;
        volatile int seeks;
        int frameNo;
        ScheduledFuture<?> task;
    }

    private static final class Rec {
        String path;
        FileOutputStream out;
    }

    private static final FunclibAgent INSTANCE = new FunclibAgent();

    private final Object lock = new Object();
    private volatile IFunclibAgentCB cb;
    private final Map<String, Watch> watches = new HashMap<>();
    private final Set<String> talking = new HashSet<>();
    private final Map<String, Long> talkBytes = new HashMap<>();
    private final Map<String, Rec> recordings = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> alarmSubs = new HashMap<>();
    private final Map<String, Object> pendingRelogin = new HashMap<>();
    private Replay replay;

    private FunclibAgent() {
        SimWorld.addResetHook(new Runnable() {
            @Override
            public void run() {
                clearState();
            }
        });
        SimWorld.setAlarmRaiser(new SimWorld.AlarmRaiser() {
            @Override
            public boolean raise(String id) {
                return raiseAlarmNow(id);
            }
        });
    }

    public static FunclibAgent getInstance() {
        return INSTANCE;
    }

    public void setIFunclibAgentCB(IFunclibAgentCB cb) {
        this.cb = cb;
    }

    public int initAgent() {
        SimWorld.allDevices();
        return 0;
    }

    // =================================================================== callbacks into the app

    private void sendMsg(int type, byte[] data) {
        IFunclibAgentCB c = cb;
        if (c == null) {
            return;
        }
        try {
            c.msgRspCB(type, data, data == null ? 0 : data.length);
        } catch (Throwable ignored) {
            // the app must never see its own exception come back
        }
    }

    private void sendCmd(int flag, String devId, String xml) {
        IFunclibAgentCB c = cb;
        if (c == null) {
            return;
        }
        try {
            c.cmdRspCB(flag, devId, xml);
        } catch (Throwable ignored) {
            // as above
        }
    }

    private void sendMedia(byte[] id, int isAudio, byte[] data, int key, double ts) {
        IFunclibAgentCB c = cb;
        if (c == null) {
            return;
        }
        try {
            c.mediaRecvCB(id, isAudio, data, data.length, key, ts);
        } catch (Throwable ignored) {
            // as above
        }
    }

    private void postMsg(long delay, final int type, final byte[] data) {
        Dispatcher.post(delay, new Runnable() {
            @Override
            public void run() {
                sendMsg(type, data);
            }
        });
    }

    private void postCmd(long delay, final int flag, final String devId, final String xml) {
        Dispatcher.post(delay, new Runnable() {
            @Override
            public void run() {
                sendCmd(flag, devId, xml);
            }
        });
    }

    // =================================================================== login

    public int LoginAgent(String user, String pwd, String devId, short port, String s1, String s2) {
        if (devId == null || devId.trim().isEmpty()) {
            return -1;
        }
        final String serial = SimWorld.serialOf(devId.trim());
        final SimWorld.Dev d = SimWorld.device(serial);
        if (d == null) {
            return -1;
        }
        if (!eq(user, d.user) || !eq(pwd, d.pwd)) {
            postMsg(100, MSG_LOGIN_FAILED, Structs.intPayload(-2));
            return -2;
        }
        if (SimWorld.markLoggedIn(serial)) {
            Dispatcher.post(120, new Runnable() {
                @Override
                public void run() {
                    loginSequence(d);
                }
            });
            return 0;
        }
        // Already logged in: no messages when a watch of this device follows at once (a video start); otherwise
        // (the device list being logged in again, e.g. after signing out and in) the notices are sent again.
        final Object token = new Object();
        synchronized (lock) {
            pendingRelogin.put(serial, token);
        }
        Dispatcher.post(300, new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (pendingRelogin.get(serial) != token) {
                        return;
                    }
                    pendingRelogin.remove(serial);
                }
                loginSequence(d);
            }
        });
        return 0;
    }

    private static boolean eq(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private void loginSequence(SimWorld.Dev d) {
        sendMsg(MSG_LOGIN_OK, Structs.userRight(d.user));
        sendMsg(MSG_DEVICE_LIST, Structs.utf8(deviceListXml(d)));
        if (d.online) {
            sendMsg(MSG_P2P_OK, Structs.notify(d.serial, 0, null));
            for (SimWorld.Chan c : d.channels) {
                sendMsg(c.online ? MSG_CH_ONLINE : MSG_CH_OFFLINE, Structs.notify(c.id, 0, null));
            }
            sendCmd(1020, d.serial, capacityXml(d));
        } else {
            sendMsg(d.isNvr() ? MSG_NVR_OFFLINE : MSG_OFFLINE, Structs.notify(d.serial, 0, null));
            for (SimWorld.Chan c : d.channels) {
                sendMsg(MSG_CH_OFFLINE, Structs.notify(c.id, 0, null));
            }
        }
    }

    private static String deviceListXml(SimWorld.Dev d) {
        StringBuilder b = new StringBuilder("<DeviceList>");
        b.append("<Device");
        Xml.a(b, "DevId", d.serial);
        Xml.a(b, "DevName", d.name);
        Xml.a(b, "DevType", d.type);
        Xml.a(b, "OnLine", d.online ? 2 : 1);
        Xml.a(b, "WithPTZ", d.ptz ? 1 : 0);
        Xml.a(b, "DoubleStream", 1);
        Xml.a(b, "ChannelNum", d.isNvr() ? d.channels.size() : 1);
        b.append("/>");
        for (SimWorld.Chan c : d.channels) {
            b.append("<Device");
            Xml.a(b, "DevId", c.id);
            Xml.a(b, "DevName", c.name);
            Xml.a(b, "DevType", d.type);
            Xml.a(b, "OnLine", d.online && c.online ? 2 : 1);
            Xml.a(b, "WithPTZ", d.ptz ? 1 : 0);
            Xml.a(b, "DoubleStream", 1);
            b.append("/>");
        }
        return b.append("</DeviceList>").toString();
    }

    private static String capacityXml(SimWorld.Dev d) {
        List<String> caps = new ArrayList<>();
        if (d.ptz) {
            caps.add("ptz_control");
        }
        if (d.audio) {
            caps.add("talk");
        }
        caps.add("double_stream");
        StringBuilder s = new StringBuilder();
        for (String c : caps) {
            if (s.length() > 0) {
                s.append(',');
            }
            s.append(c);
        }
        StringBuilder b = new StringBuilder("<CapacitySet><DevId>").append(Xml.esc(d.serial)).append("</DevId><RESPONSE_PARAM");
        Xml.a(b, "SystemConfigString", s.toString());
        return b.append("/></CapacitySet>").toString();
    }

    // =================================================================== live view

    public int AddWatchAgent(String id, int stream, int mode) {
        final SimWorld.Target t = SimWorld.find(id);
        if (t == null || !SimWorld.isLoggedIn(t.dev.serial)) {
            return -1;
        }
        synchronized (lock) {
            pendingRelogin.remove(t.dev.serial);
        }
        SimWorld.Target play = t;
        if (t.chan == null && t.dev.isNvr()) {
            if (t.dev.channels.isEmpty()) {
                return -1;
            }
            play = SimWorld.find(t.dev.channels.get(0).id);
        }
        if (!play.online()) {
            return play.chan != null ? -121 : -1;
        }
        String res = "1280x720";
        int fps = 15;
        int bitrate = 2048;
        NetSDK_Media_Video_Config cfg = SimWorld.config(play.id, play.channelNo() > 0 ? play.channelNo() - 1 : 0, play.title());
        synchronized (SimWorld.class) {
            if (cfg.encode != null && cfg.encode.EncodeList != null) {
                String want = stream == 0 ? "1" : "2";
                for (NetSDK_Media_Video_Config.EncodeConfig ec : cfg.encode.EncodeList) {
                    if (ec != null && want.equals(ec.Stream)) {
                        res = ec.Resolution;
                        fps = parse(ec.FrameRate, fps);
                        bitrate = parse(ec.BitRate, bitrate);
                    }
                }
            } else if (stream != 0) {
                res = "640x360";
            }
        }
        int[] wh = size(res, stream == 0 ? 1280 : 640, stream == 0 ? 720 : 360);

        final Watch w = new Watch();
        w.id = t.id;
        w.target = play;
        w.idBytes = Structs.idBytes(t.id);
        w.width = wh[0];
        w.height = wh[1];
        w.fps = fps;
        w.bitrate = bitrate;
        w.rgb = Structs.colourOf(play.id);
        w.title = play.title();
        w.audio = play.dev.audio;
        w.start = System.currentTimeMillis();
        synchronized (lock) {
            Watch old = watches.put(w.id, w);
            if (old != null && old.task != null) {
                old.task.cancel(false);
            }
            Dispatcher.post(100, new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (watches.get(w.id) != w) {
                            return;
                        }
                    }
                    sendMsg(MSG_ADD_WATCH, Structs.addWatchRsp(w.id, w.width, w.height, w.fps, w.bitrate, w.audio));
                }
            });
            w.task = Dispatcher.repeat(250, PERIOD_MS, new Runnable() {
                @Override
                public void run() {
                    liveTick(w);
                }
            });
        }
        return 0;
    }

    private void liveTick(Watch w) {
        synchronized (lock) {
            if (watches.get(w.id) != w) {
                if (w.task != null) {
                    w.task.cancel(false);
                }
                return;
            }
        }
        long now = System.currentTimeMillis();
        int f = w.frameNo++;
        boolean key = f % 15 == 0;
        byte[] pkt = Structs.fakv(w.width, w.height, f, now, key ? 8 : 0, w.rgb, w.title);
        w.packets++;
        writeRecording(w.id, pkt);
        double ts = now - w.start;
        sendMedia(w.idBytes, 0, pkt, key ? 1 : 0, ts);
        if (w.audio) {
            sendMedia(w.idBytes, 1, Structs.g711(AUDIO_BLOCK), 0, ts);
        }
    }

    public int StopWatchAgent(String id) {
        synchronized (lock) {
            talking.remove(id);
            Watch w = watches.remove(id);
            if (w == null) {
                return -1;
            }
            if (w.task != null) {
                w.task.cancel(false);
            }
        }
        return 0;
    }

    public int GetDeviceNetworkQSInfo(String id) {
        Watch w;
        long sent;
        synchronized (lock) {
            w = watches.get(id);
            Long tb = talkBytes.get(id);
            sent = tb == null ? 0 : tb;
        }
        if (w != null) {
            long el = Math.max(0, System.currentTimeMillis() - w.start);
            StringBuilder b = new StringBuilder("<QSInfo");
            Xml.a(b, "DevId", id);
            Xml.a(b, "SendCount", w.packets);
            Xml.a(b, "RetryCount", 0);
            Xml.a(b, "RecvCount", w.packets);
            Xml.a(b, "LossCount", 0);
            Xml.a(b, "ReconnectCount", 0);
            Xml.a(b, "SendAudioBytes", sent);
            Xml.a(b, "RecvAudioBytes", el * 8);
            Xml.a(b, "LossAudioBytes", 0);
            b.append("/>");
            postMsg(60, MSG_NET_QS, Structs.utf8(b.toString()));
        }
        return 0;
    }

    public int PTZActionAgent(String id, String xml) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null) {
            return -1;
        }
        // The camera does not move: the command is only recorded.
        SimWorld.recordPtz(id, Xml.anyAttr(Xml.parse(xml), "Cmd"));
        return 0;
    }

    // =================================================================== talk

    public int StartTalkAgent(final String id) {
        synchronized (lock) {
            Watch w = watches.get(id);
            if (w == null || !w.audio) {
                return -1;
            }
            talking.add(id);
        }
        postMsg(100, MSG_TALK, Structs.talkRsp(id));
        return 0;
    }

    public int StopTalkAgent(String id) {
        synchronized (lock) {
            if (id == null || !talking.remove(id)) {
                return -1;
            }
        }
        postMsg(100, MSG_TALK_CLOSE, Structs.notify(id, 0, null));
        return 0;
    }

    /** Talk audio from the app: TPS_AudioData bytes (nDataLen@0, nIsAAC@4, data@8). Counted only. */
    public int InputAudioDataAgent(String id, byte[] tpsAudioData) {
        if (id == null || tpsAudioData == null || tpsAudioData.length < 8) {
            return -1;
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(tpsAudioData).order(java.nio.ByteOrder.nativeOrder());
        int n = Math.max(0, Math.min(b.getInt(0), tpsAudioData.length - 8));
        synchronized (lock) {
            Long old = talkBytes.get(id);
            talkBytes.put(id, (old == null ? 0 : old) + n);
        }
        return 0;
    }

    // =================================================================== recording

    public int StartRecordAgent(String id, String dir, int maxMinutes) {
        if (id == null || dir == null) {
            return -1;
        }
        synchronized (lock) {
            boolean active = watches.containsKey(id) || (replay != null && id.equals(replay.id) && !replay.ended);
            if (!active) {
                return -1;
            }
        }
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        Rec r = new Rec();
        r.path = dir + id + "_" + stamp + ".mp4";
        try {
            File f = new File(r.path);
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            r.out = new FileOutputStream(f);
        } catch (Throwable e) {
            return -1;
        }
        Rec old;
        synchronized (recordings) {
            old = recordings.put(id, r);
        }
        close(old);
        return 0;
    }

    public int StopRecordAgent(String id) {
        Rec r;
        synchronized (recordings) {
            r = recordings.remove(id);
        }
        if (r == null) {
            return -1;
        }
        close(r);
        return 0;
    }

    private void writeRecording(String id, byte[] pkt) {
        synchronized (recordings) {
            Rec r = recordings.get(id);
            if (r != null) {
                try {
                    r.out.write(pkt);
                } catch (Throwable ignored) {
                    // keep streaming
                }
            }
        }
    }

    private static void close(Rec r) {
        if (r != null && r.out != null) {
            try {
                r.out.close();
            } catch (Throwable ignored) {
                // nothing to do
            }
        }
    }

    // =================================================================== device commands and settings

    public int P2PIoTSystemControl(String id, int cmd, String xml) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null) {
            return -1;
        }
        if (cmd == 1105 && t.online()) {
            postCmd(80, 1105, t.id, cardXml(t));
        } else {
            postCmd(80, cmd, t.dev.serial, "");
        }
        return 0;
    }

    private static String cardXml(SimWorld.Target t) {
        boolean card = t.dev.type == 101 && t.dev.sdCard;
        StringBuilder b = new StringBuilder("<RESPONSE_PARAM");
        Xml.a(b, "RemainDays", card ? 30 : 0);
        Xml.a(b, "CardInfo", card ? "32768" : "-1");
        Xml.a(b, "SDCardRemainSpace", card ? 20480 : 0);
        Xml.a(b, "SDCardState", card ? 1 : 0);
        Xml.a(b, "SDCardRecordState", card ? 1 : 0);
        return b.append("/>").toString();
    }

    public int P2PDevSystemControl(String id, int cmd, String xml) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !SimWorld.isLoggedIn(t.dev.serial)) {
            return -1;
        }
        if (cmd == 1007) {
            return 0; // reboot accepted
        }
        if (cmd == 1031 && t.online()) {
            postCmd(80, 1031, t.dev.serial, capabilityXml());
        } else {
            postCmd(80, cmd, t.dev.serial, "");
        }
        return 0;
    }

    private static String capabilityXml() {
        StringBuilder b = new StringBuilder("<MediaCapability>");
        cap(b, 0, "1280x720", 1, 2048, 256, 4096);
        cap(b, 0, "960x540", 0, 1536, 256, 4096);
        cap(b, 1, "640x360", 1, 512, 64, 1024);
        cap(b, 1, "320x180", 0, 256, 64, 1024);
        return b.append("</MediaCapability>").toString();
    }

    private static void cap(StringBuilder b, int stream, String res, int def, int bit, int minBit, int maxBit) {
        b.append("<VideoCap");
        Xml.a(b, "stream_type", stream);
        Xml.a(b, "codec", "H264");
        Xml.a(b, "resolution", res);
        Xml.a(b, "is_default", def);
        Xml.a(b, "frame_rate", 15);
        Xml.a(b, "min_frame_rate", 1);
        Xml.a(b, "max_frame_rate", 25);
        Xml.a(b, "bit_rate", bit);
        Xml.a(b, "min_bit_rate", minBit);
        Xml.a(b, "max_bit_rate", maxBit);
        Xml.a(b, "bit_rate_control", "CBR");
        b.append("/>");
    }

    /** The ID whose settings a request addresses: a channel, or for an NVR serial the ChannelId (0-based) it names. */
    private static SimWorld.Target configTarget(SimWorld.Target t, String xml) {
        if (t.chan != null || !t.dev.isNvr()) {
            return t;
        }
        String ch = Xml.anyAttr(Xml.parse(xml), "ChannelId");
        int n = parse(ch, -1);
        if (n >= 0 && n < t.dev.channels.size()) {
            SimWorld.Target c = SimWorld.find(t.dev.channels.get(n).id);
            if (c != null) {
                return c;
            }
        }
        return t;
    }

    private static int channelIdOf(SimWorld.Target t) {
        return t.chan == null ? 0 : t.chan.number - 1;
    }

    public int GetP2PDevConfig(String id, int cmd, String xml) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !SimWorld.isLoggedIn(t.dev.serial)) {
            return -1;
        }
        if (cmd == 501 && t.online()) {
            SimWorld.Target k = configTarget(t, xml);
            postCmd(80, 501, t.dev.serial, SimWorld.configXml(k.id, channelIdOf(k), k.title()));
        } else {
            postCmd(80, cmd, t.dev.serial, "");
        }
        return 0;
    }

    public int SetP2PDevConfig(String id, int cmd, String xml) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !SimWorld.isLoggedIn(t.dev.serial)) {
            return -1;
        }
        boolean ok = false;
        if ((cmd == 523 || cmd == 524 || cmd == 525) && t.online()) {
            NetSDK_Media_Video_Config in = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(xml);
            boolean present = (cmd == 523 && in.encode != null && !in.encode.EncodeList.isEmpty())
                    || (cmd == 524 && in.capture != null)
                    || (cmd == 525 && in.overlay != null);
            if (present) {
                if (cmd != 523) {
                    in.encode = null;
                }
                if (cmd != 524) {
                    in.capture = null;
                }
                if (cmd != 525) {
                    in.overlay = null;
                }
                SimWorld.Target k = configTarget(t, xml);
                SimWorld.merge(k.id, channelIdOf(k), k.title(), in);
                ok = true;
            }
        }
        postCmd(80, cmd, t.dev.serial, ok ? "<RESPONSE_PARAM Result=\"0\"/>" : "");
        return 0;
    }

    // =================================================================== recordings on the device, replay

    public int P2PSearchNvrRecByMonth(String id, String yyyyMM) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !t.canReplay() || !t.online() || yyyyMM == null || yyyyMM.trim().length() < 6) {
            return -1;
        }
        postMsg(100, MSG_MONTH_LIST, Structs.notify(t.id, 0, RecSchedule.month(t.id, yyyyMM.trim())));
        return 0;
    }

    public int P2PSearchNvrRecByTime(String id, String yyyyMMdd) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !t.canReplay() || !t.online() || RecSchedule.dayStart(yyyyMMdd == null ? null : yyyyMMdd.trim()) < 0) {
            return -1;
        }
        postMsg(100, MSG_DAY_LIST, Structs.notify(t.id, 0, RecSchedule.day(t.id, yyyyMMdd.trim().substring(0, 8))));
        return 0;
    }

    /** "yyyyMMddHHmm" (also 14 or 17 digits) to epoch ms, local time; -1 when it does not parse. */
    static long parseTime(String s) {
        if (s == null) {
            return -1;
        }
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                d.append(c);
            }
        }
        if (d.length() < 12) {
            return -1;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1, Integer.parseInt(d.substring(6, 8)),
                    Integer.parseInt(d.substring(8, 10)), Integer.parseInt(d.substring(10, 12)),
                    d.length() >= 14 ? Integer.parseInt(d.substring(12, 14)) : 0);
            return c.getTimeInMillis();
        } catch (Throwable e) {
            return -1;
        }
    }

    public int P2PNvrReplayByTime(String id, String time) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !t.canReplay() || !t.online()) {
            return -1;
        }
        long at = parseTime(time);
        if (at < 0 || at > System.currentTimeMillis()) {
            return -1;
        }
        long day0 = RecSchedule.dayStart(at);
        String ds = RecSchedule.day(t.id, RecSchedule.ymd(day0));
        int minute = (int) ((at - day0) / 60000);
        int next = RecSchedule.nextRecorded(ds, minute);
        if (next < 0) {
            return -1;
        }
        final Replay r = new Replay();
        r.id = t.id;
        r.idBytes = Structs.idBytes(t.id);
        r.rgb = Structs.colourOf(t.id) ^ 0x202020;
        r.title = t.title();
        r.pos = next == minute ? at : day0 + next * 60000L;
        final String file = t.id + "_" + RecSchedule.ymd(day0) + ".rec";
        synchronized (lock) {
            stopReplayLocked();
            replay = r;
            Dispatcher.post(100, new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (replay != r) {
                            return;
                        }
                    }
                    sendMsg(MSG_REPLAY, Structs.replayRsp(r.id, 640, 360, 15, file));
                }
            });
            startReplayTask(r, 300);
        }
        return 0;
    }

    private void startReplayTask(final Replay r, long delay) {
        r.ended = false;
        r.task = Dispatcher.repeat(delay, PERIOD_MS, new Runnable() {
            @Override
            public void run() {
                replayTick(r);
            }
        });
    }

    private void stopReplayLocked() {
        if (replay != null) {
            replay.ended = true;
            if (replay.task != null) {
                replay.task.cancel(false);
            }
            replay = null;
        }
    }

    private void endReplay(Replay r) {
        synchronized (lock) {
            r.ended = true;
            if (r.task != null) {
                r.task.cancel(false);
            }
        }
    }

    private void replayTick(Replay r) {
        synchronized (lock) {
            if (replay != r || r.ended) {
                if (r.task != null) {
                    r.task.cancel(false);
                }
                return;
            }
            if (r.paused) {
                return;
            }
        }
        long now = System.currentTimeMillis();
        int seeks = r.seeks;
        long pos = r.pos;
        if (pos > now) {
            endReplay(r);
            return;
        }
        long day0 = RecSchedule.dayStart(pos);
        String ds = RecSchedule.day(r.id, RecSchedule.ymd(day0));
        int minute = (int) ((pos - day0) / 60000);
        if (minute >= 1440) {
            endReplay(r);
            return;
        }
        if (ds.charAt(minute) == '0') {
            int next = RecSchedule.nextRecorded(ds, minute);
            if (next < 0) {
                endReplay(r);
                return;
            }
            pos = day0 + next * 60000L;
        }
        int f = r.frameNo++;
        boolean key = f % 15 == 0;
        byte[] pkt = Structs.fakv(640, 360, f, pos, 4 | (key ? 8 : 0), r.rgb, r.title);
        writeRecording(r.id, pkt);
        double ts = pos - day0;
        sendMedia(r.idBytes, 0, pkt, key ? 1 : 0, ts);
        sendMedia(r.idBytes, 1, Structs.g711(AUDIO_BLOCK), 0, ts);
        long nextPos = pos + PERIOD_MS;
        // a seek during the callbacks wins over the advance
        synchronized (lock) {
            if (r.seeks == seeks) {
                r.pos = nextPos;
            }
        }
        if (RecSchedule.dayStart(nextPos) != day0) {
            endReplay(r);
        }
    }

    /** cmd 0 or 6: play from time (restarting an ended session); 1 resume; 2 pause; 3 stop. Always 0. */
    public int P2PControlNVRReplay(String id, int cmd, int param, String time) {
        synchronized (lock) {
            Replay r = replay;
            switch (cmd) {
                case 0:
                case 6: {
                    long at = parseTime(time);
                    if (r != null && at >= 0) {
                        r.seeks++;
                        r.pos = at;
                        r.paused = false;
                        if (r.ended) {
                            if (r.task != null) {
                                r.task.cancel(false);
                            }
                            startReplayTask(r, 100);
                        }
                    }
                    break;
                }
                case 1:
                    if (r != null) {
                        r.paused = false;
                    }
                    break;
                case 2:
                    if (r != null) {
                        r.paused = true;
                    }
                    break;
                case 3:
                    stopReplayLocked();
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    // =================================================================== alarms

    public int SetAutoRecvAlm(final String id, int on) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null) {
            return -1;
        }
        synchronized (lock) {
            ScheduledFuture<?> old = alarmSubs.remove(t.id);
            if (old != null) {
                old.cancel(false);
            }
            if (on == 1) {
                final String key = t.id;
                final int[] turn = {0};
                long period = SimWorld.alarmPeriodSeconds() * 1000L;
                alarmSubs.put(key, Dispatcher.repeat(5000, period, new Runnable() {
                    @Override
                    public void run() {
                        periodicAlarm(key, turn);
                    }
                }));
            }
        }
        return 0;
    }

    private void periodicAlarm(String id, int[] turn) {
        SimWorld.Target t = SimWorld.find(id);
        if (t == null || !t.dev.online) {
            return;
        }
        SimWorld.Target target = t;
        if (t.chan == null && t.dev.isNvr()) {
            List<SimWorld.Chan> online = new ArrayList<>();
            for (SimWorld.Chan c : t.dev.channels) {
                if (c.online) {
                    online.add(c);
                }
            }
            if (online.isEmpty()) {
                return;
            }
            target = SimWorld.find(online.get(turn[0]++ % online.size()).id);
        }
        if (target == null || !target.online()) {
            return;
        }
        long ts = System.currentTimeMillis() / 1000;
        SimWorld.recordAlarm(target.id, ts);
        sendMsg(MSG_ALARM, alarmPayload(target, ts));
    }

    private static byte[] alarmPayload(SimWorld.Target t, long ts) {
        return Structs.alarm(t.id, t.channelNo(), 9, 1, 1, (int) ts, ALARM_DESC);
    }

    private boolean raiseAlarmNow(String id) {
        final SimWorld.Target t = SimWorld.find(id);
        if (t == null) {
            return false;
        }
        long ts = System.currentTimeMillis() / 1000;
        SimWorld.recordAlarm(t.id, ts);
        postMsg(50, MSG_ALARM, alarmPayload(t, ts));
        return true;
    }

    // =================================================================== helpers

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int[] size(String res, int w, int h) {
        if (res != null) {
            String[] p = res.toLowerCase(Locale.US).split("x");
            if (p.length == 2) {
                int a = parse(p[0], -1);
                int b = parse(p[1], -1);
                if (a > 0 && b > 0) {
                    return new int[]{a, b};
                }
            }
        }
        return new int[]{w, h};
    }

    private void clearState() {
        List<Rec> open = new ArrayList<>();
        synchronized (recordings) {
            open.addAll(recordings.values());
            recordings.clear();
        }
        for (Rec r : open) {
            close(r);
        }
        synchronized (lock) {
            for (Watch w : watches.values()) {
                if (w.task != null) {
                    w.task.cancel(false);
                }
            }
            watches.clear();
            talking.clear();
            talkBytes.clear();
            for (ScheduledFuture<?> f : alarmSubs.values()) {
                f.cancel(false);
            }
            alarmSubs.clear();
            pendingRelogin.clear();
            stopReplayLocked();
        }
    }
}
