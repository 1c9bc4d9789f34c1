/*
 * Holds app-wide configuration: the server request address, the two broadcast action names that
 * link BaseActivity's receiver filter with the code that sends those broadcasts, and default image
 * display options.
 */
package com.torteren.docity.business.constant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CfgConstant {
    /**
     * 正式环境
     */
    public static final String                          API_SERVER_PREFIX                      = "https://203.0.113.10/ygyc";
    /**
     * Built from the prefix when the class loads, so changing the prefix also changes the request
     * address.
     */
    public static final String                          REQUEST_URL_APP                        = (API_SERVER_PREFIX + "/app.json");

    /**
     * 关闭Activity的广播action
     */
    public static final String                          RECEIVER_INTENT_FINISH_ACTIVITY        = "com.dounion.ygyc.android.receiver.finishActivity";

    /**
     * 处理http公共错误的广播action
     */
    public static final String                          RECEIVER_INTENT_HANDLE_HTTP_COMMON_ERROR = "com.dounion.ygyc.android.receiver.handleHttpCommonError";


    /**
     * Decodes into RGB_565, two bytes per pixel instead of four for ARGB_8888, which halves bitmap
     * memory but drops alpha. IN_SAMPLE_INT downsamples by an integer factor, images are cached in
     * memory and on disk, and EXIF orientation is applied. The field is static but not final, so
     * code can replace it at runtime.
     */
    public static DisplayImageOptions                   DISPLAY_IMG_OPTIONS                    = new DisplayImageOptions.Builder()
                                                                                                       .bitmapConfig(
                                                                                                               Bitmap.Config.RGB_565)
                                                                                                       .imageScaleType(
                                                                                                               ImageScaleType.IN_SAMPLE_INT)
                                                                                                       .displayer(
                                                                                                               new SimpleBitmapDisplayer())
                                                                                                       .cacheInMemory(true)
                                                                                                       .cacheOnDisk(true)
                                                                                                       .considerExifParams(
                                                                                                               true)
                                                                                                       .build();
}
