/*
 * Holds a status code, a message and one nested record of device settings with up to 130 numbered
 * channel strings, and renders them all as text. NvrInfo wraps a single NVRInfoBean through
 * getNVRInfo and setNVRInfo, and its toString folds the bean's own toString into its output. Every
 * field is set and read only through plain accessors that store or return the value as given, with
 * no checks, no conversions and no link between fields. New objects start with null strings and
 * zero ints, and setters may be called in any order because no call sequence is required.
 */
package cn.belsavex.enoch.domain;

/**
 * A mutable holder that gets the default no-argument constructor, since none is declared, so an
 * empty instance has Code 0, Message null and no nested record. Nothing is synchronized, so
 * threads that share one instance and call its setters must coordinate outside this class.
 */
public class NvrInfo {

    @Override
    public String toString() {
        return "NvrInfo{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", NVRInfo=" + NVRInfo +
                '}';
    }

    /**
     * Primitive int, so it reads 0 until set and can never be null; a reader cannot tell a stored
     * 0 from a field that was never assigned.
     */
    private int Code;
    /**
     * Free text with no length or content check; it may stay null, which toString prints as 'null'
     * inside quotes.
     */
    private String Message;
    /**
     * The only link to the nested record. It is null until setNVRInfo is called, and getNVRInfo
     * hands back this same object, so edits made through the returned bean also show up in this
     * NvrInfo.
     */
    private NVRInfoBean NVRInfo;

    /**
     * Under the standard JavaBeans naming rule, the property seen through getCode and setCode is
     * code in lower case, while the field itself is Code. Tools that work through accessors and
     * tools that work through fields therefore see different names.
     */
    public int getCode() {
        return Code;
    }

    /**
     * Stores any int, including negative values and zero; no range is enforced.
     */
    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * The parameter name differs from the field only in case, so the bare assignment reaches the
     * field. If the parameter were renamed to Message, the line would assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the stored reference rather than a copy. It can be null, so callers must check it
     * before reading channels from it.
     */
    public NVRInfoBean getNVRInfo() {
        return NVRInfo;
    }

    /**
     * Here the parameter has exactly the field's name, so the this prefix is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself. The bean
     * property name stays NVRInfo, because a name whose first two letters are capitals keeps its
     * case.
     */
    public void setNVRInfo(NVRInfoBean NVRInfo) {
        this.NVRInfo = NVRInfo;
    }

    /**
     * Declared static, so it holds no hidden reference to an enclosing NvrInfo. It can be created
     * on its own as new NvrInfo.NVRInfoBean() and then attached with setNVRInfo. Besides the
     * identity, device and time fields, it carries 130 numbered channel strings, each with one
     * getter and one setter, and a toString that lists them all.
     */
    public static class NVRInfoBean {

