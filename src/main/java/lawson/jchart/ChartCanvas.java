package lawson.jchart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 *  This panel draws the chart and handles scrolling for large
 *  images.  It also handles tool-tips associated with a chart.
 *
 */
public class ChartCanvas extends Canvas {
  
  /**
   * Vertical constants are 0..2 and horizontal ones 3..5. setArrowAlignment relies on each group
   * being a contiguous range, so keep the two ranges separate and unbroken.
   */
  public static final int TOP = 0;
  public static final int MIDDLE = 1;
  public static final int BOTTOM = 2;
   
  public static final int LEFT = 3;
  public static final int CENTER = 4;
  public static final int RIGHT = 5;

  protected Font tipFont;
  protected Color tipForeground = Color.black;
  protected Color tipBackground = new Color(255, 255, 204); // yellow-ish

  private Rectangle tipBounds;
  private Image chartImage;
  /**
   * (0,0) means no drag is in progress, so a drag that starts exactly at the canvas origin is not
   * recorded as a start point.
   */
  private Point lastDragPos = new Point(0,0); 
  /**
   * Null lets the whole canvas scroll.
   */
  private Rectangle imageScrollArea = null;
  /**
   * Canvas position of the image's top-left corner. After a drag it is clamped to zero or a
   * negative value.
   */
  private Point imageOffset = new Point(0,0);
  private int horizArrowAlign = CENTER;
  private int vertArrowAlign = MIDDLE;
  private int horizImageAlign = LEFT;
  private int vertImageAlign = TOP;
  Color arrowColor = Color.red;
  
  /**
   *  Constructor.  Basically just intializes a few things to some
   *  defaults that matter if future methods aren't called.
   */
  public ChartCanvas() {
    tipFont = new Font("Helvetica", Font.PLAIN, 10);
    // A zero width means no tip is on screen, so there is nothing to erase.
    tipBounds = new Rectangle();
  }
  
  /**
   *  Gets the font used for tool-tips.
   */
  public Font getTipFont() {
    return tipFont;
  }
  
  /**
   *  Sets the font used for tool-tips.
   */
  public void setTipFont(Font f) {
    if ( f != null ) {
      tipFont = f;
    }
  }

  /**
   *  Gets the image being drawn as the chart.  If the image doesn't
   *  fill the entire panel, this still returns the image, not just
   *  the visible portion. 
   */
  public synchronized Image getChartImage() {
    return chartImage;
  }
  
  /**
   *  Replaces the current chartImage with a new one.  Resets the 
   *  scroll position according to the image alignment.
   */
  public synchronized void setChartImage(Image img) {
    // A null image keeps the current one, but the scroll position and drag state are still reset.
    if ( img != null ) {
      chartImage = img;
    }
    
    // Right alignment pins the image's right edge to the canvas. For a 300 px canvas and a 500 px
    // image the offset is -200.
    if ( horizImageAlign == RIGHT ) {
      imageOffset.x = size().width - chartImage.getWidth(this);
    } else {
      imageOffset.x = 0;
    }
    if ( vertImageAlign == BOTTOM ) {
      imageOffset.y = size().height - chartImage.getHeight(this);
    } else {
      imageOffset.y = 0;
    }
    // Clearing the drag start makes the next drag event begin a new drag instead of jumping by the
    // distance from an old position.
    lastDragPos.x = 0;
    lastDragPos.y = 0;
    repaint();
  }
  
  /**
   *  Restricts scrolling of the image to a portion of the canvas.
   */
  public synchronized void setScrollArea(Rectangle area) {
    imageScrollArea = area;
  }
  
  /**
   *  Sets the color to use for the scroll arrows.  If the image is 
   *  too large for the window, arrows are drawn along the edges 
   *  that hint the user at scrolling.
   */
  public void setArrowColor(Color col) {
    arrowColor = col;
  }

  /**
   *  Sets the alignment of the scroll arrows.  Invalid values fall
   *  back to centered horizontally and middle vertically.
   */
  public void setArrowAlignment(int horiz, int vert) {
    // Anything outside LEFT..RIGHT, including the vertical constants, becomes CENTER.
    if ( ( horiz < LEFT ) || ( horiz > RIGHT ) ) {
      horizArrowAlign = CENTER;
    } else {
      horizArrowAlign = horiz;
    }
    if ( ( vert < TOP ) || ( vert > BOTTOM ) ) {
      vertArrowAlign = MIDDLE;
    } else {
      vertArrowAlign = vert;
    }
  }

