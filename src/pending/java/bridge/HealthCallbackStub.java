/*
 * Receives the health service's asynchronous answer to one request and settles a SettableResult
 * from it. The constructor picks one of five callback interfaces by type and registers this Binder
 * under that descriptor. onTransact then checks the same descriptor, decodes the payload that
 * interface sends, and either completes or fails the result. In every interface, transaction code
 * 1 means success and code 2 means error, with the error carried as an optional
 * ParcelableProtoWrapper. Request senders create one stub per call and write it into the request
 * parcel as the callback.
 */
package bridge;

import app.health.ipc.ParcelableProtoWrapper;

import lang.Unit;

import collections.Conversions;
import collections.Iterables;

import errors.ErrorConverter;

import responses.InsertDataResponse;
import responses.ReadDataRangeResponse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.health.platform.client.permission.Permission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import futures.SettableResult;

public final class HealthCallbackStub extends Binder implements IInterface {
    /**
     * Settled by incoming transactions: code 1 completes it with the decoded value, and code 2
     * fails it with an exception built from the error payload.
     */
    public final SettableResult callback;
    /**
     * Selects the interface: 1 filter granted permissions, 2 insert data, 3 read data range, 4
     * revoke all permissions, 0 delete data.
     */
    public final int type;

    public HealthCallbackStub(SettableResult callback, int type) {
        this.type = type;
        // attachInterface lets queryLocalInterface on this Binder return the stub for the matching
        // descriptor; a type outside 1 to 4 registers the delete-data descriptor.
        switch (type) {
            case 1:
                attachInterface(this, "androidx.health.platform.client.service.IFilterGrantedPermissionsCallback");
                this.callback = callback;
                return;
            case 2:
                attachInterface(this, "androidx.health.platform.client.service.IInsertDataCallback");
                this.callback = callback;
                return;
            case 3:
                attachInterface(this, "androidx.health.platform.client.service.IReadDataRangeCallback");
                this.callback = callback;
                return;
            case 4:
                attachInterface(this, "androidx.health.platform.client.service.IRevokeAllPermissionsCallback");
                this.callback = callback;
                return;
            default:
                attachInterface(this, "androidx.health.platform.client.service.IDeleteDataCallback");
                this.callback = callback;
                return;
        }
    }