        /**
         * Kept as a String rather than a number, so leading zeros or non-digit text survive
         * unchanged. Its bean property name is ID with both capitals kept, because the first two
         * letters are upper case.
         */
        private String ID;
        /**
         * SchoolID and GroupID are plain strings with no format check; their bean property names
         * become schoolID and groupID.
         */
        private String SchoolID;
        private String GroupID;
        /**
         * The three DeviceYun fields are stored and returned exactly as given; the accessors
         * neither trim nor validate them, and each may remain null.
         */
        private String DeviceYunName;
        private String DeviceYunID;
        private String DeviceYunPassword;
        private String DeviceName;
        /**
         * The only primitive in the bean: it is 0 when unset, never null, and toString prints it
         * without quotes, unlike the string fields.
         */
        private int DeviceType;
        /**
         * ExpireTime, LastUpdateTime and CreateTime are held as text rather than date types, so
         * nothing here parses them. Sorting these strings directly follows character order, which
         * matches time order only if every value shares one fixed layout.
         */
        private String ExpireTime;
        private String LastUpdateTime;
        /**
         * Any string is accepted; no address parsing or checking is done.
         */
        private String ClientIP;
        private String CreateTime;
        /**
         * A String, not an int, and nothing in the class reads it. Setting it to 4 does not clear
         * or hide Channel05 through Channel130, and toString prints all channels whatever this
         * holds. A caller that wants a numeric count must parse it and handle null or non-digit
         * text itself.
         */
        private String ChannelCount;
        /**
         * Channels 01 to 09 carry a leading zero and channels from 10 upward do not, so every
         * suffix has at least two digits. Channel 7 is Channel07, channel 12 is Channel12 and
         * channel 100 is Channel100; there is no Channel1 or Channel7.
         */
        private String Channel01;
        private String Channel02;
        private String Channel03;
        private String Channel04;
        private String Channel05;
        private String Channel06;
        private String Channel07;
        private String Channel08;
        private String Channel09;
        /**
         * From here on the numbers need no padding, because two digits already fill the minimum
         * width.
         */
        private String Channel10;
        private String Channel11;
        private String Channel12;
        private String Channel13;
        private String Channel14;
        private String Channel15;
        private String Channel16;
        private String Channel17;
        private String Channel18;
        private String Channel19;
        private String Channel20;
        private String Channel21;
        private String Channel22;
        private String Channel23;
        private String Channel24;
        private String Channel25;
        private String Channel26;
        private String Channel27;
        private String Channel28;
        private String Channel29;
        private String Channel30;
        private String Channel31;
        private String Channel32;
        private String Channel33;
        private String Channel34;
        private String Channel35;
        private String Channel36;
        private String Channel37;
        private String Channel38;
        private String Channel39;
        private String Channel40;
        private String Channel41;
        private String Channel42;
        private String Channel43;
        private String Channel44;
        private String Channel45;
        private String Channel46;
        private String Channel47;
        private String Channel48;
        private String Channel49;
        private String Channel50;
        private String Channel51;
        private String Channel52;
        private String Channel53;
        private String Channel54;
        private String Channel55;
        private String Channel56;
        private String Channel57;
        private String Channel58;
        private String Channel59;
        private String Channel60;
        private String Channel61;
        private String Channel62;
        private String Channel63;
        private String Channel64;
        private String Channel65;
        private String Channel66;
        private String Channel67;
        private String Channel68;
        private String Channel69;
        private String Channel70;
        private String Channel71;
        private String Channel72;
        private String Channel73;
        private String Channel74;
        private String Channel75;
        private String Channel76;
        private String Channel77;
        private String Channel78;
        private String Channel79;
        private String Channel80;
        private String Channel81;
        private String Channel82;
        private String Channel83;
        private String Channel84;
        private String Channel85;
        private String Channel86;
        private String Channel87;
        private String Channel88;
        private String Channel89;
        private String Channel90;
        private String Channel91;
        private String Channel92;
        private String Channel93;
        private String Channel94;
        private String Channel95;
        private String Channel96;
        private String Channel97;
        private String Channel98;
        private String Channel99;
        /**
         * From 100 onward the suffix has three digits. A two-digit zero-padded format such as %02d
         * leaves these names unchanged, because the padding only adds a digit below 10: 100
         * formats as 100.
         */
        private String Channel100;
        private String Channel101;
        private String Channel102;
        private String Channel103;
        private String Channel104;
        private String Channel105;
        private String Channel106;
        private String Channel107;
        private String Channel108;
        private String Channel109;
        private String Channel110;
        private String Channel111;
        private String Channel112;
        private String Channel113;
        private String Channel114;
        private String Channel115;
        private String Channel116;
        private String Channel117;
        private String Channel118;
        private String Channel119;
        private String Channel120;
        private String Channel121;
        private String Channel122;
        private String Channel123;
        private String Channel124;
        private String Channel125;
        private String Channel126;
        private String Channel127;
        private String Channel128;
        private String Channel129;
        /**
         * The last slot. There are exactly 130 channel fields, Channel01 through Channel130, so a
         * channel number above 130 has no field to land in.
         */
        private String Channel130;

