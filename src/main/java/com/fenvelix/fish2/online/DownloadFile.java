/*
 * Fetches a file from a URL into the app's external files directory and hands it to the package
 * installer. showDownloadProgressDialog opens a non-cancelable dialog on AndroidApi.mainActivity
 * and starts a thread that runs download. That thread then posts back to the UI thread to close
 * the dialog and either launch the install intent or show a failure toast. download streams the
 * body and moves the dialog's percentage as bytes arrive, and its boolean decides which branch
 * runs.
 */
package com.fenvelix.fish2.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an apk into the app's files behind a progress dialog, then asks Android to install it.
 */
public class DownloadFile {
    private final String url;
    /**
     * Set by showDownloadProgressDialog before the worker starts, so download updates the dialog
     * of the latest call.
     */
    private ProgressDialog dialog;

    public DownloadFile(String url) {
        this.url = url;
    }

    /** Must run on the UI thread; the download itself runs on a background thread. */
    public void showDownloadProgressDialog() {
        final Activity activity = AndroidApi.mainActivity;
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载…");
        dialog.setCancelable(false);
        dialog.show();
        // The file is named after the URL's last path segment, so a URL ending in /815.apk writes
        // 815.apk; a later download with the same name overwrites it.
        final File file = new File(activity.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
        new Thread(new Runnable() {
            public void run() {
                boolean done = download(file);
                // Dismissing the dialog and starting the installer must happen on the UI thread,
                // hence the post back from the worker.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        if (done) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(File file) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // getContentLength gives -1 when the server sends no length; the percentage is then
            // never set.
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long read = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    read += n;
                    if (length > 0) {
                        // read is a long so read * 100 cannot overflow int on files over about 21
                        // MB; with 65536 bytes expected, after 32768 are read the bar shows 32768
                        // * 100 / 65536 = 50.
                        dialog.setProgress((int) (read * 100 / length));
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogSHH.e("shh", "download failed: " + e);
            return false;
        }
    }
}
