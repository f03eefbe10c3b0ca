/*
 * Serves a health client in two roles. As a Mapper it stores the incoming Integer in the owner's
 * version field and returns it. As a RemoteCall it sends the revoke-all-permissions request,
 * carrying only the request context and a type 4 HealthCallbackStub.
 */
package bridge;

import support.RemoteCall;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import marshal.ParcelWriter;

import functional.Mapper;

import futures.SettableResult;

import requests.RequestContext;

import service.HealthDataService;
import service.HealthDataServiceProxy;

public final class FieldValueAdapter implements RemoteCall, Mapper {
    public final HealthClient owner;

    public FieldValueAdapter(HealthClient client) {
        this.owner = client;
    }

    @Override // functional.Mapper
    public Object apply(Object obj) {
        // The value is stored on the shared owner, so later reads of version see it; a non-Integer
        // input throws ClassCastException.
        this.owner.version = (Integer) obj;
        return this.owner.version;
    }

    @Override // support.RemoteCall
    public void execute(IInterface iInterface, SettableResult result) throws RemoteException {
        HealthDataService service = (HealthDataService) iInterface;
        RequestContext context = this.owner.getRequestContext();
        HealthCallbackStub healthCallbackStub = new HealthCallbackStub(result, 4);
        HealthDataServiceProxy proxy = (HealthDataServiceProxy) service;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService");
            ParcelWriter.writeTyped(data, context);
            data.writeStrongInterface(healthCallbackStub);
            // The reply to transaction 9 carries only a possible remote exception; the result
            // completes with Unit.INSTANCE when the stub later receives code 1.
            proxy.remote.transact(9, data, reply, 0);
            reply.readException();
            reply.recycle();
            data.recycle();
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            throw th;
        }
    }
}