        @Override
        public String toString() {
            // Lists ID, the group, device and time fields, then ChannelCount, then all 130
            // channels in numeric order. Each string is wrapped in single quotes and DeviceType is
            // printed bare. A bean with only DeviceType 2 and ChannelCount "1" set prints
            // DeviceType=2 and ChannelCount='1', followed by Channel01='null' and 'null' for every
            // other channel. The output is therefore long even when most slots are empty.
            return "NVRInfoBean{" +
                    "ID='" + ID + '\'' +
                    ", SchoolID='" + SchoolID + '\'' +
                    ", GroupID='" + GroupID + '\'' +
                    ", DeviceYunName='" + DeviceYunName + '\'' +
                    ", DeviceYunID='" + DeviceYunID + '\'' +
                    ", DeviceYunPassword='" + DeviceYunPassword + '\'' +
                    ", DeviceName='" + DeviceName + '\'' +
                    ", DeviceType=" + DeviceType +
                    ", ExpireTime='" + ExpireTime + '\'' +
                    ", LastUpdateTime='" + LastUpdateTime + '\'' +
                    ", ClientIP='" + ClientIP + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", ChannelCount='" + ChannelCount + '\'' +
                    ", Channel01='" + Channel01 + '\'' +
                    ", Channel02='" + Channel02 + '\'' +
                    ", Channel03='" + Channel03 + '\'' +
                    ", Channel04='" + Channel04 + '\'' +
                    ", Channel05='" + Channel05 + '\'' +
                    ", Channel06='" + Channel06 + '\'' +
                    ", Channel07='" + Channel07 + '\'' +
                    ", Channel08='" + Channel08 + '\'' +
                    ", Channel09='" + Channel09 + '\'' +
                    ", Channel10='" + Channel10 + '\'' +
                    ", Channel11='" + Channel11 + '\'' +
                    ", Channel12='" + Channel12 + '\'' +
                    ", Channel13='" + Channel13 + '\'' +
                    ", Channel14='" + Channel14 + '\'' +
                    ", Channel15='" + Channel15 + '\'' +
                    ", Channel16='" + Channel16 + '\'' +
                    ", Channel17='" + Channel17 + '\'' +
                    ", Channel18='" + Channel18 + '\'' +
                    ", Channel19='" + Channel19 + '\'' +
                    ", Channel20='" + Channel20 + '\'' +
                    ", Channel21='" + Channel21 + '\'' +
                    ", Channel22='" + Channel22 + '\'' +
                    ", Channel23='" + Channel23 + '\'' +
                    ", Channel24='" + Channel24 + '\'' +
                    ", Channel25='" + Channel25 + '\'' +
                    ", Channel26='" + Channel26 + '\'' +
                    ", Channel27='" + Channel27 + '\'' +
                    ", Channel28='" + Channel28 + '\'' +
                    ", Channel29='" + Channel29 + '\'' +
                    ", Channel30='" + Channel30 + '\'' +
                    ", Channel31='" + Channel31 + '\'' +
                    ", Channel32='" + Channel32 + '\'' +
                    ", Channel33='" + Channel33 + '\'' +
                    ", Channel34='" + Channel34 + '\'' +
                    ", Channel35='" + Channel35 + '\'' +
                    ", Channel36='" + Channel36 + '\'' +
                    ", Channel37='" + Channel37 + '\'' +
                    ", Channel38='" + Channel38 + '\'' +
                    ", Channel39='" + Channel39 + '\'' +
                    ", Channel40='" + Channel40 + '\'' +
                    ", Channel41='" + Channel41 + '\'' +
                    ", Channel42='" + Channel42 + '\'' +
                    ", Channel43='" + Channel43 + '\'' +
                    ", Channel44='" + Channel44 + '\'' +
                    ", Channel45='" + Channel45 + '\'' +
                    ", Channel46='" + Channel46 + '\'' +
                    ", Channel47='" + Channel47 + '\'' +
                    ", Channel48='" + Channel48 + '\'' +
                    ", Channel49='" + Channel49 + '\'' +
                    ", Channel50='" + Channel50 + '\'' +
                    ", Channel51='" + Channel51 + '\'' +
                    ", Channel52='" + Channel52 + '\'' +
                    ", Channel53='" + Channel53 + '\'' +
                    ", Channel54='" + Channel54 + '\'' +
                    ", Channel55='" + Channel55 + '\'' +
                    ", Channel56='" + Channel56 + '\'' +
                    ", Channel57='" + Channel57 + '\'' +
                    ", Channel58='" + Channel58 + '\'' +
                    ", Channel59='" + Channel59 + '\'' +
                    ", Channel60='" + Channel60 + '\'' +
                    ", Channel61='" + Channel61 + '\'' +
                    ", Channel62='" + Channel62 + '\'' +
                    ", Channel63='" + Channel63 + '\'' +
                    ", Channel64='" + Channel64 + '\'' +
                    ", Channel65='" + Channel65 + '\'' +
                    ", Channel66='" + Channel66 + '\'' +
                    ", Channel67='" + Channel67 + '\'' +
                    ", Channel68='" + Channel68 + '\'' +
                    ", Channel69='" + Channel69 + '\'' +
                    ", Channel70='" + Channel70 + '\'' +
                    ", Channel71='" + Channel71 + '\'' +
                    ", Channel72='" + Channel72 + '\'' +
                    ", Channel73='" + Channel73 + '\'' +
                    ", Channel74='" + Channel74 + '\'' +
                    ", Channel75='" + Channel75 + '\'' +
                    ", Channel76='" + Channel76 + '\'' +
                    ", Channel77='" + Channel77 + '\'' +
                    ", Channel78='" + Channel78 + '\'' +
                    ", Channel79='" + Channel79 + '\'' +
                    ", Channel80='" + Channel80 + '\'' +
                    ", Channel81='" + Channel81 + '\'' +
                    ", Channel82='" + Channel82 + '\'' +
                    ", Channel83='" + Channel83 + '\'' +
                    ", Channel84='" + Channel84 + '\'' +
                    ", Channel85='" + Channel85 + '\'' +
                    ", Channel86='" + Channel86 + '\'' +
                    ", Channel87='" + Channel87 + '\'' +
                    ", Channel88='" + Channel88 + '\'' +
                    ", Channel89='" + Channel89 + '\'' +
                    ", Channel90='" + Channel90 + '\'' +
                    ", Channel91='" + Channel91 + '\'' +
                    ", Channel92='" + Channel92 + '\'' +
                    ", Channel93='" + Channel93 + '\'' +
                    ", Channel94='" + Channel94 + '\'' +
                    ", Channel95='" + Channel95 + '\'' +
                    ", Channel96='" + Channel96 + '\'' +
                    ", Channel97='" + Channel97 + '\'' +
                    ", Channel98='" + Channel98 + '\'' +
                    ", Channel99='" + Channel99 + '\'' +
                    ", Channel100='" + Channel100 + '\'' +
                    ", Channel101='" + Channel101 + '\'' +
                    ", Channel102='" + Channel102 + '\'' +
                    ", Channel103='" + Channel103 + '\'' +
                    ", Channel104='" + Channel104 + '\'' +
                    ", Channel105='" + Channel105 + '\'' +
                    ", Channel106='" + Channel106 + '\'' +
                    ", Channel107='" + Channel107 + '\'' +
                    ", Channel108='" + Channel108 + '\'' +
                    ", Channel109='" + Channel109 + '\'' +
                    ", Channel110='" + Channel110 + '\'' +
                    ", Channel111='" + Channel111 + '\'' +
                    ", Channel112='" + Channel112 + '\'' +
                    ", Channel113='" + Channel113 + '\'' +
                    ", Channel114='" + Channel114 + '\'' +
                    ", Channel115='" + Channel115 + '\'' +
                    ", Channel116='" + Channel116 + '\'' +
                    ", Channel117='" + Channel117 + '\'' +
                    ", Channel118='" + Channel118 + '\'' +
                    ", Channel119='" + Channel119 + '\'' +
                    ", Channel120='" + Channel120 + '\'' +
                    ", Channel121='" + Channel121 + '\'' +
                    ", Channel122='" + Channel122 + '\'' +
                    ", Channel123='" + Channel123 + '\'' +
                    ", Channel124='" + Channel124 + '\'' +
                    ", Channel125='" + Channel125 + '\'' +
                    ", Channel126='" + Channel126 + '\'' +
                    ", Channel127='" + Channel127 + '\'' +
                    ", Channel128='" + Channel128 + '\'' +
                    ", Channel129='" + Channel129 + '\'' +
                    ", Channel130='" + Channel130 + '\'' +
                    '}';
        }

