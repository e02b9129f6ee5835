package lawson.jchart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

/**
 * The Legend class implements a scrollable graphics legend.  When the
 * items don't fit, the legend can be dragged up and down.
 */

public class Legend extends Canvas
{
   /** 
    * The legend labels.
    */
   protected Vector labelVector = null;

   /** 
    * The legend item colors.
    */
   protected Vector dataColorVector = null;

   /** 
    * The legend title.
    */
   protected String legendTitle = "Legend";

   /** 
    * The off-screen image.
    */
   protected Image legendImage = null;

   /** 
    * Has the legend changed since the last paint?
    */
   protected boolean legendChanged = false;

   /** 
    * The width of the longest label in pixels.
    */
   protected int maxLabelWidth = 0;

   /** 
    * The legend item that is currently highlighted.
    */
   protected int highlightItem = -1;

   /** 
    * The legend item that is currently selected.
    */
   protected int selectedItem = -1;

   /** 
    * The legend margin size.
    */
   protected int marginSize = 4;

   /** 
    * The border size.
    */
   protected int borderSize = 0;

   /** 
    * Is highlighting enabled?
    */
   protected boolean highlightEnabled = true;

   /** 
    * The color to use for labels.
    */
   protected Color labelColor = Color.black;

   /** 
    * The color to use for the selected item.
    */
   protected Color selectedItemColor = new Color(200, 0, 0);

   /** 
    * The color to use for highlighted items.
    */
   protected Color highlightColor = new Color(190, 220, 255);

   /** 
    * The border color.
    */
   protected Color borderColor = new Color(200, 200, 200);

   /**
    * The number of pixels that the legend image has been offset
    * vertically.
    */
   private int imageOffset = 0;

   /**
    * The last position we were dragged to.
    */
   private Point lastDragPos = new Point(0, 0);

   /**
    * The top-level window enclosing us.
    */
   private Component topLevelWindow = null;
   
   /**
    * Extra label drawn after the items, followed by " Required"
    */
   protected String requiredLabel=null;
   
   /**
    * Width of the legend image when the items are laid out in a row
    */
   protected int legendWidth;
   
   /**
    * Should the items be laid out horizontally in a single row
    */
   protected boolean legend_north=false;
   /**
    * Create an empty legend.
    */

   public Legend()
   {
      labelVector = new Vector();
      dataColorVector = new Vector();

      // Set here so that addData measures label widths with this font.
      setFont(new Font("Helvetica", Font.PLAIN, 10));
   }

   /**
    * Set the text color.
    *
    * @param color The new color.
    */

   public void setFontColor(Color color)
   {
      if (color != null)
      {
	 labelColor = color;
      }
   }

   /**
    * Return the font color.
    *
    * @return The font color.
    */

   public Color getFontColor()
   {
      return labelColor;
   }

   /**
    * Set the hilight flag.
    *
    * @param flag Turn hightlighting on or off.
    */

   public void enableHighlight(boolean flag)
   {
      highlightEnabled = flag;
   }

   /**
    * Return the highlight color.
    *
    * @return The highlight color.
    */

   public Color getHighlightColor()
   {
      return highlightColor;
   }
   public void setLegendWidth(int i){
	   legendWidth = i;
   }
   /**
    * Set the highlight color.
    *
    * @param color The new color.
    */

   public void setHighlightColor(Color color)
   {
      if (color != null)
      {
	 highlightColor = color;
      }
   }

   /**
    * Return the selection color.
    *
    * @return The selection color.
    */

   public Color getSelectedColor()
   {
      return selectedItemColor;
   }

   /**
    * Set the selection color.
    *
    * @param color The new color.
    */

   public void setSelectedColor(Color color)
   {
      if (color != null)
      {
	 selectedItemColor = color;
      }
   }
   /**
    * Set the extra label drawn with a " Required" suffix
    */
   public void setRequiredLabel(String district){
	   requiredLabel=district;
   }
   /**
    * for north labels
    */
   public void setLegendPosition(String position){
	   // Matching ignores case; any value other than "north" selects the column layout.
	   if(position.toLowerCase().equals("north"))
		   this.legend_north=true;
	   else
		   this.legend_north=false;
   }
   /**
    * Get the required label
    */
   public String getRequiredLabel() {
	   return requiredLabel;
   }
   /**
    * Return the legend title.
    *
    * @return The legend title.
    */

