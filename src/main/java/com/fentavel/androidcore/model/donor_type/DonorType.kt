/*
 * Two-valued enum classifying a donor as either an individual or a company.
 */
package com.fentavel.androidcore.model.donor_type

enum class DonorType {
    INDIVIDUAL,
    COMPANY
}
