package com.fentavel.androidcore.model.menu_item

/**
 * A list item model, primarily used in menus.
 * @property title An item title e.g. 'Page Builder'.
 * @property subtitle Optional item description.
 * @property icon Optional icon resource id.
 * @property indicatorText Optional trailing indicator text.
 * @property disabled Whether the item is disabled.
 */
data class MenuItem(
        val title: String,
        val subtitle: String? = null,
        val icon: Int? = null,
        val disabled: Boolean = false,
        val indicatorText: String? = null
) {
    class Builder(private val title: String) {

        private var subtitle: String? = null
        private var indicator: String? = null
        private var icon: Int? = null
        private var disabled: Boolean = false

        /**
         * The lambda runs on this builder before build() is called, so only the setters it calls
         * change the defaults.
         */
        constructor(title: String, buildFunction: Builder.()->Unit) : this(title) {
            buildFunction()
        }

        fun setSubtitle(text: String){ subtitle = text }

        fun setIndicator(text: String){ indicator = text }

        fun setIcon(resource: Int){ icon = resource }

        fun setDisabled(newDisabled: Boolean){ disabled = newDisabled }

        /**
         * Fields left unset keep null text and icon, and the item stays enabled.
         */
        fun build(): MenuItem {
            // The builder's indicator goes into the last positional slot, indicatorText.
            return MenuItem(title, subtitle, icon, disabled, indicator)
        }
    }
}
