/*
 * launch resets the lamp and the last service, then registers the songs and the audio source. It
 * creates StreamingService and wires its binder for bindService. Finally it starts MainActivity
 * and grants the requested permissions, so scanning begins.
 */
package wl.smartled.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import wl.smartled.fragment.ScreensTest;
import wl.smartled.playlearn.MainActivity;
import wl.smartled.service.StreamingService;

/**
 * Stand-in for the phone: songs, a microphone's tone, the streaming service, permissions. Run, it
 * starts the app for each screen of ScreensTest, writing it to target/screens/.
 */
public class Start extends ScreensTest {
    static final Object[][] SONGS = {{"Song A", "Artist A", 200000}, {"Song B", "Artist B", 95000}};
    static ServiceController<StreamingService> service;

    public static MainActivity launch() {
        LampGatt.reset();
        if (service != null) {
            service.destroy();
        }
        for (Object[] song : SONGS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[0] + ".mp3"), new ShadowMediaPlayer.MediaInfo((int) song[2], 0));
        }
        Robolectric.setupContentProvider(Library.class, "media");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 1000 : -1000); // square wave: 60 dB
                }
                LockSupport.parkNanos(size * 125_000L); // as long as the sound lasts
                return size;
            }
        });
        var app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(StreamingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamingService.class), service.get().onBind(null));
        var activity = Robolectric.setupActivity(MainActivity.class);
        var request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return activity;
    }

    public static final class Library extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            var cursor = new MatrixCursor(projection);
            for (Object[] song : SONGS) {
                cursor.newRow().add(Media.TITLE, song[0]).add(Media.ARTIST, song[1]).add(Media.DURATION, song[2]).add(Media.DATA, song[0] + ".mp3");
            }
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }
}
