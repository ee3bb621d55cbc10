/*
 * Runs a photo-frame editor: the launching intent picks a frame drawable, the user brings in a
 * photo from the camera or gallery, CropActivity crops it, and the user then layers stickers and
 * text over it, adjusts brightness, and saves or shares the composed layout as an image file.
 * Photos go into a temp file whose path reaches CropActivity through Utils.IMAGE_PATH. The cropped
 * bitmap comes back through Utils.RESULT_BITMAP and becomes bmp, which the sticker, brightness,
 * text, save and share tools all require. Stickers and text become PhotoShort123 views added to
 * the static realtive layout, and disableall runs across them whenever another tool or the
 * background is tapped. The text, gallery and save buttons first show a loaded interstitial ad and
 * run their action when it closes.
 */
package com.ixvetec.Lovephotoframe.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvetec.Lovephotoframe.R;
import com.ixvetec.Lovephotoframe.Utils1.Other;
import com.ixvetec.Lovephotoframe.Utils1.Utils;
import com.ixvetec.Lovephotoframe.adapter.EmojiAdapter;
import com.ixvetec.Lovephotoframe.adapter.ListAdapter;
import com.ixvetec.Lovephotoframe.photo.PhotoShort123;
import com.ixvetec.Lovephotoframe.photo.RotateViewnewedit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Request codes used with startActivityForResult are 2 for the camera, 3 for CropActivity and 5
 * for the gallery picker; 102 is the camera permission request.
 */
public class PhotoedittorActivity extends Activity {