  /**
   *  Sets the alignment of the image.  Only left/right and top/bottom
   *  are accepted; anything else falls back to left/top.
   */
  public void setImageAlignment(int horiz, int vert) {
    // CENTER and MIDDLE are rejected here: the image can only be pinned to an edge.
    if ( ( horiz == LEFT ) || ( horiz == RIGHT ) ) {
      horizImageAlign = horiz;
    } else {
      horizImageAlign = LEFT;
    }
    if ( ( vert == TOP ) || ( vert == BOTTOM ) ) {
      vertImageAlign = vert;
    } else {
      vertImageAlign = TOP;
    }
  }

  /**
   *  Computes the size needed for the Canvas based on the current
   *  image, or the parent's size if there is no image.
   */
  public Dimension preferredSize() {
    if ( chartImage != null ) {
      // Until the image has loaded, getWidth/getHeight can return -1.
      return new Dimension( chartImage.getWidth(this), chartImage.getHeight(this) );
    } else {
      Component comp = getParent();
      if ( comp != null ) {
        return comp.size();
      } else {
        return new Dimension( 0, 0 );          
      }
    }
  }

  /**
   *  Converts coordinates in relation to the visible canvas into 
   *  points that point into what's underneath in the image.  Returns
   *  false if the point lies outside the scroll area.
   */
  public boolean imageCoordinates(Point pos) {
    if ( pos == null ) {
      return false;
    }
    if ( imageScrollArea != null ) {
      // The scroll-area test uses canvas coordinates, so it must run before the translation.
      if ( !imageScrollArea.inside(pos.x, pos.y) ) {
        return false;
      }
    }
    // This changes the caller's Point in place. With an offset of (-200,0), canvas x 50 becomes
    // image x 250.
    pos.translate(-imageOffset.x, -imageOffset.y);
    return true;
  }
  
  /**
   *  This places a tool-tip on the screen, erasing any previous one.
   *  A null tip only erases.
   */
  public synchronized void displayTip(int maxRight, int ypos, String tip) {
    // Erases by repainting the chart through a copy of the graphics clipped to the old tip
    // rectangle only.
    if ( tipBounds.width > 0 ) {
      // erase the old tip
      Graphics g = getGraphics();
      g.clipRect(tipBounds.x, tipBounds.y, tipBounds.width, tipBounds.height);
      paint(g);
      g.dispose();
      // Zeroing the size keeps a second erase call from repainting again.
      tipBounds.width = 0;
      tipBounds.height = 0;
    }
    
    if ( tip == null ) {
      return;
    }
    
    FontMetrics metrics;
    int theight, twidth;
    metrics = getFontMetrics(tipFont);
    
    // 4 px is 2 above and 2 below the text, matching the +2 on the baseline below.
    theight = metrics.getHeight() + 4;
    // 6 px is 3 on each side, matching left + 3 in drawString.
    twidth = metrics.stringWidth(tip) + 6;
    
    Rectangle bounds = bounds();
    int top, left;
    // The tip ends 5 px left of maxRight. With maxRight 200 and twidth 60, left is 135 and the
    // right edge is at 195.
    left = maxRight - (twidth + 5);
    top = ypos - (theight / 2);
    
    if ( left < 0 ) {
      left = 0;
    }
    // The right and bottom clamps run after the left and top ones and win. A tip wider than the
    // canvas therefore ends up with a negative left.
    if ( ( left + twidth ) >= bounds.width ) {
      left = bounds.width - twidth - 1;
    }
    if ( top < 0 ) {
      top = 0;
    }
    if ( ( top + theight ) >= bounds.height ) {
      top = bounds.height - theight - 1;
    }
    
    // Remembered so the next call can erase exactly this area.
    tipBounds.x = left;
    tipBounds.y = top;
    tipBounds.width = twidth;
    tipBounds.height = theight;
    
    // Drawn straight to the screen rather than through paint, so a later paint of this area draws
    // the chart over it.
    Graphics g = getGraphics();
    g.setColor(tipBackground);
    // width-1 and height-1 make the fill and the drawRect outline cover the same twidth x theight
    // pixels recorded in tipBounds.
    g.fillRect(left, top, twidth - 1, theight - 1);
    g.setColor(tipForeground);
    g.setFont(tipFont);
    g.drawRect(left, top, twidth - 1, theight - 1);
    g.drawString(tip, left + 3, top + metrics.getAscent() + 2);
    g.dispose();
  }
  
