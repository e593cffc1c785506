/*
 * Static helpers for screen recording: they pick the recordings folder, read display size, density
 * and orientation from the default display, check and request runtime permissions, copy and delete
 * files, update the media index, and share a finished video. They hold no state, but several build
 * on one another: getRecordingsFolder uses getApplicationName, which relies on getApplicationInfo,
 * and shareVideo gets its FileProvider authority from getFileProviderAuthoityName. Permission
 * requests are handed to PermissionRequestFragment.
 */
package com.priterex.screenrecorderkit.videorecorder.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.priterex.screenrecorderkit.videorecorder.interfaces.IPermissionRequestCallback;
import com.priterex.screenrecorderkit.videorecorder.internal.PermissionRequestFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Helper {
    public static PackageManager getPackageManager(Context ctx) {
        return ctx.getPackageManager();
    }


    /**
     * Builds a file URI from the path and broadcasts it so the media scanner indexes the file;
     * whether the file exists is not checked.
     */
    public static void scanMedia(Context ctx, String videoPath) {
        Uri uri = Uri.fromFile(new File(videoPath));
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        ctx.sendBroadcast(scanFileIntent);
    }

    /**
     * External gives the storage root plus "/" and the app label (label "Rec" gives "<root>/Rec");
     * internal gives the files dir plus "/ScreenRecorderKit". Neither folder is created here.
     */
    public static String getRecordingsFolder(Context ctx, boolean useExternal) {
        String path = useExternal ? Environment.getExternalStorageDirectory() + "/" + getApplicationName(ctx)
        : ctx.getFilesDir() + "/ScreenRecorderKit";
        return path;
    }

    /**
     * The returned size comes from getRealMetrics, which is not reduced by system bars;
     * getRealSize is read only so both results can be compared in the log.
     */
    public static Point getRawScreenSize(Context ctx) {
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        size.x = realMetrics.widthPixels;
        size.y = realMetrics.heightPixels;


        Point realSize = new Point();
        display.getRealSize(realSize);
        Log.d("SIZE Real", realSize.x + " " + realSize.y);
        Log.d("SIZE Metrics", size.x + " " + size.y);

        return size;
    }

    /**
     * Uses getMetrics of the default display, so the dpi is that of the current display
     * configuration.
     */
    public static int getDensityDpi(Context ctx) {
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static boolean isLandscape(Context ctx) {
        return getOrientation(ctx) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Compares the app-usable size from getSize. For 1080x2340, 1080-2340 is negative, so
     * portrait; a square size also gives portrait because the difference must be above zero.
     */
    public static int getOrientation(Context ctx) {
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x - size.y > 0 ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A null context, a null array or an empty array all return true; otherwise the first
     * permission not granted returns false.
     */
    public static boolean hasPermissions(Context ctx, String... permissions) {
        if (ctx != null && permissions != null) {
            for (String permission : permissions) {
                if (ctx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Expects a file path, not a folder: for "/a/b/c.mp4" it creates "/a/b" and any missing
     * folders above it.
     */
    public static void makePathValid(String path) {
        File dir = new File(path).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getPackageName(Context ctx) {
        String packageName = ctx.getPackageName();
        return packageName;
    }

    /**
     * shareVideo passes this to FileProvider.getUriForFile, which needs a provider registered
     * under exactly this authority.
     */
    public static String getFileProviderAuthoityName(Context ctx) {
        String packageName = getPackageName(ctx);
        return packageName + ".screenrecorderkit.fileprovider";
    }

    /**
     * Logs and returns null when the package lookup fails; getApplicationName passes the result
     * straight to getApplicationLabel.
     */
    public static ApplicationInfo getApplicationInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(getPackageName(ctx), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Helper", "Package name not found!");
        }
        return applicationInfo;
    }

    public static String getApplicationName(Context ctx) {
        ApplicationInfo applicationInfo = getApplicationInfo(ctx);
        PackageManager pm = ctx.getPackageManager();
        String applicationName =  pm.getApplicationLabel(applicationInfo).toString();
        return applicationName;
    }

    /**
     * Only direct children are deleted. A child folder that still has contents is left in place,
     * and then the final delete of the top folder leaves it too. A plain file path is simply
     * deleted.
     */
    public static void deleteFolder(String path) {
        // Delete folder and its contents
        File dir = new File(path);
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();
    }

    /**
     * MediaStore rows are matched on the DATA column. The canonical path is tried first; if no row
     * was removed and the absolute path differs (for example through symlinks or ".." segments),
     * the delete is retried with that path.
     */
    public static void deleteFileFromMediaStore(Context ctx, final File file) {
        ContentResolver contentResolver = ctx.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");

        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                 contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    public static void requestPermission(Context ctx, String permission, String rationale, final IPermissionRequestCallback cb) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(permission);
        requestPermissions(ctx, permissions, rationale, cb);
    }

    /**
     * createNewFile does nothing if the destination exists, and FileOutputStream then truncates
     * it. Bytes are copied in 1024-byte chunks until read returns -1. An IOException is only
     * printed, so the caller cannot tell a failed copy from a good one.
     */
    public static void copyFile(File source, File destination) {
        try {
            destination.createNewFile();
            try (final InputStream in = new FileInputStream(source);
                 final OutputStream out = new FileOutputStream(destination)) {

                final byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void requestPermissions(Context ctx, ArrayList<String> permissions, String rationale, final IPermissionRequestCallback cb) {
        PermissionRequestFragment.requestPermissions(ctx, permissions, cb);
    }

    /**
     * An empty result array counts as denied; otherwise every entry must be PERMISSION_GRANTED.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns silently when the file is missing. The context must be an Activity because of the
     * cast below.
     */
    public static void shareVideo(final Context ctx, String filePath, final String subject, final String message) {
        File file = new File(filePath);

        if (!file.exists()) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");

        if (message != null)
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        if (subject != null)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        Uri shareUri = FileProvider.getUriForFile(ctx, getFileProviderAuthoityName(ctx), file);

        // These flags let the app picked in the chooser open the content URI without its own
        // storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

        Activity activity = (Activity)ctx;
        // Starting the chooser through runOnUiThread lets this method be called from a background
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }
}
