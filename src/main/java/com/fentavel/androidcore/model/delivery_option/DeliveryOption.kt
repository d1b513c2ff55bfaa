/*
 * Lists the two delivery channels the enum declares: email and SMS.
 */
package com.fentavel.androidcore.model.delivery_option

enum class DeliveryOption {
    EMAIL,
    SMS,
}
