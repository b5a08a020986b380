package com.oblevex.justinmobile.sdk.hce

import com.oblevex.justinmobile.sdk.model.DigitalKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.lock.IssuedKey
import stubs.lock.LockSession
import stubs.lock.StandInReader

/**
 * A stand-in lock reader taps the phone: it finds the registered card-emulation service and opens
 * over the SDK's ISO 7816-4, SSP and tag-command layers with the key the app retrieves.
 */
@RunWith(RobolectricTestRunner::class)
class JustinHceServiceTest {
    private val token = ByteArray(16) { (0x60 + it).toByte() }
    private val aesKey = ByteArray(16) { (0x30 + it).toByte() }
    private val reader = StandInReader(RuntimeEnvironment.getApplication(), "0200").apply {
        issue(IssuedKey(token, aesKey, Long.MAX_VALUE))
    }
    /** The app's profile: key data by the installation it opens. */
    private val profileKeys = HashMap<String, String>()

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    private fun key(aesKey: ByteArray) =
        hex(LockSession.tlv(0, byteArrayOf(0, 0, 0, 2)) + LockSession.tlv(1, token) + LockSession.tlv(2, aesKey))

    @Before
    fun setUp() {
        JustinHceService.keyRetriever = KeyRetriever { params -> profileKeys[params.installationId]?.let { DigitalKey(it) } }
    }

    @Test
    fun readerOpensWithTheProfileKey() {
        profileKeys[hex(reader.installationId)] = key(aesKey)

        assertTrue(reader.tap())
        assertEquals(1, reader.openings)
    }

    @Test
    fun readerRefusesAWrongKey() {
        profileKeys[hex(reader.installationId)] = key(ByteArray(16) { 0x77 })

        assertFalse(reader.tap())
        assertEquals(LockSession.KEY_NOT_VALID, reader.lastStatus)
    }
}
