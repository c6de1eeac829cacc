package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * Map 1 is 5 by 4 tiles, tile r * 5 + c, drawn from tile set 1 where tile n is flat red 10 * n + 5.
 * A 32 by 32 view makes a ring of 3 by 3 tiles.
 */
public class ScrollerTest {
  Scroller s;

  @BeforeClass
  public static void start() throws Exception {
    Emu.start();
  }

  @Before
  public void load() {
    s = new Scroller(32, 32, 16);
    s.loadTileSet(1);
    s.loadMap(1);
  }

  static int tile(Image im, int x, int y) {
    return ((Emu.pixel(im, x, y) >> 16 & 0xFF) - 5) / 10;
  }

  /* Each tile of the view stands in its ring slot */
  void assertView() {
    for (int i = 0; i < s.iTileWi; i++)
      for (int j = 0; j < s.iTileHe; j++) {
        int c = s.iMapXTilePos + i, r = s.iMapYTilePos + j;
        assertEquals(r * 5 + c, tile(s.IBack, c % s.iTileWi * 16 + 8, r % s.iTileHe * 16 + 8));
      }
  }

  @Test
  public void loadMapReadsHeaderAndRowsOnce() {
    assertEquals(6, s.iMapTileWi);
    assertEquals(4, s.iMapTileHe);
    assertEquals(19, s.map[4][3]);
    assertEquals(0, s.map[5][0]);
    s.map[0][0] = 7;
    s.loadMap(1);
    assertEquals(7, s.map[0][0]);
  }

  @Test
  public void setScrollerPosDrawsTheViewIntoItsSlots() {
    s.setScrollerPos(20, 17);
    assertEquals(4, s.iMapDXPos);
    assertEquals(1, s.iMapDYPos);
    assertView();
  }

  @Test
  public void scrollingDrawsTheNewTilesAndStopsAtTheEdges() {
    s.setScrollerPos(0, 0);
    s.right(16);
    assertView();
    s.right(100);
    assertEquals(2 * 16 + 15, s.iMapXTilePos * 16 + s.iMapDXPos);
    assertView();
    s.left(100);
    assertEquals(0, s.iMapXTilePos * 16 + s.iMapDXPos);
    assertView();
    s.down(100);
    assertEquals(1 * 16 + 15, s.iMapYTilePos * 16 + s.iMapDYPos);
    assertView();
    s.up(100);
    assertEquals(0, s.iMapYTilePos * 16 + s.iMapDYPos);
    assertView();
  }

  @Test
  public void paintDrawsTheViewAtTheScrolledOffset() {
    s.setScrollerPos(20, 17);
    Image im = Image.createImage(32, 32);
    s.paint(im.getGraphics(), 0, 0);
    assertEquals(6, tile(im, 0, 0));
    assertEquals(7, tile(im, 12, 0));
    // column 3 and row 3 wrap round the ring
    assertEquals(18, tile(im, 28, 31));
  }

  @Test
  public void loadTileSetSwitchesBackToSetZero() {
    s.loadTileSet(0);
    s.setScrollerPos(0, 0);
    // tile 0 of /gfx/tiles_0.png
    assertEquals(0xFF286E28, Emu.pixel(s.IBack, 8, 8));
  }
}
