/*
 * Holds the file provider authority string and the base service address.
 */
package cn.belsavex.enoch.interfaces;

public interface ConstFinal {
    //图片选择
    String provider = "cn.belsavex.enoch.fileProvider";

    /**
     * 域名ip
     */
    String HOST_IP = "https://api.vendor.example/";
}