    /**
     * Source file handed to CropActivity. onCreate points it at temp.jpg, and a camera result
     * replaces it with the camera's output file.
     */
    public File mFileTemp;
    /**
     * Static list of sticker drawable ids that the sticker dialog rebuilds for each category and
     * that EmojiAdapter displays.
     */
    public static ArrayList<Integer> stickerlist;
    public ImageView image, bbritness, bcolor;
    public SeekBar sb_britness;
    public PhotoShort123 textItem;
    public RelativeLayout rlmain, rl_britness;
    public RotateViewnewedit view;
    public RelativeLayout savelayout;
    /**
     * Frame drawables indexed by pos; the array has 12 entries, indices 0 to 11.
     */
    public int[] frames = {R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.l4, R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8, R.drawable.l9, R.drawable.l10, R.drawable.l11, R.drawable.l12};
    /**
     * Cropped photo from CropActivity. It stays null until onActivityResult case 3, and every tool
     * except camera and gallery checks it before acting.
     */
    public Bitmap bmp;
    public EditText editAddText;
    /**
     * Color used for the next text overlay. Text already added keeps the color it was drawn with,
     * because AddText paints it into a bitmap.
     */
    public int textColor = Color.WHITE;
    public Animation out, in, window_in, window_out;
    public EmojiAdapter stickerAdapter;
    public static RelativeLayout realtive;
    public Gallery Galery_list;
    /**
     * Next view id for an added sticker or text item; it starts at 1000 and each addition takes
     * one and increments it.
     */
    public int count = 1000;
    public Bitmap textBitmap;
    public int pos;
    public ProgressDialog pd, pd1;
    /**
     * Absolute path of the camera output file, set by getPictureFile and kept across recreation
     * through onSaveInstanceState.
     */
    public String pictureFilePath;
    /**
     * Replaced by loadInterstitialAd each time an ad closes, so every ad-gated action shows a
     * freshly loaded ad.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit);
        loadInterstitialAd();
        savelayout = findViewById(R.id_2.savelayout123);

        bbritness = findViewById(R.id_2.bbritness);

        rlmain = findViewById(R.id_2.rlchange3454);
        image = findViewById(R.id_2.image);

        rl_britness = findViewById(R.id_2.rlbritness);
        sb_britness = findViewById(R.id_2.sk_britness);

        realtive = findViewById(R.id_2.photosortr123);

        Galery_list = findViewById(R.id_2.gview);
        Intent i = getIntent();
        // The extra defaults to 1 when it is absent. It indexes frames, which has 12 entries, so
        // the sender must pass a value from 0 to 11.
        pos = i.getIntExtra("data", 1);
        Log.println(Log.ASSERT, "poss", pos + "new");

        // This local bmp shadows the field, so showing the frame never sets this.bmp. The field
        // stays null until a cropped photo arrives, which keeps the editing tools locked.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), frames[pos]);
        image.setImageBitmap(bmp);

        // pd cannot be dismissed by the user. pd1 keeps the default cancelable setting and is
        // shown just before saveimg, which dismisses it at once.
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd1 = new ProgressDialog(this);
        pd1.setMessage("loading");

        in = AnimationUtils.loadAnimation(this, R.anim.in);
        out = AnimationUtils.loadAnimation(this, R.anim.out);
        window_out = AnimationUtils.loadAnimation(this, R.anim.window_out);
        window_in = AnimationUtils.loadAnimation(this, R.anim.window_in);


        // Tapping the overlay area deselects every item, hides the sticker gallery and makes the
        // area unclickable. Tapping a text item turns clicks back on.
        realtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                Galery_list.setVisibility(View.GONE);
                realtive.setClickable(false);
            }
        });

        try {
            sb_britness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress,
                                              boolean fromUser) {
                    // Shifts the bar's progress by 255, so progress 0 gives -255, 255 gives 0 and
                    // 510 gives 255.
                    int value = progress - 255;
                    try {
                        // view is null until a cropped photo is loaded, so moving the bar before
                        // then throws here, and the catch absorbs it.
                        view.setBrightProgress(value);
                    } catch (Exception ignored) {

                    }
                }
            });
        } catch (Exception ignored) {

        }
        // temp.jpg goes at the external storage root when it is mounted, otherwise in the app's
        // private files directory. The gallery result is copied into it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        }
        // The camera app may outlive this activity, so its output path comes back from the saved
        // state for result case 2.
        if (savedInstanceState != null) {
            pictureFilePath = savedInstanceState.getString("pictureFilePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result delivered after the activity was recreated would have no
        // path to build mFileTemp from.
        outState.putString("pictureFilePath", pictureFilePath);
    }

    /**
     * If CAMERA is not granted, this only requests it with code 102 and returns without launching
     * the camera. Otherwise it opens the camera at once.
     */
    public void checkPermissionAndRun() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    102);
        } else {
            cametrashow();
        }
    }

    public final void cametrashow() {
        rl_britness.setVisibility(View.GONE);
        Galery_list.setVisibility(View.GONE);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        // If no app handles the capture intent, the method ends silently and no file is created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = getPictureFile();
                if (photoFile == null) {
                    return;
                }
            } catch (IOException ex) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The camera writes into app-specific storage through this content URI. The authority
            // string must match the provider declared in the manifest, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(this, "com.ixvetec.Lovephotoframe.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 2);
        }
    }

    public final File getPictureFile() throws IOException {
        // Timestamp to the second, e.g. 20240101120000. createTempFile then adds random digits
        // between the prefix and ".jpg", so two captures in the same second still get distinct
        // names.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "ZOFTINO_" + timeStamp;
        // If getExternalFilesDir returns null, createTempFile falls back to the system temporary
        // directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(pictureFile, ".jpg", storageDir);
        // Side effect that onActivityResult case 2 depends on: the path must be set before the
        // camera starts.
        pictureFilePath = file.getAbsolutePath();
        return file;
    }

    public final void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Dispatches on the tapped button's id. Sticker and brightness toggle their panel, text opens
     * the text dialog, camera and gallery start capture or picking, and save and share write the
     * composed layout.
     */
    public void editor(View v) {
        switch (v.getId()) {
            case R.id_2.bsticker:
                if (bmp != null) {
                    disableall();
                    // A second tap while the sticker gallery is showing only hides it. The dialog
                    // opens only when the gallery is GONE.
                    if (Galery_list.getVisibility() == View.GONE) {
                        add_sticker();
                        rl_britness.setVisibility(View.GONE);
                    } else {
                        Galery_list.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id_2.bbritness:
                if (bmp != null) {
                    disableall();
                    // Toggles the brightness panel and hides the sticker gallery, so at most one
                    // of the two is visible after this branch.
                    if (rl_britness.getVisibility() == View.GONE) {
                        rl_britness.setVisibility(View.VISIBLE);
                        Galery_list.setVisibility(View.GONE);
                    } else {
                        rl_britness.setVisibility(View.GONE);

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id_2.btext:
                if (bmp != null) {
                    // If an ad is ready, a cancelable "Loading Ads" dialog shows, and after 2000
                    // ms the ad appears. The text dialog opens only when the ad closes. If the
                    // user never closes the ad, the text dialog never opens.
                    if (mInterstitialAd.isLoaded()) {

                        final ProgressDialog dialog = new ProgressDialog(this);
                        dialog.setMessage("Loading Ads..");
                        dialog.setIndeterminate(false);
                        dialog.setCancelable(true);
                        dialog.show();

                        // The Handler is created here on the UI thread, so posting from the
                        // Timer's background thread moves the ad calls back onto the UI thread.
                        final Handler handler = new Handler();
                        Timer timer = new Timer(false);
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                handler.post(new Runnable() {
                                    public void run() {
                                        // The listener is attached before show so that onAdClosed
                                        // is guaranteed to fire for this display. It also loads
                                        // the next ad, because a shown interstitial cannot be
                                        // shown again.
                                        mInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                loadInterstitialAd();
                                                dialog.dismiss();
                                                disableall();

                                                addtext();
                                                rl_britness.setVisibility(View.GONE);
                                                Galery_list.setVisibility(View.GONE);
                                            }
                                        });

                                        mInterstitialAd.show();
                                    }
                                });
                            }
                        };
                        // The delay is 2000 ms. The Timer is not a daemon, and this schedule is
                        // its only task, so the task cancels it to end its thread.
                        timer.schedule(timerTask, 2000);
                    } else {
                        // With no ad ready, the text dialog opens immediately with the same panel
                        // cleanup as the ad path.
                        disableall();
                        addtext();
                        rl_britness.setVisibility(View.GONE);
                        Galery_list.setVisibility(View.GONE);
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id_2.bcamera:
                checkPermissionAndRun();
                break;
            case R.id_2.bgallary:
                // Same ad gate as the text button. Once the ad closes, or at once if none is
                // loaded, the system picker opens for any image type under request code 5.
                if (mInterstitialAd.isLoaded()) {

                    final ProgressDialog dialog = new ProgressDialog(this);
                    dialog.setMessage("Loading Ads..");
                    dialog.setIndeterminate(false);
                    dialog.setCancelable(true);
                    dialog.show();

                    final Handler handler = new Handler();
                    Timer timer = new Timer(false);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            handler.post(new Runnable() {
                                public void run() {
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            loadInterstitialAd();
                                            dialog.dismiss();
                                            rl_britness.setVisibility(View.GONE);
                                            Galery_list.setVisibility(View.GONE);
                                            Intent i = new Intent(
                                                    Intent.ACTION_PICK);
                                            i.setType("image/*");
                                            startActivityForResult(i, 5);
                                        }
                                    });

                                    mInterstitialAd.show();
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 2000);
                } else {
                    rl_britness.setVisibility(View.GONE);
                    Galery_list.setVisibility(View.GONE);
                    Intent i = new Intent(
                            Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, 5);
                }
                break;
            case R.id_2.bsave:
                // The bmp check runs only after the ad closes, so the ad appears even when no
                // photo has been chosen yet.
                if (mInterstitialAd.isLoaded()) {

                    final ProgressDialog dialog = new ProgressDialog(this);
                    dialog.setMessage("Loading Ads..");
                    dialog.setIndeterminate(false);
                    dialog.setCancelable(true);
                    dialog.show();

                    final Handler handler = new Handler();
                    Timer timer = new Timer(false);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            handler.post(new Runnable() {
                                public void run() {
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            loadInterstitialAd();
                                            dialog.dismiss();
                                            rl_britness.setVisibility(View.GONE);
                                            Galery_list.setVisibility(View.GONE);
                                            disableall();
                                            if (bmp != null) {
                                                pd1.show();
                                                saveimg();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                                    mInterstitialAd.show();
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 2000);
                } else {
                    rl_britness.setVisibility(View.GONE);
                    Galery_list.setVisibility(View.GONE);
                    disableall();
                    if (bmp != null) {
                        pd1.show();
                        saveimg();
                    } else {
                        Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id_2.bshare:

                // Sharing is not ad-gated. It hides the panels and deselects items first, so
                // selection decorations are cleared before the layout is captured.
                rl_britness.setVisibility(View.GONE);
                Galery_list.setVisibility(View.GONE);

                disableall();
                if (bmp != null) {
                    shareimg();
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Captures savelayout into a new file under a folder named after the app at the external
     * storage root. It then hands the path and a decoded copy to ShareActivity and finishes this
     * editor.
     */
    public final void saveimg() {
        rl_britness.setVisibility(View.GONE);
        Galery_list.setVisibility(View.GONE);
        // pd1 was shown by the caller just before this call, so it closes again before the capture
        // runs.
        pd1.dismiss();
        try {
            savelayout.setDrawingCacheEnabled(true);
            // The drawing cache holds savelayout as it is currently drawn, which is why items are
            // deselected and panels hidden before saving.
            Bitmap bitmap = savelayout.getDrawingCache();
            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/" + getString(R.string.app_name));
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }


            // The millisecond timestamp gives each save a new name. The delete below matters only
            // when a file with this exact name already exists.
            String s = getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";
            File f = new File(mFolder, s);
            String strMyImagePath = f.getPath();
            if (f.exists()) f.delete();
            try {
                if (!f.exists()) {
                    f.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
                }
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                // Static hand-off: ShareActivity can read the saved image from
                // Utils.IMAGE_FOR_SHARE as well as from the "parth" path extra.
                Utils.IMAGE_FOR_SHARE = BitmapFactory.decodeFile(strMyImagePath);
                savelayout.setDrawingCacheEnabled(false);
                Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                i.putExtra("parth", strMyImagePath);
                startActivity(i);
                // finish does not stop this method, so the media-scan broadcast below still runs
                // after a successful save.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only when the write succeeded. On failure the inner catch returns first, so
            // a failed save is never scanned.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the current layout to a fixed file in the app's folder and offers it through the
     * system share chooser. Unlike saveimg, the editor stays open.
     */
    public final void shareimg() {
        rl_britness.setVisibility(View.GONE);
        Galery_list.setVisibility(View.GONE);
        savelayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = savelayout.getDrawingCache();
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/" + getString(R.string.app_name));
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        // The name is fixed, so each share overwrites the previous shared file.
        String s = "Cake" + ".jpg";
        File f = new File(mFolder, s);
        if (f.exists()) f.delete();
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            }
            savelayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        // Receiving apps read the picture through the manifest's FileProvider.
        Uri uri = FileProvider.getUriForFile(this, "com.ixvetec.Lovephotoframe.fileprovider", f);
        // Gives the receiving app temporary read access to the content URI; without it the
        // receiver cannot open the image.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        // Attaches a caption with the app name and a store link built from this app's package
        // name.
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, uri);

        Intent chooser = Intent.createChooser(share, "Share image using");
        startActivity(chooser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera, crop or picker leave the current state
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // pictureFilePath comes from getPictureFile or from the restored state. The
                    // camera wrote its photo there, and that file is now cropped.
                    mFileTemp = new File(pictureFilePath);
                    startCropImage();
                    break;
                case 3:
                    // Removes the previous photo view so only the newest cropped photo is shown.
                    rlmain.removeAllViews();
                    // Setting bmp here unlocks the sticker, brightness, text, save and share
                    // tools.
                    bmp = Utils.RESULT_BITMAP;
                    view = new RotateViewnewedit(this, bmp);
                    rlmain.addView(view);
                    break;

                case 5:
                    try {

                        // Copies the picked content into mFileTemp before cropping.
                        // Try-with-resources closes both streams even if copying fails.
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        startCropImage();
                    } catch (Exception ignored) {
                    }
            }
        }
    }

    public final void startCropImage() {
        // CropActivity reads the source path from this static field instead of an intent extra, so
        // it must be set before the start call.
        Utils.IMAGE_PATH = mFileTemp.getPath();
        Intent intent = new Intent(this, CropActivity.class);
        startActivityForResult(intent, 3);
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Writes only the bytes read on each pass. A 2500-byte stream, for example, goes out as
        // 1024, 1024 and 452 bytes. Neither stream is closed here; the caller owns them.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public final void add_sticker() {
        showStickerDialog();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and the method reports
        // offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Opens a full-screen translucent sticker picker. Buttons c1, c2 and c3 switch categories by
     * refilling stickerlist, and picking a sticker adds it as a new PhotoShort123 over the photo.
     */
    public final void showStickerDialog() {
        final Dialog dial = new Dialog(PhotoedittorActivity.this, android.R.style.Theme_Translucent);
        dial.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        dial.setContentView(R.layout.emoji_dialog);
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dial.setCancelable(true);
        dial.setCanceledOnTouchOutside(false);
        ImageView back = dial.findViewById(R.id_2.back_dialog);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial.dismiss();
            }
        });
        AdView adView = dial.findViewById(R.id_2.adView1);
        // The banner ad loads only when a connection exists; offline it is hidden so it takes no
        // space.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        final ImageView c1 = dial.findViewById(R.id_2.c1);
        final ImageView c2 = dial.findViewById(R.id_2.c2);
        final ImageView c3 = dial.findViewById(R.id_2.c3);
        // A fresh list is assigned each time the dialog opens. Utils.setStickerList1 is called
        // after this and before the adapter is built, matching the order used by the category
        // buttons.
        stickerlist = new ArrayList<Integer>();
        final GridView grid_sticker = dial.findViewById(R.id_2.gridStickerList);
        Utils.setStickerList1();
        stickerAdapter = new EmojiAdapter(getApplicationContext(),
                stickerlist);
        grid_sticker.setAdapter(stickerAdapter);
        c1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each category button clears the shared list, refills it and attaches a new
                // adapter, so the grid never shows two categories at once.
                stickerlist.clear();
                Utils.setStickerList1();
                stickerAdapter = new EmojiAdapter(getApplicationContext(),
                        stickerlist);

                grid_sticker.setAdapter(stickerAdapter);
            }
        });
        c2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerlist.clear();
                Utils.setStickerList2();
                stickerAdapter = new EmojiAdapter(getApplicationContext(),
                        stickerlist);

                grid_sticker.setAdapter(stickerAdapter);
            }
        });
        c3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerlist.clear();
                Utils.setStickerList3();
                stickerAdapter = new EmojiAdapter(getApplicationContext(),
                        stickerlist);

                grid_sticker.setAdapter(stickerAdapter);
            }
        });
        grid_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View item,
                                    int position, long id) {
                // Reveals the overlay area in case it was hidden, so the new sticker is visible.
                if (realtive.getVisibility() == View.GONE) {
                    realtive.setVisibility(View.VISIBLE);
                }
                RelativeLayout sticker = new PhotoShort123(PhotoedittorActivity.this);
                // PhotoShort123.image is read through the class as a static field, so the resource
                // is set right after this sticker is constructed and before any other
                // PhotoShort123 is built.
                PhotoShort123.image.setImageResource(stickerlist.get(position));
                realtive.addView(sticker);
                // Gives each overlay a distinct id, e.g. 1000 for the first item added and 1001
                // for the next.
                sticker.setId(count++);
                Toast.makeText(PhotoedittorActivity.this, "image", Toast.LENGTH_SHORT).show();
                // Tapping a sticker deselects every overlay. Unlike a text item's listener, it
                // leaves the background's clickable state unchanged.
                sticker.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        disableall();
                    }
                });
                dial.dismiss();

            }
        });

        dial.show();
    }

    /**
     * Shows the text dialog: an input field, a color button and a grid of font entries from
     * Other.fonts. Tapping a font adds the typed text in that font and closes the dialog.
     */
    public final void addtext() {
        try {
            final Dialog dialog = new Dialog(this,
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.text_dialog);

            editAddText = dialog.findViewById(R.id_2.edtText);
            bcolor = dialog.findViewById(R.id_2.bcolor);

            editAddText.setTextColor(textColor);

            bcolor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    colorpicker();
                }
            });
            final ListAdapter adapter = new ListAdapter(this,
                    Other.fonts);

            final GridView list = dialog.findViewById(R.id_2.list);

            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int position,
                                        long id) {
                    // Empty input only shows a toast, and no overlay is created. The dialog still
                    // closes below either way.
                    if (editAddText.getText().toString().equals("")) {
                        Toast.makeText(PhotoedittorActivity.this, "Add Text", Toast.LENGTH_SHORT).show();

                    } else {
                        AddText(editAddText.getText().toString(), position);
                    }
                    if (realtive.getVisibility() == View.GONE) {
                        realtive.setVisibility(View.VISIBLE);
                    }
                    dialog.cancel();

                }
            });
            dialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Renders text into a bitmap sized to fit it, using the font at Other.fonts[type], size 100
     * and textColor. It then adds the bitmap as a new PhotoShort123 overlay.
     */
    public final void AddText(String text, int type) {

        try {

            Typeface font = Typeface.createFromAsset(getAssets(),
                    Other.fonts[type]);

            Paint paint = new Paint();
            paint.setTextSize(100);
            paint.setTypeface(font);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(textColor);

            // Rounds the ascent to the nearest whole pixel. If ascent is -92.8, baseline is 93.
            // With descent 24.4, height is (int)(93 + 24.4 + 50) = 167, where 50 is extra bottom
            // padding.
            float baseline = (int) (-paint.ascent() + 0.5f);
            int width = (int) (paint.measureText(text) + 0.5f); // round
            int height = (int) (baseline + paint.descent() + 50f);
            // An empty string would measure 0 wide and make createBitmap throw, which the outer
            // catch absorbs. addtext avoids this by rejecting empty text first.
            textBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(textBitmap);
            canvas.drawText(text, 0, baseline, paint);
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    textBitmap);

            if (realtive.getVisibility() == View.GONE)
                realtive.setVisibility(View.VISIBLE);
            textItem = new PhotoShort123(PhotoedittorActivity.this);
            // The same static-image rule applies here: set the drawable immediately after creating
            // textItem.
            PhotoShort123.image.setImageDrawable(drawable);
            realtive.addView(textItem);
            textItem.setId(count++);

            // Tapping a text item deselects all overlays, re-enables the background click that
            // deselects, and hides both tool panels.
            textItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    realtive.setClickable(true);
                    disableall();
                    Galery_list.setVisibility(View.GONE);
                    rl_britness.setVisibility(View.GONE);
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void colorpicker() {
        // The picker opens on the current textColor. Cancel leaves both the field and textColor
        // unchanged.
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(
                PhotoedittorActivity.this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {


                editAddText.setTextColor(color);

                // Stored for the next AddText call; text already on the photo is not recolored.
                textColor = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        colorPickerDialog.show();
    }

    /**
     * Static so it can be called from anywhere the static realtive is reachable. It asks each
     * PhotoShort123 child to disableAll and skips children of any other type.
     */
    public static void disableall() {
        for (int i = 0; i < realtive.getChildCount(); i++) {

            if (realtive.getChildAt(i) instanceof PhotoShort123) {
                ((PhotoShort123) realtive.getChildAt(i)).disableAll();
            }
        }
    }


}
