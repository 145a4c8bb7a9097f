/*
 * Music screen that builds a MusicPlayer when its view is created and runs a 500 ms loop by
 * reposting itself to the handler. Each tick moves the seek bar to the playback percentage and
 * hands the fragment to MusicProgressUpdater. onDestroyView removes the loop before releasing the
 * player, because a tick dereferences the player.
 */
package wl.smartled.fragment;

import android.app.Fragment;
import android.os.*;
import android.view.*;
import android.widget.*;

import java.util.concurrent.atomic.AtomicInteger;

import wl.smartled.manager.MusicPlayer;
import wl.smartled.playlearn.R;

public final class MusicFragment extends Fragment implements Runnable, SeekBar.OnSeekBarChangeListener {
    MusicPlayer player;
    final AtomicInteger playbackPosition = new AtomicInteger();
    final Handler handler = new Handler();
    TextView titleView, artistView, durationView, elapsedView;
    SeekBar seekBar;
    ImageView playButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        titleView = view.findViewById(R.id.title);
        artistView = view.findViewById(R.id.artist);
        durationView = view.findViewById(R.id.duration);
        elapsedView = view.findViewById(R.id.elapsed);
        seekBar = view.findViewById(R.id.seek);
        seekBar.setOnSeekBarChangeListener(this);
        playButton = view.findViewById(R.id.play);
        playButton.setOnClickListener(v -> player.playOrPause());
        player = new MusicPlayer(getContext());
        handler.post(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(this);
        player.release();
        player = null;
    }

    @Override
    public final void run() {
        if (player.isPlaying()) {
            // Playback percentage: 50000 ms into a 200000 ms song gives 50000 * 100 / 200000 = 25.
            // The long literal keeps the product from overflowing int.
            seekBar.setProgress((int) (player.getPosition() * 100L / player.getMusicInfo().getDuration()));
        }
        new MusicProgressUpdater(this).run();
        handler.postDelayed(this, 500);
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek; without this check, the bar's own updates from run would seek back
        // to the rounded percentage.
        if (fromUser) {
            player.seek(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) { }
}
