/*
 * Holds one tone's title, file name, duration and key with the state its list row is drawn from,
 * and manages the tone's file. download() requests base_address plus the file name into tempDir,
 * and ToneDownloadCallback moves the result into tonesDir, where isDownloaded() and getLocalFile()
 * look for it. getRingtoneUri() copies that file to the app's external files folder as the key
 * plus .mp3 and returns a MediaStore audio entry for it, reusing one whose title equals the key.
 */
package app.ringtone.list;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.app.ringtone.ringtonealarmclock.MyApplication;
import com.app.ringtone.ringtonealarmclock.R;
import com.loopj.android.http.AsyncHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ToneItem {
    public final String title;
    public final String fileName;
    public final String duration;
    public final String key;
    /**
     * One HTTP client per tone; download() sends its request through it.
     */
    public final AsyncHttpClient downloader;
    /**
     * progressVisibility and iconResource are read by the adapter on each bind; play(), pause()
     * and updateIcon() change them.
     */
    public int progressVisibility;
    public int iconResource;
    public int position;

    public ToneItem(String key, String title, String fileName, String duration) {
        this.downloader = new AsyncHttpClient();
        this.progressVisibility = View.GONE;
        // A new item starts stopped with the dim icon until updateIcon() finds its file.
        this.iconResource = R.drawable.play_dim;
        this.position = 0;
        this.title = title;
        this.fileName = fileName;
        this.key = key;
        this.duration = duration;
    }


    public final void download() {
        String name = this.fileName;
        try {
            MyApplication myApplication = MyApplication.getInstance();
            String url = myApplication.getString(R.string.base_address) + name;
            File file = new File(myApplication.tempDir + "/" + name);
            File file2 = new File(myApplication.tonesDir + "/" + name);
            // The request is sent only while tonesDir lacks the file; the callback gets the temp
            // path to write into and later moves it.
            if (!file2.exists()) {
                this.downloader.get(url, new ToneDownloadCallback(this, file));
            }
        } catch (Exception e) {
            // Failures are logged, not thrown, so binding a row carries on.
            Log.w("ToneItem", "Failed while downloading " + name, e);
        }
    }

    public final Boolean isDownloaded() {
        File file = new File(MyApplication.getInstance().tonesDir + "/" + this.fileName);
        if (!file.exists()) {
            return false;
        }
        return true;
    }
    public final File getLocalFile() {
        File file = MyApplication.getInstance().tonesDir;
        File file2 = new File(file + "/" + this.fileName);
        // Null when the file is absent; getRingtoneUri() checks for this and returns null too.
        if (!file2.exists()) {
            return null;
        }
        return file2;
    }


    // Copies the tone to external storage and registers it in the MediaStore
    public final Uri getRingtoneUri() {
        File localFile = getLocalFile();
        if (localFile == null) {
            return null;
        }
        File file = new File(MyApplication.getInstance().getExternalFilesDir(null), "/myRingtonFolder/Audio/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
        // Named after the key, not fileName, so one key always maps to one copy: key k1 gives a
        // path ending in myRingtonFolder/Audio/k1.mp3.
        File file2 = new File(absolutePath + "/myRingtonFolder/Audio/" + "/", this.key + ".mp3");
        // An existing copy is reused as it is, without comparing it to the source.
        if (!file2.exists()) {
            // Both streams close on any outcome; a copy that fails partway is deleted so that a
            // later call copies again instead of reusing a truncated file.
            try (FileInputStream fileInputStream = new FileInputStream(localFile);
                 FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                byte[] buffer = new byte[1024];
                for (int read = fileInputStream.read(buffer); read != -1; read = fileInputStream.read(buffer)) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                file2.delete();
                return null;
            }
        }
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file2.getAbsolutePath());
        String[] projection = {"_id"};
        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = this.key + "";
        // Looks for an entry whose title is the key; a match is returned as the table URI plus its
        // _id, without inserting anything.
        Cursor cursor = contentResolver.query(contentUriForPath, projection, "title=?", selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            Uri uri = Uri.withAppendedPath(contentUriForPath, Integer.toString(cursor.getInt(cursor.getColumnIndex("_id"))));
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentResolver contentResolver2 = MyApplication.getInstance().getContentResolver();
        ContentValues contentValues = new ContentValues();
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 29 the entry points at the file by path through _data; from 29 on no path is
        // stored and the bytes are written through the returned URI further down.
        if (sdkInt < 29) {
            contentValues.put("_data", file2.getAbsolutePath());
        }
        contentValues.put("title", this.key + "");
        contentValues.put("mime_type", "audio/mpeg");
        contentValues.put("_size", Long.valueOf(file2.length()));
        if (sdkInt >= 30) {
            contentValues.put("artist", MyApplication.getInstance().getString(R.string.app_name));
        }
        contentValues.put("is_ringtone", (Boolean) true);
        contentValues.put("is_notification", (Boolean) true);
        contentValues.put("is_alarm", (Boolean) true);
        contentValues.put("is_music", (Boolean) true);
        // Rows with this title are removed first so the insert leaves a single entry for the key.
        contentResolver2.delete(contentUriForPath, "title=?", new String[]{this.key + ""});
        Uri insert = contentResolver2.insert(contentUriForPath, contentValues);
        if (Build.VERSION.SDK_INT >= 29) {
            try (OutputStream openOutputStream = MyApplication.getInstance().getContentResolver().openOutputStream(insert);
                 BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file2))) {
                // The whole copy is read into one array sized to the file's length and written to
                // the new entry in one call.
                int length = (int) file2.length();
                byte[] bytes = new byte[length];
                bufferedInputStream.read(bytes, 0, length);
                bufferedInputStream.close();
                openOutputStream.write(bytes);
                openOutputStream.close();
                openOutputStream.flush();
            } catch (Exception e) {
                // A failure while writing yields null instead of the inserted URI.
                return null;
            }
        }
        return insert;
    }
    public final void updateIcon() {
        this.progressVisibility = View.GONE;
        if (isDownloaded()) {
            this.iconResource = R.drawable.play;
        } else {
            this.iconResource = R.drawable.play_dim;
        }
    }
}
