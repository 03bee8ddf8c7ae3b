/*
 * A concrete subclass of DeviceListDomain that adds no members or state.
 */
package cn.belsavex.enoch.domain

class DeviceListSprite : DeviceListDomain()
