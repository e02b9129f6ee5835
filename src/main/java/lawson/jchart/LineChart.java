package lawson.jchart;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A class which extends Chart.  Provides line chart support for the generic Chart
 * class.
 *
 * <p>This class is used to display two-dimensional line charts.
 *
 * @see Chart
 *
 */
public class LineChart extends Chart {

  protected boolean drawXAxis = true, drawYAxis = true, showYValues = true,
                    drawGrid = false;
  protected Color axisColor = Color.black, yValueColor = Color.black,
                  tickColor = Color.black, gridColor = Color.lightGray;
  protected int tickSize = 4;

  protected int labelMargin = 2;
  protected int minValueWidth = 20;
  protected Font labelFont;

  protected Rectangle scrollBounds = null;
  protected int lineDepth = 4, dotSize = 6;

  /**
   * Constructor for default line chart.  Sets chart type to NORMAL
   *
   * @see Chart
   * @see lawson.jchart.Chart#Chart(boolean)
   */
  public LineChart() {
    this(false);
  }

  /**
   * Constructor for a line chart, with the legend on top when legTop is true.
   *
   * @see Chart
   * @see lawson.jchart.Chart#Chart(boolean)
   */
  public LineChart(boolean legTop) {
    super(legTop);

    draw3D = false;		// Lines are drawn flat by default
    showLabelTips = false;	// Turned on by drawLabels when a label doesn't fit

    labelFont = new Font("Helvetica", Font.PLAIN, 10);

    // Data highlighting is off, so selected legend entries keep the normal font color
    legend.enableHighlight(false);
    // Selected legend entries keep the normal font color, so selection does not show.
    legend.setSelectedColor(legend.getFontColor());
  }

  /**
   * Gets the chart's parameters which have been set by the customizer
   *
   * @param parameters Data structure used to communicate parameters from chart to customizer
   *
   * @see Chart
   */
  public void getChartParameters(ChartParameters parameters) {
    super.getChartParameters(parameters);

    parameters.showXAxis = isXAxisShown();
    parameters.showYAxis = isYAxisShown();
    parameters.showGrid = isGridShown();
    parameters.showYAxisValues = areYAxisValuesShown();
    parameters.tickSize = getTickSize();
    parameters.axisColor = getAxisColor();
    parameters.tickColor = getTickColor();
    parameters.gridColor = getGridColor();
    parameters.yValueColor = getYValueColor();
  }

  /**
   * Called by the chart customizer to set the chart's parameters.
   *
   * @param parameters The data structure used to pass parameters from the customizer to the chart
   *
   * @see Chart
   */
  public void setChartParameters(ChartParameters parameters) {
    showAxes(parameters.showXAxis, parameters.showYAxis);
    showGrid(parameters.showGrid);
    showYAxisValues(parameters.showYAxisValues);
    setTickSize(parameters.tickSize);

    setAxisColor(parameters.axisColor);
    setTickColor(parameters.tickColor);
    setGridColor(parameters.gridColor);
    setYValueColor(parameters.yValueColor);

    // The line-chart settings are applied before the base chart's.
    super.setChartParameters(parameters);
  }

  /**
   * @return Whether the x-axis is displayed
   */
  public boolean isXAxisShown() {
    return drawXAxis;
  }

  /**
   * @return Whether the y-axis is displayed
   */
  public boolean isYAxisShown() {
    return drawYAxis;
  }

  /**
   * Specifies whether the x- and y-axes should be displayed.
   * Both axes are displayed by default.
   *
   * @param xAxis True iff the x-axis is displayed
   * @param yAxis True iff the y-axis is displayed
   *
   * @see #isXAxisShown
   * @see #isYAxisShown
   * @see #repaint
   */
  public synchronized void showAxes( boolean xAxis, boolean yAxis) {
    // Nothing is repainted here; the caller must repaint.
    this.drawXAxis = xAxis;
    this.drawYAxis = yAxis;
  }

  /**
   * @return True iff the chart's grid is shown
   */
  public boolean isGridShown() {
    return drawGrid;
  }

  /**
   * Specifies whether a grid should be drawn on the chart.  The
   * grid is drawn in the chart's specified grid color, or defaults to
   * light gray if no grid color has been set
   *
   * @param grid True iff the grid is to be drawn
   *
   * @see #isGridShown
   * @see #setGridColor
   * @see #repaint
   */
  public synchronized void showGrid(boolean grid) {
    this.drawGrid = grid;
  }