        /**
         * The accessor pairs are not in numeric order: channels 51 to 130 come first, then 33 to
         * 50, then the identity and device fields, then 01 to 32. Java ignores member order, so a
         * maintainer looking for a given channel's accessor should search by name rather than by
         * position.
         */
        public String getChannel51() {
            return Channel51;
        }

        /**
         * Each channel setter stores its argument as given, null included, and touches no other
         * field; in particular, ChannelCount is not updated.
         */
        public void setChannel51(String channel51) {
            Channel51 = channel51;
        }

        public String getChannel52() {
            return Channel52;
        }

        public void setChannel52(String channel52) {
            Channel52 = channel52;
        }

        public String getChannel53() {
            return Channel53;
        }

        public void setChannel53(String channel53) {
            Channel53 = channel53;
        }

        public String getChannel54() {
            return Channel54;
        }

        public void setChannel54(String channel54) {
            Channel54 = channel54;
        }

        public String getChannel55() {
            return Channel55;
        }

        public void setChannel55(String channel55) {
            Channel55 = channel55;
        }

        public String getChannel56() {
            return Channel56;
        }

        public void setChannel56(String channel56) {
            Channel56 = channel56;
        }

        public String getChannel57() {
            return Channel57;
        }

        public void setChannel57(String channel57) {
            Channel57 = channel57;
        }

        public String getChannel58() {
            return Channel58;
        }

        public void setChannel58(String channel58) {
            Channel58 = channel58;
        }

        public String getChannel59() {
            return Channel59;
        }

        public void setChannel59(String channel59) {
            Channel59 = channel59;
        }

        /**
         * Each channel getter returns the stored String or null. Because String is immutable,
         * handing out the reference cannot let a caller change the value held in the bean.
         */
        public String getChannel60() {
            return Channel60;
        }

        public void setChannel60(String channel60) {
            Channel60 = channel60;
        }

        public String getChannel61() {
            return Channel61;
        }

        public void setChannel61(String channel61) {
            Channel61 = channel61;
        }

        public String getChannel62() {
            return Channel62;
        }

        public void setChannel62(String channel62) {
            Channel62 = channel62;
        }

        public String getChannel63() {
            return Channel63;
        }

        public void setChannel63(String channel63) {
            Channel63 = channel63;
        }

        public String getChannel64() {
            return Channel64;
        }

        public void setChannel64(String channel64) {
            Channel64 = channel64;
        }

        public String getChannel65() {
            return Channel65;
        }

