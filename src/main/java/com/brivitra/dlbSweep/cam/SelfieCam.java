package com.brivitra.dlbSweep.cam;

public class SelfieCam {
    /**
     * Activity request code, which must not collide with other codes handled by the same activity.
     */
    public static int CAPTURE_IMAGE = 193;
    public static String CAM_MOD = "CAM_MOD";
    public static String FRONT_CAM = "FRONT_CAM";
    public static String BACK_CAM = "BACK_CAM";
    public static String IMAGE_URI = "IMAGE_URI";

    public enum SelectedCam {
        FRONT_CAM,
        BACK_CAM
    }
}
