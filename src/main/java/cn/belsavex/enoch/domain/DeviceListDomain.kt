/*
 * An open, memberless base type that DeviceListSprite extends unchanged.
 */
package cn.belsavex.enoch.domain

open class DeviceListDomain
