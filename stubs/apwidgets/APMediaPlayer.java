// Small working replacement for apwidgets' APMediaPlayer, which no registry here serves: it plays
// an asset by handing the work on to android.media.MediaPlayer.
package apwidgets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import processing.core.PApplet;

public class APMediaPlayer {
    private final PApplet applet;
    private final MediaPlayer player = new MediaPlayer();

    public APMediaPlayer(PApplet applet) {
        this.applet = applet;
    }

    public void setMediaFile(String path) {
        try (AssetFileDescriptor fd = applet.getAssets().openFd(path)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (IOException e) {
            PApplet.println("Could not open " + path + ": " + e);
        }
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int millis) {
        player.seekTo(millis);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void release() {
        player.release();
    }
}