  /**
   * @return True iff the values on the y-axis will be shown
   */
  public boolean areYAxisValuesShown() {
    return showYValues;
  }

  /**
   * Specifies whether values on the y-axis should be shown: when drawn, they are drawn in
   * the chart's y-value color (which defaults to black if one has not been set)
   *
   * @param show True iff the values on the y-axis will be shown
   *
   * @see #areYAxisValuesShown
   * @see #setYValueColor
   * @see #repaint
   */
  public synchronized void showYAxisValues(boolean show) {
    this.showYValues = show;
  }

  /**
   * @return the size of the tick marks on the x & y axis
   */
  public int getTickSize() {
    return tickSize;
  }

  /**
   * Sets the size of the tick marks drawn on the x & y axes.  Defaults to 4.  A size of 0 means no tick
   * marks will be drawn, and a greater size causes larger ticks.  Any value less than 0 defaults to 0,
   * while a value over 20 will be rounded to 20.
   *
   * @param size The new size of thick marks on the x & y axes
   *
   * @see #getTickSize
   * @see #repaint
   */
  public synchronized void setTickSize(int size) {
    // Clamped to 0..20: 25 becomes 20 and -3 becomes 0.
    tickSize = size;
    if(size < 0) tickSize = 0;
    if(size > 20) tickSize = 20;
  }

  /**
   * @return The color of the axes
   */
  public Color getAxisColor() {
    return axisColor;
  }

  /**
   * Sets the color of the axes
   *
   * @param axisColor The new color of the axes
   *
   * @see #getAxisColor
   * @see #repaint
   */
  public synchronized void setAxisColor(Color axisColor) {
    // Null leaves the previous color in place; the other color setters behave the same way.
    if(axisColor != null) this.axisColor = axisColor;
  }

  /**
   * @return The color of the tick marks
   */
  public Color getTickColor() {
    return tickColor;
  }

  /**
   * Sets the color of the tick marks.  Only displayed if tick size > 0
   *
   * @param tickColor The new color for the tick marks
   *
   * @see #getTickColor
   * @see #repaint
   */
  synchronized public void setTickColor(Color tickColor) {
    if(tickColor != null) this.tickColor = tickColor;
  }

  /**
   * @return The current grid color
   */
  public Color getGridColor() {
    return gridColor;
  }

  /**
   * Sets the color used for the grid.  Only displayed if grids are enabled.
   *
   * @param gridColor The color which the grid should be drawn in
   *
   * @see #getGridColor
   * @see #showGrid
   * @see #repaint
   */
  public synchronized void setGridColor(Color gridColor) {
    if(gridColor != null) this.gridColor = gridColor;
  }

  /**
   * Sets the color the y values should be displayed in
   *
   * @param color color the y values should be displayed in
   *
   * @see #getYValueColor
   * @see #repaint
   */
  synchronized public void setYValueColor(Color color) {
    if(color != null) this.yValueColor = color;
  }

  /**
   * @return The color used to display y axis values
   */
  public Color getYValueColor() {
    return yValueColor;
  }

  /**
   * Since negative values are valid, this function returns the range of numbers displayed on the line chart.  If only negative
   * values are displayed, the magnitude of the smallest value is used (e.g. -3 to -8 gives 8)
   *
   * @return The range between the smallest value and the largest value displayed in the line chart
   */
  protected final synchronized double dataHeight() {
    // Data that is all positive is scaled from zero, so the x-axis stays at the bottom. Min 3 and
    // max 8 gives 8. Mixed data such as -2..6 gives 8. A min of exactly 0 takes the full-range
    // path. If max is also 0, the result is 0.001, which keeps divisors non-zero.
    if(minDataValue > 0.0) {
      //No negative values displayed => starting range at zero: avoids negative percentage indexes
      return(maxDataValue);
    }
    if(maxDataValue < 0.0) {
      //All negative numbers
      return(Math.abs(minDataValue));
    }

    //Some negative values: return full range
    if((maxDataValue - minDataValue) == 0.0) return(0.001); //If only one value present
    return(maxDataValue - minDataValue);
  }

