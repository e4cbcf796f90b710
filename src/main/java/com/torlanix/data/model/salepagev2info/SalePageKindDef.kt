package com.torlanix.data.model.salepagev2info

/**
 * The kind of a sale page: a normal one, or a hidden one reached only through its code.
 */
enum class SalePageKindDef {
    Normal,
    Hidden;

    companion object {
        fun from(value: String?): SalePageKindDef = values().firstOrNull { it.name == value } ?: Normal
    }
}
