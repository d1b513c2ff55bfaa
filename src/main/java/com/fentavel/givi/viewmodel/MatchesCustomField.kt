/*
 * Custom fields match by id alone; other properties are not compared.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.custom_field.CustomField

internal fun matchesCustomField(it: CustomField, field: CustomField): Boolean {
    return it.id == field.id
}
