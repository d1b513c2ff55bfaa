/*
 * Pairs a name with an address and writes them as one JSON object, with the name keys at the top
 * level and the address nested.
 */
package com.fentavel.androidcore.model.contact

import com.fentavel.androidcore.func.extensions.flattenAndPut
import org.json.JSONObject

data class NameAddress(

    val name: Name,
    val address: Address

) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            flattenAndPut(name.toJson())
            put("address", address.toJson())
        }
    }
}
