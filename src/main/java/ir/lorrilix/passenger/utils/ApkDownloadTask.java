/*
 * Downloads an APK from the URL passed to execute into an apk folder on external storage, shows
 * progress in a dialog, and then opens the package installer. onPreExecute must run first: it
 * takes a partial wake lock and builds the dialog whose views every later callback writes to.
 * doInBackground streams the response in 1 KB chunks, updating shared speed and remaining-time
 * fields that onProgressUpdate reads on the UI thread. The string it returns decides the outcome:
 * null leads to install, any text leads to an error message and removal of the file. onPostExecute
 * or onCancelled then releases the lock and dismisses the dialog.
 */
package ir.lorrilix.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.lzyzsd.circleprogress.CircleProgress;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;
import helpers.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<String, Integer , String> {
    /**
     * Static, so the dialog and totalBytes are shared by every instance of the task, not just this
     * one.
     */
    public static Dialog progressDialog;
    public TextView sizeText, rateText, timeText;
    /**
     * Holds the server's reported Content-Length, which is -1 when the length is not reported.
     */
    public static int totalBytes;
    public long downloadedBytes = 0;
    public long startTimeNanos;
    /**
     * The last two values are unit constants; speed and remaining time are recomputed from them
     * for each chunk read.
     */
    public double speedKbPerSec, nanosPerSecond = 1000000000, bytesPerKb = 1024, remainingSeconds;
    public MainActivity activity;
    public PowerManager.WakeLock wakeLock;
    private CircleProgress progressView;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    HttpURLConnection connection = null;
    private String fileName;
    public String filePath;
    public File apkFile;

    public ApkDownloadTask(MainActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    /**
     * Converts bytes to megabytes with two decimals, e.g. 5242880 gives "5.00MB".
     */
    public String formatMegabytes(int value) {
        return String.format("%.2fMB", (float) (value) / 1024 / 1024);
    }


    @Override
    public String doInBackground(String... params) {

        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly publish null progress
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // The size is also saved through the session manager, as text, before any bytes are
            // read.
            totalBytes = fileLength;
            App.getInstance().getSessionManager().setDownloadSize(String.valueOf(fileLength));
            // download the file
            inputStream  = connection.getInputStream();
            startTimeNanos = System.nanoTime();
            File file;
            int count;
            byte data[] = new byte[1024];
            String dirDownload = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk";
            file = new File(dirDownload);
            // noinspection ResultOfMethodCallIgnored
            file.mkdirs();
            filePath = dirDownload + "/" + fileName;
            // Opening the stream creates the file or truncates an existing one with the same name.
            outputStream = new FileOutputStream(filePath);
            apkFile = new File(filePath);
            // download the file; stops at once when the reported size is 1024 bytes or less
            while ((count = inputStream.read(data)) != -1 && totalBytes > 1024) {
                // allow canceling
                if (isCancelled()) {
                    inputStream.close();
                    apkFile.delete();
                    return null;
                }
                long nanosElapsed = System.nanoTime() - startTimeNanos;
                downloadedBytes += count;
                // Average speed since the start, in KB/s: 2097152 bytes after 2e9 ns gives
                // 2097152*1e9/(2e9*1024) = 1024.
                speedKbPerSec = (downloadedBytes * nanosPerSecond) / (nanosElapsed * bytesPerKb);
                // Remaining bytes divided by the average speed: with 10485760 total and 2097152
                // done, 8192 KB at 1024 KB/s gives 8 seconds.
                remainingSeconds = ((totalBytes - downloadedBytes) / bytesPerKb) / speedKbPerSec;

                if (totalBytes > 0) // only if total length is known
                    publishProgress((int) ((downloadedBytes * 100) / totalBytes));
                outputStream.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure returns non-null text, which sends onPostExecute down its error path.
            return e.toString();
        } finally {
            // Streams are closed and the connection dropped on every exit, including the early
            // HTTP error return and the cancel return.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        // Null means success, and onPostExecute then starts the install.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // Releases the lock taken in onPreExecute, so onPreExecute must already have run.
        wakeLock.release();
        progressDialog.dismiss();
        // On error the partly written file is deleted, so no incomplete APK is left for a later
        // install.
        if (result != null) {
            App.getInstance().showMessage(AppUtils.getString(R.string.error_message_with_try_txt), activity);
            apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk" + "/" + fileName);
            if(apkFile.exists()){
                apkFile.delete();
            }
        } else {
            // Shows a short success toast, then builds the install request.
            Toast.makeText(activity, "\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk" + "/app.apk");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(uri.getPath()));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Lets the installer read the content URI it receives.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(install);
        }
    }


    @Override
    public void onCancelled(String result) {
        wakeLock.release();
        progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        rateText.setText((int) speedKbPerSec + " kb/s");
        // Picks units by size: 3725 s shows "1hour 2min 5sec", 125 s shows "2 min 5 sec", 40 s
        // shows "40 sec".
        if ( (int) (remainingSeconds / 3600) >= 1){
            timeText.setText((int) ((remainingSeconds  / 3600)) + "hour " + (int)((remainingSeconds % 3600) / 60) + "min " + (int)((remainingSeconds % 3600) % 60) + "sec");
        } else if ( (int) (remainingSeconds / 60) >= 1){
            timeText.setText((int) (remainingSeconds / 60) + " min " +  (int) (remainingSeconds % 60) + " sec");
        } else {
            timeText.setText( (int) (remainingSeconds % 60) + " sec");
        }

        progressView.setProgress(progress[0]);
        sizeText.setText(formatMegabytes(totalBytes));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // keep the CPU awake during the download
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so the download does
        // not pause.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ApkDownloadTask.class.getName());
        wakeLock.acquire();
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The user cannot dismiss the dialog with back, so it stays until onPostExecute or
        // onCancelled closes it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.download);
        sizeText = (TextView) progressDialog.findViewById(R.id.txtDownload);
        rateText = (TextView) progressDialog.findViewById(R.id.textView_rate);
        timeText = (TextView) progressDialog.findViewById(R.id.remaining_time);
        progressView = (CircleProgress) progressDialog.findViewById(R.id.circle_progress);
        progressView.setTextSize(40);
        progressDialog.show();
    }
}
