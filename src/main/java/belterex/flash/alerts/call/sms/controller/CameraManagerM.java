/*
 * Keeps the camera service and the camera id chosen for the torch in two static fields shared by
 * every caller. All three methods are synchronized on the class, so turning on, turning off and
 * forgetting never interleave. openFlash fills the fields, release reads them to switch the torch
 * off, and closeFlash clears them.
 */
package belterex.flash.alerts.call.sms.controller;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Drives the flash through the torch mode of the camera service. openFlash turns the torch on;
 * release turns it off and closeFlash lets go of the camera, so release followed by closeFlash
 * leaves the light off.
 */
public class CameraManagerM {

    /**
     * Set together by openFlash and cleared together by closeFlash. While either is null, release
     * does nothing.
     */
    private static CameraManager sCameraManager;
    private static String sCameraId;

    /**
     * Turns on the torch of the first camera that has a flash. Throws a RuntimeException when there
     * is none or the camera service refuses.
     */
    public static synchronized void openFlash(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Ids are tried in the order the service lists them. The first one reporting a flash
            // is used, and the rest are never examined.
            for (String id : manager.getCameraIdList()) {
                Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE can come back null, so the comparison uses
                // Boolean.TRUE.equals instead of unboxing.
                if (Boolean.TRUE.equals(hasFlash)) {
                    manager.setTorchMode(id, true);
                    sCameraManager = manager;
                    sCameraId = id;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException("No camera with a flash");
    }

    /**
     * Turns off the torch that openFlash turned on.
     */
    public static synchronized void release() {
        if (sCameraManager == null || sCameraId == null) {
            return;
        }
        try {
            sCameraManager.setTorchMode(sCameraId, false);
        } catch (CameraAccessException e) {
            // A failed turn-off is only printed. The fields stay set, so a later release can try
            // again.
            e.printStackTrace();
        }
    }

    /**
     * Lets go of the camera, so the next openFlash looks it up again.
     */
    public static synchronized void closeFlash() {
        sCameraManager = null;
        sCameraId = null;
    }
}
