/*
 * Carries a success flag plus an optional file path and error message, exposed as a fresh
 * three-entry map keyed by field name.
 */
package app.result

class FileResult(
    private val isSuccess: Boolean,
    private val filePath: String?,
    private val errorMessage: String?
) {


    fun toMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["isSuccess"] = isSuccess
        map["filePath"] = filePath
        map["errorMessage"] = errorMessage
        return map
    }
}
