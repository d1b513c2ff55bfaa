/*
 * Builds the full sample auction event that MockSearchRepository returns for event details.
 * testEvent wraps a fixed EventDetails and fills packages, custom fields, add-ons, donation
 * settings and gift-assist settings from the helper functions below. testEvent and testPackages
 * are public, and the remaining helpers are private to this file. Every call creates new lists and
 * objects, so callers may hold or compare results without sharing state. Most objects start from a
 * default() factory and copy() only the fields that matter, so any field not named keeps its
 * default value.
 */
@file:JvmName("MockSearchRepositoryKt")

package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.androidcore.model.availability.Availability
import com.fentavel.androidcore.model.availability.DonationAvailability
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.custom_field.CustomFieldInputType
import com.fentavel.androidcore.model.custom_field.RequirementDetails
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.discount.QuantityDiscount
import com.fentavel.androidcore.model.discount.QuantityDiscountDetails
import com.fentavel.androidcore.model.form.FormType
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.status.Status
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.CustomFields
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.model.search.EventDetails
import java.util.Date

/**
 * Timestamps are epoch milliseconds, and the end is 40 000 ms (40 s) after the start.
 * acceptedPaymentMethods lists every PaymentMethodType case.
 */
fun testEvent() =
    Event.Auction(
        baseEvent = EventDetails(
            id = 1,
            name = "Event name",
            description = "Event Description",
            organizationName = "Organization Name",
            type = FormType.AUCTION,
            venue = Address(
                locationName = "Location",
                addressOne = "1234 Address Rd.",
                city = "City",
                state = "State",
                zip = "12345"
            ),
            state = Status.ACTIVE,
            dates = DateRange(
                start = Date(1649862420000L),
                end = Date(1649862460000L)
            ),
            registrationCutoff = null,
            timeZone = "America/New_York",
            images = emptyList(),
            soldOut = false
        ),
        packages = testPackages(),
        customFields = testCustomFields(),
        addons = testAddons(),
        searchTags = emptyList(),
        oneTimeDonationDetails = testDonationDetails(),
        giftAssistDetails = testGiftAssist(),
        acceptedPaymentMethods = PaymentMethodType.allCases,
        allowCompanyRegistration = false
    )

/**
 * Each package starts from Package.default() and overrides a few fields. The first keeps the
 * default id and name and has a per-order limit of 1. Package 2 has 3 remaining, and package 4 is
 * sold out. Packages 5–7 differ from the default only in id and name.
 */
fun testPackages(): List<Package>
{
    // Only the first package carries quantityDiscountDetails, a single QuantityDiscount(2, 9.00).
    // The list order is the display order, with the default-id package first and ids 2 to 7 after
    // it. Packages 2 and 3 share the description "Shorter Description", which lets the longer
    // default text be compared with a short one.
    return listOf(
        Package.default().copy(
            quantityDiscountDetails = QuantityDiscountDetails(listOf(QuantityDiscount(2, 9.00))),
            purchaseLimit = 1
        ),
        Package.default().copy(
            id = 2,
            name = "Package 2",
            description = "Shorter Description",
            availability = Availability.Available(3)
        ),
        Package.default().copy(
            id = 3,
            name = "Package 3",
            description = "Shorter Description"
        ),
        Package.default().copy(
            id = 4,
            name = "Package 4",
            availability = Availability.SoldOut
        ),
        Package.default().copy(
            id = 5,
            name = "Package 5",
        ),
        Package.default().copy(
            id = 6,
            name = "Package 6",
        ),
        Package.default().copy(
            id = 7,
            name = "Package 7",
        ),
    )
}

/**
 * The participantFields slot is filled from testParticipantFields, not in the order the helpers
 * are declared. Ids 1 to 3 appear in both the package and the event lists, so an id alone does not
 * identify a field across lists; fieldType tells them apart.
 */
private fun testCustomFields(): CustomFields
{
    // Each helper is called once per testCustomFields call, so every CustomFields instance gets
    // its own lists.
    return CustomFields(
        packageFields = testPackageFields(),
        participantFields = testParticipantFields(),
        eventFields = testEventFields(),
    )
}

