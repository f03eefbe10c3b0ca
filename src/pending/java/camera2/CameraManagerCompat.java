/*
 * ServiceHolder built from a context and helpers; CharacteristicsCache reads its service as the
 * platform CameraManager.
 */
package camera2;

import android.content.Context;

import common.Helpers;

import compat.ServiceHolder;

public final class CameraManagerCompat extends ServiceHolder {
    public CameraManagerCompat(Context context, Helpers helpers) {
        super(context, helpers);
    }
}
