/*
 * Receives the result of one tone download, which the HTTP client writes to the temp file given to
 * the constructor. On success the file is renamed into tonesDir under the tone's file name and
 * DOWNLOAD_COMPLETE_NOTIFICATION is broadcast locally with that name, which RingtoneAdapter
 * registers for; if the move or the download fails, the temp file is deleted instead.
 */
package app.ringtone.list;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ringtone.ringtonealarmclock.MyApplication;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public final class ToneDownloadCallback extends FileAsyncHttpResponseHandler {

    /** The extra of DOWNLOAD_COMPLETE_NOTIFICATION that holds the tone's file name. */
    public static final String EXTRA_FILE_NAME = "file_name";

    public final ToneItem tone;

    public ToneDownloadCallback(ToneItem toneItem, File file) {
        super(file);
        this.tone = toneItem;
    }

    /**
     * Moves the downloaded file from the temp folder into the tones folder and tells the screens.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        MyApplication app = MyApplication.getInstance();
        if (!file.renameTo(new File(app.tonesDir, tone.fileName))) {
            Log.w("ToneDownloadCallback", "Could not move " + file);
            file.delete();
            return;
        }
        // Runs after the move so that isDownloaded() finds the file and the play icon is chosen.
        tone.updateIcon();
        Intent intent = new Intent("DOWNLOAD_COMPLETE_NOTIFICATION").putExtra(EXTRA_FILE_NAME, tone.fileName);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Log.w("ToneDownloadCallback", "Download of " + tone.fileName + " failed", throwable);
        file.delete();
    }
}
