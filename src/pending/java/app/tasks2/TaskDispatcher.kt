/*
 * Casts the two constructor values to the types that the chosen kind expects and runs one of
 * several unrelated jobs: creating an n_2 instance, passing work to the OneSignal threading
 * helpers, parsing upload worker responses, decoding set info JSON, handling connection and stream
 * events, and removing shared callbacks once their last user leaves. Each branch assumes first and
 * second hold exactly the types it casts to, and a wrong pairing throws ClassCastException. Kind 7
 * queues a new kind 8 dispatcher, so stored settings are always replaced before kind 8 passes them
 * on.
 */
package app.tasks2

import android.net.ConnectivityManager
import app.tasks.BlockingTask
import com.squareup.wire.k_2
import com.squareup.wire.n_2
import com.privovan.camera.UploadWorkoutMediaInitializeWorker
import com.privovan.camera.WorkoutEndSetInfo
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploadWorker
import com.privovan.companion.FormCameraPlugin
import fx.e0_2
import fx.q_2
import fx.r_2
import fx.z_2
import java.io.IOException
import java.util.UUID
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import o8.w_2
import app.scheduler.t_2

/**
 * Runs one of several small tasks, picked by [kind], on the two values it was built with.
 */
class TaskDispatcher(
    val first: Any?,
    val second: Any?,
    val kind: Int,

) : BlockingTask<Any?> {
    /**
     * Any kind outside 0 to 10 falls to the else branch, which treats first as t_2 and second as a
     * UUID.
     */
    override fun invoke(): Any? {
        return when(kind) {
            0-> {
                val instanceClass = first as Class<Any>
                // If k_2 can be assigned to instanceClass, a k_2 built from messageClass is
                // returned; otherwise the no-argument constructor runs via newInstance, and either
                // result is cast to n_2.
                val messageClass = second as Class<Any>
                (if (instanceClass.isAssignableFrom(k_2::class.java)) k_2(
                    messageClass
                ) else instanceClass.newInstance()) as n_2
            }
            1 ->{

                val threadName = first as String
                com.onesignal.common.threading.b_2.a(
                    threadName,
                    second as Function1<Any?, Any?>
                )
            }
            2->{
                val task = first as BlockingTask<Any?>
                com.onesignal.common.threading.b_2.c(
                    task,
                    second as Function1<Any?, Any?>
                )
            }
            3->{
                val stream1 =  first as UploadWorkoutMediaInitializeWorker
                val jsonMap = second as px.i
                return UploadWorkoutMediaInitializeWorker.parseJsonMap(stream1, jsonMap);
            }
            4->{
                val stream1 =  first as WorkoutSetActivityRecordingUploadWorker
                val jsonMap = second as px.i
                return WorkoutSetActivityRecordingUploadWorker.parseResponseMap(stream1, jsonMap);
            }
            5->{
                val stream1 =  first as String?
                val stream2 =   second as FormCameraPlugin
                // A null string returns null without calling the adapter.
                return  if (stream1 != null) stream2.workoutEndSetInfoJsonAdapter.fromJson(stream1) else null

            }
            6 ->{
                val stream1 =  first as r_2
                val stream2 =  second as z_2
                // An IOException is logged at level 4 and then reported to stream2 as
                // PROTOCOL_ERROR; a second IOException from that report is swallowed, and Unit is
                // returned either way.
                try  {
                    stream1.a.d(stream2)
                } catch ( e: IOException) {
                    ix.c_2.a.d(4, e,"Http2Connection.Listener failure for "+stream1.c)
                    try {
                        stream2.d(fx.c_2.PROTOCOL_ERROR,e)
                    } catch (e1: IOException) {
                    }
                }
                return Unit;
            }
            7 -> {
                val stream1 = first as q_2
                val stream2 =  second as e0_2
                val peerSettings = Ref.ObjectRef<e0_2>()
                var streams : Array<z_2>? = null
                var doWait:Long = 0;
                val self1 =  stream1.c as r_2
                // Locks are taken in the order w, then the connection, so the settings write below
                // runs outside the connection lock but still under w.
                synchronized(self1.w) {
                    synchronized(self1) {
                        val oldSettings = self1.r
                        // The merged object is filled from the old settings first and then from
                        // the incoming ones.
                        val merged = e0_2() as e0_2
                        merged.b(oldSettings)
                        merged.b(stream2)
                        peerSettings.element = merged
                        // This is the change in a() between the merged and old settings; for
                        // example, 10 before and 25 after gives 15.
                        doWait = peerSettings.element.a().toLong() - oldSettings.a()
                        // Streams are copied only when the value changed and some exist, so the
                        // loop below never touches the live map.
                        if (doWait != 0L && !self1.b.isEmpty()) {
                                streams = self1.b.values.toTypedArray()
                        }
                        self1.r = peerSettings.element
                        // This queues a kind 8 run that receives the ref holding the merged
                        // settings, labelled with the connection's c plus " onSettings".
                        bx.c_2.c(
                            self1.j,
                            self1.c + " onSettings",
                            TaskDispatcher(
                                self1,
                                peerSettings,
                                8
                            )
                        )
                    }

                    try  {
                        // If the write fails, the connection's a is called with PROTOCOL_ERROR for
                        // both codes.
                        self1.w.a(peerSettings.element)
                    } catch(e:  IOException) {
                        var connectionErrorCode : fx.c_2 = fx.c_2.PROTOCOL_ERROR
                        self1.a(connectionErrorCode,connectionErrorCode, e)
                    }
                }
                // After all connection locks are released, each copied stream's e is shifted by
                // doWait under the stream's own lock, and waiting threads are woken only when the
                // change is positive.
                if (streams != null ) {
                    for( h2Stream in streams!!) {
                            synchronized(h2Stream){
                            h2Stream.e+= (doWait)
                            if ( doWait > 0L) {
                                h2Stream.notifyAll()
                            }
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val self = first as r_2
                val listener = second as Ref.ObjectRef<e0_2>
               // The ref is read when this branch runs, so it holds the merged settings that kind
               // 7 stored.
               self.a.a(self,listener.element);
                Unit
            }
            9->{
                val stream = first as com.onesignal.core.internal.backend.impl.a_2
                val connectivityManager = second as ConnectivityManager ;
                // When the last registered object is removed, the shared network callback is
                // unregistered and the f, d and e fields are reset; until then it stays
                // registered.
                synchronized(s8.f_2.b){
                    s8.f_2.c.remove(stream)
                    if(s8.f_2.c.isEmpty()) {
                        val tag1 =  s8.h_2.a;
                        w_2.d().a(tag1,"NetworkRequestConstraintController unregister shared callback")
                        connectivityManager.unregisterNetworkCallback(s8.f_2.a)
                        s8.f_2.f = null
                        s8.f_2.d = null
                        s8.f_2.e = false


                        Unit
                    }
                }
            }
            10 -> {
                this.unregisterListener()
            }
            else -> {
                val self = first as t_2
                val key = second as UUID
                val database = self.c
                database.o(uc.j_2(self, key, 10))
                p8.h_2.b(self.b, self.c, self.e)
                Unit
            }

        }
    }

    // Drops the listener; the receiver is unregistered once no listeners remain.
    private fun unregisterListener():Any? {
        val self = first as t8.b_2
        val listener = second as t8.a_2
        val tracker = self.a
        synchronized(tracker.c) {
            // remove returns false for a listener that is not present, so the receiver is
            // unregistered only when an actual removal empties the set.
            if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                val tag1 = tracker.javaClass.simpleName
                w_2.d().a(u8.d_2.a, "$tag1: unregistering receiver")
                tracker.b.unregisterReceiver(tracker.f)
            }

            Unit
        }
        return Unit
    }
}
