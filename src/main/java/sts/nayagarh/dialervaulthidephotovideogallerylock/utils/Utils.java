/*
 * Holds shared compile-time constants: string segments, most named as directories, two key strings
 * and one integer limit, with no methods or mutable state.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.utils;

public class Utils {
    /**
     * ROOTDIRECTORY and MAINDIRECTORY are separate constants with equal values, so editing one
     * leaves the other unchanged.
     */
    public static final String ROOTDIRECTORY = "DialerVault";
    public static final String MAINDIRECTORY = "DialerVault";
    public static final String MAINIMAGEDIRECTORY = "image";
    public static final String IMAGEDIRECTORY = "images";
    public static final String FAKEIMAGEDIRECTORY = "fakeimages";
    /**
     * MAINVIDEODIRECTORY and VIDEODIRECTORY share "video", as MAINFILEDIRECTORY and FILEDIRECTORY
     * share "file"; other classes inline these literal values at compile time.
     */
    public static final String MAINVIDEODIRECTORY = "video";
    public static final String FAKEVIDEODIRECTORY = "fakevideo";
    public static final String VIDEODIRECTORY = "video";
    public static final String MAINFILEDIRECTORY = "file";
    public static final String FILEDIRECTORY = "file";
    public static final String FAKEFILEDIRECTORY = "fakefile";
    public static final String MAINAUDIODIRECTORY = "audio";
    public static final String FAKEAUDIODIRECTORY = "fakeaudio";
    public static final String TRASHDIRECTORY = "trash";
    public static final String BREAKIDIRECTORY = "breakin";
    public static final String TEMPDIRECTORY = "tempDialerVault";

    public static final String PREF_WRITE_EXTERNAL_STORAGE_REQUESTED = "writeExternalRequested";
    public static final String PREF_CAMERA_REQUESTED = "cameraRequested";

    /**
     * This compile-time int is also inlined into callers, which need recompiling after a change.
     */
    public static final int MAX_LIMIT = 999;
}
