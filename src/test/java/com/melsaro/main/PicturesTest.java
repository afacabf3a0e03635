/*
 * Exercises the camera, gallery pick, crop and page file-chooser flows, in which the game starts
 * another app's activity for a result and Robolectric's receiveResult plays that app's answer back
 * into the game activity. setUp registers gallery and camera activities so the started intents
 * resolve. Each test then takes the next intent started for a result, answers it, and checks the
 * answer sent to the scripts, a file written under the pictures directory, or a callback value.
 */
package com.melsaro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.melsaro.framework.util.SystemInfo;
import com.melsaro.libs.sdk.ScriptJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Camera, picker and crop: the phone's apps answer through activity results. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends ScriptJobs {
    /**
     * Set in setUp, which JUnit runs after ScriptJobs.start from the superclass, so host has
     * already started.
     */
    GameActivity game;
    String dir;

    @Before
    public void setUp() throws Exception {
        game = host.game;
        dir = FrameworkHelper.getWritablePath(false) + "/pics";
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addDataType("image/*");
        install("com.gallery", pick);
        install("com.camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /** An app with an activity that answers the filter. */
    public static void install(String pkg, IntentFilter filter) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        // Implicit intents started as activities resolve only to filters that include
        // CATEGORY_DEFAULT, so every filter gets it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent keeps a second install of the same package from adding its
        // activity twice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    private String answer(String prefix) {
        return host.answers(prefix).get(0);
    }

    private Intent startedForResult() {
        // Each call takes the next intent started for a result off the queue, so successive calls
        // walk through the started activities in order.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private File picture(String path) throws Exception {
        File f = new File(path);
        // Makes the parent directories so a picture can go into a directory that does not exist
        // yet, such as the crop output's.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The gallery answers with a picture; the crop app writes its output where it was asked to. */
    private Intent pickAndCrop() throws Exception {
        Intent picker = startedForResult();
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(dir + "/in.png"))));
        Intent crop = startedForResult();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes the crop output at the EXTRA_OUTPUT path the game chose, before the result. With
        // the empty result intent that follows, the game has to find the picture there.
        picture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return crop;
    }

    @Test
    public void cameraSavesAndCancelReports() throws Exception {
        host.run("openCamera [\"" + dir + "\"]");
        shadowOf(game).receiveResult(startedForResult(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        host.settle();
        String saved = answer("onFinishOpenCamera(true, " + dir + "/IMG_");
        // 25 is the length of "onFinishOpenCamera(true, ": 19 characters up to and including the
        // parenthesis, 4 for true and 2 for the comma and space. The end drops the closing
        // parenthesis, so what is left is the path.
        assertTrue(new File(saved.substring(25, saved.length() - 1)).length() > 0);
        host.run("openCamera [\"" + dir + "\"]");
        // Result code 0 is RESULT_CANCELED, so the answer reports false together with the
        // directory.
        host.run("@result 0");
        assertTrue(host.answers().contains("onFinishOpenCamera(false, " + dir + ")"));
    }

    @Test
    public void pickAndResave() throws Exception {
        host.run("pickAndResavePhoto [\"" + dir + "\"]");
        pickAndCrop();
        host.settle();
        String saved = answer("onFinishPickResave(true, " + dir + "/IMG_");
        // "onFinishPickResave(true, " is also 25 characters long, so the same cut gives the path.
        assertTrue(new File(saved.substring(25, saved.length() - 1)).length() > 0);
    }

    @Test
    public void customAvatar() throws Exception {
        host.run("{\"cmd\":\"setUserAvatar\"}");
        Intent crop = pickAndCrop();
        String avatar = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Both paths are made canonical before comparing, so .. segments or links in either path
        // do not change the outcome.
        assertTrue(new File(avatar).getCanonicalPath().startsWith(
                new File(FrameworkHelper.getWritablePath(true), SystemInfo.getInstance().getProduct()).getCanonicalPath()));
        host.settle();
        // This flow gives no onFinishPickResave answer, which is what sets it apart from
        // pickAndResave.
        assertTrue(host.answers("onFinishPickResave").isEmpty());
    }

    @Test
    public void lifePicture() throws Exception {
        host.run("{\"cmd\":\"postLifePic\"}");
        Uri picked = Uri.parse("content://com.gallery/images/7");
        RoboCursor row = new RoboCursor();
        // The row's DATA column holds the picture's path, and the row is served for the picked
        // content URI.
        row.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{dir + "/life.png"}});
        shadowOf(game.getContentResolver()).setCursor(picked, row);
        // Cleared so the log check sees only this result's handling.
        ShadowLog.clear();
        shadowOf(game).receiveResult(startedForResult(), Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(StartTest.log().contains("userPostLifePic"));

        // a provider that gives no cursor, or one without the path's column: no crash, the cursor closed
        host.run("{\"cmd\":\"postLifePic\"}");
        shadowOf(game).receiveResult(startedForResult(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.drive/7")));
        host.run("{\"cmd\":\"postLifePic\"}");
        Uri noPath = Uri.parse("content://com.gallery/images/8");
        RoboCursor nameOnly = new RoboCursor();
        nameOnly.setColumnNames(List.of(MediaStore.Images.Media.DISPLAY_NAME));
        nameOnly.setResults(new Object[][]{{"life.png"}});
        shadowOf(game.getContentResolver()).setCursor(noPath, nameOnly);
        shadowOf(game).receiveResult(startedForResult(), Activity.RESULT_OK, new Intent().setData(noPath));
        assertTrue(nameOnly.isClosed());
    }

    @Test
    public void pageFileChooser() throws Exception {
        Uri[][] got = new Uri[1][];
        game.openGalleryForH5(v -> got[0] = v, null);
        Uri pic = Uri.fromFile(picture(dir + "/page.png"));
        shadowOf(game).receiveResult(startedForResult(), Activity.RESULT_OK, new Intent().setData(pic));
        assertArrayEquals(new Uri[]{pic}, got[0]);
        game.openGalleryForH5(v -> got[0] = v, null);
        // A cancel with no data hands null to the callback, replacing the earlier array.
        shadowOf(game).receiveResult(startedForResult(), Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
