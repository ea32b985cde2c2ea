package com.app.ringtone.ringtonealarmclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.list.RingtoneViewHolder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.ToneServer;

/** Opens the app's screens as its users reach them, for the tests. */
final class Screens {

    private Screens() {
    }

    /** The tone list of a category, as a tap in CategoryActivity opens it. */
    static MainActivity openList(int category) {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Fires the list's item click listener for that position, as a tap on a category does.
        shadowOf(categoryList(categories)).performItemClick(category);
        // The intent that the click started, with whatever extras CategoryActivity put on it for
        // the chosen category.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static ListView categoryList(CategoryActivity categories) {
        // The category ListView is expected to be the only direct child of the content frame;
        // wrapping it in any other layout breaks this cast.
        return (ListView) ((ViewGroup) categories.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Scrolls the list to the row and lays it out. */
    static RingtoneViewHolder row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so far rows
        // such as 60 must be scrolled into view and the posted layout run first.
        list.scrollToPosition(position);
        idle();
        return (RingtoneViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Starts the tone server stand-in on the port that base_address names, serving the folder. */
    static HttpServer serve(File folder) throws IOException {
        // Uri.getPort gives -1 when base_address names no explicit port, and the server's socket
        // address then rejects it.
        int port = Uri.parse(MyApplication.getInstance().getString(R.string.base_address)).getPort();
        return ToneServer.start(folder, port);
    }

    /** Puts a tone into the tones folder, as a finished download leaves it. */
    static File downloaded(String fileName) throws IOException {
        File file = new File(MyApplication.getInstance().tonesDir, fileName);
        // Three arbitrary bytes; Files.write replaces any earlier file of that name.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** The host's media store: audio rows by title, each row's bytes in a file. */
    public static class MediaStore extends ContentProvider {
        /**
         * The list index is the row id minus one, so the ids handed out by insert and reported by
         * query agree.
         */
        private final List<String> titles = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the title in args[0] is matched; a query without selection arguments fails
            // here.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < titles.size(); i++) {
                if (args[0].equals(titles.get(i))) {
                    // For example, the second title inserted is at index 1 and is reported as id
                    // 2.
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            titles.add(values.getAsString("title"));
            // The new id is the list size after the add, so the first insert gives id 1.
            return ContentUris.withAppendedId(uri, titles.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int deleted = 0;
            for (int i = 0; i < titles.size(); i++) {
                if (args[0].equals(titles.get(i))) {
                    // Rows are nulled rather than removed, so later ids keep their index, and a
                    // nulled row never matches again.
                    titles.set(i, null);
                    deleted++;
                }
            }
            return deleted;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // A row's bytes live in the cache folder as "media" followed by its id, for example
            // media2; opening a missing file for reading throws FileNotFoundException.
            File file = new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are accepted but change nothing and report no rows.
            return 0;
        }
    }

    /** Registers the host's media store, where tones are set as ringtones. */
    static void mediaStore() {
        Robolectric.buildContentProvider(MediaStore.class).create("media");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or ten seconds have passed. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, not the looper clock, because the awaited work may run
        // on other threads that need real time to pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a caller sees true even if it became true just at
        // the deadline.
        return condition.getAsBoolean();
    }
}
