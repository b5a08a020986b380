/*
 * Fetches the user's profile over the API and stores it and its keys in the database. fetchProfile
 * sends the token as a Bearer header and runs ProfileSyncLambda on the response inside one
 * database transaction. It returns the response wrapped in a Result. syncProfile empties the
 * profile and key tables, then inserts the profile and its keys in that order.
 */
package app.profile.sync

import app.api2.ApiService
import app.profile.KeyEntity
import app.profile.ProfileEntity
import androidx.room.util.performInTransactionSuspending
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse
import i.RoomTransactions
import app.ui.ViewOrDataLambda

/**
 * Fetches the user's profile with its digital keys and keeps them in the database, so a lock can
 * be opened offline with a stored key.
 */
class ProfileSyncRepository(
    val api: ApiService,
    val profileDao: ProfileRepository
) {
    suspend fun fetchProfile(token: String): Result<ProfileResponse> = try {
        val response = api.getProfile("Bearer $token")
        // The old profile and keys are replaced in one transaction.
        performInTransactionSuspending(profileDao.database) {
            ProfileSyncLambda(profileDao, response).invoke()
        }
        Result.success(response)
    } catch (e: Exception) {
        // A failed request and a failed database write both end here, so the caller gets no
        // response in either case.
        Result.failure(e)
    }
}

suspend fun syncProfile(repository: ProfileRepository, profile: ProfileResponse) {
    // These deletes run before the inserts below, so the new rows are written after them.
    RoomTransactions.perform(repository::deleteFromProfiles, repository.database, false, true)
    RoomTransactions.perform(repository::deleteFromKeys, repository.database, false, true)

    // Null text fields are stored as empty strings, while avatar is kept as given.
    val entity = ProfileEntity(
        id = profile.id,
        code = profile.code,
        username = profile.username ?: "",
        email = profile.email ?: "",
        phone = profile.phone ?: "",
        name = profile.name ?: "",
        lastname = profile.lastname ?: "",
        avatar = profile.avatar
    )

    RoomTransactions.perform(ViewOrDataLambda(11, repository, entity), repository.database, false, true)

    // Each key row is tied to the profile through profile.id.
    val keyEntities = profile.keys.map { dto ->
        KeyEntity(
            idKey = dto.idKey,
            profileId = profile.id,
            binaryData = dto.binaryData,
            expirationDatetime = dto.expirationDatetime
        )
    }

    RoomTransactions.perform({ repository.keysAdapter.insert(it, keyEntities) }, repository.database, false, true)
}