        public void setChannel65(String channel65) {
            Channel65 = channel65;
        }

        public String getChannel66() {
            return Channel66;
        }

        public void setChannel66(String channel66) {
            Channel66 = channel66;
        }

        public String getChannel67() {
            return Channel67;
        }

        public void setChannel67(String channel67) {
            Channel67 = channel67;
        }

        public String getChannel68() {
            return Channel68;
        }

        public void setChannel68(String channel68) {
            Channel68 = channel68;
        }

        public String getChannel69() {
            return Channel69;
        }

        public void setChannel69(String channel69) {
            Channel69 = channel69;
        }

        /**
         * Bean property names for channels are the field names with the first letter lowered, such
         * as channel70, because only the first letter of Channel is a capital.
         */
        public String getChannel70() {
            return Channel70;
        }

        public void setChannel70(String channel70) {
            Channel70 = channel70;
        }

        public String getChannel71() {
            return Channel71;
        }

        public void setChannel71(String channel71) {
            Channel71 = channel71;
        }

        public String getChannel72() {
            return Channel72;
        }

        public void setChannel72(String channel72) {
            Channel72 = channel72;
        }

        public String getChannel73() {
            return Channel73;
        }

        public void setChannel73(String channel73) {
            Channel73 = channel73;
        }

        public String getChannel74() {
            return Channel74;
        }

        public void setChannel74(String channel74) {
            Channel74 = channel74;
        }

        public String getChannel75() {
            return Channel75;
        }

        public void setChannel75(String channel75) {
            Channel75 = channel75;
        }

        public String getChannel76() {
            return Channel76;
        }

        public void setChannel76(String channel76) {
            Channel76 = channel76;
        }

        public String getChannel77() {
            return Channel77;
        }

        public void setChannel77(String channel77) {
            Channel77 = channel77;
        }

        public String getChannel78() {
            return Channel78;
        }

        public void setChannel78(String channel78) {
            Channel78 = channel78;
        }

        public String getChannel79() {
            return Channel79;
        }

        public void setChannel79(String channel79) {
            Channel79 = channel79;
        }

        /**
         * There is no indexed getter. Code that needs channels by number, as in a loop, must call
         * each accessor by name or build the name from the number using the padding rule given at
         * the field list.
         */
        public String getChannel80() {
            return Channel80;
        }

        public void setChannel80(String channel80) {
            Channel80 = channel80;
        }

        public String getChannel81() {
            return Channel81;
        }

        public void setChannel81(String channel81) {
            Channel81 = channel81;
        }

        public String getChannel82() {
            return Channel82;
        }

        public void setChannel82(String channel82) {
            Channel82 = channel82;
        }

        public String getChannel83() {
            return Channel83;
        }

        public void setChannel83(String channel83) {
            Channel83 = channel83;
        }

        public String getChannel84() {
            return Channel84;
        }

        public void setChannel84(String channel84) {
            Channel84 = channel84;
        }

        public String getChannel85() {
            return Channel85;
        }

        public void setChannel85(String channel85) {
            Channel85 = channel85;
        }

        public String getChannel86() {
            return Channel86;
        }

        public void setChannel86(String channel86) {
            Channel86 = channel86;
        }

        public String getChannel87() {
            return Channel87;
        }

        public void setChannel87(String channel87) {
            Channel87 = channel87;
        }

        public String getChannel88() {
            return Channel88;
        }

        public void setChannel88(String channel88) {
            Channel88 = channel88;
        }

        public String getChannel89() {
            return Channel89;
        }

        public void setChannel89(String channel89) {
            Channel89 = channel89;
        }

        /**
         * Reading an unset channel does not fail; it simply returns null. Callers must tell an
         * unset channel apart from one that holds an empty string themselves.
         */
        public String getChannel90() {
            return Channel90;
        }

        public void setChannel90(String channel90) {
            Channel90 = channel90;
        }

        public String getChannel91() {
            return Channel91;
        }

        public void setChannel91(String channel91) {
            Channel91 = channel91;
        }

        public String getChannel92() {
            return Channel92;
        }

        public void setChannel92(String channel92) {
            Channel92 = channel92;
        }

        public String getChannel93() {
            return Channel93;
        }

        public void setChannel93(String channel93) {
            Channel93 = channel93;
        }

        public String getChannel94() {
            return Channel94;
        }

        public void setChannel94(String channel94) {
            Channel94 = channel94;
        }

        public String getChannel95() {
            return Channel95;
        }

        public void setChannel95(String channel95) {
            Channel95 = channel95;
        }

        public String getChannel96() {
            return Channel96;
        }

        public void setChannel96(String channel96) {
            Channel96 = channel96;
        }

        public String getChannel97() {
            return Channel97;
        }

        public void setChannel97(String channel97) {
            Channel97 = channel97;
        }

