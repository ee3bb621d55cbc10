/*
 * Takes both of its inputs when created: the bitmap from a static field the editor fills, and the
 * file path from the intent. The path becomes a content URI under the app's provider authority
 * only when Share is tapped.
 */
package com.ixvetec.Lovephotoframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.ixvetec.Lovephotoframe.R;
import com.ixvetec.Lovephotoframe.Utils1.Utils;

import java.io.File;

/**
 * Shows the picture that the editor saved (Utils.IMAGE_FOR_SHARE, its path in the extra "parth")
 * and shares that file.
 */
public class ShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        ((ImageView) findViewById(R.id_2.shareimage)).setImageBitmap(Utils.IMAGE_FOR_SHARE);
        // The key is spelled "parth" on both sides. Without the extra, path is null and the tap
        // fails when the File is built.
        final String path = getIntent().getStringExtra("parth");
        findViewById(R.id_2.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, "com.ixvetec.Lovephotoframe.fileprovider", new File(path)));
                // Lets the receiving app read the content URI without holding any storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(share);
            }
        });
    }
}
