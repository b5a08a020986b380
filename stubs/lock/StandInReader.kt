/*
 * STAND-IN: the NFC reader of a JustIN lock (a device that cannot run here), for tests under
 * Robolectric. Like the phone's NFC controller, it finds the app's card-emulation service in the
 * manifest (HOST_APDU_SERVICE, BIND_NFC_SERVICE, the AIDs of its apdu-service resource), selects
 * the AID of its stack version, then runs the lock's secure session (LockSession) over ISO 7816-4
 * APDUs: OPEN with its installation (and unit) id, command chaining (10 C2) for packets longer than
 * its frame, and GET RESPONSE (00 C0) while the answer ends in 61 xx.
 */
package stubs.lock

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.cardemulation.HostApduService
import org.robolectric.Robolectric
import org.xmlpull.v1.XmlPullParser

class StandInReader(
    private val context: Context,
    /** "0100" or "0200". */
    private val version: String,
    val installationId: ByteArray = ByteArray(8) { (0x21 + it).toByte() },
    val unitId: ByteArray = byteArrayOf(0, 0, 0, 9),
) {
    var lastStatus: Int? = null
        private set
    var openings = 0
        private set

    private val issued = ArrayList<IssuedKey>()

    fun issue(key: IssuedKey) {
        issued.add(key)
    }

    /** One tap of the phone: true when the lock opened. */
    fun tap(): Boolean {
        val pm = context.packageManager
        val resolved = pm.queryIntentServices(Intent(HostApduService.SERVICE_INTERFACE).setPackage(context.packageName),
            PackageManager.GET_META_DATA).single().serviceInfo
        check(resolved.permission == "android.permission.BIND_NFC_SERVICE") { "service not bound to NFC" }
        val aid = aids(resolved.loadXmlMetaData(pm, HostApduService.SERVICE_META_DATA))
            .first { it.endsWith(version) }
        @Suppress("UNCHECKED_CAST")
        val card = Robolectric.buildService(Class.forName(resolved.name) as Class<HostApduService>).create().get()
        try {
            val aidBytes = LockSession.hex(aid)
            val selected = card.processCommandApdu(byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00, aidBytes.size.toByte()) + aidBytes, null)
            if (!selected.contentEquals(OK)) return false
            val ids = if (version == "0100") installationId else LockSession.tlv(1, installationId) + LockSession.tlv(2, unitId)
            val session = LockSession(issued, unitId, ids)
            var packet: ByteArray? = session.first()
            while (packet != null) {
                val answer = transceive(card, packet) ?: return false
                packet = session.next(answer)
            }
            lastStatus = session.status
            if (session.status == LockSession.OPENED) openings++
            return session.status == LockSession.OPENED
        } finally {
            card.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS)
        }
    }

    private fun transceive(card: HostApduService, packet: ByteArray): ByteArray? {
        var offset = 0
        while (packet.size - offset > FRAME) {
            val block = packet.copyOfRange(offset, offset + FRAME)
            val ack = card.processCommandApdu(byteArrayOf(0x10, 0xC2.toByte(), 0x00, 0x00, FRAME.toByte()) + block, null)
            if (!ack.contentEquals(OK)) return null
            offset += FRAME
        }
        val last = packet.copyOfRange(offset, packet.size)
        var response = card.processCommandApdu(
            byteArrayOf(0x00, 0xC2.toByte(), 0x00, 0x00, last.size.toByte()) + last + byteArrayOf(FRAME.toByte()), null)
        var answer = ByteArray(0)
        while (true) {
            if (response.size < 2) return null
            answer += response.copyOfRange(0, response.size - 2)
            val status = response.copyOfRange(response.size - 2, response.size)
            when {
                status.contentEquals(OK) -> return answer
                status[0] == 0x61.toByte() ->
                    response = card.processCommandApdu(byteArrayOf(0x00, 0xC0.toByte(), 0x00, 0x00, FRAME.toByte()), null)
                else -> return null
            }
        }
    }

    private fun aids(parser: android.content.res.XmlResourceParser): List<String> {
        val aids = ArrayList<String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "aid-filter") {
                aids.add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"))
            }
        }
        return aids
    }

    companion object {
        private const val FRAME = 32
        private val OK = byteArrayOf(0x90.toByte(), 0x00)
    }
}
