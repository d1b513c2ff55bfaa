package com.fentavel.androidcore.model.status

/**
 * The numbers are the stored and transmitted codes. Names can be reordered, but changing a number
 * changes what from() returns.
 */
enum class Status(val value: Int) {
    DELETED(0),
    ACTIVE(1),
    CLOSED(2),
    SUSPENDED(3),
    PENDING(4),
    INACTIVE(5),
    OPTIONAL(6),
    REQUIRED(7),
    CLOSEANDBILL(8),
    DEMO(9),
    DECLINED(10),
    ARCHIVED(11),
    INPROGRESS(12),
    CHECKED(13),
    UNCHECKED(14);

    companion object {
        /**
         * Each number appears only once, so no entry is overwritten.
         */
        private val map = Status.values().associateBy(Status::value)
        /**
         * Returns the Status instance that corresponds to the specified [value].
         * @param value The value of the Status instance to return.
         * @return The Status instance that corresponds to the specified [value], or [DELETED] if there is none.
         */
        fun from(value: Int) = map[value] ?: DELETED
    }
}
