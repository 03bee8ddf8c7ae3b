// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import java.util.Calendar;
import java.util.Set;

/**
 * The recordings a replay-capable ID holds, computed from the ID and the date alone (plus the alarms the
 * stand-in raised). One char per minute from 00:00: 'A' normal, 'B' motion, 'D' alarm, '0' none.
 * Days up to 45 back are recorded unless hash(id, day) % 7 == 3 (today always is); each 30-minute block may
 * hold a 10-30 minute gap and a short motion run. Every alarm minute is 'D' with 5 recorded minutes either
 * side. Nothing after the current minute is ever recorded.
 */
public final class RecSchedule {
    public static final int MAX_DAYS_BACK = 45;

    private RecSchedule() {
    }

    static int hash(String s) {
        int h = 0x811c9dc5;
        for (int i = 0; i < s.length(); i++) {
            h ^= s.charAt(i);
            h *= 0x01000193;
        }
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        return h & 0x7fffffff;
    }

    /** Midnight (local time) of the day yyyyMMdd, or -1 when it does not parse. */
    public static long dayStart(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.length() < 8) {
            return -1;
        }
        try {
            int y = Integer.parseInt(yyyyMMdd.substring(0, 4));
            int m = Integer.parseInt(yyyyMMdd.substring(4, 6));
            int d = Integer.parseInt(yyyyMMdd.substring(6, 8));
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, m - 1, d, 0, 0, 0);
            return c.getTimeInMillis();
        } catch (Throwable t) {
            return -1;
        }
    }

    public static String ymd(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static int daysBack(long dayStart, long now) {
        long diff = dayStart(now) - dayStart;
        return (int) Math.round(diff / 86400000.0);
    }

    /** Local midnight of the day that contains ms. */
    public static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 1440 chars for this ID and day. */
    public static String day(String id, String yyyyMMdd) {
        return day(id, yyyyMMdd, System.currentTimeMillis());
    }

    public static String day(String id, String yyyyMMdd, long now) {
        char[] out = new char[1440];
        java.util.Arrays.fill(out, '0');
        long start = dayStart(yyyyMMdd);
        if (start < 0 || start > now) {
            return new String(out);
        }
        String date = ymd(start);
        int back = daysBack(start, now);
        boolean recorded = back >= 0 && back <= MAX_DAYS_BACK && (back == 0 || hash(id + "|" + date) % 7 != 3);
        if (recorded) {
            for (int block = 0; block < 48; block++) {
                int hb = hash(id + "|" + date + "|" + block);
                int b0 = block * 30;
                for (int m = b0; m < b0 + 30; m++) {
                    out[m] = 'A';
                }
                if (hb % 3 == 0) {
                    int gap = 10 + (hb / 3) % 21;
                    int at = b0 + (hb / 71) % (30 - gap + 1);
                    for (int m = at; m < at + gap; m++) {
                        out[m] = '0';
                    }
                }
                if (hb % 5 == 1) {
                    int at = b0 + (hb / 13) % 27;
                    for (int m = at; m < at + 3; m++) {
                        if (out[m] != '0') {
                            out[m] = 'B';
                        }
                    }
                }
            }
        }
        Set<Long> alarms = SimWorld.alarmMinutes(id);
        long firstMinute = start / 60000;
        for (Long am : alarms) {
            long idx = am - firstMinute;
            if (idx < -5 || idx >= 1440 + 5) {
                continue;
            }
            for (long m = idx - 5; m <= idx + 5; m++) {
                if (m >= 0 && m < 1440 && out[(int) m] == '0') {
                    out[(int) m] = 'A';
                }
            }
            if (idx >= 0 && idx < 1440) {
                out[(int) idx] = 'D';
            }
        }
        long nowIdx = now / 60000 - firstMinute;
        for (long m = Math.max(0, nowIdx + 1); m < 1440; m++) {
            out[(int) m] = '0';
        }
        return new String(out);
    }

    /** "yyyyMM:" plus one char per day of the month: '1' when that day holds video, else '0'. */
    public static String month(String id, String yyyyMM) {
        long now = System.currentTimeMillis();
        String ym = yyyyMM == null ? "" : yyyyMM.trim();
        if (ym.length() > 6) {
            ym = ym.substring(0, 6);
        }
        long first = dayStart(ym + "01");
        StringBuilder b = new StringBuilder(ym).append(':');
        if (first < 0) {
            return b.toString();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            String date = ym + (d < 10 ? "0" + d : String.valueOf(d));
            String s = day(id, date, now);
            b.append(hasVideo(s) ? '1' : '0');
        }
        return b.toString();
    }

    public static boolean hasVideo(String dayString) {
        for (int i = 0; i < dayString.length(); i++) {
            if (dayString.charAt(i) != '0') {
                return true;
            }
        }
        return false;
    }

    /** The first recorded minute index at or after fromMinute, or -1. */
    public static int nextRecorded(String dayString, int fromMinute) {
        for (int m = Math.max(0, fromMinute); m < dayString.length(); m++) {
            if (dayString.charAt(m) != '0') {
                return m;
            }
        }
        return -1;
    }
}
