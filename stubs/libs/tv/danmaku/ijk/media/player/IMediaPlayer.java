// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which the registry does not serve:
// the player interface the app's video view hands to its prepared/completion listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void start();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