   public String getLegendTitle()
   {
      return legendTitle;
   }

   /**
    * Set the legend title. <i>title</i> can be null to disable the
    * title.
    *
    * @param title The new legend title.
    */

   public void setLegendTitle(String title)
   {
      legendTitle = title;

      // An empty title is stored as null, so no title row is drawn.
      if ((legendTitle != null) && (legendTitle.length() == 0))
      {
	 legendTitle = null;
      }

      legendChanged = true;
      repaint();
   }

   /**
    * Set the size of the widget border in pixels.  <i>size</i> must
    * be at least 0 and less than 10.
    *
    * @param size The desired border size.
    */

   public void setBorderSize(int size)
   {
      // Values outside 0 to 9 are ignored and the old size is kept.
      if ((size >= 0) && (size < 10))
      {
	 borderSize = size;
      }
   }

   /**
    * Return the widget border size in pixels.
    *
    * @return The widget border size.
    */

   public int getBorderSize()
   {
      return borderSize;
   }

   /**
    * Set the widget border color.  <i>color</i> must not be null.
    *
    * @param color The new border color.
    */

   public void setBorderColor(Color color)
   {
      if (color != null)
      {
	 borderColor = color;
      }
   }

   /**
    * Return the widget border color.
    *
    * @return The widget border color.
    */

   public Color getBorderColor()
   {
      return borderColor;
   }

   /** 
    * Set the legend margin size in pixels.  <i>pixels</i> must be
    * at least 0 and less than 10.
    *
    * @param pixels The margin size in pixels.
    */

   public void setMarginSize(int pixels)
   {
      if ((pixels >= 0) && (pixels < 10))
      {
	 marginSize = pixels;
      }
   }

   /** 
    * Return the legend margin size in pixels.
    *
    * @return The legend margin size in pixels.
    */

   public int getMarginSize()
   {
      return marginSize;
   }

   /**
    * Add an item to the legend.
    *
    * @param label The item label.
    * @param fillColor The item color.
    * @return The index of the data, or 0 on error.
    */

   public int addData(String label, Color fillColor)
   {
      if ((label != null) && (fillColor != null))
      {
	 labelVector.addElement(label);
	 dataColorVector.addElement(fillColor);
    	 
	 FontMetrics fm = getFontMetrics(getFont());

	 // maxLabelWidth only grows and is measured with the font current at this call; only removeAll
	 // resets it.
	 if (fm.stringWidth(label) > maxLabelWidth)
	 {
	    maxLabelWidth = fm.stringWidth(label);
	 }

	 legendChanged = true;

	 return (labelVector.size() - 1);
      }

      return 0;
   }

   /**
    * Change the color of an item in the legend.  <i>label</i> must 
    * exist in the item label list.
    *
    * @param label The label of the item to change.
    * @param fillColor The new fill color.
    */

   public void changeDataColor(String label, Color fillColor)
   {
      changeDataColor(labelVector.indexOf(label), fillColor);
   }

   /**
    * Change the color of an item in the legend.  <i>n</i> should
    * be a valid index into the legend data.
    *
    * @param n The index of the item.
    * @param fillColor The new color.
    */

   public void changeDataColor(int n, Color fillColor)
   {
      if (n >= 0)
      {
	 dataColorVector.setElementAt(fillColor, n);
	 legendChanged = true;
      }

      repaint();
   }

   /**
    * Remove all items from the legend.
    */

   public synchronized void removeAll()
   {
      labelVector.removeAllElements();
      dataColorVector.removeAllElements();

      maxLabelWidth = 0;
      highlightItem = -1;
      selectedItem = -1;
      imageOffset = 0;

      lastDragPos.x = 0;
      lastDragPos.y = 0;

      legendImage = null;
      legendChanged = true;
   }

   /**
    * Create an image to draw the legend into.
    */

