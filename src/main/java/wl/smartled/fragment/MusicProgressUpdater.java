/*
 * Refreshes the music screen from the fragment's player. Track text and times are rewritten only
 * when the player position differs from the stored playbackPosition. The play button icon is
 * updated on every run. Nothing happens while the player is null.
 */
package wl.smartled.fragment;

import wl.smartled.beans.MusicInfo;
import wl.smartled.util.TimeFormat;
import wl.smartled.playlearn.R;

final class MusicProgressUpdater implements Runnable {
    final MusicFragment fragment;

    MusicProgressUpdater(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.player != null) {
            MusicInfo info = fragment.player.getMusicInfo();
            if (fragment.player.getPosition() != fragment.playbackPosition.get()) {
                fragment.titleView.setText(info.getTitle());
                fragment.artistView.setText(info.getArtist());
                fragment.durationView.setText(TimeFormat.format(info.getDuration()));
                // The seek bar is treated as a percentage of the duration: duration 240 at
                // progress 25 shows TimeFormat of 60.
                fragment.elapsedView.setText(TimeFormat.format(info.getDuration() * fragment.seekBar.getProgress() / 100L));
                // Storing the position stops the next run from rewriting the same text until the
                // player position changes.
                fragment.playbackPosition.set(fragment.player.getPosition());
            }

            fragment.playButton.setImageResource(fragment.player.isPlaying() ? R.drawable.ic_play : R.drawable.ic_muisc_stop);
        }
    }
}
