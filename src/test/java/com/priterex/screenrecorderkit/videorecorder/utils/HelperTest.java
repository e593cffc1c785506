/*
 * Tests the screen-recording Helper utilities under Robolectric: permissions, screen metrics,
 * files, MediaStore deletion and sharing. Permission tests let Helper start the system request and
 * then feed back a built answer through answer(), with each callback boolean collected in answers.
 * File tests write real files under the activity's files directory through write(). MediaStore
 * tests register MediaStoreProvider under the media authority to record which paths Helper asks to
 * delete. setUp builds a fresh activity before every test.
 */
package com.priterex.screenrecorderkit.videorecorder.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IPermissionRequestCallback;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private Activity activity;
    /**
     * The callback adds one entry per call, so a list of exactly one value also shows that the
     * callback fired only once.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final IPermissionRequestCallback callback = answers::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // --- permissions ---

    /** What the system's permission dialog hands back: the names asked and one result each. */
    private IntentForResult answer(int... results) {
        // Idling first lets any request Helper posted to the main thread actually start the
        // permission activity.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = null;
        // With no results, data stays null and the code becomes RESULT_CANCELED, as for a
        // dismissed dialog. Otherwise the names are copied from the request so that each result
        // lines up with its permission.
        if (results.length > 0) {
            data = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                            request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        }
        shadowOf(activity).receiveResult(request.intent, results.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // Idling again runs Helper's handling of the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void requestPermissionAsksTheSystemAndReportsTheGrant() {
        Helper.requestPermission(activity, Manifest.permission.RECORD_AUDIO, "to record your voice", callback);
        IntentForResult request = answer(PackageManager.PERMISSION_GRANTED);

        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertEquals(Arrays.asList(true), answers);
        // After the answer, no fragment with this tag may remain on the activity.
        assertNull(activity.getFragmentManager().findFragmentByTag("PermissionRequestFragment"));
    }

    @Test
    public void requestPermissionsReportsFalseWhenOneIsDenied() {
        ArrayList<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA));
        // A null rationale is passed, and two permissions are reduced to a single callback value.
        Helper.requestPermissions(activity, permissions, null, callback);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);

        // A grant plus a denial gives one false.
        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void anInterruptedRequestReportsFalse() {
        Helper.requestPermission(activity, Manifest.permission.RECORD_AUDIO, null, callback);
        answer(); // empty arrays: the dialog was dismissed without an answer

        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void hasPermissionsIsTrueOnlyWhenAllAreGranted() {
        // Only RECORD_AUDIO is granted, so adding CAMERA makes the check false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        assertTrue(Helper.hasPermissions(activity, Manifest.permission.RECORD_AUDIO));
        assertFalse(Helper.hasPermissions(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA));
    }

    // --- screen ---

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rawScreenSizeAndDensityAreTheDisplays() {
        // xhdpi doubles 360x640 dp to 720x1280 pixels and reports 320 dpi.
        assertEquals(new Point(720, 1280), Helper.getRawScreenSize(activity));
        assertEquals(320, Helper.getDensityDpi(activity));
    }

    @Test
    public void orientationFollowsTheLongerSide() {
        // Under the default qualifiers the screen is not landscape.
        assertFalse(Helper.isLandscape(activity));

        // Swapping to 640x360 dp with the land qualifier flips both getOrientation and
        // isLandscape.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, Helper.getOrientation(activity));
        assertTrue(Helper.isLandscape(activity));
    }

    // --- files ---

    @Test
    public void recordingsFolderIsInFilesOrNamedAfterTheAppOnExternalStorage() {
        // Internal recordings go to ScreenRecorderKit under getFilesDir, while external ones go to
        // a folder directly under the external storage root.
        assertEquals(activity.getFilesDir() + "/ScreenRecorderKit", Helper.getRecordingsFolder(activity, false));
        assertEquals(Environment.getExternalStorageDirectory() + "/vng.com.sdk", Helper.getRecordingsFolder(activity, true));
    }

    @Test
    public void makePathValidCreatesTheParentFolderOnly() {
        String path = Helper.getRecordingsFolder(activity, false) + "/clip.mp4";
        // Only the parent folders are created; the file itself must not exist afterwards.
        Helper.makePathValid(path);

        assertTrue(new File(path).getParentFile().isDirectory());
        assertFalse(new File(path).exists());
    }

    @Test
    public void copyFileReplacesTheDestinationWithTheSource() throws Exception {
        File source = write(new File(activity.getFilesDir(), "a.mp4"), "short");
        // The destination starts out longer than the source, so the equality check shows that old
        // trailing bytes do not survive the copy.
        File destination = write(new File(activity.getFilesDir(), "b.mp4"), "a longer old content");
        Helper.copyFile(source, destination);

        assertEquals("short", new String(Files.readAllBytes(destination.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void deleteFolderRemovesTheFolderAndItsFiles() throws Exception {
        File folder = new File(Helper.getRecordingsFolder(activity, false));
        // Two files inside the folder show that deleteFolder removes a folder that is not empty.
        folder.mkdirs();
        write(new File(folder, "a.mp4"), "a");
        write(new File(folder, "b.mp4"), "b");
        Helper.deleteFolder(folder.getPath());

        assertFalse(folder.exists());
    }

    @Test
    public void scanMediaBroadcastsTheFile() {
        Helper.scanMedia(activity, "/sdcard/ScreenRecorderKit/clip.mp4");

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        // The scan broadcast carries the path as a file: URI.
        assertEquals(Uri.parse("file:///sdcard/ScreenRecorderKit/clip.mp4"), sent.getData());
    }

    /** MediaStore stand-in: answers each delete with {@code deleted} rows and records the path asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Holds the first selection argument of each delete, in call order.
         */
        final List<String> asked = new ArrayList<>();
        /**
         * The row count returned by every delete; it is 0 unless a test sets it.
         */
        int deleted;

        @Override public boolean onCreate() { return true; }
        @Override public int delete(Uri uri, String selection, String[] args) {
            // Only args[0] is recorded, so every delete is expected to pass at least one selection
            // argument.
            asked.add(args[0]);
            return deleted;
        }
        /**
         * The remaining operations return empty results and are not exercised.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void deleteFileFromMediaStoreDeletesTheRowOfTheCanonicalPath() throws Exception {
        // Registering under the media authority makes Helper's MediaStore delete land in this
        // provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        media.deleted = 1;
        // The x/.. step makes the canonical path differ from the absolute one, so the two lookups
        // can be told apart.
        File file = new File(activity.getFilesDir(), "x/../clip.mp4");
        Helper.deleteFileFromMediaStore(activity, file);

        // With 1 row deleted, the canonical-path attempt succeeds and no second delete follows.
        assertEquals(Arrays.asList(file.getCanonicalPath()), media.asked);
    }

    @Test
    public void deleteFileFromMediaStoreRetriesWithTheAbsolutePath() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // deleted stays 0, so the canonical-path delete matches nothing and Helper retries with
        // the absolute path. That records both paths, in that order.
        File file = new File(activity.getFilesDir(), "x/../clip.mp4");
        Helper.deleteFileFromMediaStore(activity, file);

        assertEquals(Arrays.asList(file.getCanonicalPath(), file.getAbsolutePath()), media.asked);
    }

    // --- share ---

    @Test
    public void shareVideoOffersTheFileThroughTheFileProvider() throws Exception {
        // The expected content URIs for the internal and then the external recordings folder, in
        // loop order.
        String[] uris = {"content://vng.com.sdk.screenrecorderkit.fileprovider/recordings/clip.mp4",
                "content://vng.com.sdk.screenrecorderkit.fileprovider/external_recordings/vng.com.sdk/clip.mp4"};
        for (int i = 0; i < 2; i++) {
            // i == 1 selects the external recordings folder.
            String path = Helper.getRecordingsFolder(activity, i == 1) + "/clip.mp4";
            Helper.makePathValid(path);
            // The file has to exist, because sharing a missing file starts nothing.
            write(new File(path), "video");
            Helper.shareVideo(activity, path, "My clip", "Look!");
            shadowOf(Looper.getMainLooper()).idle();

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The chooser wraps the actual share intent in EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("video/mp4", share.getType());
            assertEquals("My clip", share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Look!", share.getStringExtra(Intent.EXTRA_TEXT));
            // The read grant lets the receiving app open the content URI.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals(Uri.parse(uris[i]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void shareVideoOfAMissingFileStartsNothing() {
        // No file is written and subject and text are null, so no activity may start.
        Helper.shareVideo(activity, Helper.getRecordingsFolder(activity, false) + "/none.mp4", null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Writes UTF-8 text, replacing any existing content, and returns the file so callers can use
     * it inline.
     */
    private static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
