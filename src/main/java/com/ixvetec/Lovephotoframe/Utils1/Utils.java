package com.ixvetec.Lovephotoframe.Utils1;

import android.graphics.Bitmap;

import com.ixvetec.Lovephotoframe.R;
import com.ixvetec.Lovephotoframe.activity.PhotoedittorActivity;

import java.util.Collections;

public class Utils {

    // The editor and CropActivity pass the photo through these fields, not through intents.
    public static String IMAGE_PATH;
    /**
     * CropActivity's Done sets this before RESULT_OK, and the result intent carries no data. The
     * editor has to read it from here.
     */
    public static Bitmap RESULT_BITMAP;
    /**
     * ShareActivity shows this bitmap, so it must be set before that activity starts.
     */
    public static Bitmap IMAGE_FOR_SHARE;

    // Each sticker tab adds its own drawables to the editor's shared stickerlist.
    public static void setStickerList1() {
        // Each call appends without clearing, so two calls list s1 to s3 twice.
        Collections.addAll(PhotoedittorActivity.stickerlist, R.drawable.s1, R.drawable.s2, R.drawable.s3);
    }

    public static void setStickerList2() {
        Collections.addAll(PhotoedittorActivity.stickerlist, R.drawable.s4, R.drawable.s5, R.drawable.s6);
    }

    public static void setStickerList3() {
        Collections.addAll(PhotoedittorActivity.stickerlist, R.drawable.s7, R.drawable.s8, R.drawable.s9);
    }
}
