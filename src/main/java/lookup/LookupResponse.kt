package lookup

import es.valrelor.kioscos.features.myProfile.data.remote.response.KeyDto
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse

/* Bridge: the key lookup reads the profile's keys; a key is found by its id and gives its data. */

val ProfileResponse.items: List<KeyDto> get() = keys

val KeyDto.key: String get() = idKey

val KeyDto.name: String get() = binaryData