  /**
   * Creates the legend to be displayed on the chart
   *
   * @param legend The Legend that is to be made
   */
  protected synchronized void makeLegend(Legend legend) {
    Dataset currentDataset;

    for(int i = 0; i < datasets.size(); i++) {
      currentDataset = (Dataset)datasets.elementAt(i);
      // Legend entries follow dataset order.
      legend.addData(currentDataset.datasetLabel, currentDataset.dataColor);
    }
  }

  /**
   * Draws the chart into an image
   *
   * @param imageWidth The Width of the display area
   * @param imageHeight The height of the display area
   *
   * @return An image with the chart drawn into it
   */
  public synchronized Image drawChart(int imageWidth, int imageHeight) {
    Dataset currentDataset;
    Graphics gr;
    DataValue value;
    Point lineStart = new Point(0, 0), lineEnd = new Point(0, 0);
    Rectangle chartBounds;
    Polygon highlightBounds;
    Image offScreenImage;

    int barWidth = 0, totalDepth = 0, groupStart = 0,
        left = 0, depth = 0, datasetCnt = datasets.size(), widthAdjust = 0;


    // Non-positive sizes yield null instead of an image.
    if(imageWidth <= 0 || imageHeight <= 0) return(null); //Once in a while..


    // Assign default colors if user didn't assign their own
    if(chartBgColor == null) chartBgColor = getBackground();

    // Calculate the rectangle available to us to use for the plot
    chartBounds = computePlotBounds(imageWidth, imageHeight);


    // Calculate group and bar sizes
    if(draw3D) {
      totalDepth = lineDepth * datasets.size();
      depth = lineDepth;
    }
    barWidth = (chartBounds.width - totalDepth) / maxDatasetSize;

    // In 3D mode each slot must be at least as wide as the stacked depth. If it is not, the plot
    // and image are widened, and the chart scrolls. For example, 3 datasets give totalDepth 12; a
    // width of 100 with 20 values gives barWidth 4. That becomes 12, so newWidth is 12*20+12 = 252
    // and the image grows by 152. maxDatasetSize must be above zero, since integer division by
    // zero throws.
    if(barWidth < totalDepth) {
      barWidth = totalDepth;
      int newWidth = (barWidth * maxDatasetSize) + totalDepth;
      widthAdjust = (newWidth - chartBounds.width);
      imageWidth += widthAdjust;
      chartBounds.width = newWidth;

      // From here widthAdjust only flags that widening happened, which turns on scrolling below.
      widthAdjust = 1;
    }
    //Calculate room to use on left and right side so that data is centered
    left = (chartBounds.width - (barWidth * maxDatasetSize)) / 2;

    //Calculate where the base of the y-axis will be
    groupStart = chartBounds.y + chartBounds.height - 1;

    if(minDataValue < 0.0) {
      // Raises the zero line by the pixel height of the negative part. With height 200, no depth
      // and data -2..6, that is 200/8 = 25 px per unit, so the line rises 50 px. The int height
      // divided by the double gives double division.
      groupStart -= (int)(((chartBounds.height - totalDepth) / dataHeight()) * Math.abs(minDataValue));
    }



    // Create the image
    offScreenImage = createImage(imageWidth, imageHeight);
    // createImage can return null before the component is displayable, and then no chart is
    // produced.
    if(offScreenImage == null) return(null);//Still viewable?
    gr = offScreenImage.getGraphics();


    //Re-calculate scrolling Bounds
    scrollBounds = null;
    // scrollBounds is left null unless the chart was widened, and mouseMove only shows the move
    // cursor inside it.
    if(widthAdjust > 0) {	//Don't set if nothing should be scrolled

      //Define the bounds the chart canvas should scroll over
      scrollBounds = new Rectangle( chartBounds.x + totalDepth + 1, 0,
      chartCanvas.size().width - chartBounds.x - totalDepth, imageHeight);

      chartCanvas.setScrollArea(scrollBounds);
      chartCanvas.setArrowAlignment(ChartCanvas.CENTER, ChartCanvas.TOP);
    }



    // Set the background so it covers the entire drawing area
    gr.setColor(getBackground());
    gr.fillRect(0, 0, imageWidth, imageHeight);

    // Set the background for the plot area as needed
    if(chartBackground != null) {
      // The plot background leaves out the 3D depth strip at the left and bottom.
      Rectangle bgBounds = new Rectangle(chartBounds.x + totalDepth, chartBounds.y,
      chartBounds.width - totalDepth, chartBounds.height - totalDepth);

      tileImage( gr, chartBackground, bgBounds);
    }
    else {
      gr.setColor(chartBgColor);
      gr.fillRect( chartBounds.x + totalDepth, chartBounds.y,
      chartBounds.width - totalDepth, chartBounds.height - totalDepth);
    }


    //Draw the y-value marks below all the lines
    drawYValues( gr, chartBounds, groupStart, totalDepth);


    // Handle clipping to the plot area
    gr.clipRect(chartBounds.x, chartBounds.y, chartBounds.width, chartBounds.height);


    // Draw all the lines
    for( int dsetCnt = datasetCnt - 1; dsetCnt >= 0; dsetCnt--) {
      currentDataset = (Dataset)datasets.elementAt(dsetCnt);
      currentDataset.resetIndex();

      //Last point's position (width & height-wise) is needed to draw a line to it
      lineEnd.x = chartBounds.x + (depth * dsetCnt) + 1;
      // A single value comes with the appended maximum point, which is not drawn: size 2.
      if(currentDataset.size() == 2) {
        /* If > 1 there is no set 'ending' position, since only come to the end when
        no elements left, at which time there isn't an 'ending' position. Thus, use
        the ending position in the loop for the beginning, and for the ending position
        each time through */
        lineEnd.y = groupStart - (depth * dsetCnt) - 1;
      }
      else {
        // -1 marks "no previous point", so no segment is drawn before the first point. A
        // single-point dataset instead starts from the plot's left edge on the zero line, so one
        // segment is still drawn to it.
        lineEnd.y = -1;
      }

      //Initial x position relative to graph (will increase by barWidth with iterations)
      lineStart.x = chartBounds.x + Math.max(left + (barWidth / 2), totalDepth + 1) + (depth * dsetCnt);

      //Draw the line for each point
      while(currentDataset.hasMoreData()) {
        value = currentDataset.nextData();

        //The (x,y) of the end of this line is calculated based on its axis position
        // and its value scaled from the base of the y-axis
        lineStart.y = groupStart - (int)(((chartBounds.height - totalDepth) / dataHeight()) * value.value) - (depth * dsetCnt) + 1;

        //Register the area around the point for hit tests
        highlightBounds = new Polygon();
        // A parallelogram around the dot, skewed up-right by the depth. It is registered as VALUE
        // (points), which mouseMove and mouseDrag query; labels use LABEL.
        highlightBounds.addPoint( lineStart.x - (dotSize / 2), lineStart.y + (dotSize / 2));
        highlightBounds.addPoint( lineStart.x - (dotSize / 2) + depth, lineStart.y - (dotSize / 2) - depth);
        highlightBounds.addPoint( lineStart.x + (dotSize / 2) + depth, lineStart.y - (dotSize / 2) - depth);
        highlightBounds.addPoint( lineStart.x + (dotSize / 2), lineStart.y + (dotSize / 2));
        addDataBounds( highlightBounds, value, DataBounds.VALUE);

        if(lineEnd.y >= 0) {
          //Each time through loop end position is current previous line position

          drawLine( gr, lineEnd, lineStart, depth, currentDataset.dataColor, value.value);
        }
        else if(!(draw3D && depth >= 2)) {
          //The first point's dot, which no line ends at
          gr.setColor(currentDataset.dataColor);
          gr.fillOval( lineStart.x - (dotSize / 2), lineStart.y - (dotSize / 2), dotSize, dotSize);
        }

        //Set for next time: last point is current point
        lineEnd.x = lineStart.x;
        lineEnd.y = lineStart.y;

        //Increment x (y isn't needed)
        lineStart.x += barWidth;
      }
    }

    //Draw the axes
    drawAxes( gr, chartBounds, groupStart, totalDepth);

    // Draw labels for the current dataset
    drawLabels( offScreenImage, getCurrentDataset());

    //Finish up
    gr.dispose();

    return(offScreenImage);
  }

