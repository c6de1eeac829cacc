/*
 * Keeps one MIDI or WAV player per slot, with a single slot here, created from a resource by load
 * and played, stopped or released by index. A slot must be filled by load before startMusic can
 * play it. startMusic does nothing while the game screen's _isMusic is 0. Media and I/O errors are
 * swallowed, so a failed load can leave the slot unchanged or unready.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound {
  GameScreen _gs;
  Player[] _sp; // Sound player
  InputStream[] _in = null; // Fichier audio
  static final byte _nbFiles = 1;
  int _curMusic = 0;

  public Sound(GameScreen gs) {
    _gs = gs;
    // Parametrage des sons
    _sp = new Player[_nbFiles];
    _in = new InputStream[_nbFiles];
  }

  void freeMusic(int sound) {
    if (_sp[sound] != null)
      _sp[sound].close();
    _sp[sound] = null;
    // Closing releases the player; the gc call only requests a collection.
    System.gc();
  }

  void freeMusic() {
    for (byte i = 0; i < _nbFiles; i++) {
      if (_sp[i] != null)
        _sp[i].close();
      _sp[i] = null;
    }
    System.gc();
  }

  /**
   * realize then prefetch readies the player before start; a loop count of -1 repeats without end.
   */
  void load(String fileName,
            boolean isMidi,
            boolean isInLoop,
            int indice) {
    try {
      _in[indice] = this.getClass().getResourceAsStream(fileName);
      if (isMidi)
        _sp[indice] = Manager.createPlayer(_in[indice], "audio/midi");
      else
        _sp[indice] = Manager.createPlayer(_in[indice], "audio/x-wav");
      _sp[indice].realize();
      if (isInLoop)
        _sp[indice].setLoopCount( -1);
      else
        _sp[indice].setLoopCount(1);
      _sp[indice].prefetch();
    } catch (MediaException e) {}
    catch (IOException e) {}
  }

  void startMusic(int sound) {
    if (_gs._isMusic == 0) {
      return;
    }
    try {
      for (byte i = 0; i < _nbFiles; i++) {
        // Stops every loaded slot, so only one track plays.
        if (_sp[i] != null)
          _sp[i].stop(); // Stop any running track.
      }
      if (_sp[sound] == null)
        return;
      // Rewinding to zero makes each call play the track from its start.
      _sp[sound].setMediaTime(0);
      _sp[sound].start();
    } catch (MediaException e) {
    }
  }

  void stopMusic(int sound) {
    try {
      if (_sp[sound] != null)
        _sp[sound].stop();
    } catch (MediaException e) {}
  }

}
