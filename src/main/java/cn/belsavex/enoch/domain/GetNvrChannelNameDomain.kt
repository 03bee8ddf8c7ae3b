/*
 * Holds an NVR ID, a token and two channel names; only afterChannelName can be reassigned after
 * construction.
 */
package cn.belsavex.enoch.domain

class GetNvrChannelNameDomain(val nvrID: String, val beforeChannelName: String, val token: String="",
    var afterChannelName: String = ""
)