   void makeLegendImage()
   {
      // With no items no image is built, so paint draws only the title and border, and the mouse
      // handlers return early.
      if (labelVector.size() < 1)
      {
	 return;
      }

      FontMetrics fm = getFontMetrics(getFont());
      int fontHeight = fm.getHeight();
      // One row per item, each fontHeight + 2 pixels tall, plus the margin above and below.
      // Example: margin 4, font height 12 and 3 items give 8 + 3 * 14 = 50.
      // A required label takes one more row in the column layout.
      int imageHeight = marginSize * 2 +  
	 ((labelVector.size() + ((requiredLabel != null && !legend_north) ? 1 : 0)) * (fontHeight + 2));
      int titleWidth = 0;
      if (legendTitle != null)
	      titleWidth=fm.stringWidth(legendTitle);
      int imageWidth=0;
      // A row layout takes its width from setLegendWidth, minus 10; a column layout is sized to
      // the widest label or title plus the color swatch and a gap.
      if(legend_north)
	      imageWidth=legendWidth-10;
      else
	 imageWidth = marginSize * 2 +
		       Math.max(maxLabelWidth, titleWidth) + 
			      (fontHeight + fm.getMaxAdvance());

      legendImage = createImage(imageWidth, imageHeight);

      // createImage returns null while the component is not displayable; the image stays null and
      // is rebuilt on a later paint.
      if (legendImage == null)
      {
	 return;
      }

      Graphics g = legendImage.getGraphics();

      g.setColor(getBackground());
      g.fillRect(0, 0, imageWidth, imageHeight);
      int i=-1;
      int denom;
      if(requiredLabel !=null)
    	  denom=labelVector.size()+1;
      else
    	  denom=labelVector.size();
	  // In the row layout each item gets an equal slot: x = 10 + i * imageWidth / denom,
	  // multiplied before dividing to keep integer precision. Example: legendWidth 410 gives
	  // imageWidth 400; three items plus a required label give denom 4 and x = 10, 110, 210, with
	  // the required label at 310.
	  for (i = 0; i < labelVector.size(); i++){
		   if(legend_north)
			   drawItem(i, false, 10+(i*imageWidth)/denom);
		   else
			   drawItem(i, false);
		 	  
	  }
	  if(requiredLabel !=null){
	   // After the loop i equals labelVector.size(), so the required label takes the slot after
	   // the last item.
	   drawRequired(labelVector.size(), false,requiredLabel,10+(i*imageWidth)/denom);
      }
      g.dispose();
   }

   /**
    * Highlight the item with a label of <i>label</i>.  If <i>label</i>
    * is null, unhighlight the currently highlighted item.
    *
    * @param label The item label or null.
    */

   public void highlightItem(String label)
   {
      if (label == null)
      {
	 drawItem(highlightItem, false);
	 highlightItem = -1;
	 repaint();
	 return;
      }

      for (int i = 0; i < labelVector.size(); i++)
      {
	 String str = (String)labelVector.elementAt(i);

         // Asking again for the item that is already highlighted does nothing, so the view does
         // not jump back to it.
         if ((i != highlightItem) && (str != null) && str.equals(label))
	 {
	    drawItem(highlightItem, false);
	    drawItem(i, true);
	    highlightItem = i;

	    FontMetrics fm = getFontMetrics(getFont());
	    int fontHeight = fm.getHeight();
	    int sy = (fontHeight + 2) * i + 1;
            int winHeight = itemWindowHeight() - (marginSize * 2);

	    // imageOffset is zero or negative. If the row's bottom is below the visible window, scroll
	    // up until it is the last visible row; if its top is above the window, scroll down until
	    // it is the first. A row legend has its items side by side and does not scroll to them.
	    if (!legend_north && (sy + fontHeight) >= (winHeight - imageOffset))
	    {
	       imageOffset = winHeight - sy - fontHeight - 1;
	    }
	    else 
	    if (sy < (1 - imageOffset))
	    {
	       imageOffset = 1 - sy;
	    }

	    repaint();

	    break;
	 }
      }
   }

   /**
    * Draw item <i>i</i>.  If the <i>highlight</i> flag is true,
    * use the highlight color.
    *
    * @param i The index of the item to draw.
    * @param highlight The highlight flag.
    */

