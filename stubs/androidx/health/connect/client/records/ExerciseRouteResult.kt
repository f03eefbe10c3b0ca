// Stand-in for Health Connect's androidx.health.connect.client.records.ExerciseRouteResult.
package androidx.health.connect.client.records

abstract class ExerciseRouteResult internal constructor() {
    class NoData : ExerciseRouteResult()
}
