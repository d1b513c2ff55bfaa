package com.fentavel.androidcore.model.contact

fun defaultUSContact() = Contact(address = defaultUSAddress())

/**
 * A null receiver gives a Contact with every field null.
 */
fun Contact?.orEmpty() = this ?: Contact()

/**
 *  Print the address according to the Contact format, one non-null part per line:
 *
 *  First Last
 *  (contact.address.addressOne)
 *  (contact.address.addressTwo)
 *  (contact.address.cityStateZip)
 *  (contact.address.country)
 *
 */
fun Contact.printAddress(): String {

    return StringBuilder().apply {
        name?.fullName?.run { append(this).append('\n') }
        address?.addressOne?.run { append(this).append('\n') }
        address?.addressTwo?.run { append(this).append('\n') }
        address?.cityStateZip?.run { append(this).append('\n') }
        // Country gets no trailing newline, so the result ends in '\n' only when country is null.
        address?.country?.run { append(this) }
    }.toString()
}
