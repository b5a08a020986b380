package auth

import app.profile.sync.ProfileSyncRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse

/* Bridge: the user's digital keys come with the profile. */

fun ProfileSyncRepository.fetch(token: String): Flow<Result<ProfileResponse>> = flow { emit(fetchProfile(token)) }
