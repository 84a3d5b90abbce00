package com.brivitra.dlbSweep.cam;

public class CameraConstants {
    /**
     * Activity request code, which must not collide with other codes handled by the same activity.
     */
    public static int REQUEST_CAPTURE = 193;
    public static String EXTRA_CAMERA_FACING = "CAM_MOD";
    public static String CAMERA_FACING_FRONT = "FRONT_CAM";
    public static String CAMERA_FACING_BACK = "BACK_CAM";
    public static String EXTRA_IMAGE_URI = "IMAGE_URI";

    public enum CameraFacing {
        FRONT_CAM,
        BACK_CAM
    }
}
