package com.oblevex.justinmobile.sdk.hce

import app.profile.sync.syncProfile
import es.valrelor.kioscos.core.KioscosApplication
import es.valrelor.kioscos.features.myProfile.data.remote.response.KeyDto
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.lock.IssuedKey
import stubs.lock.LockSession
import stubs.lock.StandInReader

/**
 * A stand-in lock reader taps the phone: it finds the registered card-emulation service and opens
 * over the SDK's ISO 7816-4, SSP and tag-command layers with the key that the app, from its start,
 * retrieves from the stored profile.
 */
@RunWith(RobolectricTestRunner::class)
class JustinHceServiceTest {
    private val token = ByteArray(16) { (0x60 + it).toByte() }
    private val aesKey = ByteArray(16) { (0x30 + it).toByte() }
    private val app = RuntimeEnvironment.getApplication() as KioscosApplication
    private val reader = StandInReader(app, "0200").apply {
        issue(IssuedKey(token, aesKey, Long.MAX_VALUE))
    }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    private fun key(aesKey: ByteArray) =
        hex(LockSession.tlv(0, byteArrayOf(0, 0, 0, 2)) + LockSession.tlv(1, token) + LockSession.tlv(2, aesKey))

    /** The profile as the app stores it after a sync from the backend, with one digital key. */
    private fun storeProfile(binaryData: String) = runBlocking {
        val keys = listOf(KeyDto("K-100", binaryData, "2027-12-31 23:59:59"))
        syncProfile(app.appComponent.profileDao.get(), ProfileResponse("P-001", "USR001", null, null, null, null, null, null, keys))
    }

    @Test
    fun readerOpensWithTheProfileKey() {
        storeProfile(key(aesKey))

        assertTrue(reader.tap())
        assertEquals(1, reader.openings)
    }

    @Test
    fun readerRefusesAWrongKey() {
        storeProfile(key(ByteArray(16) { 0x77 }))

        assertFalse(reader.tap())
        assertEquals(LockSession.KEY_NOT_VALID, reader.lastStatus)
    }
}