  /**
   * Draws a single line between two points
   *
   * @param gr Graphics pointer for drawing in the chart image
   * @param begin Point the line starts at
   * @param end Point the line ends at
   * @param depth Depth to make line if 3D
   * @param color Color the line should be
   * @param value Value the line represents
   *
   */
  protected void drawLine(Graphics gr, Point begin, Point end, int depth, Color color, double value) {
    int linePosX[] = new int[5], linePosY[] = new int[5];

    // A depth under 2 is drawn flat even in 3D mode.
    if(draw3D && depth >= 2) {

      // Side face: the segment and its copy shifted up-right by depth, as a four-point polygon.
      linePosX[0] = begin.x;
      linePosX[1] = end.x;
      linePosX[2] = end.x + depth;
      linePosX[3] = begin.x + depth;

      linePosY[0] = begin.y;
      linePosY[1] = end.y;
      linePosY[2] = end.y - depth;
      linePosY[3] = begin.y - depth;


      // The side turns darker when the rise is more than the run. A rise of 15 over a run of 10
      // darkens; a rise of 10 over 10 keeps the plain color. A rising segment has begin.y > end.y,
      // so its slope is positive. drawChart always passes points at least 2 pixels apart here.
      if(((double) (begin.y - end.y) / (end.x - begin.x)) > 1.0) {
        //Make line darker if its slope is significant
        gr.setColor(color.darker());
      }
      else {
        gr.setColor(color);
      }

      //Draw the 'side' of the line
      gr.fillPolygon(linePosX, linePosY, 4);
      //Draw the 'front' of the line (direct connection of the passed points)
      gr.drawLine(begin.x, begin.y, end.x, end.y);

      //Draw a line dividing the top of the line from the side
      gr.setColor(Color.black);
      gr.drawLine( begin.x, begin.y, begin.x + depth, begin.y - depth);
    }
    else {
      //2D, no depth: just connect the points with a simple line and simple dots
      gr.setColor(color);
      gr.drawLine( begin.x, begin.y, end.x, end.y);

      //Dot at the end point
      gr.fillOval( end.x - (dotSize / 2), end.y - (dotSize / 2), dotSize, dotSize);
    }
  }

