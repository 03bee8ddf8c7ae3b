// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

/**
 * The simulated devices and their state. The devices come from the data file shared with the cloud
 * sign-in stand-in (system property {@code enoch.stubs.data}, default {@code stubs/data/cloud.json}).
 * Test helpers: {@link #reset()}, {@link #raiseAlarm(String)}.
 */
public final class SimWorld {
    public static final String DATA_PROPERTY = "enoch.stubs.data";
    public static final String DEFAULT_DATA = "stubs/data/cloud.json";
    public static final String ALARM_PROPERTY = "enoch.stubs.alarmSeconds";

    /** A device from the data file; its serial is DeviceYunID. */
    public static final class Dev {
        public String serial;
        public String user;
        public String pwd;
        public String name;
        public int type;
        public boolean online;
        public boolean ptz;
        public boolean audio;
        public boolean sdCard;
        public final List<Chan> channels = new ArrayList<>();

        public boolean isNvr() {
            return type == 200 || type == 201;
        }
    }

    /** An NVR channel: SERIAL-CH-NN, numbered from 1 in data order. */
    public static final class Chan {
        public String id;
        public String name;
        public int number;
        public boolean online;
    }

    /** What an ID names: a device (chan == null) or one of its channels. */
    public static final class Target {
        public final String id;
        public final Dev dev;
        public final Chan chan;

        Target(String id, Dev dev, Chan chan) {
            this.id = id;
            this.dev = dev;
            this.chan = chan;
        }

        public boolean online() {
            return dev.online && (chan == null || chan.online);
        }

        /** NVR channels, and IPCs of type 101 whose data says they have a card. */
        public boolean canReplay() {
            if (chan != null) {
                return true;
            }
            return dev.type == 101 && dev.sdCard;
        }

        /** The channel number (1-based) or 0. */
        public int channelNo() {
            return chan == null ? 0 : chan.number;
        }

        public String title() {
            if (chan != null) {
                return chan.name == null || chan.name.isEmpty() ? chan.id : chan.name;
            }
            return dev.name == null || dev.name.isEmpty() ? dev.serial : dev.name;
        }
    }

    /** Set by the FunclibAgent stand-in so that tests can raise an alarm through it. */
    public interface AlarmRaiser {
        boolean raise(String id);
    }

    private static Map<String, Dev> devices;
    private static final Set<String> loggedIn = new HashSet<>();
    private static final List<String> ptzCommands = new ArrayList<>();
    private static final Map<String, NetSDK_Media_Video_Config> configs = new HashMap<>();
    private static final Map<String, TreeSet<Long>> alarmMinutes = new HashMap<>();
    private static final List<Runnable> resetHooks = new CopyOnWriteArrayList<>();
    private static volatile AlarmRaiser alarmRaiser;

    private SimWorld() {
    }

    // ---------------------------------------------------------------- test helpers

    /**
     * Forgets everything: pending callbacks, streams, logins, saved settings and alarms. The data file is read
     * again (from the current value of {@code enoch.stubs.data}) on next use.
     */
    public static void reset() {
        Dispatcher.shutdown();
        for (Runnable r : resetHooks) {
            try {
                r.run();
            } catch (Throwable ignored) {
                // keep resetting
            }
        }
        synchronized (SimWorld.class) {
            devices = null;
            loggedIn.clear();
            configs.clear();
            alarmMinutes.clear();
            ptzCommands.clear();
        }
    }

    /** The PTZ commands the devices received, in order, as "ID:Cmd" (the cameras do not move). */
    public static synchronized List<String> ptzCommands() {
        return new ArrayList<>(ptzCommands);
    }

    public static synchronized void recordPtz(String id, String cmd) {
        ptzCommands.add(id + ":" + cmd);
    }

    /**
     * Raises one motion alarm (message 8202) for this device or channel ID now, whether or not it is subscribed.
     * Returns false when the ID is unknown or the SDK agent has not been created yet.
     */
    public static boolean raiseAlarm(String id) {
        AlarmRaiser r = alarmRaiser;
        return r != null && r.raise(id);
    }

    // ---------------------------------------------------------------- wiring

    public static void addResetHook(Runnable r) {
        resetHooks.add(r);
    }

    public static void setAlarmRaiser(AlarmRaiser r) {
        alarmRaiser = r;
    }

    public static long alarmPeriodSeconds() {
        try {
            long v = Long.parseLong(System.getProperty(ALARM_PROPERTY, "180").trim());
            return v > 0 ? v : 180;
        } catch (Throwable t) {
            return 180;
        }
    }

    // ---------------------------------------------------------------- registry

    private static synchronized Map<String, Dev> devices() {
        if (devices == null) {
            devices = load();
        }
        return devices;
    }

    public static synchronized List<Dev> allDevices() {
        return new ArrayList<>(devices().values());
    }

    /** The serial: the part of an ID before its first '-'. */
    public static String serialOf(String id) {
        if (id == null) {
            return "";
        }
        int i = id.indexOf('-');
        return i >= 0 ? id.substring(0, i) : id;
    }

    public static synchronized Dev device(String serial) {
        if (serial == null) {
            return null;
        }
        return devices().get(serial.trim());
    }

