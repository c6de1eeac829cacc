package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas: the scrolling map with the player's sprite in the middle of the screen.
 */
public class GameScreen extends Canvas {
  int _isMusic = 1; // Music on at start
  Scroller _scroller;
  Image2 _player; // One frame, then its mirrored copy
  Sound _sound;
  boolean _isLeft = false;

  public GameScreen() {
    _scroller = new Scroller(getWidth(), getHeight(), 16);
    _scroller.loadTileSet(0);
    _scroller.loadMap(0);
    _scroller.setScrollerPos(0, 0);
    _player = new Image2("/gfx/player.png", 1, 1, true);
    _player.NokiaFlip();
    _sound = new Sound(this);
    _sound.load("/snd/music.mid", true, true, 0);
    _sound.startMusic(0);
  }

  protected void paint(Graphics g) {
    _scroller.paint(g, 0, 0);
    // Frame 0, or frame 0 + 1 (the number of frames in the sheet) for the mirrored one
    _player.drawFrame(g, (getWidth() - _player.dx) / 2, (getHeight() - _player.dy) / 2,
                      _isLeft ? 1 : 0);
  }

  protected void keyPressed(int keyCode) {
    switch (getGameAction(keyCode)) {
      case LEFT:
        _scroller.left(4);
        _isLeft = true;
        break;
      case RIGHT:
        _scroller.right(4);
        _isLeft = false;
        break;
      case UP:
        _scroller.up(4);
        break;
      case DOWN:
        _scroller.down(4);
        break;
      case FIRE:
        _isMusic = 1 - _isMusic;
        if (_isMusic == 0)
          _sound.stopMusic(0);
        else
          _sound.startMusic(0);
        break;
    }
    repaint();
  }
}