    /**
     * Returns the stub itself, which is the Binder object written into request parcels.
     */
    @Override // android.os.IInterface
    public final IBinder asBinder() {
        switch (this.type) {
        }
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Stays true unless an unknown code is passed on to Binder.onTransact, whose answer is
        // then returned.
        boolean handled = true;
        switch (this.type) {
            case 1:
                // For call codes 1 through 16777215 the parcel must start with this interface's
                // token, and enforceInterface throws if it does not, so a parcel meant for another
                // callback is rejected before any payload is read. The descriptor query code lies
                // outside this range, so it is answered without a token check.
                if (code >= 1 && code <= 16777215) {
                    parcel.enforceInterface("androidx.health.platform.client.service.IFilterGrantedPermissionsCallback");
                }
                // Answers a descriptor query by writing this interface's name into the reply.
                if (code == 1598968902) {
                    reply.writeString("androidx.health.platform.client.service.IFilterGrantedPermissionsCallback");
                    break;
                } else if (code == 1) {
                    // The success payload is a typed list of Permission objects; each one's b
                    // field is collected, and the collected values go through Conversions.toSet
                    // before the result is completed.
                    List<Permission> permissions = parcel.createTypedArrayList(Permission.CREATOR);
                    ArrayList arrayList = new ArrayList(Iterables.sizeOrDefault(permissions));
                    Iterator it = permissions.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((Permission) it.next()).b);
                    }
                    this.callback.complete(Conversions.toSet(arrayList));
                    break;
                } else if (code == 2) {
                    // A leading int says whether an error object follows: nonzero reads it with
                    // its CREATOR, and zero passes null to ErrorConverter.toException.
                    ParcelableProtoWrapper error = (ParcelableProtoWrapper) (parcel.readInt() != 0 ? ParcelableProtoWrapper.CREATOR.createFromParcel(parcel) : null);
                    this.callback.fail(ErrorConverter.toException(error));
                    break;
                } else {
                    // Codes this interface does not define fall back to the base Binder handling.
                    handled = super.onTransact(code, parcel, reply, flags);
                    break;
                }
            case 2:
                if (code >= 1 && code <= 16777215) {
                    parcel.enforceInterface("androidx.health.platform.client.service.IInsertDataCallback");
                }
                if (code == 1598968902) {
                    reply.writeString("androidx.health.platform.client.service.IInsertDataCallback");
                    break;
                } else if (code == 1) {
                    // Insert success uses the same nonzero-flag-then-object layout, and the result
                    // is completed with the response's data field.
                    InsertDataResponse response = (InsertDataResponse) (parcel.readInt() != 0 ? InsertDataResponse.CREATOR.createFromParcel(parcel) : null);
                    this.callback.complete(response.data);
                    break;
                } else if (code == 2) {
                    ParcelableProtoWrapper error = (ParcelableProtoWrapper) (parcel.readInt() != 0 ? ParcelableProtoWrapper.CREATOR.createFromParcel(parcel) : null);
                    this.callback.fail(ErrorConverter.toException(error));
                    break;
                } else {
                    handled = super.onTransact(code, parcel, reply, flags);
                    break;
                }
            case 3:
                if (code >= 1 && code <= 16777215) {
                    parcel.enforceInterface("androidx.health.platform.client.service.IReadDataRangeCallback");
                }
                if (code == 1598968902) {
                    reply.writeString("androidx.health.platform.client.service.IReadDataRangeCallback");
                    break;
                } else if (code == 1) {
                    // Read-range success completes the result with the decoded
                    // ReadDataRangeResponse's data field.
                    ReadDataRangeResponse response = (ReadDataRangeResponse) (parcel.readInt() != 0 ? ReadDataRangeResponse.CREATOR.createFromParcel(parcel) : null);
                    this.callback.complete(response.data);
                    break;
                } else if (code == 2) {
                    ParcelableProtoWrapper error = (ParcelableProtoWrapper) (parcel.readInt() != 0 ? ParcelableProtoWrapper.CREATOR.createFromParcel(parcel) : null);
                    this.callback.fail(ErrorConverter.toException(error));
                    break;
                } else {
                    handled = super.onTransact(code, parcel, reply, flags);
                    break;
                }
            // Type 4 lands here; success carries no payload, so the result completes with
            // Unit.INSTANCE.
            default:
                if (code >= 1 && code <= 16777215) {
                    parcel.enforceInterface("androidx.health.platform.client.service.IRevokeAllPermissionsCallback");
                }
                if (code == 1598968902) {
                    reply.writeString("androidx.health.platform.client.service.IRevokeAllPermissionsCallback");
                    break;
                } else if (code == 1) {
                    this.callback.complete(Unit.INSTANCE);
                    break;
                } else if (code == 2) {
                    ParcelableProtoWrapper error = (ParcelableProtoWrapper) (parcel.readInt() != 0 ? ParcelableProtoWrapper.CREATOR.createFromParcel(parcel) : null);
                    this.callback.fail(ErrorConverter.toException(error));
                    break;
                } else {
                    handled = super.onTransact(code, parcel, reply, flags);
                    break;
                }
            // Delete-data stubs (type 0) are handled here; as with revoke, success has no payload
            // and completes with Unit.INSTANCE.
            case 0:
                if (code >= 1 && code <= 16777215) {
                    parcel.enforceInterface("androidx.health.platform.client.service.IDeleteDataCallback");
                }
                if (code == 1598968902) {
                    reply.writeString("androidx.health.platform.client.service.IDeleteDataCallback");
                    break;
                } else if (code == 1) {
                    SettableResult result = this.callback;
                    Unit unit = Unit.INSTANCE;
                    result.complete(unit);
                    break;
                } else if (code == 2) {
                    ParcelableProtoWrapper error = (ParcelableProtoWrapper) (parcel.readInt() != 0 ? ParcelableProtoWrapper.CREATOR.createFromParcel(parcel) : null);
                    this.callback.fail(ErrorConverter.toException(error));
                    break;
                } else {
                    handled = super.onTransact(code, parcel, reply, flags);
                    break;
                }
        }
        return handled;
    }
}
