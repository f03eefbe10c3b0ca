// Stand-in for Health Connect's androidx.health.connect.client.response.InsertRecordsResponse.
package androidx.health.connect.client.response

class InsertRecordsResponse(val recordIdsList: List<String>)
