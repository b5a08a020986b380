/*
 * Drives JustinBle.startUnlocking against StandInLock over Robolectric's shadowed Bluetooth
 * adapter and checks the result or error each lock setup leads to. setUp resets the SDK's
 * singleton and protocol registry, grants the scan and connect permissions, enables the adapter
 * and binds JustinBleService to a Robolectric service. Each test issues a key to a lock, builds a
 * matching or mismatched key hex with key, and calls unlock. unlock starts the operation, lets the
 * lock advertise and idles the main looper so the callbacks reach Outcome. Outcomes are read only
 * after the looper is idle, as a result, an error code or a thrown exception.
 */
package com.oblevex.justinmobile.sdk.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.oblevex.justinmobile.obscured.KeyHolder
import com.oblevex.justinmobile.obscured.ProtocolRegistry
import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.common.UnlockingMode
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.lock.IssuedKey
import stubs.lock.LockSession
import stubs.lock.StandInLock
import java.time.Duration
import java.util.Base64

/**
 * Unlocks through the SDK's public entry against the stand-in lock, under Robolectric's
 * Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner::class)
class JustinBleUnlockTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The shadowed adapter; setUp enables it and bluetoothOffIsReported disables it.
     */
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * The token and AES key the locks are issued; key() encodes these same values unless a test
     * passes others.
     */
    private val token = ByteArray(16) { (0x40 + it).toByte() }
    private val aesKey = ByteArray(16) { (0x10 + it).toByte() }

    /**
     * Records the SDK's callbacks; tests read whichever of result and error was set.
     */
    private class Outcome : IJustinBleResultAndDiscoverCallbacks {
        var result: JustinResult? = null
        var error: JustinException? = null
        override fun onResult(result: JustinResult) { this.result = result }
        override fun onError(ex: JustinException) { error = ex }
    }

    @Before
    fun setUp() {
        // the SDK keeps its instance and connect flows for the process; each test has a new application
        JustinBle::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Clearing the registry drops protocol entries left by earlier tests.
        ProtocolRegistry.registry.clear()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        val service = Robolectric.setupService(JustinBleService::class.java)
        // Binding to JustinBleService returns the binder from onBind, so the SDK reaches the
        // service without a real service start.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, JustinBleService::class.java), service.onBind(Intent()))
    }

    /**
     * Three TLV entries, tag 0 with four bytes, tag 1 the token and tag 2 the AES key, joined and
     * written as uppercase hex, two digits per byte.
     */
    private fun key(token: ByteArray, aesKey: ByteArray) =
        (LockSession.tlv(0, byteArrayOf(0, 0, 0, 1)) + LockSession.tlv(1, token) + LockSession.tlv(2, aesKey))
            .joinToString("") { "%02X".format(it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * With a null lock nothing advertises, which the not-found and Bluetooth-off tests use.
     */
    private fun unlock(lock: StandInLock?, keyHex: String): Outcome {
        val outcome = Outcome()
        JustinBle.getInstance(app).startUnlocking(KeyHolder(DigitalKey(keyHex), 5), outcome,
            UnlockingParams(UnlockingMode.STANDARD_MODE, TechnologyVersion.V1))
        // The first idle lets the SDK start before the advertisement; the second delivers it and
        // runs the exchange through to a callback.
        idle()
        lock?.advertise(-40)
        idle()
        return outcome
    }

    /**
     * validUntil defaults to Long.MAX_VALUE, so a key never expires unless a test passes a past
     * time.
     */
    private fun lock(version: String, blueNet: Boolean, validUntil: Long = Long.MAX_VALUE) =
        StandInLock(adapter, "AA:BB:CC:00:00:01", version, blueNet).apply {
            issue(IssuedKey(token, aesKey, validUntil))
        }

    @Test
    fun validKeyOpensOverSecureSession() {
        val lock = lock("0200", blueNet = true)
        val outcome = unlock(lock, key(token, aesKey))

        assertNull(outcome.error)
        assertEquals(OpResult.Group.ACCEPTED, OpResult.groupOf(outcome.result!!.opResult))
        assertEquals(1, lock.openings)
        // The protocol the lock recorded from the app must start with byte 1 on this path.
        assertEquals(1, lock.appProtocol!![0].toInt())
        // the lock's audit record, decrypted by the SDK: unit id, time, status
        val json = JSONObject(String(Base64.getDecoder().decode(outcome.result!!.payload)))
        val record = Base64.getDecoder().decode(json.getString("data"))
        assertEquals(7, record[3].toInt())
    }

    @Test
    fun validKeyOpensOverKeyIssue() {
        val lock = lock("0100", blueNet = false)
        val outcome = unlock(lock, key(token, aesKey))

        assertNull(outcome.error)
        assertEquals(OpResult.Group.ACCEPTED, OpResult.groupOf(outcome.result!!.opResult))
        assertEquals(1, lock.openings)
    }

    @Test
    fun wrongKeyIsNotValid() {
        val lock = lock("0200", blueNet = true)
        // The token matches and only the AES key differs, every byte 0x55.
        val outcome = unlock(lock, key(token, ByteArray(16) { 0x55 }))

        assertNull(outcome.result)
        assertEquals(402, outcome.error!!.code)
        assertEquals(LockSession.KEY_NOT_VALID, lock.lastStatus)
        assertEquals(0, lock.openings)
    }

    @Test
    fun wrongKeyIsNotValidOverKeyIssue() {
        val lock = lock("0100", blueNet = true)
        // Here the token is all zero and the AES key is right, so only the token differs.
        val outcome = unlock(lock, key(ByteArray(16), aesKey))

        assertEquals(402, outcome.error!!.code)
        assertEquals(0, lock.openings)
    }

    @Test
    fun expiredKeyIsRejected() {
        // A validity that ended a second ago makes the lock refuse: the SDK reports a result with
        // REFUSED, not an error.
        val lock = lock("0200", blueNet = false, validUntil = System.currentTimeMillis() - 1000)
        val outcome = unlock(lock, key(token, aesKey))

        assertNull(outcome.error)
        assertEquals(LockSession.REFUSED, outcome.result!!.opResult)
        assertEquals(OpResult.Group.REJECTED, OpResult.groupOf(outcome.result!!.opResult))
        assertEquals(0, lock.openings)
    }

    @Test
    fun linkLostBeforeTheResultIsAnErrorNotAnOpening() {
        // The lock drops the link after its third write, so no opening happens and the SDK reports
        // error 400 instead of a result.
        val lock = lock("0200", blueNet = true).apply { linkLostAfterWrites = 3 }
        val outcome = unlock(lock, key(token, aesKey))

        assertNull(outcome.result)
        assertEquals(400, outcome.error!!.code)
        assertEquals(0, lock.openings)
    }

    @Test
    fun noLockInRangeIsNotFound() {
        val outcome = unlock(null, key(token, aesKey))
        // Advancing the paused looper by 11 seconds runs the scan's delayed timeout, which reports
        // 410.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))

        assertEquals(410, outcome.error!!.code)
    }

    @Test
    fun bluetoothOffIsReported() {
        shadowOf(adapter).setEnabled(false)
        // With the adapter off, startUnlocking throws instead of calling onError, so the test
        // catches the exception.
        val error = runCatching { unlock(null, key(token, aesKey)) }.exceptionOrNull()

        assertEquals(405, (error as JustinException).code)
    }

    @Test
    fun missingPermissionIsReported() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        // A denied scan permission makes getInstance itself throw, before any unlock starts.
        val error = runCatching { JustinBle.getInstance(app) }.exceptionOrNull()

        assertEquals(506, (error as JustinException).code)
    }
}
