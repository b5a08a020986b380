package auth

import app.profile.sync.ProfileSyncRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import lookup.LookupResponse

/** Bridge: the user's digital keys come with the profile. */
typealias AuthService = ProfileSyncRepository

fun ProfileSyncRepository.fetch(token: String): Flow<Result<LookupResponse>> = flow { emit(fetchProfile(token)) }
