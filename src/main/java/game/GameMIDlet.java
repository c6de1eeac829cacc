/*
 * Shows one GameScreen, made on the first start and reused after, and frees its music when the
 * MIDlet is destroyed.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the GameScreen.
 */
public class GameMIDlet extends MIDlet {
  GameScreen _gs;

  protected void startApp() {
    if (_gs == null)
      _gs = new GameScreen();
    Display.getDisplay(this).setCurrent(_gs);
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    _gs._sound.freeMusic();
  }
}
