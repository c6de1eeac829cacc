package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* A tile based scrolling engine based on Buffered Scrolling
   ITiles[] loaded tile set (images) -> PNG
   iTileSetLoaded = Tileset Loaded
   iTileSize = taille d'une tile (carré)
   MAPMAXXSIZE = Taille max x map
   MAPMAXYSIZE = Taille max y map
   NOFTILESETS = Nb de tiles set
   IBack = Buffer Image with extra wide & high
   iScrollWi,iScrollHe = Taille for 1 buffer
   map[x][y] = Layer map data
   iMapDXPos, iMapDYPos = pixel offset in the current map tile
   iMapLoaded = Num Map loaded
   PIXELWIDTH = Taille affichage gamescreen
   PIXELHEIGHT = Taille affichage gamescreen
   bTileSetPersistant[] = Tileset persistant
   b2toS => convert 2 bytes to short
 */

public class Scroller
{
  /**
   * The map array has a fixed size, so a map must fit in 250 by 22 tiles.
   */
  static final int MAPMAXXSIZE = 250;
  static final int MAPMAXYSIZE = 22;
  static final int NOFTILESETS = 4;
  short[][] map;
  Image IBack = null;
  Graphics gBack = null;
  final static int MAXNOFLAYER1 = 3;
  short[] sLayer1 = new short[MAXNOFLAYER1];
  int iNofLayer1;
  Image[] ITiles = new Image[NOFTILESETS];
  int iTilesTileWi = 1, iTilesTileHe = 1;
  int iTileSetLoaded = -1;
  final static boolean[] bTileSetPersistant = new boolean[NOFTILESETS];
  int mapXTilePos, mapYTilePos, iMapXTilePos, iMapYTilePos, iTileSize;
  int iMapDXPos, iMapDYPos;
  int iTileWi, iTileHe, iMapTileWi, iMapTileHe;
  /**
   * One map row is read into this buffer, so a row holds at most 250 tiles.
   */
  byte[] b = new byte[MAPMAXXSIZE];
  int iMapLoaded = -1;
  int PIXELWIDTH, PIXELHEIGHT;
  int iScrollWi, iScrollHe;
  InputStream is;

  public Scroller(int PWIDTH, int PHEIGHT, int iTSize)
  {
    int i;

    this.PIXELWIDTH = PWIDTH;
    this.PIXELHEIGHT = PHEIGHT;
    iTileSize = iTSize;
    // The buffer is one tile column and one tile row larger than needed to cover the screen, for
    // the tile partly scrolled in. Example: 132 wide, 16-pixel tiles: 131/16+2 = 10 tiles = 160
    // pixels. 176 high: 175/16+2 = 12 tiles = 192 pixels.
    iScrollWi = (PIXELWIDTH - 1) / iTSize + 2;
    iScrollWi *= iTSize;
    iScrollHe = (PIXELHEIGHT - 1) / iTSize + 2;
    iScrollHe *= iTSize;
    // Buffer size in tiles. The buffer is a ring: map tile (c, r) is always drawn in slot (c %
    // iTileWi, r % iTileHe).
    iTileWi = iScrollWi / iTSize;
    iTileHe = iScrollHe / iTSize;

    try {
      IBack = Image.createImage(iScrollWi, iScrollHe);
    } catch (Exception e) {
      System.out.println("Scroller Constructor Exception: " + e);
    }
    gBack = IBack.getGraphics();
    // Create the 2d Map array for scrolling with additional space
    // for the max map size
    map = new short[MAPMAXXSIZE][MAPMAXYSIZE];
    for (i = 0; i < NOFTILESETS; i++)
      ITiles[i] = null;
  }

  /**
   * a is the unsigned low byte and b the high byte, e.g. a=-56, b=1 gives 200 + 256 = 456.
   */
  short b2toS(byte a, byte b) {
    return (short)((a < 0 ? (256 + a) : a) + (b << 8));
  }