  /**
   * Draws the axes of the chart
   *
   * @param gr The Graphics pointer used to draw in the chart
   * @param bounds The Rectangle enclosing the chart
   * @param groupStart The base of the x-axis
   * @param depth The number of pixels of depth the y-axis should be shown with (for 3D mode)
   */
  protected void drawAxes(Graphics gr, Rectangle bounds, int groupStart, int depth) {
    if(drawXAxis) {
      //X-Axis: left corner of plot area to 'groupStart'
      gr.setColor(axisColor);
      // The x-axis is drawn on the zero line, not at the bottom of the plot.
      gr.drawLine( bounds.x, groupStart, bounds.x + bounds.width, groupStart);
    }

    if(drawYAxis) {
      //Y-Axis: chart x/y to left corner + depth for 3D (update 'totalDepth' for any axis change)
      gr.setColor(axisColor);
      gr.drawLine( bounds.x, bounds.y + bounds.height, bounds.x,
                   bounds.y + depth);
    }
  }

  /*
    Make label rectangles, store bounds, and place label text in the
    label area below the plot, using the labels of the given dataset.
*/
  protected void drawLabels(Image offScreenImage, Dataset currentDataset) {
    DataValue value;
    Point labelStart = new Point(0, 0);
    Polygon highlightBounds;
    Rectangle chartBounds;
    Graphics gr;
    int left = 0, groupWidth = 0,
        labelHeight = 0, labelAscent = 0, depth = 0;

    // Without a current dataset, no labels are drawn.
    if(currentDataset == null) {
      //If no current dataset, labels dropped (otherwise, wouldn't be able to tell between them)
      return;
    }

    currentDataset.resetIndex();

    gr = offScreenImage.getGraphics();

    // Calculate the rectangle available to us, then the width of each group
    chartBounds = computePlotBounds( offScreenImage.getWidth(this), offScreenImage.getHeight(this));
    if(draw3D) {
      depth = lineDepth * datasets.size();
    }

    // Calculate group and bar sizes
    groupWidth = (chartBounds.width - depth) / maxDatasetSize;
    left = (chartBounds.width - (groupWidth * maxDatasetSize)) / 2;


    //Bounds for writing
    FontMetrics labelFontMetrics = getFontMetrics(currentDataset.labelFont);
    labelHeight = labelFontMetrics.getHeight();
    labelAscent = labelFontMetrics.getMaxAscent();

    labelStart.x = chartBounds.x + Math.max(left, depth);
    labelStart.y = chartBounds.y + chartBounds.height + labelMargin;


    /* First clear out the old labels just in case we have less data
       this time around.
    */

    gr.setColor(getBackground());
    // Clears the whole label row, so labels from an earlier, longer dataset do not linger.
    gr.fillRect(chartBounds.x, labelStart.y, chartBounds.width, labelHeight);

    /* Now place new labels down
    */

    showLabelTips = false;

    currentDataset.resetIndex();
    while(currentDataset.hasMoreData()) {
      value = currentDataset.nextData();

      if(value.label != null) {
        Graphics labelGraphics = gr.create();

        labelGraphics.setFont(currentDataset.labelFont);
        if(value.labelColor != null) {
          //Set color as the value's color, if it has one
          labelGraphics.setColor(value.labelColor);
        }
        else {
          //Otherwise, get the dataset's label color
          labelGraphics.setColor(currentDataset.labelColor);
        }

        // Each label is clipped to its own slot, so long text cannot spill into its neighbours.
        labelGraphics.clipRect( labelStart.x, labelStart.y, groupWidth, labelHeight);


        //Centers label if text < width, clips text otherwise
        int offSet = 0;
        if(labelFontMetrics.stringWidth(value.label) < groupWidth) {
          offSet = (groupWidth - labelFontMetrics.stringWidth(value.label)) / 2;
        }
        else showLabelTips = true;		//Necessary because text exceeds width
        labelGraphics.drawString( value.label, labelStart.x + offSet,
                                  labelStart.y + labelAscent);


        //Draw label's highlight box
        highlightBounds = new Polygon();
        highlightBounds.addPoint( labelStart.x, labelStart.y);
        highlightBounds.addPoint( labelStart.x + groupWidth, labelStart.y);
        highlightBounds.addPoint( labelStart.x + groupWidth, labelStart.y + labelHeight);
        highlightBounds.addPoint( labelStart.x, labelStart.y + labelHeight);
        addDataBounds( highlightBounds, value, DataBounds.LABEL);


        labelGraphics.dispose();
      }

      // Advances even for null labels, so every label stays under its own point.
      labelStart.x += groupWidth;
    }
    gr.dispose();
  }

