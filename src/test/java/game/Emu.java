package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in the headless emulator, which also sets up the device that images need.
 */
class Emu {
  static GameMIDlet _midlet;

  static GameScreen start() throws Exception {
    if (_midlet == null) {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.GameMIDlet"});
      _midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    }
    // setCurrent takes effect on the emulator's own thread
    for (int i = 0; i < 100 && Display.getDisplay(_midlet).getCurrent() == null; i++)
      Thread.sleep(50);
    return (GameScreen) Display.getDisplay(_midlet).getCurrent();
  }

  static int pixel(Image im, int x, int y) {
    int[] p = new int[1];
    im.getRGB(p, 0, 1, x, y, 1, 1);
    return p[0];
  }

  /* Colour of pixel (x, y) of the test sheet /sheet.png */
  static int sheet(int x, int y) {
    return 0xFF0000C8 | (16 * x + 8) << 16 | (16 * y + 8) << 8;
  }
}