        public String getChannel98() {
            return Channel98;
        }

        public void setChannel98(String channel98) {
            Channel98 = channel98;
        }

        public String getChannel99() {
            return Channel99;
        }

        public void setChannel99(String channel99) {
            Channel99 = channel99;
        }

        /**
         * The accessor name has three digits to match the field. No getChannel0100 or similar
         * exists, so generated names must not pad beyond two digits.
         */
        public String getChannel100() {
            return Channel100;
        }

        public void setChannel100(String channel100) {
            Channel100 = channel100;
        }

        public String getChannel101() {
            return Channel101;
        }

        public void setChannel101(String channel101) {
            Channel101 = channel101;
        }

        public String getChannel102() {
            return Channel102;
        }

        public void setChannel102(String channel102) {
            Channel102 = channel102;
        }

        public String getChannel103() {
            return Channel103;
        }

        public void setChannel103(String channel103) {
            Channel103 = channel103;
        }

        public String getChannel104() {
            return Channel104;
        }

        public void setChannel104(String channel104) {
            Channel104 = channel104;
        }

        public String getChannel105() {
            return Channel105;
        }

        public void setChannel105(String channel105) {
            Channel105 = channel105;
        }

        public String getChannel106() {
            return Channel106;
        }

        public void setChannel106(String channel106) {
            Channel106 = channel106;
        }

        public String getChannel107() {
            return Channel107;
        }

        public void setChannel107(String channel107) {
            Channel107 = channel107;
        }

        public String getChannel108() {
            return Channel108;
        }

        public void setChannel108(String channel108) {
            Channel108 = channel108;
        }

        public String getChannel109() {
            return Channel109;
        }

        public void setChannel109(String channel109) {
            Channel109 = channel109;
        }

        public String getChannel110() {
            return Channel110;
        }

        public void setChannel110(String channel110) {
            Channel110 = channel110;
        }

        public String getChannel111() {
            return Channel111;
        }

        public void setChannel111(String channel111) {
            Channel111 = channel111;
        }

        public String getChannel112() {
            return Channel112;
        }

        public void setChannel112(String channel112) {
            Channel112 = channel112;
        }

        public String getChannel113() {
            return Channel113;
        }

        public void setChannel113(String channel113) {
            Channel113 = channel113;
        }

        public String getChannel114() {
            return Channel114;
        }

        public void setChannel114(String channel114) {
            Channel114 = channel114;
        }

        public String getChannel115() {
            return Channel115;
        }

        public void setChannel115(String channel115) {
            Channel115 = channel115;
        }

        public String getChannel116() {
            return Channel116;
        }

        public void setChannel116(String channel116) {
            Channel116 = channel116;
        }

        public String getChannel117() {
            return Channel117;
        }

        public void setChannel117(String channel117) {
            Channel117 = channel117;
        }

        public String getChannel118() {
            return Channel118;
        }

        public void setChannel118(String channel118) {
            Channel118 = channel118;
        }

        public String getChannel119() {
            return Channel119;
        }

        public void setChannel119(String channel119) {
            Channel119 = channel119;
        }

        public String getChannel120() {
            return Channel120;
        }

        public void setChannel120(String channel120) {
            Channel120 = channel120;
        }

        public String getChannel121() {
            return Channel121;
        }

        public void setChannel121(String channel121) {
            Channel121 = channel121;
        }

        public String getChannel122() {
            return Channel122;
        }

        public void setChannel122(String channel122) {
            Channel122 = channel122;
        }

        public String getChannel123() {
            return Channel123;
        }

        public void setChannel123(String channel123) {
            Channel123 = channel123;
        }

        public String getChannel124() {
            return Channel124;
        }

        public void setChannel124(String channel124) {
            Channel124 = channel124;
        }

        public String getChannel125() {
            return Channel125;
        }

        public void setChannel125(String channel125) {
            Channel125 = channel125;
        }

        public String getChannel126() {
            return Channel126;
        }

        public void setChannel126(String channel126) {
            Channel126 = channel126;
        }

        public String getChannel127() {
            return Channel127;
        }

        public void setChannel127(String channel127) {
            Channel127 = channel127;
        }

        public String getChannel128() {
            return Channel128;
        }

        public void setChannel128(String channel128) {
            Channel128 = channel128;
        }

        public String getChannel129() {
            return Channel129;
        }

        public void setChannel129(String channel129) {
            Channel129 = channel129;
        }

        /**
         * The highest accessor pair. After it, the class returns to channel 33.
         */
        public String getChannel130() {
            return Channel130;
        }

        public void setChannel130(String channel130) {
            Channel130 = channel130;
        }

        /**
         * This run covers channels 33 to 50 and fills the gap between the 51 to 130 block above
         * and the 01 to 32 block at the end. Together, the three runs give each channel field from
         * 01 to 130 exactly one getter and one setter.
         */
        public String getChannel33() {
            return Channel33;
        }