  /**
   * Draws the y-values of the chart (lowest value->maxDataValue, with the number of ticks
   * calculated based on the size of the chart and the size of the font used for the values).  Marks on the axis and
   * the grid are displayed if the user has chosen to display them (also setting specific marks color)
   *
   * @param gr Graphics pointer for drawing in the chart image
   * @param bounds Rectangle bounds for the chart to draw within
   * @param zeroHeight Height of the x-axis on the chart (dynamically determined by application of negative values)
   * @param depth Depth in pixels of any 3D components in the chart
   */
  protected void drawYValues( Graphics gr, Rectangle bounds, int zeroHeight, int depth) {
    //If specified by user, display the y->value measurements for quick reference
    FontMetrics labelFontMetrics;

    if(!showYValues) return;
    Dataset currentDataset;
    currentDataset = (Dataset)datasets.elementAt(0); //'Highest' dataset

    if(currentDataset == null) return;
    labelFontMetrics = getFontMetrics(currentDataset.labelFont);

    int labelHeight = labelFontMetrics.getHeight();
    int labelAscent = labelFontMetrics.getMaxAscent();

    /* The number of tick marks desired on the y-axis is dependent in part
       on the size of the font and the overall height of the chart.

       The following expression is just a simple way to get exactly
       what we need - a formula with inputs and a result that matches
       the desired results. */

    int numUnits = bounds.height / (labelHeight * 2);

    if(numUnits < 1) return;

    //Scale is based on the range of the data
    double yScale = dataHeight() / numUnits;

    //Don't display anything less than a whole number (no real analysis done on
    //fractional numbers)
    if(yScale > 1.0 || dataHeight() > 2.0) {
      yScale = Math.ceil(yScale);
    }

    //Round the step up to a multiple of a power of 10:
    // e.g. (10, 100, 1000...)
    if(yScale > 10.0) {
      int increment;
      // Finds the power of ten that brings the step to 10 or below. The step is then rounded up to
      // a multiple of it. For example, 37 becomes 40, and 250 uses 100 and becomes 300.
      for(increment = 10; (yScale / increment) > 10.0; increment *= 10) {
      }
      yScale = Math.ceil((yScale / increment)) * increment;
    }

    //Grab lowest value present on the y axis
    double lowestYScale = Math.floor(Math.min(minDataValue, 0.0));


    //Right edge for the value labels, left of the tick marks
    int scaleBase = bounds.x - tickSize;

    // Shades the strip between the flat and the 3D y-axis. It is drawn first, so the lines paint
    // over it.
    if(depth > 1) {    //Mark y-axis into the 3D plane so that 3D ZOrder doesn't affect it

      Polygon axis3DMark;
      axis3DMark = new Polygon();
      axis3DMark.addPoint( bounds.x, bounds.y + bounds.height);
      axis3DMark.addPoint( bounds.x, bounds.y + depth);
      axis3DMark.addPoint( bounds.x + depth, bounds.y);
      axis3DMark.addPoint( bounds.x + depth, bounds.y + bounds.height - depth);

      gr.setColor(chartBgColor.darker());
      gr.fillPolygon(axis3DMark);
    }


    gr.setFont(currentDataset.labelFont);

    /* Draw labels bottom to top */
    for( double ndx = lowestYScale; ndx <= maxDataValue; ndx += yScale) {

      //Draw scale marks if necessary: note that when depth is added the marks get drawn too far right
      int heightPos = zeroHeight - (int)(((bounds.height - depth) / dataHeight()) * ndx);

      // Stops before a label would rise above the top of the image.
      if(heightPos < labelAscent) {  //Don't go over the top! (Gets rid of '+1' problems)
        break;
      }

      //Draw tick marks
      if(tickSize > 0) {
        gr.setColor(tickColor);
        gr.drawLine( bounds.x - tickSize, heightPos, bounds.x, heightPos);
        if(depth > 1) {     //Skew line due to 3D depth
          gr.drawLine( bounds.x, heightPos, bounds.x + depth, heightPos - depth);
        }
      }


      //Draw value
      String yValue = Chart.doubleValueOf(ndx);
      int strWidth = labelFontMetrics.stringWidth(yValue);

      //Draw string so it is right-aligned with the tick marks (so no need to worry about space for different sized strings);
      gr.setColor(yValueColor);
      // Right-aligned 2 px left of the tick and vertically centred on it.
      gr.drawString( yValue, scaleBase - strWidth - 2, heightPos - (labelHeight / 2) + labelAscent);


      //Draw grid
      if(drawGrid) {
        //Draw a line parallel to the x-axis at this displayed value
        gr.setColor(gridColor);
        // Raised by the depth so the grid sits on the back plane of a 3D plot.
        gr.drawLine( bounds.x + depth + 1, heightPos - depth,
                     bounds.x + bounds.width, heightPos - depth);
      }
    }
  }

