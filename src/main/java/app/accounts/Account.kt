package app.accounts

/** An account that raw contacts belong to, by its type and name. */
data class Account(val type: String, val name: String)