/**
 * All three fields are scoped to package 1 through FieldType.Package(listOf(1)), and every answer
 * starts null. Only the text field, id 1, is Required, so a form built from these fields has
 * exactly one mandatory package input. TextField and TextView are constructed with default
 * arguments, while Checkbox is used without a call.
 */
private fun testPackageFields(): List<CustomField> =
    listOf(
        CustomField(
            id = 1,
            inputType = CustomFieldInputType.TextField(),
            title = "Text Box Field 1",
            answer = null,
            fieldType = CustomField.FieldType.Package(listOf(1)),
            requirementDetails = RequirementDetails.Required
        ),
        CustomField(
            id = 2,
            inputType = CustomFieldInputType.TextView(),
            title = "Text View Field 1",
            answer = null,
            fieldType = CustomField.FieldType.Package(listOf(1)),
            requirementDetails = RequirementDetails.NotRequired
        ),
        CustomField(
            id = 3,
            inputType = CustomFieldInputType.Checkbox,
            title = "Checkbox Field 1",
            answer = null,
            fieldType = CustomField.FieldType.Package(listOf(1)),
            requirementDetails = RequirementDetails.NotRequired
        ),
    )

/**
 * FieldType.Event carries no package list, so these fields apply to the whole event. All three are
 * NotRequired, and their answers start null. The title numbers continue from the package fields
 * ("Text Box Field 4", "Text View Field 2", "Checkbox Field 2").
 */
private fun testEventFields(): List<CustomField> =
    listOf(
        CustomField(
            id = 1,
            inputType = CustomFieldInputType.TextField(),
            title = "Text Box Field 4",
            answer = null,
            fieldType = CustomField.FieldType.Event,
            requirementDetails = RequirementDetails.NotRequired
        ),
        CustomField(
            id = 2,
            inputType = CustomFieldInputType.TextView(),
            title = "Text View Field 2",
            answer = null,
            fieldType = CustomField.FieldType.Event,
            requirementDetails = RequirementDetails.NotRequired
        ),
        CustomField(
            id = 3,
            inputType = CustomFieldInputType.Checkbox,
            title = "Checkbox Field 2",
            answer = null,
            fieldType = CustomField.FieldType.Event,
            requirementDetails = RequirementDetails.NotRequired
        ),
    )

/**
 * Both attendee fields, ids 4 and 5, are optional text fields tied to package 1 through
 * Attendee(listOf(1)). A package-1 registration therefore shows them for each participant, and the
 * other packages get no attendee fields here.
 */
private fun testParticipantFields(): List<CustomField> =
    listOf(
        CustomField(
            id = 4,
            inputType = CustomFieldInputType.TextField(),
            title = "Text Box Field 2",
            answer = null,
            fieldType = CustomField.FieldType.Attendee(listOf(1)),
            requirementDetails = RequirementDetails.NotRequired
        ),
        CustomField(
            id = 5,
            inputType = CustomFieldInputType.TextField(),
            title = "Text Box Field 3",
            answer = null,
            fieldType = CustomField.FieldType.Attendee(listOf(1)),
            requirementDetails = RequirementDetails.NotRequired
        ),
    )

/**
 * The single add-on keeps AuctionRegistrationItem.default() for every field except title,
 * description and price 10.0. The title and amount match the "Add-On Item" with total 10 in
 * testRegistration.
 */
private fun testAddons() =
    listOf(
        AuctionRegistrationItem.default().copy(
            title = "Add-On Item",
            description = "Short Description",
            price = 10.0
        )
    )
/**
 * This value becomes testEvent's oneTimeDonationDetails. Its two positional arguments are true and
 * null.
 */
private fun testDonationDetails() =
    DonationAvailability(true, null)

/**
 * Gift assist is a 5.0 percentage. The "%Fee%" token stays in the text as written, and nothing in
 * this file replaces it.
 */
private fun testGiftAssist() =
    GiftAssistDetails(
        type = DiscountType.Percentage(5.0),
        text = "I'd like to help cover processing costs - add %Fee% to cover them"
    )
