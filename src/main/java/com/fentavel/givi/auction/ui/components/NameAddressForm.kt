package com.fentavel.givi.auction.ui.components

/**
 * Namespace for the settings of the [NameAddressForm] composable.
 */
class NameAddressForm private constructor() {

    /**
     * Defaults use the standard BasicInfo configuration and address requirement, so callers
     * override only what differs.
     */
    data class Configuration(
        val basicInfoConfiguration: BasicInfo.Configuration = BasicInfo.Configuration(),
        val addressRequirement: AddressForm.Requirement = AddressForm.Requirement(),
    )
}
