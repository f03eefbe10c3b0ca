/*
 * Turns a serialized byte array back into an object, with caseId choosing the target type. Each
 * branch passes the array through Ya.i_2.f, builds the proto through that type's static bytes
 * factory, and copies its fields or lists into a wrapper. Branches 0 and 4 read the K_2 and V0_2
 * types that DeferredComputation branches 0 and 3 build.
 */
package app.health.ipc;

import A4.y_2;

import Ya.k;

import androidx.health.platform.client.permission.Permission;
import androidx.health.platform.client.proto.H0;
import androidx.health.platform.client.proto.K_2;
import androidx.health.platform.client.proto.R0_2;
import androidx.health.platform.client.proto.T0_2;
import androidx.health.platform.client.proto.V0_2;
import androidx.health.platform.client.proto.X0_2;
import androidx.health.platform.client.proto.a1_2;
import androidx.health.platform.client.proto.b1_2;
import androidx.health.platform.client.proto.e0_2;

import bc.t_2;

import kotlin.jvm.functions.Function1;

public final class ProtoBytesParser extends k implements Function1 {

    /**
     * Chooses the branch in invoke(). Ids outside 0 to 7 reach the default branch, which returns
     * null.
     */
    public final int caseId;

    public ProtoBytesParser(int arity, int caseId) {
        super(arity);
        this.caseId = caseId;
    }

    /**
     * The owner is not stored. Instances made this way always run branch 8 with arity 1.
     */
    public ProtoBytesParser(t_2 owner) {
        super(1);
        this.caseId = 8;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                byte[] it = (byte[]) obj;
                Ya.i_2.f(it, "it");
                K_2 permissionStateList = K_2.v(it);
                // The second argument is s() only when t() is true, and null otherwise.
                return y_2.f(permissionStateList.r(), permissionStateList.t() ? permissionStateList.s() : null);
            case 1:
                byte[] bytes = (byte[]) obj;
                Ya.i_2.f(bytes, "it");
                H0 proto = H0.s(bytes);
                Ya.i_2.c(proto);
                return new Permission(proto);
            case 2:
                byte[] uidBytes = (byte[]) obj;
                Ya.i_2.f(uidBytes, "it");
                R0_2 proto2 = R0_2.u(uidBytes);
                Ya.i_2.c(proto2);
                e0_2 uidsList = proto2.s();
                Ya.i_2.e(uidsList, "getUidsList(...)");
                e0_2 clientIdsList = proto2.r();
                Ya.i_2.e(clientIdsList, "getClientIdsList(...)");
                return new K0.a_2(uidsList, clientIdsList);
            case 3:
                byte[] response = (byte[]) obj;
                Ya.i_2.f(response, "it");
                T0_2 responseStream = T0_2.v(response);
                Ya.i_2.c(responseStream);
                return new K0.b_2(responseStream);
            case 4:
                byte[] contextBytes = (byte[]) obj;
                Ya.i_2.f(contextBytes, "it");
                V0_2 proto3 = V0_2.y(contextBytes);
                // Only the package name goes through the Ya.i_2.e check. v() is passed on as it
                // is, and code and flag are read unconditionally.
                String packageName = proto3.t();
                Ya.i_2.e(packageName, "getCallingPackage(...)");
                int code = proto3.w();
                String dataTypeName = proto3.v();
                boolean flag = proto3.u();
                return new K0.c_2(packageName, code, dataTypeName, flag);
            case 5:
                byte[] dataPointBytes = (byte[]) obj;
                Ya.i_2.f(dataPointBytes, "it");
                X0_2 proto4 = X0_2.s(dataPointBytes);
                Ya.i_2.c(proto4);
                e0_2 dataPointList = proto4.q();
                Ya.i_2.e(dataPointList, "getDataPointList(...)");
                return new K0.d_2(dataPointList);
            case 6:
                byte[] data = (byte[]) obj;
                Ya.i_2.f(data, "it");
                a1_2 proto5 = a1_2.s(data);
                Ya.i_2.c(proto5);
                e0_2 uidList = proto5.q();
                Ya.i_2.e(uidList, "getDataPointUidList(...)");
                return new L0.a_2(uidList);
            case 7:
                byte[] resultBytes = (byte[]) obj;
                Ya.i_2.f(resultBytes, "it");
                b1_2 proto6 = b1_2.q(resultBytes);
                Ya.i_2.c(proto6);
                return new L0.b_2(proto6);
            default:
                // Branch 8 and any unknown id return null after calling getClass on the argument,
                // so a null argument throws NullPointerException.
                ec.f_2 ignored = (ec.f_2) obj;
                ignored.getClass();
                return null;
        }
    }
}
