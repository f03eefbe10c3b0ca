/*
 * Caches one characteristics wrapper per camera id and queries the platform camera manager only on
 * the first request for an id. Platform access errors and assertion failures both become
 * CameraAccessError. A failed lookup stores nothing, so the next call tries again.
 */
package camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.ArrayMap;

import compat.ServiceHolder;

public final class CharacteristicsCache {
    public final CameraManagerCompat manager;
    public final ArrayMap characteristicsMap = new ArrayMap(4);

    public CharacteristicsCache(CameraManagerCompat cameraManagerCompat) {
        this.manager = cameraManagerCompat;
    }

    public final CameraCharacteristicsWrapper getCharacteristics(String str) throws CameraAccessError {
        CameraCharacteristicsWrapper cameraCharacteristicsWrapper;
        // The lock is held across the platform query, so concurrent first requests for one id
        // build only one wrapper; requests for other ids wait in the meantime.
        synchronized (this.characteristicsMap) {
            cameraCharacteristicsWrapper = (CameraCharacteristicsWrapper) this.characteristicsMap.get(str);
            if (cameraCharacteristicsWrapper == null) {
                try {
                    ServiceHolder base = this.manager;
                    CameraCharacteristics cameraCharacteristics;
                    try {
                        cameraCharacteristics = ((CameraManager) base.service).getCameraCharacteristics(str);
                    } catch (CameraAccessException e) {
                        throw new CameraAccessError(e);
                    }
                    cameraCharacteristicsWrapper = new CameraCharacteristicsWrapper(cameraCharacteristics, str);
                    this.characteristicsMap.put(str, cameraCharacteristicsWrapper);
                } catch (AssertionError e2) {
                    // An AssertionError from the query or from building the wrapper is rethrown as
                    // the characteristics-creation error, using its message and keeping it as the
                    // cause.
                    throw new CameraAccessError(e2.getMessage(), e2);
                }
            }
        }
        return cameraCharacteristicsWrapper;
    }

    /**
     * Not cached: each call asks the platform for the current id list.
     */
    public final String[] getCameraIdList2() throws CameraAccessError {
        ServiceHolder base = this.manager;
        try {
            return ((CameraManager) base.service).getCameraIdList();
        } catch (CameraAccessException e) {
            throw new CameraAccessError(e);
        }
    }
}
