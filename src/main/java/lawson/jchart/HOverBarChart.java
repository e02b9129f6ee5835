package lawson.jchart;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.net.URL;

public class HOverBarChart extends Chart {
  protected Font labelFont;
  protected boolean drawXAxis = true;
  protected boolean drawYAxis = true;
  protected boolean showXValues = true;
  protected boolean drawGrid = false;
  protected boolean allowScrolling = true; // by default, allow scrolling
  protected Color axisColor = Color.black;
  protected Color xValueColor = Color.black;
  protected Color tickColor = Color.black;
  protected Color gridColor = Color.lightGray;
  protected int tickSize = 4;
  protected int labelMarginWidth = 10;
  protected int labelMarginHeight = 0;
  protected int minBarHeight = 8;
  protected Rectangle scrollBounds = null;
  protected int leftMargin = 40;
  protected String xLabel = "Proficiency Level";
  protected int numberOfTicks = 5;
  protected FontMetrics fms;
  protected java.util.Vector labels = null;
  protected double negativeBar = -1.0;
  protected String valueURL;
  protected String valueFrame;
  protected java.util.Vector valueKeys = null;
  protected int barSpacing = 25;
  protected String minusTip = "No proficiency level defined";

  public HOverBarChart(boolean legTop) {
    super(legTop);
    // draw3D is forced off here, so all border3D handling below works out to zero unless it is
    // enabled later.
    draw3D = false; // Cannot be 3D. Always drawn flat.
    showLabelTips = false;
    labelFont = new Font("Helvetica", Font.BOLD, 10);
    // The selected color equals the font color, so selecting a legend entry looks unchanged.
    legend.enableHighlight(false);
    legend.setSelectedColor(legend.getFontColor());
  }

  public HOverBarChart() {
    this(false);
  }

  public void getChartParameters( ChartParameters c ) {
    super.getChartParameters(c);
    c.showXAxis = isXAxisShown();
    c.showYAxis = isYAxisShown();
    c.showGrid = isGridShown();
    c.showXAxisValues = areXAxisValuesShown();
    c.tickSize = getTickSize();
    c.axisColor = getAxisColor();
    c.tickColor = getTickColor();
    c.gridColor = getGridColor();
    c.xValueColor = getXValueColor();
    c.xLabel = xLabel;
    c.leftMargin = leftMargin;
    c.numberOfTicks = numberOfTicks;
    c.yLabelFont = labelFont.getName() + "-" + (labelFont.isBold() ? "BOLD" : labelFont.isItalic() ? "ITALIC" : "PLAIN")
        + "-" + labelFont.getSize();
    c.scrollArrowColor = chartCanvas.arrowColor;
    c.valueURL = valueURL;
    c.valueURLKeys = (valueKeys == null) ? null : String.join(",", valueKeys);
    c.valueFrame = valueFrame;
    c.minusTip = minusTip;
  }

  public void setChartParameters( ChartParameters c ) {
    showAxes(c.showXAxis, c.showYAxis);
    showGrid(c.showGrid);
    showXAxisValues(c.showXAxisValues);
    setTickSize(c.tickSize);
    setAxisColor(c.axisColor);
    setTickColor(c.tickColor);
    setGridColor(c.gridColor);
    setXValueColor(c.xValueColor);
    setXLabel(c.xLabel);
    setLeftMargin(c.leftMargin);
    setNumberOfTicks(c.numberOfTicks);
    setYLabelFont(c.yLabelFont);
    setArrowColor(c.scrollArrowColor);
    setValueURL(c.valueURL);
    setValueURLKeys(c.valueURLKeys);
    setValueFrame(c.valueFrame);
    setMinusTip(c.minusTip);
    // The base class is applied last, after this chart's own settings.
    super.setChartParameters(c);
  }

  public void setMinusTip(String s) {
    this.minusTip = s;
  }

  public boolean isXAxisShown() {
    return drawXAxis;
  }

  public boolean isYAxisShown() {
    return drawYAxis;
  }