  /**
   * Calculates the bounds the data in the plot can fill
   *
   * @param width The Width of the plot area
   * @param height The Height of the plot area
   *
   * @return The area within which the plot must fit
   */
  protected synchronized Rectangle computePlotBounds(int width, int height) {
    Rectangle bounds = new Rectangle();
    Dataset currentDataSet = null;
    FontMetrics labelFontMetrics = getFontMetrics(labelFont);
    int maxLabelHeight = 0, numUnits = 0, sizeLeft = 0;

    //Find the tallest label font of all datasets
    for(int datasetsCntr = 0; datasetsCntr < datasetCount(); datasetsCntr++) {
      currentDataSet = getDataset(datasetsCntr);

      labelFontMetrics = getFontMetrics(currentDataSet.getLabelFont());

      if(labelFontMetrics.getHeight() > maxLabelHeight) {
        maxLabelHeight = labelFontMetrics.getHeight();
      }
    }


    //Plot height leaves room for the labels below it
    bounds.height = height - maxLabelHeight - labelMargin;

    //Number of label units/height to determine width of labels
    numUnits = bounds.height / (labelFontMetrics.getHeight() * 2);

    // Reserves room for the wider of the max and min values, formatted with no decimals, left of
    // the ticks.
    int maxRightLabel = labelFontMetrics.stringWidth(Chart.doubleValueOf(maxDataValue, 0));
    int currentRightLabel = labelFontMetrics.stringWidth(Chart.doubleValueOf(minDataValue, 0));

    if(currentRightLabel > maxRightLabel) maxRightLabel = labelFontMetrics.stringWidth( doubleValueOf(minDataValue, 0));

    // Small ranges show fractional steps in drawYValues, so room for three decimals is added.
    if((dataHeight() / numUnits) <= 1 && dataHeight() < 2) {
      //Add width for the decimal digits shown on small ranges
      maxRightLabel += labelFontMetrics.stringWidth(".000");
    }


    //Width left after the value labels, the margin and the tick marks
    bounds.width = width - maxRightLabel - labelMargin - tickSize;

    //Plot starts after the room reserved for the value labels
    sizeLeft = width - bounds.width;
    // The plot starts right after the reserved label, margin and tick width, that is maxRightLabel
    // + labelMargin + tickSize.
    bounds.x = sizeLeft;
    bounds.y = 0;


    return(bounds);
  }