  // downscroll iNScroll pixels
  void down(int iNScroll) {
    int i, iXPos, iYPos;

    // scroll down tile by tile until finished
    iMapDYPos += iNScroll;
    // The pixel offset stays in 0 to iTileSize-1. Each whole tile crossed paints one new row into
    // the ring.
    while (iMapDYPos >= iTileSize) {
      iMapDYPos -= iTileSize;

      if (iMapYTilePos < iMapTileHe - iTileHe) {
        // calculate new map position
        iXPos = iMapXTilePos % iTileWi;
        iYPos = iMapYTilePos % iTileHe;

        // draw new line of tiles lower
        for (i = 0; i < iTileWi; i++) {
          // The new bottom row takes the slot of the row leaving the top, iMapYTilePos % iTileHe.
          drawTile(iXPos, iYPos, map[iMapXTilePos + i][iMapYTilePos + iTileHe]);
          iXPos++;
          iXPos %= iTileWi;
        }
        iMapYTilePos++; // new line from the map was scrolled
      } else {
        // At the end of the map, the view stops on the last pixel of the tile.
        iMapDYPos = iTileSize - 1;
        // end of the map reached
      }
    }

  }

  /**
   * tilenr counts the tile set row by row with iTilesTileWi tiles per row, e.g. 10 per row, tile
   * 23 is column 3, row 2. Needs loadTileSet to have run.
   */
  void drawTile(int iXPos, int iYPos, int tilenr) {
    int ix = iXPos * iTileSize;
    int iy = iYPos * iTileSize;

    // Selectionne la zone exacte a rafraichir (une tile)
    gBack.setClip(ix, iy, iTileSize, iTileSize);
    iy = iy - (tilenr / iTilesTileWi) * iTileSize;
    ix = ix - (tilenr % iTilesTileWi) * iTileSize;
    // Dessine le tileset dans le recteangle de destination
    gBack.drawImage(ITiles[iTileSetLoaded], ix, iy, 0);
  }

  // left scroll iNScroll pixels
  void left(int iNScroll) {
    int i, iXPos, iYPos;

    // scroll left tile by tile until finished
    iMapDXPos -= iNScroll;
    while (iMapDXPos < 0) {
      iMapDXPos += iTileSize;

      if (iMapXTilePos > 0) {
        // calculate new map position
        iXPos = (iMapXTilePos - 1) % iTileWi;
        iYPos = iMapYTilePos % iTileHe;

        // draw new column of tiles on the left
        for (i = 0; i < iTileHe; i++) {
          // The new left column reuses the slot of the column leaving on the right.
          drawTile(iXPos, iYPos, map[iMapXTilePos - 1][iMapYTilePos + i]);
          iYPos++;
          iYPos %= iTileHe;
        }
        iMapXTilePos--; // new column from the map was scrolled
      } else {
        iMapDXPos = 0;
        // end of the map reached
      }
    }
  }

  // loadMap : load a map into the 2d array
  // Chargement dans la 2D array
  // Un fichier de map est composé :
  // 5 octets d'entete (b[0] = nb tile en x, b[2] = nb tile en y)
  // puis une ligne de nb tile en x indices par ligne
  // puis 2 octets de Layer1
  void loadMap(int iMap) {
    // A map with the same number is never reread.
    if (iMapLoaded == iMap)
      return;
    iMapLoaded = iMap;

    is = getClass().getResourceAsStream("/level/"+iMapLoaded+".m1b");
    if (is==null) System.out.println("Could not find map /level/"+iMapLoaded+".m1b    !!!!!!");
    try {
      is.read(b, 0, 5);
      // Width is read as an unsigned byte and height as a signed byte.
      iMapTileWi = b2toS(b[0], (byte) 0);
      iMapTileHe = b[2];

      // load map from file, one line of tiles at a time
      for (int iHe = 0; iHe < iMapTileHe; iHe++) {
        new DataInputStream(is).readFully(b, 0, iMapTileWi);
        for (int iWi = 0; iWi < iMapTileWi - 1; iWi++)
          map[iWi][iHe] = b2toS(b[iWi], (byte) 0);
      }
      is.read(b, 0, 2); // Layer1
      is.close();

      iNofLayer1 = b2toS(b[1], b[0]);
      iNofLayer1 = 0;
    } catch (IOException e) {
      System.out.println("LoadMap Exception: " + e);
    }
    iNofLayer1 /= 3;

  }

