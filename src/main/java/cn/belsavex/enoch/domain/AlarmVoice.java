/*
 * Pairs a display title with a raw resource id for an alarm sound. toString returns only the
 * title, so anything that shows the object through toString shows the title.
 */
package cn.belsavex.enoch.domain;

public class AlarmVoice {
    private String title;
    private int rawRes;

    public AlarmVoice(String title, int rawRes) {
        this.title = title;
        this.rawRes = rawRes;
    }

    public String getTitle() {
        return title;
    }

    public int getRawRes() {
        return rawRes;
    }

    @Override
    public String toString() {
        return title;
    }
}