  /**
   * Standard routines - see Chart.java
   */
  synchronized public boolean mouseDrag(Event evt, int x, int y) {
    if(!mouseDrag) return(false);

    if(evt.target == chartCanvas) {
      int canvasXPos = chartCanvasXPos(x);
      int canvasYPos = chartCanvasYPos(y);

      if(canvasXPos >= 0 && canvasYPos >= 1) {
      // Tries 7 px below and then 7 px above the pointer to widen the hit area.
      DataBounds dataAt = getDataBoundsAt( canvasXPos, canvasYPos + 7, DataBounds.VALUE);	//Data outlines are getting missed
      if( dataAt == null) {
          dataAt = getDataBoundsAt( canvasXPos, canvasYPos - 7, DataBounds.VALUE);		//So try above and below
      }


        if( dataAt == null) return(false);


        // Modify current dataset
        DataValue dataValue = dataAt.dataValue;
        Rectangle bounds = dataAt.getBounds();

        // The pixel distance from the top of the hit area is added directly as data units and
        // rounded. Dragging 10 px above the top adds 10, whatever the plot scale.
        dataValue.setValue(Math.round(dataValue.value + (bounds.y - canvasYPos)));

        updateChartData();

        // Display value
        if(showValueTips) {
          setCursor(Frame.DEFAULT_CURSOR);
          chartCanvas.displayTip( canvasXPos, canvasYPos, doubleValueOf(dataValue.value));
          if(datasets.size() > 1) {
          }
        }

        return(true);
      }
      else {
        return(false);
      }
    }
    else {
      return(false);
    }
  }

  synchronized public boolean mouseMove(Event evt, int x, int y) {
    if(evt.target == chartCanvas) {
      int canvasXPos = chartCanvasXPos(x);
      int canvasYPos = chartCanvasYPos(y);

      if(canvasXPos < 0 || canvasYPos < 1) return(false);

      DataValue value;
      // Value tips take precedence over label tips when both hit.
      if(showValueTips && (value = getElementAt( canvasXPos, canvasYPos, DataBounds.VALUE)) != null) {
        setCursor(Frame.DEFAULT_CURSOR);
        chartCanvas.displayTip( canvasXPos, canvasYPos, doubleValueOf(value.value));
      }
      else if(showLabelTips && (value = getElementAt( canvasXPos, canvasYPos, DataBounds.LABEL)) != null) {
        // Do label tips here
        setCursor(Frame.DEFAULT_CURSOR);
        chartCanvas.displayTip( canvasXPos, canvasYPos, value.label);
      }
      else {
        //Change cursor to the move cursor if point is in scrolling bounds
        if(scrollBounds != null && scrollBounds.inside( canvasXPos, canvasYPos)) {
          setCursor(Frame.MOVE_CURSOR);
        }
        else {
          setCursor(Frame.DEFAULT_CURSOR);
        }
        chartCanvas.displayTip( canvasXPos, canvasYPos, null);
      }
    }

    // Always returns false, so the event still propagates under the AWT 1.0 event model.
    return(false);
  }

  public boolean mouseExit(Event evt, int x, int y) {
    if(evt.target == chartCanvas) {
      if(showValueTips || showLabelTips) chartCanvas.displayTip( x, y, null);
    }
    setCursor(Frame.DEFAULT_CURSOR);
    return(false);
  }
} // LineChart