  // loadTiles : load tiles from file indice tileSetnr
  void loadTileSet(int tileSetnr) {
    if (iTileSetLoaded == tileSetnr)
      return;
    if (iTileSetLoaded != -1) {
      // delete all previously loaded tiles
      if (!bTileSetPersistant[iTileSetLoaded])
        ITiles[iTileSetLoaded] = null;
    }
    iTileSetLoaded = tileSetnr;
    // load all tiles and stores them in ITiles
    if (ITiles[iTileSetLoaded] != null) {
      return;
    }
    try {
      ITiles[iTileSetLoaded] = Image.createImage("/gfx/tiles_" + iTileSetLoaded
                                          + ".png");
    } catch (Exception e) {
      System.out.println("LoadTiles Exception: " + e);
    }
    // drawTile depends on this count of tiles per sheet row.
    iTilesTileWi = ITiles[iTileSetLoaded].getWidth() / iTileSize;
    iTilesTileHe = ITiles[iTileSetLoaded].getHeight() / iTileSize;
  }

  // paint : paint the double buffered tile based scrolling
  void paint(Graphics g, int x, int y) {
    // Offset of the ring buffer, e.g. tile 12, iTileWi=10, 16-pixel tiles, iMapDXPos=5: x - 32 - 5
    // = x - 37.
    int SLx=x + (-(iMapXTilePos % iTileWi) * iTileSize - iMapDXPos);
    int SLy=y + (-(iMapYTilePos % iTileHe) * iTileSize - iMapDYPos);

    // Drawing the buffer four times in a 2x2 grid fills the screen with the wrapped parts of the
    // ring.
    g.drawImage(IBack, SLx, SLy, 0);
    g.drawImage(IBack, SLx + iScrollWi, SLy, 0);
    g.drawImage(IBack, SLx + iScrollWi, SLy + iScrollHe, 0);
    g.drawImage(IBack, SLx, SLy + iScrollHe, 0);

  }

  // right scroll iNScroll pixels
  void right(int iNScroll) {
    int i, iXPos, iYPos;

    // scroll right tile by tile until finished
    iMapDXPos += iNScroll;
    while (iMapDXPos >= iTileSize) {
      iMapDXPos -= iTileSize;

      if (iMapXTilePos < iMapTileWi - 1 - iTileWi) {
        // calculate new map position
        iXPos = iMapXTilePos % iTileWi;
        iYPos = iMapYTilePos % iTileHe;

        // draw new column of tiles on the right
        for (i = 0; i < iTileHe; i++) {
          // The new right column takes slot iMapXTilePos % iTileWi, which just scrolled out on the
          // left.
          drawTile(iXPos, iYPos, map[iMapXTilePos + iTileWi][iMapYTilePos + i]);
          iYPos++;
          iYPos %= iTileHe;
        }
        iMapXTilePos++; // new column from the map was scrolled
      } else {
        iMapDXPos = iTileSize - 1;
        // end of the map reached
      }
    }

  }

  // setScrollerPos : set scroller x,y position in pixel
  void setScrollerPos(int x, int y) {
    // Redraws the whole buffer from the map. Needs a map and a tile set loaded first.
    int i, j;
    int iXPos, iYPos;

    iMapDXPos = x % iTileSize;
    iMapDYPos = y % iTileSize;
    iMapXTilePos = x / iTileSize;
    iMapYTilePos = y / iTileSize;
    mapXTilePos = x / iTileSize;
    mapYTilePos = y / iTileSize;
    // calculate new map position
    iXPos = mapXTilePos % iTileWi;
    iYPos = mapYTilePos % iTileHe;
    System.out.println(iTileWi);
    System.out.println(iTileHe);
    // draw your tiles in the new tile position
    for (j = 0; j < iTileHe; j++) {
      for (i = 0; i < iTileWi; i++) {
        drawTile(iXPos, iYPos, map[i + iMapXTilePos][j + iMapYTilePos]);
        iXPos++;
        iXPos %= iTileWi;
      }
      iYPos++;
      iYPos %= iTileHe;
    }
  }

  // up scroll iNScroll pixels
  void up(int iNScroll) {
    int i, iXPos, iYPos;

    // scroll up tile by tile until finished
    iMapDYPos -= iNScroll;
    while (iMapDYPos < 0) {
      iMapDYPos += iTileSize;

      if (iMapYTilePos > 0) {
        // calculate new map position
        iXPos = iMapXTilePos % iTileWi;
        iYPos = (iMapYTilePos - 1) % iTileHe;

        // draw new line of tiles higher
        for (i = 0; i < iTileWi; i++) {
          drawTile(iXPos, iYPos, map[iMapXTilePos + i][iMapYTilePos - 1]);
          iXPos++;
          iXPos %= iTileWi;
        }
        iMapYTilePos--; // new line from the map was scrolled
      } else {
        iMapDYPos = 0;
        // end of the map reached
      }
    }
  }

}
