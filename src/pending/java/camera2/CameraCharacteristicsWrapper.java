/*
 * Wraps one camera's characteristics with a per-key cache and helpers for flash, torch strength,
 * settings overrides and the stream configuration map. getValue is the shared read path for most
 * helpers. getStreamMap also keeps the wrapper it builds the first time. Sensor orientation and
 * the override check read the characteristics directly.
 */
package camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import cameraid.CameraIdHolder;

import java.util.HashMap;

import streamconfig.StreamConfigWrapper;

public final class CameraCharacteristicsWrapper {
    public final String cameraId;
    public final androidx.media3.exoplayer.video.c_2 characteristicsHolder;
    /**
     * Per-key cache filled by getValue and read and written only while holding this object's
     * monitor.
     */
    public final HashMap cache = new HashMap();
    public StreamConfigWrapper cachedStreamMap = null;

    public CameraCharacteristicsWrapper(CameraCharacteristics cameraCharacteristics, String str) {
        androidx.media3.exoplayer.video.c_2 holder = new androidx.media3.exoplayer.video.c_2(cameraCharacteristics, 17);
        this.characteristicsHolder = holder;
        this.cameraId = str;
    }

    public final Object getValue(CameraCharacteristics.Key key) {
        // Sensor orientation is always read directly, bypassing the cache.
        if (key.equals(CameraCharacteristics.SENSOR_ORIENTATION)) {
            return ((CameraCharacteristics) this.characteristicsHolder.b).get(key);
        }
        synchronized (this) {
            HashMap hashMap = this.cache;
            Object obj = hashMap.get(key);
            if (obj != null) {
                return obj;
            }
            Object obj2 = ((CameraCharacteristics) this.characteristicsHolder.b).get(key);
            // Null results are not stored, so a key the camera lacks is queried again on every
            // call.
            if (obj2 != null) {
                hashMap.put(key, obj2);
            }
            return obj2;
        }
    }

    public final int getDefaultTorchLevel() {
        Integer num;
        // Falls back to 1 when flash is unavailable, the SDK is below 35, or the key has no value.
        if (isFlashAvailable() && Build.VERSION.SDK_INT >= 35) {
            num = (Integer) getValue(CameraCharacteristics.FLASH_TORCH_STRENGTH_DEFAULT_LEVEL);
        } else {
            num = null;
        }
        if (num != null) {
            return num.intValue();
        }
        return 1;
    }

    public final StreamConfigWrapper getStreamMap() {
        // Built on the first call and reused afterwards, so later calls skip the lookup and
        // checks.
        if (this.cachedStreamMap == null) {
            StreamConfigurationMap streamConfigurationMap;
            try {
                streamConfigurationMap = (StreamConfigurationMap) getValue(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            } catch (NullPointerException | AssertionError e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            if (streamConfigurationMap == null) {
                throw new IllegalArgumentException("StreamConfigurationMap is null!");
            }
            String cameraId = this.cameraId;
            this.cachedStreamMap = new StreamConfigWrapper(streamConfigurationMap, new CameraIdHolder(cameraId));
        }
        return this.cachedStreamMap;
    }

    public final boolean isFlashAvailable() {
        Boolean available = (Boolean) getValue(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return available != null && available;
    }

    public final boolean isTorchStrengthAdjustable() {
        int i;
        if (isFlashAvailable() && Build.VERSION.SDK_INT >= 35) {
            Integer value = (Integer) getValue(CameraCharacteristics.FLASH_TORCH_STRENGTH_MAX_LEVEL);
            // With no flash, an SDK below 35 or no value, the maximum is taken as 1, so the method
            // returns false; it returns true only for a maximum above 1.
            i = value == null ? 1 : value.intValue();
        } else {
            i = 1;
        }
        return i > 1;
    }

    public final boolean isOverrideSupported() {
        // The override list is read only on SDK 34 and later, and the result is true only when the
        // list holds the value 1. When the list is absent, the result is false.
        if (Build.VERSION.SDK_INT >= 34) {
            Object value = ((CameraCharacteristics) this.characteristicsHolder.b).get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES);
            int[] iArr = (int[]) value;
            if (iArr != null) {
                for (int i : iArr) {
                    if (i == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