   protected void drawItem(int i, boolean highlight)
   {
      if (legendImage == null)
      {
	 return;
      }

      FontMetrics fm = getFontMetrics(getFont());

      int sx = marginSize;
      int sy = marginSize;
      int fontHeight = fm.getHeight();

      // Out-of-range indexes, including -1 for no highlight or no selection, are ignored, so
      // callers can pass them.
      if ((i < 0) || (i >= labelVector.size()))
      {
	 return;
      }

      // A row legend draws the item in its own slot, as makeLegendImage does.
      if (legend_north)
      {
	 int denom = labelVector.size() + ((requiredLabel != null) ? 1 : 0);
	 drawItem(i, highlight, 10 + (i * legendImage.getWidth(this)) / denom);
	 return;
      }
      Graphics g = legendImage.getGraphics();

      sy += (i * (fontHeight + 2)) + 1;

      String str = (String)labelVector.elementAt(i);

      g.setColor((Color)dataColorVector.elementAt(i));
      g.fillRect(sx, sy, fontHeight, fontHeight);

      if (highlight)
	 g.setColor(highlightColor);
      else
	 g.setColor(getBackground());

      // The highlight box starts 2 pixels left of the text and is 4 pixels wider, giving 2 pixels
      // of padding on each side.
      g.fillRect(sx + fontHeight + fm.getMaxAdvance() - 2, sy,
		 fm.stringWidth(str) + 4, fontHeight);

      if (i == selectedItem)
	 g.setColor(selectedItemColor);
      else
	 g.setColor(labelColor);

      g.setFont(getFont());
      g.drawString(str, sx + fontHeight + fm.getMaxAdvance(),
		   sy + fm.getAscent());
      g.dispose();
   }
   /**
    * for top or bottom labels 
    */
   protected void drawItem(int i, boolean highlight,int xValue){
	   if (legendImage == null)
	      {
		 return;
	      }

	      FontMetrics fm = getFontMetrics(getFont());

	      int sx = xValue;
	      int sy = 1;
	      int fontHeight = fm.getHeight();

	      if ((i < 0) || (i >= labelVector.size()))
	      {
		 return;
	      }
	      Graphics g = legendImage.getGraphics();

	      String str = (String)labelVector.elementAt(i);

	      g.setColor((Color)dataColorVector.elementAt(i));
	      g.fillRect(sx, sy, fontHeight, fontHeight);

	      if (highlight)
		 g.setColor(highlightColor);
	      else
		 g.setColor(getBackground());

	      

	      if (i == selectedItem)
		 g.setColor(selectedItemColor);
	      else
		 g.setColor(labelColor);

	      g.setFont(getFont());
	      g.drawString(str, sx + fontHeight + 2,sy + fm.getAscent());
	      g.dispose();
	   }
   
   protected void drawRequired(int i, boolean highlight,String district,int xValue){
	   if (legendImage == null)
	      {
		     return;
	      }

	      FontMetrics fm = getFontMetrics(getFont());

	      // The column layout gives the required label the row after the last item.
	      int sx = legend_north ? 0+xValue : marginSize;
	      int sy = legend_north ? 1 : marginSize + (i * (fm.getHeight() + 2)) + 1;

	      // This accepts one index past the last item, the slot used by the required label.
	      if ((i < 0) || (i >= labelVector.size()+1))
	      {
		     return;
	      }
	      Graphics g = legendImage.getGraphics();

	      g.setColor(Color.black);
	     
	      g.setColor(Color.black);
	      g.setFont(getFont());
	      g.drawString(district+" Required", sx ,sy + fm.getAscent());
	      g.dispose();
	   }
   /**
    * Return the item under a particular point.
    *
    * @param x The x-component of the point.
    * @param y The y-component of the point.
    * @return The item number under point (x, y), or <code>-1</code>
    * if no items are under that point.
    */

