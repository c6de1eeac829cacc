/*
 * Loads a picture resource on demand and treats it as a sprite sheet of px columns by py rows of
 * equal frames, each dx by dy pixels. Every draw method first calls load if the image is not
 * loaded. When a flip was requested, it also builds the mirrored copy im2 before drawing. Frame
 * drawing clips to one cell and shifts the whole sheet so the wanted cell lands at the target
 * point. The anchored variants add a screen-relative offset and then call the plain variant.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2
{
  public Image im;
  public Image im2 = null;
  /* Taille d'affichage */
  public static int SCREENHEIGHT = 176;
  public static int SCREENWIDTH = 132;
  public boolean loaded;

  /* Frames retournees gauche-droite (im2) en plus des frames d'origine */
  private boolean bNokiaFlip = false;
  private String name;
  /**
   * Frame counts across and down; py is doubled while the mirrored copy exists and halved again by
   * deLoad.
   */
  private int px = 1, py = 1;
  /**
   * Image size and frame size, set by load; dx and dy come from integer division, so leftover
   * pixels at the right or bottom belong to no frame.
   */
  public int wi = 0, he = 0, dx = 1, dy = 1;
  /**
   * True once im2 has been built for the current load, so the draw methods don't build it again.
   */
  boolean bNokiaFliped = false;

  public Image2(String name, int px, int py, boolean bLoad)
  {
    this.name = name;
    this.px = px;
    this.py = py;
    im = null;
    loaded = false;
    if (bLoad)
      load();
  }

  /* Ajoute a l'image ses frames retournees gauche-droite */
  public void NokiaFlip()
  {
    bNokiaFliped = false;
    bNokiaFlip = true;

    // When the image is not loaded yet, the mirrored copy is built later by the first draw call.
    if (loaded)
      NokiaFlipLoad();
  }

  /* Cree im2 : chaque frame retournee gauche-droite dans sa propre case */
  private void NokiaFlipLoad()
  {
    // The mirrored sheet keeps the size of im; with dx 16, i runs 0 to 7 and swaps columns x+i and
    // x+15-i inside each cell, keeping alpha.
    int[] rgb = new int[wi * he];
    im.getRGB(rgb, 0, wi, 0, 0, wi, he);
    for (int y = 0; y < he; y++)
      for (int x = 0; x < px * dx; x += dx)
        for (int i = 0; i < dx / 2; i++)
        {
          int a = y * wi + x + i, b = y * wi + x + dx - 1 - i, t = rgb[a];
          rgb[a] = rgb[b];
          rgb[b] = t;
        }
    im2 = Image.createRGBImage(rgb, wi, he, true);
    // Doubling py doubles the frame count, so flipped frames are indexed after the normal ones.
    py = py << 1;
    bNokiaFliped = true;
  }

  public void deLoad()
  {
    im = null;
    if (im2 != null)
    {
      im2 = null;
      bNokiaFliped = false;
      // The flip request stays set, so the next draw rebuilds im2 after a reload.
      bNokiaFlip = true;
      py = py >> 1;
    }
    loaded = false;
  }

  public void draw(Graphics g, int x, int y, int anchor)
  {
    if (!loaded)
      load();
    if (bNokiaFlip)
      if (!bNokiaFliped)
        NokiaFlipLoad();
    if (loaded)
    {
      int offX = 0, offY = 0;
      /* Alignement bas et droite */
      if ( (anchor & g.BOTTOM) != 0)
      {
        offY = SCREENHEIGHT - dy;
      }
      if ( (anchor & g.RIGHT) != 0)
      {
        offX = SCREENWIDTH - dx;
      }
      /* Alignement du centre */
      if ( (anchor & g.HCENTER) != 0)
      {
        offX = (SCREENWIDTH - dx) / 2;
      }
      if ( (anchor & g.VCENTER) != 0)
      {
        offY = (SCREENHEIGHT - dy) / 2;
      }
      draw(g, offX + x, offY + y);
    }
  }

  public void draw(Graphics g, int x, int y)
  {
    if (!loaded)
      load();
    if (loaded)
    {
      if (bNokiaFlip)
        if (!bNokiaFliped)
          NokiaFlipLoad();
      g.drawImage(im, x, y, 0);
    }
  }

  /* Gestion standart image avec frames */
  public void drawFrame(Graphics g, int x, int y, int f)
  {
    int tmpxstep, tmpystep;
    boolean bNFliped = false;
    if (bNokiaFlip)
    {
      /* Les frames de la seconde moitie sont prises dans l'image retournee */
      int half = (px * py) >> 1;
      // With px 4 and py 2 doubled to 4, half is 8, so frame 10 draws frame 2 from im2.
      if (f >= half)
      {
        f -= half;
        bNFliped = true;
      }
    }

    if (!loaded)
      load();
    if (loaded)
    {
      if (bNokiaFlip)
        if (!bNokiaFliped)
          NokiaFlipLoad();

      // The clip stays set on g after return.
      g.setClip(x, y, dx, dy);
      // With px 4, dx 16, dy 16 and f 6: column 2 gives tmpxstep 32, row 1 gives tmpystep 16, and
      // the sheet is drawn at x-32, y-16.
      tmpxstep = (f % px);
      if (tmpxstep < 0)
        tmpxstep = -tmpxstep;
      tmpxstep *= dx;
      tmpystep = (f / px) * dy;
      if (bNFliped)
        g.drawImage(im2, x - tmpxstep, y - tmpystep, 0);
      else
        g.drawImage(im, x - tmpxstep, y - tmpystep, 0);
    }
  }

  public void drawFrame(Graphics g, int x, int y, int f, int anchor)
  {
    if (!loaded)
      load();
    if (loaded)
    {
      if (bNokiaFlip)
        if (!bNokiaFliped)
          NokiaFlipLoad();
      int offX = 0, offY = 0;
      /* Alignement bas et droite */
      if ( (anchor& g.BOTTOM) != 0)
      {
        offY = SCREENHEIGHT - dy;
      }
      if ( (anchor & g.RIGHT) != 0)
      {
        offX = SCREENWIDTH - dx;
      }
      /* Alignement du centre */
      if ( (anchor& g.HCENTER) != 0)
      {
        offX = (SCREENWIDTH - dx) / 2;
      }
      if ( (anchor& g.VCENTER) != 0 )
      {
        offY = (SCREENHEIGHT - dy) / 2;
      }
      drawFrame(g, offX + x, offY + y, f);
    }
  }

  /* Affiche une partie de l'image */
  public void drawPartFrame(Graphics g, int x, int y, int f)
  {
    int tmpxstep, tmpystep;
    boolean bNFliped = false;
    if (bNokiaFlip)
    {
      /* Les frames de la seconde moitie sont prises dans l'image retournee */
      int half = (px * py) >> 1;
      if (f >= half)
      {
        f -= half;
        bNFliped = true;
      }
    }

    if (!loaded)
      load();
    if (loaded)
    {
      if (bNokiaFlip)
        if (!bNokiaFliped)
          NokiaFlipLoad();
      // A clip height of dy/2 shows only the upper half of the frame cell.
      g.setClip(x, y, dx, dy / 2);
      tmpxstep = (f % px);
      if (tmpxstep < 0)
        tmpxstep = -tmpxstep;
      tmpxstep *= dx;
      tmpystep = (f / px) * dy;

      if (bNFliped)
        g.drawImage(im2, x - tmpxstep, y - tmpystep, 0);
      else
        g.drawImage(im, x - tmpxstep, y - tmpystep, 0);
    }
  }

  /* Affiche une partie de l'image */
  public void drawPartFrame(Graphics g, int x, int y, int f, int anchor)
  {
    if (!loaded)
      load();
    if (loaded)
    {
      if (bNokiaFlip)
        if (!bNokiaFliped)
          NokiaFlipLoad();
      int offX = 0, offY = 0;
      /* Alignement bas et droite */
      if ( (anchor& g.BOTTOM) != 0)
      {
        offY = SCREENHEIGHT - dy;
      }
      if ( (anchor & g.RIGHT) != 0)
      {
        offX = SCREENWIDTH - dx;
      }
      /* Alignement du centre */
      if ( (anchor& g.HCENTER) != 0)
      {
        offX = (SCREENWIDTH - dx) / 2;
      }
      if ( (anchor& g.VCENTER) != 0)
      {
        offY = (SCREENHEIGHT - dy) / 2;
      }
      drawPartFrame(g, offX + x, offY + y, f);
    }
  }

  /**
   * Any exception, such as a missing resource, leaves loaded false; the draw methods then skip
   * drawing and retry on their next call.
   */
  public boolean load()
  {
    try
    {
      im = Image.createImage(name);
      wi = im.getWidth();
      he = im.getHeight();
      dx = wi / px;
      dy = he / py;
      loaded = true;
    }
    catch (Exception e)
    {
      loaded = false;
    }
      return loaded;
  }
}