  public void setBarSpacing(int i) {
    this.barSpacing = i;
  }

  public void setValueURL(String url) {
    this.valueURL = url;
  }

  public void setValueURLKeys(String s) {
    // Null or empty input leaves existing keys untouched. Other input appends to them and never
    // clears earlier keys.
    if ( s == null || s.equals("")) return;
    if (valueKeys == null) valueKeys = new java.util.Vector();
    String key = "";
    java.util.StringTokenizer st = new java.util.StringTokenizer(s,",");
    while (st.hasMoreTokens()) {
      key = st.nextToken();
      valueKeys.addElement(key);
    }
  }

  public void setValueFrame(String s) {
    this.valueFrame = s;
  }
  
  public void setYLabelFont(String s) {
    String style = "";
    String name = "";
    int size = 0;
    int iStyle = Font.PLAIN;
    // Expects "name-style-size", e.g. "Helvetica-BOLD-10". Fewer than three parts throws
    // NoSuchElementException, and a non-numeric size throws NumberFormatException.
    java.util.StringTokenizer st = new java.util.StringTokenizer(s,"-");
    name = st.nextToken(); // name
    style = st.nextToken().toUpperCase(); // style
    size = Integer.parseInt(st.nextToken());
    // Any style other than BOLD or ITALIC, in any case, gives a plain font.
    if (style.equals("BOLD")) iStyle = Font.BOLD;
    else if (style.equals("ITALIC")) iStyle = Font.ITALIC;
    labelFont = new Font(name,iStyle,size);
  }

  public void setNumberOfTicks(int i) {
    this.numberOfTicks = i;
  }

  public synchronized void showAxes(boolean drawXAxis, boolean drawYAxis) {
    this.drawXAxis = drawXAxis;
    this.drawYAxis = drawYAxis;
  }

  public boolean isGridShown() {
    return drawGrid;
  }

  public synchronized void showGrid(boolean drawGrid) {
    this.drawGrid = drawGrid;
  }

  public boolean areXAxisValuesShown() {
    return showXValues;
  }

  public synchronized void showXAxisValues(boolean showXValues) {
    this.showXValues = showXValues;
  }

  public int getTickSize() {
    return tickSize;
  }

  /**
   * The tick size is clamped to the range 0 to 20 pixels.
   */
  public synchronized void setTickSize(int sizePixels) {
    this.tickSize = sizePixels;
    if (tickSize < 0)
      tickSize = 0;
    if (tickSize > 20)
      tickSize = 20;
  }

  public Color getAxisColor() {
    return axisColor;
  }

  public synchronized void setAxisColor(Color c) {
    // A null color is ignored and the current color is kept.
    if (c != null)
      axisColor = c;
  }

  public Color getTickColor() {
    return tickColor;
  }

  public synchronized void setTickColor(Color c) {
    if (c != null)
      tickColor = c;
  }

  public Color getGridColor() {
    return gridColor;
  }

  public synchronized void setGridColor(Color c) {
    if (c != null)
      gridColor = c;
  }

  public Color getXValueColor() {
    return xValueColor;
  }

  public synchronized void setXValueColor(Color c) {
    if (c != null)
      xValueColor = c;
  }

  public synchronized void setXLabel(String s) {
    this.xLabel = s;
  }

  public synchronized void setLeftMargin(int i) {
    this.leftMargin = i;
  }

  protected synchronized double dataHeight() {
    if (minDataValue > 0)
      return maxDataValue;
    if (maxDataValue < 0)
      return Math.abs(minDataValue);
    // A flat data range returns a tiny positive height so callers never divide by zero.
    if ((maxDataValue - minDataValue) == 0)
      return 0.001;
    return maxDataValue - minDataValue;
  }

  protected synchronized void makeLegend(Legend l) {
    Dataset d;
    for (int i = 0; i < datasets.size(); i++) {
      d = (Dataset) datasets.elementAt(i);
      l.addData(d.datasetLabel, d.dataColor);
    }
  }

