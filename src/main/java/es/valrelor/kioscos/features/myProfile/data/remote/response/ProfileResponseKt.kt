/*
 * Maps profile and key DTOs to domain models field by field; the profile mapper converts each key
 * with the KeyDto mapper below.
 */
@file:JvmName("ProfileResponseKt")

package es.valrelor.kioscos.features.myProfile.data.remote.response

import domain.KeyDomain
import domain.ProfileDomain

/**
 * lastname is passed on as lastName; an empty keys list gives an empty domain list.
 */
internal fun ProfileResponse.toDomain(): ProfileDomain =
    ProfileDomain(
        id = id,
        code = code,
        username = username,
        email = email,
        phone = phone,
        name = name,
        lastName = lastname,
        avatar = avatar,
        keys = keys.map { it.toDomain() }
    )

internal fun KeyDto.toDomain() : KeyDomain =
    KeyDomain(
        idKey = idKey,
        binaryData = binaryData,
        expirationDatetime = expirationDatetime
    )
