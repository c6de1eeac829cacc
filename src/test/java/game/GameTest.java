/*
 * Tests the one GameScreen the emulator starts, driving it through keyPressed and reading pixels
 * from an offscreen paint. The screen and its Scroller, Sound and sprite are shared by every test,
 * so two tests reset the scroll to 0, 0 before checking it.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
  static GameScreen gs;

  @BeforeClass
  public static void start() throws Exception {
    gs = Emu.start();
  }

  /**
   * Turns a game action into this device's key code and feeds it to keyPressed, which also
   * requests a repaint each time.
   */
  static void press(int action, int times) {
    for (int i = 0; i < times; i++)
      gs.keyPressed(gs.getKeyCode(action));
  }

  static Image screen() {
    Image im = Image.createImage(gs.getWidth(), gs.getHeight());
    gs.paint(im.getGraphics());
    return im;
  }

  @Test
  public void startsOnMapZeroWithMusic() {
    assertEquals(0, gs._scroller.iMapLoaded);
    gs._scroller.setScrollerPos(0, 0);
    // map 0 starts with tile 2 of /gfx/tiles_0.png
    assertEquals(0xFF5A5AA0, Emu.pixel(screen(), 0, 0));
    assertEquals(1, gs._isMusic);
  }

  @Test
  public void arrowKeysScrollAndStopAtTheEdges() {
    gs._scroller.setScrollerPos(0, 0);
    press(Canvas.RIGHT, 1);
    assertEquals(4, gs._scroller.iMapDXPos);
    // At 4 pixels a key, 200 presses move 800 pixels, more than the 463 pixels (28 * 16 + 15) to
    // the right edge, so the scroller must clamp.
    press(Canvas.RIGHT, 200);
    press(Canvas.DOWN, 200);
    // 40 by 16 tiles seen through a buffer of 12 by 12
    assertEquals(28 * 16 + 15, gs._scroller.iMapXTilePos * 16 + gs._scroller.iMapDXPos);
    assertEquals(4 * 16 + 15, gs._scroller.iMapYTilePos * 16 + gs._scroller.iMapDYPos);
    press(Canvas.LEFT, 200);
    press(Canvas.UP, 200);
    assertEquals(0, gs._scroller.iMapXTilePos * 16 + gs._scroller.iMapDXPos);
    assertEquals(0, gs._scroller.iMapYTilePos * 16 + gs._scroller.iMapDYPos);
  }

  @Test
  public void spriteFacesTheWayOfTheLastScroll() {
    gs._player = new Image2("/sheet.png", 1, 1, true);
    gs._player.NokiaFlip();
    // Cut 1 by 1, the sheet is one 4 by 4 frame, so x, y is its top-left corner as paint centres
    // it; the mirrored frame shows pixel (3, 0) there.
    int x = (gs.getWidth() - 4) / 2, y = (gs.getHeight() - 4) / 2;
    press(Canvas.LEFT, 1);
    assertEquals(Emu.sheet(3, 0), Emu.pixel(screen(), x, y));
    press(Canvas.RIGHT, 1);
    assertEquals(Emu.sheet(0, 0), Emu.pixel(screen(), x, y));
  }

  @Test
  public void fireTogglesTheMusic() {
    Player p = gs._sound._sp[0];
    assertEquals(Player.STARTED, p.getState());
    press(Canvas.FIRE, 1);
    assertEquals(0, gs._isMusic);
    // Stopping returns the player to PREFETCHED rather than closing it.
    assertEquals(Player.PREFETCHED, p.getState());
    gs._sound.startMusic(0);
    assertEquals(Player.PREFETCHED, p.getState());
    press(Canvas.FIRE, 1);
    assertEquals(1, gs._isMusic);
    assertEquals(Player.STARTED, p.getState());
  }

  @Test
  public void exitFreesTheMusic() {
    Emu._midlet.destroyApp(true);
    assertNull(gs._sound._sp[0]);
    // a key after the exit finds no player and does nothing
    gs._sound.startMusic(0);
    gs._sound.stopMusic(0);
    gs._sound.load("/snd/music.mid", true, true, 0);
    gs._sound.startMusic(0);
  }
}
