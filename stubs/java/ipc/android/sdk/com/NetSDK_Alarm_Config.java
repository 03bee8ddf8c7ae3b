// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

import standin.sdk.Xml;

/** Alarm config (commands 800-802; no screen requests them). */
public class NetSDK_Alarm_Config {
    public InputAlarm inputAlarm;
    public MotionDetectAlarm motionDetectAlarm;

    public static class InputAlarm {
        public String Enable;
    }

    public static class MotionDetectAlarm {
        public String Enable;
        public String Sensitivity;
    }

    public Object fromXML(String s) {
        Element root = Xml.parse(s);
        if (Xml.first(root, "InputAlarm") != null) {
            inputAlarm = (InputAlarm) fromInputAlarmXML(s);
        }
        if (Xml.first(root, "MotionDetectAlarm") != null) {
            motionDetectAlarm = (MotionDetectAlarm) fromMotionDetectAlarmXML(s);
        }
        return this;
    }

    /** Returns an InputAlarm (never null). */
    public Object fromInputAlarmXML(String s) {
        InputAlarm a = new InputAlarm();
        Element e = Xml.first(Xml.parse(s), "InputAlarm");
        a.Enable = Xml.attr(e, "Enable");
        return a;
    }

    /** Returns a MotionDetectAlarm (never null). */
    public Object fromMotionDetectAlarmXML(String s) {
        MotionDetectAlarm a = new MotionDetectAlarm();
        Element e = Xml.first(Xml.parse(s), "MotionDetectAlarm");
        a.Enable = Xml.attr(e, "Enable");
        a.Sensitivity = Xml.attr(e, "Sensitivity");
        return a;
    }
}