  /**
   *  Paints without clearing the background first.
   */
  public void update(Graphics g) {
    // Skips the default clear to the background colour; the image is drawn straight over the old
    // content.
    paint(g);
  }
  
  /**
   *  Draws the image, clipped to the scroll area if one is set,
   *  followed by the scroll arrows.
   */
  public synchronized void paint(Graphics g) {
    if ( ( size().width > 0 ) && ( size().height > 0 ) && ( chartImage != null ) ) {
      // Outside the scroll area the image stays at its aligned, unscrolled position. Only inside
      // the area does it follow imageOffset.
      if ( imageScrollArea != null ) {
        // only draw the image in a scroll area
        // to be efficient, I don't bother erasing it elsewhere
        int horizStart = 0, vertStart = 0;
        // Same alignment rule as setChartImage, but with no drag applied.
        if ( horizImageAlign == RIGHT ) {
          horizStart = size().width - chartImage.getWidth(this);
        }
        if ( vertImageAlign == BOTTOM ) {
          vertStart = size().height - chartImage.getHeight(this);
        }
        if ( imageScrollArea.x > 0 ) {
          Graphics newg = g.create();
          newg.clipRect(0, 0, imageScrollArea.x, size().height);
          newg.drawImage(chartImage, horizStart, vertStart, null);
          newg.dispose();
        }
        if ( ( imageScrollArea.y > 0 ) ) {
          Graphics newg = g.create();
          newg.clipRect(imageScrollArea.x, 0, size().width - imageScrollArea.x, imageScrollArea.y);
          newg.drawImage(chartImage, horizStart, vertStart, null);
          newg.dispose();
        }
        if ( ( imageScrollArea.x + imageScrollArea.width ) < size().width ) {
          Graphics newg = g.create();
          newg.clipRect(imageScrollArea.x + imageScrollArea.width, imageScrollArea.y, 
                        size().width - imageScrollArea.width - imageScrollArea.x, size().height - imageScrollArea.y);
          newg.drawImage(chartImage, horizStart, vertStart, null);
          newg.dispose();
        }
        if ( ( imageScrollArea.y + imageScrollArea.height ) < size().height ) {
          Graphics newg = g.create();
          newg.clipRect(imageScrollArea.x, imageScrollArea.y + imageScrollArea.height, 
                        imageScrollArea.width, size().height - imageScrollArea.height - imageScrollArea.y);
          newg.drawImage(chartImage, horizStart, vertStart, null);
          newg.dispose();
        }
        // From here on g stays clipped to the scroll area, for both the scrolled image and the
        // arrows.
        g.clipRect(imageScrollArea.x, imageScrollArea.y, imageScrollArea.width, imageScrollArea.height);
      }
      g.drawImage(chartImage, imageOffset.x, imageOffset.y, null);
      paintArrows(g);
    }
  }
  