        public void setChannel33(String channel33) {
            Channel33 = channel33;
        }

        public String getChannel34() {
            return Channel34;
        }

        public void setChannel34(String channel34) {
            Channel34 = channel34;
        }

        public String getChannel35() {
            return Channel35;
        }

        public void setChannel35(String channel35) {
            Channel35 = channel35;
        }

        public String getChannel36() {
            return Channel36;
        }

        public void setChannel36(String channel36) {
            Channel36 = channel36;
        }

        public String getChannel37() {
            return Channel37;
        }

        public void setChannel37(String channel37) {
            Channel37 = channel37;
        }

        public String getChannel38() {
            return Channel38;
        }

        public void setChannel38(String channel38) {
            Channel38 = channel38;
        }

        public String getChannel39() {
            return Channel39;
        }

        public void setChannel39(String channel39) {
            Channel39 = channel39;
        }

        public String getChannel40() {
            return Channel40;
        }

        public void setChannel40(String channel40) {
            Channel40 = channel40;
        }

        public String getChannel41() {
            return Channel41;
        }

        public void setChannel41(String channel41) {
            Channel41 = channel41;
        }

        public String getChannel42() {
            return Channel42;
        }

        public void setChannel42(String channel42) {
            Channel42 = channel42;
        }

        public String getChannel43() {
            return Channel43;
        }

        public void setChannel43(String channel43) {
            Channel43 = channel43;
        }

        public String getChannel44() {
            return Channel44;
        }

        public void setChannel44(String channel44) {
            Channel44 = channel44;
        }

        public String getChannel45() {
            return Channel45;
        }

        public void setChannel45(String channel45) {
            Channel45 = channel45;
        }

        public String getChannel46() {
            return Channel46;
        }

        public void setChannel46(String channel46) {
            Channel46 = channel46;
        }

        public String getChannel47() {
            return Channel47;
        }

        public void setChannel47(String channel47) {
            Channel47 = channel47;
        }

        public String getChannel48() {
            return Channel48;
        }

        public void setChannel48(String channel48) {
            Channel48 = channel48;
        }

        public String getChannel49() {
            return Channel49;
        }

        public void setChannel49(String channel49) {
            Channel49 = channel49;
        }

        public String getChannel50() {
            return Channel50;
        }

        public void setChannel50(String channel50) {
            Channel50 = channel50;
        }

        public String getID() {
            return ID;
        }

        /**
         * Like setNVRInfo, this setter's parameter has the field's exact name, so the this prefix
         * is required for the value to reach the field.
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSchoolID() {
            return SchoolID;
        }

        /**
         * The lower-case parameter is distinct from the capitalized field, so the bare assignment
         * is correct here. The same holds for every setter below.
         */
        public void setSchoolID(String schoolID) {
            SchoolID = schoolID;
        }

        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String groupID) {
            GroupID = groupID;
        }

        /**
         * The DeviceYun accessors below are plain reads and writes with no link between the name,
         * id and password values; setting one leaves the other two untouched.
         */
        public String getDeviceYunName() {
            return DeviceYunName;
        }

        public void setDeviceYunName(String deviceYunName) {
            DeviceYunName = deviceYunName;
        }

        public String getDeviceYunID() {
            return DeviceYunID;
        }

        public void setDeviceYunID(String deviceYunID) {
            DeviceYunID = deviceYunID;
        }

        public String getDeviceYunPassword() {
            return DeviceYunPassword;
        }

        public void setDeviceYunPassword(String deviceYunPassword) {
            DeviceYunPassword = deviceYunPassword;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        /**
         * Returns 0 for a bean that was never given a type, the same value a caller gets after
         * setDeviceType(0).
         */
        public int getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(int deviceType) {
            DeviceType = deviceType;
        }

        /**
         * Returns the text exactly as stored. This class never compares it with the current time,
         * so nothing here treats an expired value any differently.
         */
        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String expireTime) {
            ExpireTime = expireTime;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            LastUpdateTime = lastUpdateTime;
        }

        public String getClientIP() {
            return ClientIP;
        }

