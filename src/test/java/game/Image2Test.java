/*
 * Checks Image2's cutting, anchoring, mirroring and loading on the 4 by 4 test sheet, comparing
 * pixels with Emu.sheet; a new Image starts white, so WHITE marks pixels left untouched.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/* /sheet.png is 4 by 4 pixels, each its own colour; cut 2 by 2 its frames are 2 by 2 */
public class Image2Test {
  static final int WHITE = 0xFFFFFFFF;

  @BeforeClass
  public static void start() throws Exception {
    Emu.start();
  }

  static Image2 sheet() {
    return new Image2("/sheet.png", 2, 2, true);
  }

  @Test
  public void drawFrameShowsOnlyItsCell() {
    Image im = Image.createImage(8, 8);
    // Frame 3 is the bottom-right cell, sheet pixels (2..3, 2..3); drawn at 3, 3 it fills only
    // (3..4, 3..4).
    sheet().drawFrame(im.getGraphics(), 3, 3, 3);
    assertEquals(Emu.sheet(2, 2), Emu.pixel(im, 3, 3));
    assertEquals(Emu.sheet(3, 3), Emu.pixel(im, 4, 4));
    assertEquals(WHITE, Emu.pixel(im, 2, 2));
    assertEquals(WHITE, Emu.pixel(im, 5, 5));
  }

  @Test
  public void drawPartFrameShowsTheTopHalfOfItsCell() {
    Image im = Image.createImage(8, 8);
    // Frame 1 is the top-right cell; half its 2-pixel height is the single row y = 3.
    sheet().drawPartFrame(im.getGraphics(), 3, 3, 1);
    assertEquals(Emu.sheet(2, 0), Emu.pixel(im, 3, 3));
    assertEquals(Emu.sheet(3, 0), Emu.pixel(im, 4, 3));
    assertEquals(WHITE, Emu.pixel(im, 3, 4));
  }

  @Test
  public void anchorsPlaceAgainstTheScreen() {
    Image2.SCREENWIDTH = 20;
    Image2.SCREENHEIGHT = 30;
    Image im = Image.createImage(20, 30);
    Image2 s = sheet();
    s.draw(im.getGraphics(), 0, 0, Graphics.HCENTER | Graphics.BOTTOM);
    // Anchors offset by the 2 by 2 frame size: x = (20 - 2) / 2 = 9, y = 30 - 2 = 28.
    assertEquals(Emu.sheet(0, 0), Emu.pixel(im, 9, 28));
    s.drawFrame(im.getGraphics(), 0, 0, 0, Graphics.VCENTER | Graphics.RIGHT);
    assertEquals(Emu.sheet(0, 0), Emu.pixel(im, 18, 14));
    s.drawPartFrame(im.getGraphics(), 0, 0, 0, Graphics.HCENTER);
    assertEquals(Emu.sheet(0, 0), Emu.pixel(im, 9, 0));
  }

  @Test
  public void nokiaFlipMirrorsTheSecondHalfAgainAfterDeLoad() {
    Image2 s = sheet();
    s.NokiaFlip();
    Image im = Image.createImage(2, 2);
    // Frames 4 to 7 are the mirrored copies, so frame 7 is cell 3 flipped left to right.
    s.drawFrame(im.getGraphics(), 0, 0, 4 + 3);
    assertEquals(Emu.sheet(3, 2), Emu.pixel(im, 0, 0));
    assertEquals(Emu.sheet(2, 3), Emu.pixel(im, 1, 1));
    // After unloading, the next draw loads again and the mirrored half is rebuilt, as frame 5
    // shows.
    s.deLoad();
    assertFalse(s.loaded);
    s.draw(Image.createImage(4, 4).getGraphics(), 0, 0);
    s.drawFrame(im.getGraphics(), 0, 0, 4 + 1);
    assertEquals(Emu.sheet(3, 0), Emu.pixel(im, 0, 0));
  }

  @Test
  public void loadsAtOnceOrOnFirstDrawAndNotAMissingName() {
    Image2 s = new Image2("/sheet.png", 2, 2, false);
    assertFalse(s.loaded);
    s.draw(Image.createImage(4, 4).getGraphics(), 0, 0);
    assertTrue(s.loaded);
    Image2 missing = new Image2("/none.png", 1, 1, true);
    // load reports false for a missing resource, and drawing it leaves the image unchanged.
    assertFalse(missing.load());
    Image im = Image.createImage(4, 4);
    missing.draw(im.getGraphics(), 0, 0);
    assertEquals(WHITE, Emu.pixel(im, 0, 0));
  }
}