  /**
   *  Draw the little arrows along the edges of the visible chart area.
   *  This indicates that the chart continues past its view in that
   *  direction.
   */
  protected synchronized void paintArrows(Graphics g) {
    int imageWidth = chartImage.getWidth(this);
    int imageHeight = chartImage.getHeight(this);
    int arrowSize = 12;
    int horizStart = 0, vertStart = 0;
    int xs[] = new int[3];
    int ys[] = new int[3];
    
    // No arrows when the image fits in both directions.
    if ( ( imageWidth <= size().width ) && ( imageHeight <= size().height ) ) {
      return;
    }
    
    Rectangle boundRect;
     // Arrows are placed relative to the scroll area when one is set, otherwise relative to
     // bounds().
     if ( imageScrollArea == null ) {
       boundRect = bounds();
     } else {
       boundRect = imageScrollArea;
     }
     
    switch ( horizArrowAlign ) {
      case LEFT : 
        horizStart = boundRect.x;
       break;
      case CENTER :
        // Centered example: width 300 and arrow 12 put the arrow at x + 144.
        horizStart = boundRect.x + ( boundRect.width - arrowSize ) / 2;     
       break;
      case RIGHT :
        // RIGHT and BOTTOM keep a 2 px margin from the edge.
        horizStart = boundRect.x + boundRect.width - arrowSize - 2;     
       break;
    }
    switch ( vertArrowAlign ) {
      case TOP : 
        vertStart = boundRect.y;
       break;
      case MIDDLE :
        vertStart = boundRect.y + ( boundRect.height - arrowSize ) / 2;     
       break;
      case BOTTOM :
        vertStart = boundRect.y + boundRect.height - arrowSize - 2;     
       break;
    }
    // The horizontal arrows move horizStart to the edges; the vertical ones take it back from here.
    int alignedHorizStart = horizStart;
    
    // Any nonzero horizontal offset means the image has been moved, so there is content to the
    // left.
    if ( imageOffset.x != 0 ) {
      // draw the "prev" arrow
      horizStart = boundRect.x;
      // Each arrow draws on its own copy clipped to its 12x12 box, so colours and clips don't leak
      // into g.
      Graphics glocal = g.create();
      glocal.clipRect(horizStart, vertStart, arrowSize, arrowSize);
      glocal.setColor(arrowColor);
      xs[0] = horizStart;
      ys[0] = vertStart + ( arrowSize / 2 );
      xs[1] = horizStart + arrowSize - 1;
      ys[1] = vertStart;
      xs[2] = horizStart + arrowSize - 1;
      ys[2] = vertStart + arrowSize - 1;
      glocal.fillPolygon(xs, ys, 3);
      glocal.setColor(Color.black);
      glocal.drawLine(horizStart + arrowSize - 1, vertStart, horizStart + arrowSize - 1, vertStart + arrowSize - 1);
      glocal.drawLine(horizStart, vertStart + ( arrowSize / 2 ), horizStart + arrowSize - 1, vertStart + arrowSize - 1);
      glocal.setColor(Color.white);
      glocal.drawLine(horizStart, vertStart + ( arrowSize / 2 ), horizStart + arrowSize - 1, vertStart);
      glocal.dispose();
    }
    // For a 500 px image on a 300 px canvas, offset -100 gives 400 < 500, so the arrow shows. At
    // -200 there is nothing further right and it does not show.
    if ( Math.abs(imageOffset.x) + size().width < imageWidth ) {
      // draw the "next" arrow
      horizStart = boundRect.x + boundRect.width - arrowSize - 1;
      Graphics glocal = g.create();
      glocal.clipRect(horizStart, vertStart, arrowSize, arrowSize);
      xs[0] = horizStart + arrowSize - 1;
      ys[0] = vertStart + ( arrowSize / 2 );
      xs[1] = horizStart;
      ys[1] = vertStart;
      xs[2] = horizStart;
      ys[2] = vertStart + arrowSize - 1;
      glocal.setColor(arrowColor);
      glocal.fillPolygon(xs, ys, 3);
      glocal.setColor(Color.black);
      glocal.drawLine(horizStart + arrowSize - 1, vertStart + ( arrowSize / 2 ), horizStart, vertStart + arrowSize - 1);
      glocal.setColor(Color.white);
      glocal.drawLine(horizStart + arrowSize - 1, vertStart + ( arrowSize / 2 ), horizStart, vertStart);
      glocal.drawLine(horizStart, vertStart, horizStart, vertStart + arrowSize - 1);
      glocal.dispose();
    }
    
    horizStart = alignedHorizStart;
    if ( imageOffset.y < 0 ) {
      // draw the "prev" arrow on top
      vertStart = boundRect.y;
      Graphics g2 = g.create();
      g2.clipRect(horizStart, vertStart, arrowSize, arrowSize);
      xs[0] = horizStart + ( arrowSize / 2 );
      ys[0] = vertStart;
      xs[1] = horizStart;
      ys[1] = vertStart + arrowSize - 1;
      xs[2] = horizStart + arrowSize - 1;
      ys[2] = vertStart + arrowSize - 1;
      g2.setColor(arrowColor);
      g2.fillPolygon(xs, ys, 3);
      g2.setColor(Color.black);
      g2.drawLine(horizStart, vertStart + arrowSize - 1, horizStart + arrowSize - 1, vertStart + arrowSize - 1);
      g2.setColor(Color.white);
      g2.drawLine(horizStart + ( arrowSize / 2 ), vertStart, horizStart, vertStart + arrowSize - 1);
      g2.drawLine(horizStart + ( arrowSize / 2 ), vertStart, horizStart + arrowSize - 1, vertStart + arrowSize - 1);
      g2.dispose();
    }
    if ( Math.abs(imageOffset.y) + size().height < imageHeight ) {
      // draw the "next" arrow on bottom
      vertStart = boundRect.y + boundRect.height - arrowSize - 1;
      Graphics g2 = g.create();
      g2.clipRect(horizStart, vertStart, arrowSize, arrowSize);
      xs[0] = horizStart + ( arrowSize / 2 );
      ys[0] = vertStart + arrowSize - 1;
      xs[1] = horizStart;
      ys[1] = vertStart;
      xs[2] = horizStart + arrowSize - 1;
      ys[2] = vertStart;
      g2.setColor(arrowColor);
      g2.fillPolygon(xs, ys, 3);
      g2.setColor(Color.black);
      g2.drawLine(horizStart + ( arrowSize / 2 ), vertStart + arrowSize - 1, horizStart, vertStart);
      g2.drawLine(horizStart + ( arrowSize / 2 ), vertStart + arrowSize - 1, horizStart + arrowSize - 1, vertStart);
      g2.setColor(Color.white);
      g2.drawLine(horizStart, vertStart, horizStart + arrowSize - 1, vertStart);
      g2.dispose();
    }
  }
  