        public void setClientIP(String clientIP) {
            ClientIP = clientIP;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        /**
         * Returns the count as text, possibly null. A stored "16" comes back as "16", which
         * Integer.parseInt turns into 16, while a null or "abc" makes parseInt throw
         * NumberFormatException.
         */
        public String getChannelCount() {
            return ChannelCount;
        }

        /**
         * Any text is accepted, including values that are not numbers or that exceed 130; nothing
         * here compares it with the channel fields.
         */
        public void setChannelCount(String channelCount) {
            ChannelCount = channelCount;
        }

        /**
         * The accessors for the first channel keep the leading zero, as getChannel01 and
         * setChannel01, and the bean property is channel01.
         */
        public String getChannel01() {
            return Channel01;
        }

        public void setChannel01(String channel01) {
            Channel01 = channel01;
        }

        public String getChannel02() {
            return Channel02;
        }

        public void setChannel02(String channel02) {
            Channel02 = channel02;
        }

        public String getChannel03() {
            return Channel03;
        }

        public void setChannel03(String channel03) {
            Channel03 = channel03;
        }

        public String getChannel04() {
            return Channel04;
        }

        public void setChannel04(String channel04) {
            Channel04 = channel04;
        }

        public String getChannel05() {
            return Channel05;
        }

        public void setChannel05(String channel05) {
            Channel05 = channel05;
        }

        public String getChannel06() {
            return Channel06;
        }

        public void setChannel06(String channel06) {
            Channel06 = channel06;
        }

        public String getChannel07() {
            return Channel07;
        }

        public void setChannel07(String channel07) {
            Channel07 = channel07;
        }

        public String getChannel08() {
            return Channel08;
        }

        public void setChannel08(String channel08) {
            Channel08 = channel08;
        }

        public String getChannel09() {
            return Channel09;
        }

        public void setChannel09(String channel09) {
            Channel09 = channel09;
        }

        /**
         * The first of the unpadded names; channels 10 through 99 all use exactly two digits in
         * both the field and the accessor.
         */
        public String getChannel10() {
            return Channel10;
        }

        public void setChannel10(String channel10) {
            Channel10 = channel10;
        }

        public String getChannel11() {
            return Channel11;
        }

        public void setChannel11(String channel11) {
            Channel11 = channel11;
        }

        public String getChannel12() {
            return Channel12;
        }

        public void setChannel12(String channel12) {
            Channel12 = channel12;
        }

        public String getChannel13() {
            return Channel13;
        }

        public void setChannel13(String channel13) {
            Channel13 = channel13;
        }

        public String getChannel14() {
            return Channel14;
        }

        public void setChannel14(String channel14) {
            Channel14 = channel14;
        }

        public String getChannel15() {
            return Channel15;
        }

        public void setChannel15(String channel15) {
            Channel15 = channel15;
        }

        public String getChannel16() {
            return Channel16;
        }

        public void setChannel16(String channel16) {
            Channel16 = channel16;
        }

        public String getChannel17() {
            return Channel17;
        }

        public void setChannel17(String channel17) {
            Channel17 = channel17;
        }

        public String getChannel18() {
            return Channel18;
        }

        public void setChannel18(String channel18) {
            Channel18 = channel18;
        }

        public String getChannel19() {
            return Channel19;
        }

        public void setChannel19(String channel19) {
            Channel19 = channel19;
        }

        public String getChannel20() {
            return Channel20;
        }

        public void setChannel20(String channel20) {
            Channel20 = channel20;
        }

        public String getChannel21() {
            return Channel21;
        }

        public void setChannel21(String channel21) {
            Channel21 = channel21;
        }

        public String getChannel22() {
            return Channel22;
        }

        public void setChannel22(String channel22) {
            Channel22 = channel22;
        }

        public String getChannel23() {
            return Channel23;
        }

        public void setChannel23(String channel23) {
            Channel23 = channel23;
        }

        public String getChannel24() {
            return Channel24;
        }

        public void setChannel24(String channel24) {
            Channel24 = channel24;
        }

        public String getChannel25() {
            return Channel25;
        }

        public void setChannel25(String channel25) {
            Channel25 = channel25;
        }

        public String getChannel26() {
            return Channel26;
        }

        public void setChannel26(String channel26) {
            Channel26 = channel26;
        }

        public String getChannel27() {
            return Channel27;
        }

        public void setChannel27(String channel27) {
            Channel27 = channel27;
        }

        public String getChannel28() {
            return Channel28;
        }

        public void setChannel28(String channel28) {
            Channel28 = channel28;
        }

        public String getChannel29() {
            return Channel29;
        }

        public void setChannel29(String channel29) {
            Channel29 = channel29;
        }

        public String getChannel30() {
            return Channel30;
        }

        public void setChannel30(String channel30) {
            Channel30 = channel30;
        }

        public String getChannel31() {
            return Channel31;
        }

        public void setChannel31(String channel31) {
            Channel31 = channel31;
        }

        /**
         * The last accessor pair in the class closes the 01 to 32 run. Together with the two runs
         * above, it completes the coverage of all 130 channels.
         */
        public String getChannel32() {
            return Channel32;
        }

        /**
         * As with every channel setter, a new value replaces the old one and no record of the old
         * value is kept. There is also no single call that clears all channels at once.
         */
        public void setChannel32(String channel32) {
            Channel32 = channel32;
        }
    }
}
