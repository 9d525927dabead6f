// Stand-in for DKPlayer's IjkPlayerFactory (player-ijk and ijkplayer are not served): the app's calls to
// IjkPlayerFactory.create() get players from DKPlayer's served AndroidMediaPlayerFactory (android.media.MediaPlayer).
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {
    private final AndroidMediaPlayerFactory mFactory = AndroidMediaPlayerFactory.create();

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return mFactory.createPlayer(context);
    }
}
