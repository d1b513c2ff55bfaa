package com.fentavel.androidcore.model.custom_field

import com.fentavel.androidcore.func.extensions.containsCondition

/**
 * Stops at the first field that fails. An empty list is valid.
 */
fun List<CustomField>.isValid(amount: Double = 0.0): Boolean {

	for (field in this) {
		if (!field.validate(amount)) return false
	}

	return true

}

fun List<CustomField>.hasRequiredFields(amount: Double = 0.0): Boolean {

	return containsCondition {
		val requirementDetails = it.requirementDetails
		when {


			// The threshold is inclusive: with a limit of 25.0, an amount of 25.0 already makes
			// the field required.
			requirementDetails is RequirementDetails.Required ||
				(
					requirementDetails is RequirementDetails.RequiredIfAbove &&
						amount >= requirementDetails.amount
					) -> true

			else -> false

		}
	}

}