    /** Resolves a device serial or a channel ID; null when unknown. */
    public static synchronized Target find(String id) {
        if (id == null) {
            return null;
        }
        String s = id.trim();
        Dev d = devices().get(serialOf(s));
        if (d == null) {
            return null;
        }
        if (s.equals(d.serial)) {
            return new Target(d.serial, d, null);
        }
        for (Chan c : d.channels) {
            if (c.id.equals(s)) {
                return new Target(c.id, d, c);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- login state

    /** Returns true when this serial was not logged in before. */
    public static synchronized boolean markLoggedIn(String serial) {
        return loggedIn.add(serial);
    }

    public static synchronized boolean isLoggedIn(String serial) {
        return loggedIn.contains(serial);
    }

    // ---------------------------------------------------------------- per-ID settings

    /** The media config kept for this ID (created with defaults on first use). */
    public static synchronized NetSDK_Media_Video_Config config(String key, int channelId, String title) {
        NetSDK_Media_Video_Config c = configs.get(key);
        if (c == null) {
            c = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(ConfigXml.defaults(channelId, title));
            configs.put(key, c);
        }
        return c;
    }

    /** Replaces the sections present in the given config. */
    public static synchronized void merge(String key, int channelId, String title, NetSDK_Media_Video_Config in) {
        NetSDK_Media_Video_Config c = config(key, channelId, title);
        if (in.capture != null) {
            c.capture = in.capture;
        }
        if (in.encode != null && in.encode.EncodeList != null && !in.encode.EncodeList.isEmpty()) {
            c.encode = in.encode;
        }
        if (in.overlay != null) {
            if (c.overlay == null) {
                c.overlay = new NetSDK_Media_Video_Config.Overlay();
            }
            if (in.overlay.timeOverlay != null) {
                c.overlay.timeOverlay = in.overlay.timeOverlay;
            }
            if (in.overlay.titleOverlay != null) {
                c.overlay.titleOverlay = in.overlay.titleOverlay;
            }
        }
    }

    public static synchronized String configXml(String key, int channelId, String title) {
        return ConfigXml.full(config(key, channelId, title), channelId);
    }

    // ---------------------------------------------------------------- alarms seen by the recording schedule

    public static synchronized void recordAlarm(String id, long epochSeconds) {
        TreeSet<Long> s = alarmMinutes.get(id);
        if (s == null) {
            s = new TreeSet<>();
            alarmMinutes.put(id, s);
        }
        s.add(epochSeconds / 60);
    }

    /** Epoch minutes of the alarms raised for this ID. */
    public static synchronized Set<Long> alarmMinutes(String id) {
        TreeSet<Long> s = alarmMinutes.get(id);
        return s == null ? Collections.<Long>emptySet() : new TreeSet<>(s);
    }

    // ---------------------------------------------------------------- loading

    private static Map<String, Dev> load() {
        Map<String, Dev> out = new LinkedHashMap<>();
        JsonObject root = readRoot();
        if (root == null || !root.has("devices") || !root.get("devices").isJsonArray()) {
            return out;
        }
        JsonArray arr = root.getAsJsonArray("devices");
        for (JsonElement e : arr) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            Dev d = new Dev();
            d.serial = str(o, "DeviceYunID", "").trim();
            if (d.serial.isEmpty()) {
                continue;
            }
            d.user = str(o, "DeviceYunName", "");
            d.pwd = str(o, "DeviceYunPassword", "");
            d.name = str(o, "DeviceName", d.serial);
            d.type = (int) num(o, "sdkType", 100);
            d.online = bool(o, "online", true);
            d.ptz = bool(o, "ptz", false);
            d.audio = bool(o, "audio", false);
            d.sdCard = bool(o, "sdCard", false);
            if (o.has("channels") && o.get("channels").isJsonArray()) {
                int n = 0;
                for (JsonElement ce : o.getAsJsonArray("channels")) {
                    n++;
                    Chan c = new Chan();
                    c.number = n;
                    c.id = d.serial + "-CH-" + (n < 10 ? "0" + n : String.valueOf(n));
                    if (ce.isJsonObject()) {
                        c.name = str(ce.getAsJsonObject(), "name", "");
                        c.online = bool(ce.getAsJsonObject(), "online", true);
                    } else {
                        c.name = "";
                        c.online = true;
                    }
                    d.channels.add(c);
                }
            }
            out.put(d.serial, d);
        }
        return out;
    }

    private static JsonObject readRoot() {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        InputStream in = null;
        try {
            File f = new File(path);
            if (f.isFile()) {
                in = new FileInputStream(f);
            } else {
                ClassLoader cl = SimWorld.class.getClassLoader();
                if (cl != null) {
                    in = cl.getResourceAsStream(DEFAULT_DATA);
                }
            }
            if (in == null) {
                return null;
            }
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(r, JsonObject.class);
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
        }
    }

    private static String str(JsonObject o, String k, String def) {
        try {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        } catch (Throwable t) {
            return def;
        }
    }

    private static long num(JsonObject o, String k, long def) {
        try {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        } catch (Throwable t) {
            return def;
        }
    }

    private static boolean bool(JsonObject o, String k, boolean def) {
        try {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? def : e.getAsBoolean();
        } catch (Throwable t) {
            return def;
        }
    }
}