   protected int getItemAt(int x, int y)
   {
      if (legendImage == null)
      {
	 return -1;
      }

      FontMetrics fm = getFontMetrics(getFont());
      int fontHeight = fm.getHeight();

      // A row legend has one row of items, each in its own slot from x = 10 of the image on.
      if (legend_north)
      {
	 int denom = labelVector.size() + ((requiredLabel != null) ? 1 : 0);
	 int top = imageOffset + borderSize + ((legendTitle != null) ? fontHeight + 4 : 0);
	 int i = (x - borderSize - 10) * denom / legendImage.getWidth(this);
	 return (x >= borderSize + 10 && y > top && y <= top + fontHeight && i < labelVector.size()) ? i : -1;
      }

      // Points over the swatch column are never hits; only the label text area counts.
      if (x < (borderSize + marginSize + fontHeight + fm.getMaxAdvance()))
      {
	 return -1;
      }

      // Turns widget coordinates into image coordinates. imageOffset is never positive, so
      // subtracting it adds back the distance scrolled.
      y -= (imageOffset + borderSize + marginSize);

      if (legendTitle != null)
      {
	 y -= fontHeight + 4;
      }

      if (y < 0)
      {
	 return -1;
      }

      // Each row is fontHeight + 2 tall. The remainder must fall strictly inside the label height,
      // so the 2-pixel gaps hit nothing. Example: font height 12 and y = 30 give row 2 with
      // remainder 2, a hit.
      int i = y / (fontHeight + 2);
      y = y - (i * (fontHeight + 2));

      if ((y > 0) && (y < fontHeight) && (i < labelVector.size()))
      {
	 String str = (String)labelVector.elementAt(i);

	 // The hit area ends at the right edge of this label's text, not at the widget edge.
	 if (x < (borderSize + marginSize + fontHeight + fm.getMaxAdvance() +
		  fm.stringWidth(str)))
	 {
	    return i;
	 }
      }

      return -1;
   }

   /**
    * Used by layout managers to get this widget's preferred size.
    *
    * @return The preferred size.
    */

   public Dimension preferredSize()
   {
      FontMetrics fm = getFontMetrics(getFont());
	     int titleWidth=0;
       if(legendTitle !=null)
    	   titleWidth = fm.stringWidth(legendTitle);
      // Unlike the image width, this counts the border and reserves twice the font height for the
      // swatch column.
      int width = (borderSize * 2) + (marginSize * 2) +
	 Math.max(maxLabelWidth, titleWidth) + 
	    (fm.getHeight() * 2) + fm.getMaxAdvance();
      int height = (borderSize * 2) + (marginSize * 2) +
		 (labelVector.size() * (fm.getHeight() + 2));

      return new Dimension(width, height);
   }


   /** 
    * Force a complete repaint of the legend (no flicker).
    *
    * @param g The Graphics object.
    */

   public void update(Graphics g)
   {
      // Calls paint without clearing the background first, which avoids flicker between frames.
      paint(g);
   }

   /**
    * Paint the widget.
    *
    * @param g The Graphics object.
    */

   public synchronized void paint(Graphics g)
   {
      // The image is rebuilt only when it is missing or marked changed; other repaints reuse it.
      if ((legendImage == null) || legendChanged)
      {
	 makeLegendImage();

	 legendChanged = false;
      }

      int width = size().width;

      if (legendImage != null)
      {
	 width = legendImage.getWidth(this);
      }

      FontMetrics fm = getFontMetrics(getFont());
      g.setColor(getForeground());
      g.setFont(getFont());
      if (legendTitle != null)
      {
      g.drawString(legendTitle,
	    (width - fm.stringWidth(legendTitle)) / 2,
	      borderSize + marginSize + fm.getAscent());
      g.drawLine(borderSize + marginSize,
		 borderSize + marginSize + fm.getHeight(),
		 width - borderSize - marginSize - 1,
		 borderSize + marginSize + fm.getHeight());
      }

      if (legendImage != null)
      {
	 Graphics cg = g.create();
	 int topMargin = borderSize;

	 if (legendTitle != null)
	 {
	    topMargin = borderSize + 
	       getFontMetrics(getFont()).getHeight() + 4;
	 }

	 // The clip keeps the scrolled image inside the item window, so rows scrolled out of view do
	 // not draw over the title or the border.
	 cg.clipRect(borderSize, topMargin + marginSize,
		     legendImage.getWidth(this),
		     size().height - topMargin - borderSize -
                     marginSize * 2 - 1);
	 cg.drawImage(legendImage, borderSize, topMargin + imageOffset, this);
	 cg.dispose();
	 drawArrows(g);
      }

      // The border is drawn last so it sits on top of the image. Each pass draws a rectangle one
      // pixel further in.
      if (borderSize > 0)
      {
	 g.setColor(borderColor);

	 for (int n = 0; n < borderSize; n++)
	 {
	    g.drawRect(n, n, size().width - (n * 2) - 1, 
		       size().height - (n * 2) - 1);
	 }
      }
   }

   /**
    * Draw the up/down scroll arrows when necessary.
    *
    * @param g The Graphics object.
    */

