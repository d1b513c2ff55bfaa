/*
 * Wraps an item and its quantity and serialises them as JSON under the keys quantity and item,
 * using a caller-supplied encoder for the item.
 */
package com.fentavel.androidcore.model.cart

import org.json.JSONArray
import org.json.JSONObject

data class CartItem<out T> constructor(val item: T, val quantity: Int){
	fun toJson(itemFunction: (T) -> JSONObject): JSONObject {
		val jsonObject = JSONObject()

		jsonObject.put("quantity", quantity)
		jsonObject.put("item", itemFunction(this.item))

		return jsonObject
	}

	/**
	 * Produces the same shape as toJson, except that item holds the JSONArray returned by the
	 * function.
	 */
	fun toJsonArray(itemFunction: (T) -> JSONArray): JSONObject {
		val jsonObject = JSONObject()

		jsonObject.put("quantity", quantity)
		jsonObject.put("item", itemFunction(this.item))

		return jsonObject
	}
}
