/*
 * Runs the editor end to end under Robolectric. Helpers start it, answer the gallery with a
 * generated one-colour JPEG, run the real CropActivity on the intent the editor sends and return
 * its result, so most tests begin where a user with a cropped photo would. The tests then check
 * frame choice, the camera's permission step, brightness, touch gestures on the photo and on
 * overlay items, stickers, text, colour, saving and sharing. The screens pass the photo through
 * the static Utils fields and the editor's static overlay, which is why the crop helper clears
 * Utils.RESULT_BITMAP first.
 */
package com.ixvetec.Lovephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixvetec.Lovephotoframe.Utils1.Other;
import com.ixvetec.Lovephotoframe.Utils1.Utils;
import com.ixvetec.Lovephotoframe.activity.CropActivity;
import com.ixvetec.Lovephotoframe.activity.PhotoedittorActivity;
import com.ixvetec.Lovephotoframe.activity.ShareActivity;
import com.ixvetec.Lovephotoframe.photo.PhotoShort123;
import com.ixvetec.Lovephotoframe.photo.RotateViewnewedit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoedittorActivityTest {

    /**
     * Fill colour of every generated JPEG. Because JPEG is lossy, pixels are compared with near
     * rather than for equality.
     */
    static final int PHOTO = Color.rgb(100, 150, 200);

    PhotoedittorActivity editor;
    ActivityController<PhotoedittorActivity> controller;

    PhotoedittorActivity start(Intent intent) {
        // setup runs the editor through create, start and resume, so its views exist when this
        // returns.
        controller = Robolectric.buildActivity(PhotoedittorActivity.class, intent).setup();
        editor = controller.get();
        return editor;
    }

    void idle() {
        // Runs the tasks queued on the main looper, so work that a click posts is done before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * A solid 60 by 40 image at quality 100. The stream is closed here, so callers must pass a
     * fresh one.
     */
    static void writeJpeg(OutputStream out) throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /**
     * True when red, green and blue each differ by at most 7, with alpha ignored. For example,
     * rgb(106, 144, 200) is near PHOTO, while rgb(108, 150, 200) is not.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 8 && Math.abs(Color.green(color) - Color.green(expected)) < 8
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 8;
    }

    static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, and pointer i gets id i. An odd last value is dropped by
        // the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Bitmap draw(View view) {
        // Needs a laid-out view, since a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Taps Gallery and answers with a JPEG, as the device's gallery would; returns what starts next. */
    Intent pickPhoto() throws Exception {
        tap(R.id_2.bgallary);
        // getNextStartedActivityForResult removes the entry it returns, so the call below sees
        // only what the editor starts after the result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = File.createTempFile("picked", ".jpg");
        writeJpeg(new FileOutputStream(picked));
        // Delivered to the editor's onActivityResult as the gallery's answer, with a file URI as
        // the data.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** Gallery, then crop, then back to the editor, as the app joins them. */
    PhotoedittorActivity withPhoto() throws Exception {
        start(new Intent());
        return cropAndReturn(pickPhoto());
    }

    PhotoedittorActivity cropAndReturn(Intent crop) {
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // Cleared so that the check below proves this crop set the bitmap, not an earlier test
        // through the static field.
        Utils.RESULT_BITMAP = null;
        // CropActivity decodes Utils.IMAGE_PATH, so this works only after the editor has set that
        // path from the picked or captured photo.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id_2.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        // The cropped bitmap must still carry the photo colour.
        assertTrue(near(Utils.RESULT_BITMAP.getPixel(5, 5), PHOTO));
        // Null data, because the cropped picture travels back only through Utils.RESULT_BITMAP.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        return editor;
    }

    @Test
    public void opensOnTheFrameItIsGiven() {
        // Extra 3 must show frame l4, and a missing extra must show frame l2.
        start(new Intent().putExtra("data", 3));
        Bitmap shown = ((BitmapDrawable) editor.image.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.l4)));
        start(new Intent());
        shown = ((BitmapDrawable) editor.image.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.l2)));
    }

    @Test
    public void editButtonsWithoutPhotoOnlyAskForOne() {
        start(new Intent());
        // Each edit button in turn, each checked against a freshly reset toast record.
        for (int id : new int[]{R.id_2.bsticker, R.id_2.bbritness, R.id_2.btext, R.id_2.bsave, R.id_2.bshare}) {
            ShadowToast.reset();
            tap(id);
            assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(View.GONE, editor.rl_britness.getVisibility());
    }

    @Test
    public void cameraAsksForPermissionThenCapturesIntoTheCrop() throws Exception {
        start(new Intent());
        tap(R.id_2.bcamera);
        // Without CAMERA granted, the editor asks with request code 102. Robolectric records that
        // request as a started activity, and nothing else follows it.
        assertEquals(102, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());

        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers a camera app so that ACTION_IMAGE_CAPTURE resolves, letting the second tap
        // start it.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(R.id_2.bcamera);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.ixvetec.Lovephotoframe.fileprovider", output.getAuthority());
        // Plays the camera app: the JPEG goes through the content resolver into the file behind
        // the output URI.
        writeJpeg(editor.getContentResolver().openOutputStream(output));
        // The editor may be destroyed and made anew while the camera app is in front.
        editor = controller.recreate().get();
        // The result reaches the new instance, which must still know the capture file.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // The stub provider's URI path is the absolute file path, so this shows the editor crops
        // the very file the camera wrote.
        assertEquals(new File(output.getPath()).getPath(), Utils.IMAGE_PATH);
        cropAndReturn(shadowOf(editor).getNextStartedActivityForResult().intent);
        assertTrue(editor.rlmain.getChildAt(0) instanceof RotateViewnewedit);
    }

    @Test
    public void pickedPhotoIsCroppedAndShownUnderTheFrame() throws Exception {
        withPhoto();
        // Cropping works on the editor's mFileTemp, not on the picked file itself.
        assertEquals(editor.mFileTemp.getPath(), Utils.IMAGE_PATH);
        assertEquals(1, editor.rlmain.getChildCount());
        assertTrue(editor.rlmain.getChildAt(0) instanceof RotateViewnewedit);
        ShadowToast.reset();
        // With a photo present, the brightness button toggles its panel instead of showing a
        // toast.
        tap(R.id_2.bbritness);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.rl_britness.getVisibility());
        tap(R.id_2.bbritness);
        assertEquals(View.GONE, editor.rl_britness.getVisibility());
    }

    @Test
    public void cancelledCropKeepsThePhoto() throws Exception {
        withPhoto();
        View shown = editor.rlmain.getChildAt(0);
        // A second pick starts a new crop, and backing out of it must leave the first photo view
        // in place.
        Intent crop = pickPhoto();
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropActivity).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Same instance, not merely an equal one: a cancelled crop must not rebuild the photo
        // view.
        assertTrue(editor.rlmain.getChildAt(0) == shown);
    }

    @Test
    public void brightnessBarDarkensAndLightensThePhoto() throws Exception {
        withPhoto();
        SeekBar bar = editor.findViewById(R.id_2.sk_britness);
        View photo = editor.rlmain.getChildAt(0);
        // Centre of the photo view, where the fitted, centred photo is drawn.
        int x = photo.getWidth() / 2, y = photo.getHeight() / 2;
        int plain = draw(photo).getPixel(x, y);
        assertTrue(near(plain, PHOTO));
        // The test fixes only that progress 100 darkens and 400 lightens. With PHOTO's red at 100,
        // dark must bring red below 50 and light must raise it above 150.
        bar.setProgress(100);
        int dark = draw(photo).getPixel(x, y);
        bar.setProgress(400);
        int light = draw(photo).getPixel(x, y);
        assertTrue(Color.red(dark) < Color.red(plain) - 50 && Color.blue(dark) < Color.blue(plain) - 50);
        assertTrue(Color.red(light) > Color.red(plain) + 50 && Color.green(light) > Color.green(plain) + 50);
    }

    @Test
    public void photoMovesWithOneFingerAndScalesAndTurnsWithTwo() throws Exception {
        withPhoto();
        View photo = editor.rlmain.getChildAt(0);
        // Worked example: DOWN at (10, 10) records the pointer, MOVE to (30, 50) adds (20, 40) to
        // the translation, and UP changes nothing.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);

        // Back to an unmoved view, so its matrix is the identity again and the two-finger events
        // are read as given.
        photo.setTranslationX(0);
        photo.setTranslationY(0);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Second pointer down at (200, 100). The gesture now records distance 100 and angle 0
        // without moving the view.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The second pointer moves to (100, 300). Distance 200 over 100 doubles the scale, the
        // angle goes from 0 to 90 degrees, and the first pointer staying put leaves the
        // translation at 0.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
    }

    @Test
    public void stickerTabFillsTheGridAndTheTapPlacesThatSticker() throws Exception {
        withPhoto();
        tap(R.id_2.bsticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tab c2 loads the second sticker set, whose first drawable, in the order
        // Utils.setStickerList2 adds them, is s4.
        dialog.findViewById(R.id_2.c2).performClick();
        idle();
        GridView grid = dialog.findViewById(R.id_2.gridStickerList);
        // performItemClick calls the grid's item listener directly with position 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertFalse(dialog.isShowing());
        // Placed items live in the editor's static overlay, one PhotoShort123 each, and each one's
        // first child is the ImageView showing the sticker.
        assertEquals(1, PhotoedittorActivity.realtive.getChildCount());
        PhotoShort123 sticker = (PhotoShort123) PhotoedittorActivity.realtive.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.s4)));
    }

    @Test
    public void overlayItemMovesIsSelectedByTouchAndDeselectedByEmptySpace() throws Exception {
        withPhoto();
        tap(R.id_2.bsticker);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id_2.gridStickerList);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        PhotoShort123 sticker = (PhotoShort123) PhotoedittorActivity.realtive.getChildAt(0);
        // Touch coordinates are local to the sticker. DOWN sets the border, and a MOVE by (20, 10)
        // moves the sticker by that much.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 25, 15));
        assertEquals(20f, sticker.getTranslationX(), 0.01f);
        assertEquals(10f, sticker.getTranslationY(), 0.01f);
        assertNotNull(sticker.getBackground());
        // A click on the empty overlay, not on the item, must remove the border.
        PhotoedittorActivity.realtive.performClick();
        assertNull(sticker.getBackground());
    }

    /**
     * Opens the text dialog and fills its field; the font grid's item click is what places the
     * text.
     */
    Dialog openTextDialog(String text) {
        tap(R.id_2.btext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id_2.edtText)).setText(text);
        return dialog;
    }

    @Test
    public void textIsPlacedInTheChosenFontUnlessEmpty() throws Exception {
        withPhoto();
        Dialog dialog = openTextDialog("");
        ((GridView) dialog.findViewById(R.id_2.list)).performItemClick(null, 1, 1);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PhotoedittorActivity.realtive.getChildCount());

        dialog = openTextDialog("Hello frame");
        ((GridView) dialog.findViewById(R.id_2.list)).performItemClick(null, 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, PhotoedittorActivity.realtive.getChildCount());
        PhotoShort123 text = (PhotoShort123) PhotoedittorActivity.realtive.getChildAt(0);
        // The placed image must be as wide as the text measured at size 100 in font 1, rounded to
        // the nearest pixel (for example, 412.6 becomes 413). Font 2 gives another width, so this
        // shows the chosen font is the one used.
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), Other.fonts[1]));
        int width = ((ImageView) text.getChildAt(0)).getDrawable().getIntrinsicWidth();
        assertEquals((int) (paint.measureText("Hello frame") + 0.5f), width);
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), Other.fonts[2]));
        assertTrue(width != (int) (paint.measureText("Hello frame") + 0.5f));
    }

    @Test
    public void pickedColourIsUsedForTheText() throws Exception {
        withPhoto();
        Dialog dialog = openTextDialog("Hi");
        dialog.findViewById(R.id_2.bcolor).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Touching the bottom-left corner of the picker's saturation and brightness square picks
        // zero brightness, which is black whatever the hue.
        square.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, square.getHeight()));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        EditText field = dialog.findViewById(R.id_2.edtText);
        assertEquals(Color.BLACK, field.getCurrentTextColor());
        ((GridView) dialog.findViewById(R.id_2.list)).performItemClick(null, 0, 0);
        Bitmap drawn = ((BitmapDrawable) ((ImageView) ((PhotoShort123) PhotoedittorActivity.realtive.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
        // Counts exactly black and exactly white pixels of the drawn text. Some black and no white
        // shows the picked colour was used.
        int white = 0, black = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                if (pixel == Color.BLACK) black++;
                if (pixel == Color.WHITE) white++;
            }
        }
        assertTrue(black > 0);
        assertEquals(0, white);
    }

    @Test
    public void saveWritesThePictureAndOpensTheShareScreen() throws Exception {
        withPhoto();
        tap(R.id_2.bsave);
        // Save must open the share screen, finish the editor and pass the file path as the "parth"
        // extra.
        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        File saved = new File(shown.getStringExtra("parth"));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Photo Frame"), saved.getParentFile());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(editor.getApplication()).getBroadcastIntents().get(0).getAction());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The file has the save layout's size, so the whole layout was drawn, and its centre shows
        // the photo through the frame.
        assertEquals(editor.savelayout.getWidth(), picture.getWidth());
        assertEquals(editor.savelayout.getHeight(), picture.getHeight());
        assertTrue(near(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), PHOTO));

        // Built from the same intent, so it reads the path and the static Utils.IMAGE_FOR_SHARE
        // that the editor left.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shown).setup().get();
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) share.findViewById(R.id_2.shareimage)).getDrawable()).getBitmap();
        assertTrue(onScreen.sameAs(picture));
        share.findViewById(R.id_2.share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // With the stub provider the URI path is the file path, and the resolver reads the file
        // back through the provider's openFile.
        assertEquals(saved.getPath(), stream.getPath());
        assertTrue(BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).sameAs(picture));
    }

    @Test
    public void shareWritesCakeAndSendsIt() throws Exception {
        withPhoto();
        tap(R.id_2.bshare);
        // The editor's own Share wraps the send intent in a chooser and writes its picture to a
        // file named Cake.jpg.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Cake.jpg", new File(stream.getPath()).getName());
        assertNotNull(BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(stream)));
    }
}