   protected void drawArrows(Graphics g)
   {
	   
      int h = legendImage.getHeight(this);
      FontMetrics fm = getFontMetrics(getFont());
      int asize = fm.getHeight() - 2;
      int sx = 0;
      int sy = 0;
      int[] x = new int[3];
      int[] y = new int[3];
      bounds();
      Color arrowColor = new Color(200, 50, 50);

      // Arrows are drawn only when the image is taller than the item window. Up shows while
      // content is scrolled above the top; down shows while content remains below the bottom.
      // Otherwise the arrow area is filled with the background.
      if (h <= itemWindowHeight())
      {
	 return;
      }

      // Arrow up.

      sx = size().width - asize - borderSize - 1;
      sy = borderSize + marginSize;

      if (legendTitle != null)
      {
	 sy += fm.getHeight() + 5;
      }

      if (imageOffset < 0)
      {
	 Graphics cg = g.create();
 
	 cg.clipRect(sx, sy, asize, asize);

	 x[0] = sx + (asize / 2);
	 y[0] = sy;
	 x[1] = sx;
	 y[1] = sy + (asize - 1);
	 x[2] = sx + (asize - 1);
	 y[2] = sy + (asize - 1);

	 cg.setColor(arrowColor);
	 cg.fillPolygon(x, y, 3);
	 cg.setColor(arrowColor.darker());
	 cg.drawLine(sx, sy + asize - 1, sx + asize - 1, sy + asize - 1);
	 cg.setColor(arrowColor.brighter());
	 cg.drawLine(sx + (asize / 2), sy, sx, sy + asize - 1);
	 cg.drawLine(sx + (asize / 2), sy, sx + asize - 1, sy + asize - 1);

	 cg.dispose();
      }
      else
      {
	 g.setColor(getBackground());
	 g.fillRect(sx, sy, asize, asize);
      }

      // Arrow down.

      sx = size().width - asize - borderSize - 1;
      sy = size().height - borderSize - marginSize - asize - 1;

      if ((imageOffset + h) > itemWindowHeight())
      {
	 Graphics cg = g.create();
 
	 cg.clipRect(sx, sy, asize, asize);

	 x[0] = sx + (asize / 2);
	 y[0] = sy + (asize - 1);
	 x[1] = sx;
	 y[1] = sy;
	 x[2] = sx + (asize - 1);
	 y[2] = sy;

	 cg.setColor(arrowColor);
	 cg.fillPolygon(x, y, 3);
	 cg.setColor(arrowColor.darker());
	 cg.drawLine(sx + (asize / 2), sy + asize - 1, sx, sy);
	 cg.drawLine(sx + (asize / 2), sy + asize - 1, sx + asize - 1, sy);
	 cg.setColor(arrowColor.brighter());
	 cg.drawLine(sx, sy, sx + asize - 1, sy);

	 cg.dispose();
      }
      else
      {
	 g.setColor(getBackground());
	 g.fillRect(sx, sy, asize, asize);
      }
   }

   /**
    * Return the height of the window where the items are drawn (the
    * widget height without the borders and, if shown, the title).
    *
    * @return The height of the window where the items are drawn.
    */

   private int itemWindowHeight()
   {
      int h = size().height;

      h -= (borderSize * 2);

      if (legendTitle != null)
      {
	 FontMetrics fm = getFontMetrics(getFont());
	 // The title and its underline take the font height plus 5 pixels.
	 h -= fm.getHeight() + 5;
      }

      return h;
   }

   /**
    * Handle mouse motion events.
    *
    * @param evt The event.
    * @param x The x coordinate of the event.
    * @param y The y coordinate of the event.
    * @return A boolean indicating whether the event was handled.
    */

   public boolean mouseMove(Event evt, int x, int y)
   {
      if (legendImage == null)
      {
	 return false;
      }

      if (highlightEnabled)
      {
	 int hitItem = getItemAt(x, y);

	 if (hitItem >= 0)
	 {
	    // Hand over an item, move when the legend can be scrolled.
	    setCursor(Frame.HAND_CURSOR);
	 }

	 // Redraws the old item unhighlighted before the new one is highlighted; drawItem ignores -1,
	 // so no hit clears the highlight.
	 drawItem(highlightItem, false);

	 drawItem(hitItem, true);

	 highlightItem = hitItem;

	 repaint();

	 if (hitItem >= 0)
	 {
	    // Returns false even on a hit, so the event still reaches the container.
	    return false;
	 }
      }

      if (legendImage.getHeight(this) > itemWindowHeight())
      {
	 setCursor(Frame.MOVE_CURSOR);
      }
      else
      {
	 setCursor(Frame.DEFAULT_CURSOR);
      }

      return false;
   }

