/*
 * Holds a query's selection clause together with its positional arguments, which may be null.
 */
package app.contacts

data class QuerySelection(
  val selection: String,
  val selectionArgs: Array<String>?,
)
