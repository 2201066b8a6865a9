/*
 * Runs the same download-then-unzip steps as a background task, showing its own progress dialog
 * instead of a caller's view. The caller passes the URL and the local zip path to execute. The zip
 * is fetched to that path and extracted beside it. onPreExecute builds a non-cancelable
 * transparent dialog from custom_dialog_progress, and onPostExecute dismisses it before calling
 * onDownloadComplete or onDownloadFailed on the weakly referenced listener.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadZipFile extends AsyncTask<String, String, Boolean> {

    private WeakReference<Context> context;
    Context con;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. If creating it threw, it stays null
     * and the dismiss step fails inside its own try and is skipped.
     */
    Dialog dialog;

    private int index;
    File folderPath;
    private WeakReference<DownloadCompletionInterface> listener;

    public DownloadZipFile(DownloadCompletionInterface listener, Context context) {
        this.context = new WeakReference<>(context);
        this.listener = new WeakReference<>(listener);
        con = context;

    }

    /**
     * Streams the response body to currentfileName in 4 KB chunks, publishing percent progress. It
     * returns true when the copy loop ends and false on any exception.
     */
    private Boolean downloadZipFile(String url, String currentfileName) {
        try {
            URL mUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
            urlConnection.connect();
            int fileLength = urlConnection.getContentLength();
            int statusCode = urlConnection.getResponseCode();
            InputStream inputStream = urlConnection.getInputStream();
            long total = 0, count;
            File f = new File(currentfileName);
            // createNewFile does nothing when the file already exists, and the FileOutputStream
            // below truncates it either way.
            f.createNewFile();
            OutputStream output = new FileOutputStream(currentfileName);

            byte data[] = new byte[4096];

            while ((count = inputStream.read(data)) != -1) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called

                publishProgress("" + (int) ((total * 100) / fileLength));

                // writing data to file
                output.write(data, 0, (int) count);

                // Cancellation is checked after each chunk is written, so the partial file stays
                // on disk and the method still returns true.
                if (isCancelled()) {

                    break;
                }
            }
            try {

                output.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean unpackZip(String filename) {
        String path = "";

        try {
            // The target is the zip's own folder; for example, a/b/set.zip unpacks into a/b.
            path = new File(filename).getParentFile().getPath();

            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(filename)));


            ZipEntry entry;
            String temp = "";

            byte[] buffer = new byte[1024];

            while ((entry = zis.getNextEntry()) != null) {
                temp = entry.getName();
                // The trailing separator in the comparison keeps a sibling folder such as "a/bx"
                // from passing as inside "a/b".
                if (!new File(path, temp).getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator))
                    throw new IOException("Zip entry outside the target folder: " + temp);
                // Example: "set/img.png" gives "set/", while an entry at the root gives "", making
                // folderPath the target folder itself.
                String directoryName = temp.substring(0, temp.indexOf("/") + 1);

                // top-level folder of the entry
                folderPath = new File(path + "/" + directoryName);
                if (!folderPath.exists()) folderPath.mkdir();


                if (entry.isDirectory()) {
                    File unzipFile = new File(path + "/" + entry.getName());
                    unzipFile.mkdirs();
                } else {
                    FileOutputStream fileoutputstream = new FileOutputStream(path + "/" + entry.getName());
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        fileoutputstream.write(buffer, 0, count);
                    }
                    fileoutputstream.close();
                    zis.closeEntry();
                }
            }
            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected Boolean doInBackground(String... param) {
        index = 0;
        // unpackZip runs only when downloadZipFile returned true.
        return downloadZipFile(param[0], param[1]) && unpackZip(param[1]);
    }


    @Override
    protected void onCancelled() {
        // Removes the last top-level folder recorded by unpackZip, which File.delete does only
        // when that folder is empty.
        if (folderPath != null && folderPath.exists()) {
            folderPath.delete();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
        try {
            if (result) {
                // listener.get() returns null if the listener was collected, and the resulting
                // exception is caught and printed.
                listener.get().onDownloadComplete();
            } else {
                listener.get().onDownloadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        try {
            dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_progress);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {

        super.onProgressUpdate(values);
    }

    public interface DownloadCompletionInterface {
        public void onDownloadComplete();

        public void onDownloadFailed();
    }


}