   /**
    * Handle mouse button up events.
    *
    * @param evt The event.
    * @param x The x coordinate of the event.
    * @param y The y coordinate of the event.
    * @return A boolean indicating whether the event was handled.
    */

   public boolean mouseUp(Event evt, int x, int y)
   {
      if (legendImage == null)
      {
	 return false;
      }

      lastDragPos.x = 0;
      lastDragPos.y = 0;

      int hitItem = getItemAt(x, y);

      if (hitItem >= 0)
      {
	 int oldSelect = selectedItem;

	 selectedItem = hitItem;

	 // Redraws the old selection in the label color and the new one in the selection color, then
	 // sends an ACTION_EVENT carrying the item index.
	 drawItem(oldSelect, false);
	 drawItem(hitItem, false);

	 repaint();

	 deliverEvent(new Event(this, Event.ACTION_EVENT,
				new Integer(hitItem)));

	 return true;
      }

      return false;
   }

   /**
    * Handle mouse drag events.  This allows panning the legend
    * up and down.
    *
    * @param evt The event.
    * @param x The x coordinate of the event.
    * @param y The y coordinate of the event.
    * @return A boolean indicating whether the event was handled.
    */

   public boolean mouseDrag(Event evt, int x, int y)
   {
      if (legendImage == null)
      {
	 return false;
      }

      int h = legendImage.getHeight(this);
      int winHeight = itemWindowHeight();

      // Dragging only scrolls when the items are taller than the window.
      if (h <= winHeight)
      {
	 return false;
      }

      // (0, 0) means no drag is in progress; mouseUp and removeAll reset to it. The first drag
      // event only records the position. A drag that lands exactly on (0, 0) is taken as a new
      // start.
      if ((lastDragPos.x == 0) && (lastDragPos.y == 0))
      {
	 lastDragPos.x = x;
	 lastDragPos.y = y;

	 return false;
      }

      imageOffset += (y - lastDragPos.y);

      // Keeps imageOffset between winHeight - h and 0. Example: a 200-pixel image in a 120-pixel
      // window scrolls from -80 to 0.
      if (imageOffset > 0)
      {
	 imageOffset = 0;
      }
      else
      if ((imageOffset + h) < winHeight)
      {
	 imageOffset = winHeight - h;
      }

      lastDragPos.x = x;
      lastDragPos.y = y;

      repaint();

      return false;
   }

   /**
    * Handle mouse exiting the widget.
    *
    * @param evt The event.
    * @param x The x coordinate of the event.
    * @param y The y coordinate of the event.
    * @return A boolean indicating whether the event was handled.
    */

   public boolean mouseExit(Event evt, int x, int y)
   {
      if (legendImage == null)
      {
	 return false;
      }

      setCursor(Frame.DEFAULT_CURSOR);

      if (highlightEnabled)
      {
	 drawItem(highlightItem, false);

	 highlightItem = -1;

	 repaint();
      }

      // we handled it.

      return true;
   }

   /**
    * Change the cursor for this application.
    *
    * @param id The cursor identifier.
    * @see java.awt.Cursor
    */

   protected void setCursor(int id)
   {
      if (topLevelWindow == null)
      {
	 topLevelWindow = this;

	 // Walks up the parents and stops at the first Frame. The result is cached, so reparenting the
	 // legend later does not change it.
	 while (topLevelWindow.getParent() != null)
	 {
	    topLevelWindow = topLevelWindow.getParent();

	    if (topLevelWindow instanceof Frame)
	    {
	       break;
	    }
	 }
      }

      if (topLevelWindow instanceof Frame)
      {
	 // Ids outside 0 to 13 fall back to the default cursor. The cursor is only set when it differs
	 // from the current one.
	 if ((id < 0) || (id > 13))
	 {
	    id = 0;
	 }

	 if (id != ((Frame)topLevelWindow).getCursorType())
	 {
	    ((Frame)topLevelWindow).setCursor(id);
	 }
      }
   }
}