  public synchronized Image drawChart(int width, int height) {
    int border3D = 0;
    Rectangle bounds;
    Rectangle drawBounds = new Rectangle();
    Dataset dataset;
    Image chart;
    Graphics cg;
    DataValue dataValue;
    Polygon dataPolygon;
    int oHeight;
    int groupHeight; // height of the bars of one group, without spacing
    int xAxis;

    // Run through with each dataset once for each index in the dataset arrays.
    int dataSets = datasets.size();

    // Group spacing follows the label font height so each label fits between bar groups.
    setBarSpacing(getFontMetrics(labelFont).getHeight());

    if ((width <= 0) || (height <= 0))
      return null;

    if (chartBgColor == null)
      chartBgColor = getBackground();

    bounds = computePlotBounds(width,height);
    oHeight = bounds.height;

    // Compute bar sizes
    // If the bars would be thinner than minBarHeight, scrolling is allowed.
    groupHeight = bounds.height / maxDatasetSize - barSpacing;
    drawBounds.height = groupHeight / datasets.size();

    // When bars would be too thin, they are held at minBarHeight and the plot and image grow
    // instead. For example, 3 datasets give 8 * 3 = 24 px groups, a plot of (24 + 13) * 10 = 370
    // px, and an image 70 px taller.
    if ((drawBounds.height < minBarHeight) && allowScrolling) {
      drawBounds.height = minBarHeight;
      // Scale bar to proper height, readjust scroll area to correct height,
      // leaving barSpacing for each bar group.
      groupHeight = drawBounds.height * datasets.size();
      bounds.height = (groupHeight + barSpacing) * maxDatasetSize;
      height += bounds.height - oHeight; // increase height of canvas
    } else if (drawBounds.height < 2) {
      drawBounds.height = 1;
      // One pixel a bar: no more datasets than the group's pixels are drawn.
      dataSets = Math.min(groupHeight, dataSets);
    }

    if (drawBounds.height > minBarHeight) {
      // Cannot draw a bar taller than minBarHeight
      drawBounds.height = minBarHeight;
      // Readjust the height of a bar group accordingly.
      groupHeight = drawBounds.height * datasets.size();
    } // END: if (drawBounds.height > minBarHeight)

    if (draw3D) {
      // Adjust the height of the bars to make room for border
      border3D = drawBounds.height / 3;
      if (border3D < 2)
        border3D = 0;
      // And ensure we don't draw the 3D effect outside our historically
      // computed bounds.
      if (border3D > bounds.width / 3)
        border3D = bounds.width / 3;
      drawBounds.height -= border3D;
    } // END: if (draw3D)

    // Center charts vertically with extra space at top and bottom
    drawBounds.y = (bounds.height - ((groupHeight + barSpacing) * maxDatasetSize)) / 2;

    // x position of the y axis
    xAxis = bounds.x + leftMargin;

    // Get off-screen Image and Graphics context.
    chart = createImage(width,height);
    if (chart == null)
      return null;
    cg = chart.getGraphics();

    scrollBounds = null;
    // The scroll area is set only when the plot grew. Its window keeps the original plot height,
    // so the extra height is reached by scrolling.
    if (oHeight != bounds.height) {
      scrollBounds = new Rectangle(0,bounds.y,width,oHeight - border3D);
      chartCanvas.setScrollArea(scrollBounds);
      chartCanvas.setImageAlignment(3,2);
      chartCanvas.setArrowAlignment(ChartCanvas.RIGHT, ChartCanvas.TOP);
    }
    cg.setColor(getBackground());
    cg.fillRect(0,0,width,height);

    // Paint the chart canvas as either a solid background or chartBackground
    if (chartBackground != null) {
      // The background is inset by the 3D border on the left and bottom.
      Rectangle boundsRect = new Rectangle(bounds.x + border3D, bounds.y,bounds.width - border3D,bounds.height - border3D);
      tileImage(cg,chartBackground,boundsRect);
    } else {
      cg.setColor(chartBgColor);
      cg.fillRect(bounds.x + border3D,bounds.y,bounds.width - border3D, bounds.height - border3D);
    }
    // Draw the x value axis and grid (including 3D border).
    drawXValues(cg, bounds, xAxis, border3D);

    // Now clip the drawing area to prevent overpainting the labels.
    cg.clipRect(bounds.x,bounds.y,bounds.width,bounds.height);

    // Draw the bars of each dataset
    for (int si = 0; si < dataSets; si++) {
      dataset = (Dataset) datasets.elementAt(si);
      dataset.resetIndex();
      drawBounds.y = bounds.y + bounds.height - 1 - (si + 1)
          * drawBounds.height - (barSpacing / 2);
      drawBounds.y += (drawBounds.height + 2) * si;

      drawBounds.height /= si + 1;

      while (dataset.hasMoreData()) {
        dataValue = dataset.nextData();

        // Update the bounds of this bar
        drawBounds.width = (int) (((bounds.width - border3D - leftMargin) / maxDataValue) * Math.abs(dataValue.value)) + 1;
        if (dataValue.value >= 0) {
          drawBounds.x = bounds.x + leftMargin;
        } else {
          // A negative value is not drawn to scale. It always gets a bar one tick wide
          // (maxDataValue / numberOfTicks) ending at the y axis. With 300 usable pixels and 5
          // ticks, the bar is 60 px wide and starts at axis - 59.
          double bar = maxDataValue / numberOfTicks;
          drawBounds.width = (int) (((bounds.width - border3D - leftMargin) / maxDataValue) * bar);
          drawBounds.x = bounds.x + leftMargin - drawBounds.width + 1;
        }
        // Store the bounds of this bar (and its shadow)

        dataPolygon = new Polygon();
        dataPolygon.addPoint(drawBounds.x - 1,drawBounds.y - 1);
        dataPolygon.addPoint(drawBounds.x + drawBounds.width + 1,drawBounds.y - 1);
        dataPolygon.addPoint(drawBounds.x + drawBounds.width + 1,drawBounds.y + drawBounds.height + 1);
        dataPolygon.addPoint(drawBounds.x - 1,drawBounds.y + drawBounds.height + 1);

        // The hit area extends one pixel past the bar on every side.
        addDataBounds(dataPolygon,dataValue,DataBounds.VALUE);

        // Draw the hbar
        drawBar(cg,drawBounds,border3D,dataset.dataColor,dataValue.value);

        // Each further value of a dataset is drawn one group higher.
        drawBounds.y -= groupHeight + barSpacing;
      } // END: while (dataset.hasMoreData())
    } // END: for (int si = 0; si < dataSets; si++)

    // Now draw x and y axes if requested
    drawAxes(cg, bounds, xAxis, border3D);

    Graphics g = chart.getGraphics();
    // Draw labels
    drawLabels(chart, getCurrentDataset());

    cg.dispose();
    g.dispose();
    return chart;
  } // END: public Image drawChart(int width, int height)