  /**
   *  Scrolls the image by the distance dragged, keeping it within
   *  the visible area.
   */
  public synchronized boolean mouseDrag(Event e, int x, int y) {
  	if ( chartImage == null ) {
      return false;
    }
    
  	int width = chartImage.getWidth(this);
  	int height = chartImage.getHeight(this);
  	
  	// Nothing to scroll when the image fits.
  	if ( ( width <= size().width ) && ( height <= size().height ) ) {
      return false;
    }
  	// The first drag event only records a start point. With a scroll area set, events outside it
  	// are ignored until one lands inside.
  	if ( ( lastDragPos.x == 0 ) && ( lastDragPos.y == 0 ) ) {
      if ( imageScrollArea == null ) {
        lastDragPos.x = x;
        lastDragPos.y = y;      
      } else if ( imageScrollArea.inside(x, y) ) {
        lastDragPos.x = x;
        lastDragPos.y = y;      
      }
  		return false;
  	} else {
  		// Move by the distance since the previous drag event, on each axis where the image is
  		// larger than the canvas; on the other it keeps the place its alignment gave it.
  		// Keeps the offset between size - imageSize and 0. For a 500 px image on a 300 px canvas
  		// that is -200..0.
  		if ( width > size().width ) {
  		  imageOffset.x += x - lastDragPos.x;
  		  if ( imageOffset.x > 0 ) {
          imageOffset.x = 0;
        } else if ( imageOffset.x + width < size().width ) {
  			  imageOffset.x = size().width - width;
        }
  		}
  		if ( height > size().height ) {
  		  imageOffset.y += y - lastDragPos.y;
  		  if ( imageOffset.y > 0 ) {
          imageOffset.y = 0;
        } else if ( imageOffset.y + height < size().height ) {
  			  imageOffset.y = size().height - height;
        }
  		}
  		lastDragPos.x = x;
  		lastDragPos.y = y;      
  		repaint();
  	}
  	// Returning false lets the event continue to the parent.
  	return false;
  }
  
  /**
   *  Ends a drag.
   */
  public boolean mouseUp(Event e, int x, int y) {
  	// Clears the drag start so the next drag begins fresh.
  	lastDragPos.x = 0;
  	lastDragPos.y = 0;      
  	return false;
  }

}
