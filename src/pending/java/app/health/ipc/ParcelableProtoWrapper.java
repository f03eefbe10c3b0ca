/*
 * Parcelable holder of a uid and an optional package name whose proto form is built once, on first
 * request.
 */
package app.health.ipc;

import Ia.l_2;

import android.os.Parcelable;

import androidx.health.platform.client.proto.K_2;

public final class ParcelableProtoWrapper extends C0.a_2 {
    /**
     * Parcelable.Creator taken from ParcelableProtoCreator with id 0.
     */
    public static final Parcelable.Creator<ParcelableProtoWrapper> CREATOR = new ParcelableProtoCreator(0);

    public final int packageUid;

    public final String packageName;

    // Lazily builds the proto message from the fields above.
    public final l_2 lazyProto;

    public ParcelableProtoWrapper(int packageUid, String packageName) {
        this.packageUid = packageUid;
        this.packageName = packageName;
        // Both fields are assigned before the lazy value is created. DeferredComputation branch 0
        // reads them when a() first asks for the value.
        this.lazyProto = m3.e_2.m(new DeferredComputation(this, 0));
    }

    @Override // C0.a_2
    public final androidx.health.platform.client.proto.a_2 a() {
        Object value = this.lazyProto.getValue();
        Ya.i_2.e(value, "getValue(...)");
        return (K_2) value;
    }
}
