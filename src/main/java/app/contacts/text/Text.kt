package app.contacts.text

/** True when the value holds more than blanks. */
fun String?.hasText(): Boolean = !isNullOrBlank()