  protected void drawBar(Graphics cg, Rectangle dBoxBounds, int border3D, Color barColor, double value) {
    cg.setColor(barColor);

    int barWidth = dBoxBounds.width;
    int barHeight = dBoxBounds.height;

    cg.fillRect(dBoxBounds.x, dBoxBounds.y, barWidth, barHeight);

  }

  protected void drawAxes(Graphics cg, Rectangle bounds, int xAxis, int border3D) {
    // Now draw x and y axes if requested
    if (drawXAxis) {
      cg.setColor(axisColor);
      cg.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x
          + bounds.width - border3D, bounds.y + bounds.height - 1);
    }
    if (drawYAxis) {
      cg.setColor(axisColor);
      cg.drawLine(xAxis, bounds.y + bounds.height - 1, xAxis, bounds.y);
    }
  }

  protected void drawLabels(Image chart,Dataset dataset) {
    int fontHeight;
    int space;
    String name; // String to be drawn in labels
    DataValue dataValue;
    Point lPos = new Point(0,0);
    Graphics cg;
    Graphics tg = null;
    Polygon dataPolygon;

    if (dataset == null)
      return;
    cg = chart.getGraphics();
  
    dataset.resetIndex();
    
    if (labels == null) labels = new java.util.Vector();

    // Bounds are recomputed from the image size, which already includes any growth for scrolling,
    // so labels line up with the bars.
    Rectangle bounds = computePlotBounds(chart.getWidth(this),chart.getHeight(this));
  
    // Label spacing assumes every bar is minBarHeight tall.
    space = ((minBarHeight * datasets.size()) + barSpacing);

    FontMetrics fms = getFontMetrics(labelFont);
    this.fms = fms;

    fontHeight = fms.getHeight(); // = ascent + descent + leading

    // Determine the x location for the label names
    lPos.x = bounds.x - labelMarginWidth;

    // Y position is bottom of first bar

    lPos.y = bounds.y + bounds.height + 2 - (barSpacing / 2);

    dataset.resetIndex();

    // If user overrides label color we must create a new graphics context
    while (dataset.hasMoreData()) {
      dataValue = dataset.nextData();
      if (dataValue.label != null) {
        // Every drawn label is appended, with repeats on each redraw. showDetail uses indexOf,
        // which returns the first copy, so the index still follows label order.
        labels.addElement(dataValue.label);
        // Only the text before the first ':' is shown. The full label is kept for lookups.
        if (dataValue.label.indexOf(":") > -1) {
          name = dataValue.label.substring(0,dataValue.label.indexOf(":"));
        } else {
          name = dataValue.label;
        }
        tg = cg.create();
        tg.setFont(labelFont);
        if (dataValue.labelColor != null)
          tg.setColor(dataValue.labelColor);
        else
          tg.setColor(dataset.labelColor);

        tg.drawString(name, lPos.x - fms.stringWidth(name), lPos.y - 2);
        tg.drawLine(lPos.x - fms.stringWidth(name), lPos.y, lPos.x, lPos.y);
        // Create rectangle for markers
        dataPolygon = new Polygon();
        // The hit area runs from 4 px above the underline to one font height below it. Mouse
        // handlers probe at y + 8 to land inside it.
        dataPolygon.addPoint(lPos.x - fms.stringWidth(name), lPos.y + fontHeight + 1);
        dataPolygon.addPoint(lPos.x - fms.stringWidth(name), lPos.y - 4);
        dataPolygon.addPoint(lPos.x, lPos.y - 4);
        dataPolygon.addPoint(lPos.x, lPos.y + fontHeight + 1);

        // Bounds of kind 1 mark labels and kind 0 mark bars. Mouse handlers use the kind to tell
        // clicks on labels from value hovers.
        addDataBounds(dataPolygon,dataValue,DataBounds.LABEL);

        tg.dispose();
        
      } // END: if (dataValue.label != null)
      // Labels move up one group per value, matching the bars, which start at the bottom.
      lPos.y -= space;
    } // END: while (dataset.hasMoreData())
    cg.dispose();
  } // END: protected void drawLabels(Image chart, ...)

  protected void drawXValues(Graphics cg, Rectangle plotBounds, int xAxis, int border3D) {
    if (!showXValues)
      return;
    // This needs at least one dataset. The first dataset's label font sizes the tick labels.
    Dataset dataset0 = (Dataset) datasets.elementAt(0);
    if (dataset0 == null)
      return;
    FontMetrics labelMetrics = getFontMetrics(dataset0.labelFont);
    int maxAboveBaseline = labelMetrics.getMaxAscent();

    // if the data range is 2 or less, pad by number of decimal places to
    // line up
    int maxTickWidth;
    // For ranges of 2 or less, the width of ".000" is added so that decimal tick labels fit.
    if (dataHeight() > 2) {
      maxTickWidth = labelMetrics.stringWidth(Chart.doubleValueOf(maxDataValue, 0));
      if (labelMetrics.stringWidth(Chart.doubleValueOf(minDataValue, 0)) > maxTickWidth) {
        maxTickWidth = labelMetrics.stringWidth(Chart.doubleValueOf(Math.abs(minDataValue), 0));
      } // END: if (fms.stringWidth(...)
    } else {
      maxTickWidth = labelMetrics.stringWidth(Chart.doubleValueOf(maxDataValue, 0));
      if (labelMetrics.stringWidth(Chart.doubleValueOf(minDataValue, 0)) > maxTickWidth) {
        maxTickWidth = labelMetrics.stringWidth(Chart.doubleValueOf(Math.abs(minDataValue), 0));
      }  // END: if (fms.stringWidth(...)
      maxTickWidth += labelMetrics.stringWidth(".000");
    }
    int tickSpacing = maxTickWidth + labelMetrics.getMaxAdvance();
    if ( numberOfTicks < 1 ) return;

    double delta = maxDataValue / numberOfTicks;
    // negativeBar is half a tick step.
    negativeBar = (delta / 2);
    double tickValue = Math.floor(0);
    int yTick = plotBounds.y + plotBounds.height + tickSize + labelMarginHeight;

    // Draw 3D border
    if (border3D > 1) {
      Polygon drawPolygon = new Polygon();
      drawPolygon.addPoint(plotBounds.x, plotBounds.y + plotBounds.height);
      drawPolygon.addPoint(plotBounds.x + border3D, plotBounds.y + plotBounds.height - border3D);
      drawPolygon.addPoint(plotBounds.x + plotBounds.width, plotBounds.y + plotBounds.height - border3D);
      drawPolygon.addPoint(plotBounds.x + plotBounds.width - border3D, plotBounds.y + plotBounds.height);
      // Chart Background is emulating some material that is either solid or
      // tiled. However, in 3D mode the border generally protects the backing
      // from being hit by light. Therefore, we turn the chartBgColor into a
      // slightly dark equivalent and color the bottom of the chart with it.

      cg.setColor(chartBgColor.darker());

      cg.fillPolygon(drawPolygon);
    } // END: if ( border3D > 1 )
    cg.setFont(dataset0.labelFont);
    cg.setColor(tickColor);
    // Draw x axis label
    cg.drawString(xLabel, xAxis - labelMetrics.stringWidth(xLabel)
        - labelMarginWidth - 20, yTick + maxAboveBaseline);
    // The last step is clamped to maxDataValue, so the final tick sits exactly at the maximum
    // before the loop ends.
    for (double value = tickValue; value <= (maxDataValue + delta); value += delta) {
      if (value > maxDataValue)
        value = maxDataValue;
      // The scale is the same as the bars', so ticks line up with bar ends.
      int xTick = (int) ((((plotBounds.width - border3D - leftMargin) / maxDataValue) * value));

      String labelVal;
      labelVal = Chart.doubleValueOf(value);
      int stringWidth = labelMetrics.stringWidth(labelVal);
      // Don't draw if below the origin (ie. negative zero).
      int minPosition = xAxis + xTick + (stringWidth / 2);
      if (minPosition < plotBounds.x) {
        // The clamped last value ends the loop here too.
        if (value >= maxDataValue)
          break;
        continue;
      }

      if ( tickSize > 0 ) {
        cg.setColor(tickColor);
        cg.drawLine(xAxis + xTick, plotBounds.y + plotBounds.height + tickSize, xAxis + xTick, plotBounds.y + plotBounds.height);
        // Add small marks for 3D border
        if (border3D > 1) {
          cg.drawLine(xAxis + xTick, plotBounds.y + plotBounds.height, xAxis + xTick + border3D, plotBounds.y + plotBounds.height - border3D);
        }
      }
      // Negative tick values get tick marks but no text.
      if ( ! labelVal.startsWith("-") ) {
        cg.setColor(xValueColor);
        cg.drawString(labelVal,xAxis + xTick - (tickSpacing * 3 / 4) + (tickSpacing - stringWidth) / 2,yTick + maxAboveBaseline);
      }
      if (drawGrid){
        // Grid line, shifted by the 3D border
        cg.setColor(gridColor);
        cg.drawLine(xAxis + xTick + border3D, plotBounds.y, xAxis + xTick + border3D, plotBounds.y + plotBounds.height - 1 - border3D);
      }
      if (value >= maxDataValue)
        break;
    } // END: for (double value = tickValue; ...)

    // Draw vertical border on top of any grid lines.
    if (border3D > 1) {
      Polygon p = new Polygon();
      p.addPoint(xAxis, plotBounds.y + plotBounds.height - 1);
      p.addPoint(xAxis, plotBounds.y);
      p.addPoint(xAxis + border3D,plotBounds.y);
      p.addPoint(xAxis + border3D,plotBounds.y + plotBounds.height - border3D);
      // As above, simulate a solid background.
      cg.setColor(chartBgColor.darker());
      cg.fillPolygon(p);
    } // END: if ( border3D > 1 )

  } // END: protected void drawXValues(Graphics cg, ...
  
  protected synchronized Rectangle computePlotBounds(int width, int height) {
    int labelMaxWidth = 0; // Width of the longest label
    Rectangle rect = new Rectangle();
    Dataset dataset;
    FontMetrics fms = getFontMetrics(labelFont);

    for (int i = 0; i < datasetCount(); i++) {
      dataset = getDataset(i);
      if (dataset.getMaxLabelSize() > labelMaxWidth)
        labelMaxWidth = dataset.getMaxLabelSize();
    }

    // For example, width 400, longest label 80 and labelMarginWidth 10 give a plot 290 px wide
    // starting at x = 110.
    rect.width = width - labelMaxWidth - labelMarginWidth - 20;
    // Height of the font for labels (axis) scale
    rect.height = height - fms.getHeight() - labelMarginHeight - tickSize;

    rect.x = width - rect.width;
    rect.y = 0;

    return rect;
  } // END: protected Rectangle computePlotBounds(int width, int height)

 public synchronized boolean mouseDrag(java.awt.Event evt, int x, int y) {
    DataValue dataValue;
    double posPerDataUnit;
    if (! mouseDrag) return false;
    // Adjust the value of the bar nearest (x,y)
    if (evt.target == chartCanvas) {
      x = chartCanvasXPos(x);
      y = chartCanvasYPos(y);

      // ignore positions off the chart
      if (x < 0 || y < 1)
        return false;
      
      // A bar is searched under the pointer, then 7 px to each side of it, which makes thin bars
      // easier to grab.
      DataBounds db = getDataBoundsAt(x,y,DataBounds.VALUE);
      if (db == null) db = getDataBoundsAt(x-7,y,DataBounds.VALUE);
      if (db == null) db = getDataBoundsAt(x+7,y,DataBounds.VALUE);
      if (db == null) return false;
      dataValue = db.dataValue;
      Rectangle bounds = db.getBounds();

      // Compute the number of data units per pixel. This is based on the
      // the clicked data point. Other points in the dataset will progress
      // at the same rate when we change the current point.
      posPerDataUnit = Math.abs(dataValue.value / bounds.width);
      // A zero value would freeze the bar, so one unit per pixel is used instead.
      if (posPerDataUnit == 0)
        posPerDataUnit = 1;

      // The drag is scaled by the clicked bar's own units per pixel, and the result is rounded to
      // a whole number. For example, value 50 on a 100 px bar is 0.5 per px, so dragging 20 px
      // past the right end gives 60.
      if (dataValue.value >= 0)
        dataValue.setValue( Math.round( dataValue.value + ((double) x - ((double) (bounds.x + bounds.width))) * posPerDataUnit ) );
      else
        dataValue.setValue( Math.round( dataValue.value - ((double) (bounds.x - x)) * posPerDataUnit ) );
      
      updateChartData();

      if (showValueTips) {
        setCursor(Frame.DEFAULT_CURSOR);
        chartCanvas.displayTip(x,y,Chart.doubleValueOf(dataValue.value));
        if (datasets.size() > 1) {
        }
      } // END: if (showValueTips)
      return true; // Claim we've processed it
    } // END: if (evt.target == chartCanvas)
    return false;
  }

  public synchronized boolean mouseMove(java.awt.Event evt, int x, int y) {
    if (evt.target == chartCanvas) {
      x = chartCanvasXPos(x);
      y = chartCanvasYPos(y);
      // Don't keep displaying values otherwise
      if (x < 0 || y < 1) {
        return false;

      }
      DataValue dataValue;
      String label;
      if (showValueTips
          && (dataValue = getElementAt(x,y,DataBounds.VALUE)) != null) {
        label="";
        // Values below -0.5 are the negative placeholder bars. They show minusTip instead of a
        // number.
        if (dataValue.value < -0.5) {
          label += minusTip;
        } else {
          label += Chart.doubleValueOf(dataValue.value);
        }
        setCursor(Frame.DEFAULT_CURSOR);
        chartCanvas.displayTip(x, y, label);
      } else {
        // Passing null clears any tip that is showing.
        chartCanvas.displayTip(x, y, null);
        if (getDataBoundsAt(x, y+8, DataBounds.LABEL) != null) {
          setCursor(Frame.HAND_CURSOR);
          return true;
        }
        setCursor(Frame.DEFAULT_CURSOR);
      }
    } // END: if (evt.target == chartCanvas)
    return false;
  } // END: public boolean mouseMove(java.awt.Event evt, int x, int y)

  public boolean mouseExit(Event evt, int x, int y) {
    if ((evt.target == chartCanvas) && showValueTips)
      chartCanvas.displayTip(x, y,null);
    setCursor(Frame.DEFAULT_CURSOR);
    return false;
  } // END: public boolean mouseExit(java.awt.Event evt, int x, int y)

  public synchronized boolean mouseDown(java.awt.Event evt, int x, int y) {
    if (evt.target == chartCanvas) {
      x = chartCanvasXPos(x);
      y = chartCanvasYPos(y);
      if (x < 0 || y < 1)
        return false;
      DataBounds db = getDataBoundsAt(x,y+8,DataBounds.LABEL);
      if (db != null) {
        showDetail(db.dataValue.getLabel());
        return true;
      } 
    }
    return false;
  }
  
  public void showDetail(String title) {
    // The ChartApplet is expected three containers above this chart.
    Container mFrame = this.getParent().getParent().getParent();
    Applet tApplet = null;
    URL url = null;
    String valueKey = "";
    
    if (mFrame instanceof lawson.jchart.ChartApplet){
      tApplet = (lawson.jchart.ChartApplet)mFrame;
    }

    int idx = labels.indexOf(title);
    // The title must be in labels, and valueKeys, when given, must hold an entry at the same index.
    // Otherwise elementAt throws. Keys are matched to labels purely by position; without keys the
    // key is empty.
    if (valueKeys != null)
      valueKey = (String)valueKeys.elementAt(idx);

    try {
      int port;
      if (valueURL != null) {
        // getPort is -1 when the document base names no port, so the port is passed only when one
        // is explicit. The valueKey is appended as a query parameter to valueURL.
        if ((port = tApplet.getDocumentBase().getPort()) > 0)
          url = new URL(tApplet.getDocumentBase().getProtocol(),tApplet.getDocumentBase().getHost(),port,valueURL+"?valueKey="+valueKey);
        else
          url = new URL(tApplet.getDocumentBase().getProtocol(),tApplet.getDocumentBase().getHost(),valueURL+"?valueKey="+valueKey);
      }
    } catch (java.net.MalformedURLException exc) {
      System.out.println(""+exc);
    }

    AppletContext context = tApplet.getAppletContext();
    // Navigation happens only when a URL was built, a context exists and a target frame is set.
    // Otherwise the click does nothing.
    if ( url != null && context != null && valueFrame != null ) {
      context.showDocument(url,valueFrame);
    }
    return;
  }

}
