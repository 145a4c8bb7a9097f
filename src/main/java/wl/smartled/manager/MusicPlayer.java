/*
 * Plays songs from the external audio library, which the constructor copies once into a list;
 * index selects the current song. prepared becomes true only after a successful synchronous
 * prepare, and it gates position and seeking. When a song finishes, the next one starts, wrapping
 * to the first after the last.
 */
package wl.smartled.manager;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore.Audio.Media;

import java.io.IOException;
import java.util.*;

import wl.smartled.beans.MusicInfo;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
    final List<MusicInfo> songs = new ArrayList<>();
    final MediaPlayer mediaPlayer = new MediaPlayer();
    int index;
    boolean prepared;

    public MusicPlayer(Context context) {
        String[] columns = {Media.TITLE, Media.ARTIST, Media.DURATION, Media.DATA};
        // A null cursor leaves the list empty. Each column is read by its position in the columns
        // array.
        try (Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new MusicInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
            }
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    public MusicInfo getMusicInfo() { return songs.isEmpty() ? null : songs.get(index); }

    public int getPosition() { return prepared ? mediaPlayer.getCurrentPosition() : 0; }

    public boolean isPlaying() { return mediaPlayer.isPlaying(); }

    public void playOrPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else if (prepared) {
            mediaPlayer.start();
        } else if (!songs.isEmpty()) {
            play(index);
        }
    }

    public void seek(int percent) {
        if (prepared) {
            // 200000 ms at 25 percent gives 200000 * 25 / 100 = 50000 ms; the long duration keeps
            // the product from overflowing.
            mediaPlayer.seekTo((int) (songs.get(index).getDuration() * percent / 100));
        }
    }

    public void release() { mediaPlayer.release(); }

    @Override
    public final void onCompletion(MediaPlayer player) { play((index + 1) % songs.size()); }

    void play(int song) {
        index = song;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(songs.get(song).getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            prepared = true;
        } catch (IOException e) {
            // A failed load leaves prepared false, so position reads 0, seeks are ignored and the
            // next press retries the same song.
            prepared = false;
        }
    }
}
