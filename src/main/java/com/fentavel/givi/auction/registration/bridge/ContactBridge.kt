package com.fentavel.givi.auction.registration.bridge

import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name

/**
 * Regroups the flat contact fields for core; the single address field becomes address line one.
 */
fun com.fentavel.givi.model.Contact.toCoreContact(): Contact =
    Contact(
        name = Name(firstName, lastName),
        company = company,
        address = Address(
            addressOne = address,
            city = city,
            state = state,
            zip = zip,
            country = country
        ),
        email = email,
        phoneNumber = phone
    )
