/*
 * Depends on the caller setting the shared Utils.IMAGE_PATH before it starts this screen, because
 * the file is decoded only once, in onCreate. The crop frame then lives in the cropper view until
 * Done is tapped.
 */
package com.ixvetec.Lovephotoframe.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.ixvetec.Lovephotoframe.R;
import com.ixvetec.Lovephotoframe.Utils1.Utils;

/**
 * Crops the image at Utils.IMAGE_PATH. Done hands the cropped bitmap back through
 * Utils.RESULT_BITMAP with RESULT_OK; Back leaves the result cancelled.
 */
public class CropActivity extends Activity {

    public CropImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        cropImageView = findViewById(R.id_2.cropimage);
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(Utils.IMAGE_PATH));
        findViewById(R.id_2.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before setResult and finish, so the bitmap is already in place when the
                // caller's onActivityResult reads it.
                Utils.RESULT_BITMAP = cropImageView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
