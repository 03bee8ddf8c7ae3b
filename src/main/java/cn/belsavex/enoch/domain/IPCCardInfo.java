/*
 * Holds the status text for one IPC card: remaining days, card info, remaining storage space,
 * storage state and recording state. All five are strings set once by the constructor and read
 * through getters, with no parsing or checking of their contents.
 */
package cn.belsavex.enoch.domain;

/**
 * IPC卡信息
 */

public class IPCCardInfo {
    private String RemainDays; // 剩余天数
    private String CardInfo; // 卡指令信息
    private String SDCardRemainSpace; // 内存剩余空间
    private String SDCardState; // 内存状态：带卡IPC专属
    private String SDCardRecordState; // 内存录像状态

    public IPCCardInfo(String remainDays, String cardInfo, String sDCardRemainSpace, String sDCardState, String sDCardRecordState) {
        super();
        RemainDays = remainDays;
        CardInfo = cardInfo;
        SDCardRemainSpace = sDCardRemainSpace;
        SDCardState = sDCardState;
        SDCardRecordState = sDCardRecordState;
    }

    @Override
    public String toString() {
        // Joins all five values as label:value pairs separated by commas. A null value prints as
        // the text null, for example "RemainDays:null".
        return "RemainDays:" + RemainDays + ",CardInfo:" + CardInfo + ",SDCardRemainSpace:" + SDCardRemainSpace + ",SDCardState:" + SDCardState + ",SDCardRecordState:" + SDCardRecordState;
    }

    public String getRemainDays() {
        return RemainDays;
    }

    public String getCardInfo() {
        return CardInfo;
    }

    public String getSDCardRemainSpace() {
        return SDCardRemainSpace;
    }

    public String getSDCardState() {
        return SDCardState;
    }

    public String getSDCardRecordState() {
        return SDCardRecordState;
    }

}
