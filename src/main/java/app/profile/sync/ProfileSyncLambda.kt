/*
 * Runs syncProfile with the repository and response held by this object each time invoke is
 * called.
 */
package app.profile.sync

import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse

class ProfileSyncLambda(
    val repository: ProfileRepository,
    val response: ProfileResponse
) {

    suspend fun invoke()
        = syncProfile(repository, response)
}
