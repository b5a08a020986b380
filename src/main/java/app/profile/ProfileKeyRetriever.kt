package app.profile

import app.profile.sync.ProfileRepository
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.hce.KeyRetriever
import com.oblevex.justinmobile.sdk.model.DigitalKey
import dagger.internal.Provider
import kotlinx.coroutines.runBlocking

/**
 * The app's answer to a lock's NFC reader: the digital key of the stored profile (synced from the
 * backend). A stored key carries no installation or unit id to match the reader's against, so the
 * profile's first key answers every reader; none without a stored profile.
 */
class ProfileKeyRetriever(private val profileDao: Provider<ProfileRepository>) : KeyRetriever {
    override fun retrieveDigitalKey(params: DigitalKeyRetrieveParams): DigitalKey? = runBlocking {
        val dao = profileDao.get()
        val profile = dao.getProfile() ?: return@runBlocking null
        dao.getKeys(profile.id).firstOrNull()?.let { DigitalKey(it.binaryData) }
    }
}
