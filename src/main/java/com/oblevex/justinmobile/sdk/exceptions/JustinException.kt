package com.oblevex.justinmobile.sdk.exceptions

/**
 * An SDK error identified by its [code] (400 general, 402 key, 403-407 Bluetooth, 409 service,
 * 410 not found, 412 protocol version, 414/416 lock and scan, 500-507 service and permissions).
 */
class JustinException(val code: Int) : Exception("JustIN error $code")
