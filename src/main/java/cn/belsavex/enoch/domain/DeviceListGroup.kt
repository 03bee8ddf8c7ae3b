package cn.belsavex.enoch.domain

/**
 * A group row of the device list: only its name is shown.
 */
class DeviceListGroup(val name: String) : DeviceListDomain()
