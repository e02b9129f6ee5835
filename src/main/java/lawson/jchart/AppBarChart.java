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
 *
 * <P>Subclasses Chart and draws three dimensional bars.
 *
 *
 **/

public class AppBarChart extends Chart {

    protected Font labelFont;
    protected boolean drawXAxis = true;   // Draw X axis
    protected boolean drawYAxis = true;    // Draw Y axis
    protected boolean showYValues = true;   // Label Y axis with values
    protected boolean drawGrid = false;       // Draw hi/low grid lines
    protected boolean allowScrolling = true;  // Scroll when there are more
                                              // bars than can be displayed at minimum
                                              // bar width.

    protected Color axisColor = Color.black; // Color of the x/y axes
    protected Color yValueColor = Color.black;   // Color of Y axis numbers
    protected Color tickColor = Color.black;       // Color of Y axis ticks
    protected Color gridColor = Color.lightGray;       // Color of grid lines
    protected int tickSize = 4;      // Length of ticks
    protected int labelMargin = 2;  // Pixels between labels and axis
    protected int minBarWidth = 8;  // Below this width we set the width to this
                          // width & scroll instead
    protected Rectangle scrollBounds = null; // The area in which the arrow moves around

    /**
     * Creates the Chart with 3D bars.
     * @param legTop if true, place legend at top of chart.
     */
    public AppBarChart(boolean legTop) {
	super(legTop);
	draw3D = true;        // bars are 3D by default
	showLabelTips = false; // instead, we show the label in the data area
	labelFont = new Font("Helvetica", Font.PLAIN, 10);

	// Draw every legend item in the same color (the 3D bars provide sufficient color)
	legend.enableHighlight(false);         // There is no highlighting
	legend.setSelectedColor(legend.getFontColor());    // One font color
    }

    /**
     * Creates the Chart with 3D bars.
     */
    public AppBarChart() {
	this(false);
    }


    /**
     * Returns parameters defining the chart.
     * The parameters are defined in the ChartParameters object.
     */
    @Override
    public void getChartParameters(ChartParameters p) {
	super.getChartParameters(p);
	p.showXAxis = isXAxisShown();
	p.showYAxis = isYAxisShown();
	p.showGrid = isGridShown();
	p.showYAxisValues = areYAxisValuesShown();
	p.tickSize = getTickSize();
    	p.axisColor = getAxisColor();
    	p.tickColor = getTickColor();
    	p.gridColor = getGridColor();
    	p.yValueColor = getYValueColor();
    }

    /**
     * Set parameters defining the chart.
     * The parameters are defined in the ChartParameters object.
     */
    @Override
    public void setChartParameters(ChartParameters p) {
	showAxes(p.showXAxis, p.showYAxis);
	showGrid(p.showGrid);
	showYAxisValues(p.showYAxisValues);
	setTickSize(p.tickSize);
    	setAxisColor(p.axisColor);
    	setTickColor(p.tickColor);
    	setGridColor(p.gridColor);
    	setYValueColor(p.yValueColor);

	super.setChartParameters(p);
    }


    /**
     * Is this chart drawing the x axis?
     */
    public boolean isXAxisShown() {
	return drawXAxis;
    }

    /**
     * Is this chart drawing the y axis?
     */
    public boolean isYAxisShown() {
	return drawYAxis;
    }

    /**
     * Show or hide both axes.
     */
    @Override
    public void showAxes(boolean x, boolean y) {
	drawXAxis = x;
	drawYAxis = y;
    }

    /**
     * Is this chart drawing the grid?
     */
    public boolean isGridShown() {
	return drawGrid;
    }

    /**
     * Show or hide hi/low grid lines
     */
    @Override
    public void showGrid(boolean draw) {
	drawGrid = draw;
    }

    /**
     * Are the y values displayed?
     */
    public boolean areYAxisValuesShown() {
	return showYValues;
    }

    /**
     * Indicate whether or not the y axis values are shown.
     */
    @Override
    public void showYAxisValues(boolean showValues) {
	showYValues = showValues;
    }

    /**
     * Get the tick size.
     */
    public int getTickSize() {
	return tickSize;
    }

    /**
     * Set the tick size, kept between 0 and 20.
     */
    @Override
    public synchronized void setTickSize(int newSize) {
	tickSize = newSize;
	// For example, -3 becomes 0 and 25 becomes 20.
	if (newSize < 0)
	    tickSize = 0;
	if (newSize > 20)
	    tickSize = 20;
    }

    /**
     * Get the axis color.
     */
    public Color getAxisColor() {
	return axisColor;
    }

    /**
     * Set the axis color.
     */
    @Override
    public synchronized void setAxisColor(Color newColor) {
        // Null colors are ignored, so the color getters never return null.
        if (newColor != null)
	    axisColor = newColor;
    }

    /**
     * Get the tick color.
     */
    public Color getTickColor() {
	return tickColor;
    }

    /**
     * Set the tick color.
     */
    @Override
    public synchronized void setTickColor(Color newColor) {
        if (newColor != null)
	    tickColor = newColor;
    }

    /**
     * Get the grid color.
     */
    public Color getGridColor() {
	return gridColor;
    }

    /**
     * Set the grid color.
     */
    @Override
    public synchronized void setGridColor(Color newColor) {
        if (newColor != null)
	    gridColor = newColor;
    }

    /**
     * Get the y value label color.
     */
    public Color getYValueColor() {
	return yValueColor;
    }

    /**
     * Set the y value label color.
     */
    @Override
    public synchronized void setYValueColor(Color newColor) {
        if (newColor != null)
	    yValueColor = newColor;
    }

    /**
     * Returns the height of the data, or .001 if
     * maxy-miny = 0.
     */
    protected final synchronized double dataHeight() {
	// Positive-only data is scaled from 0 up to the maximum, and negative-only data from 0 down to
	// the minimum. For example, min 5 and max 20 give 20, while min -30 and max -4 give 30. Mixed
	// data uses the full span.
	if (minDataValue > 0)
	    return maxDataValue;

	if (maxDataValue < 0)
	    return Math.abs(minDataValue);

	// A span of zero, such as all values 0, gives .001 so that callers dividing by dataHeight()
	// never divide by zero.
	if (maxDataValue-minDataValue == 0)
	    return .001;

	return maxDataValue-minDataValue;
    }


    /**
     * Adds the data to the legend.
     */
    @Override
    protected synchronized void makeLegend(Legend legend) {
	// Legend entries follow the dataset order.
	for (int i = 0; i < datasets.size(); i++) {
	    Dataset ds = (Dataset)datasets.elementAt(i);   // the label/data in position i in the set
	    legend.addData(ds.datasetLabel, ds.dataColor);
	}
    }

    /**
     * Draws the chart, resetting all dataset indexes.
     * If drawing without a canvas be sure to reset the indexes again.
     */
    @Override
    public synchronized Image drawChart(int width, int height) {
	Image chart; // the resulting image
        Rectangle bground;  //the image background bounds
	Rectangle entry = new Rectangle(); // the bar bounds
	int depth=0; // The depth of the side face, the height of the back face
	int xstart;
	int groupWidth;  // The room taken by the bars of one group
	int bottom, left;
	int cnt = datasets.size();
	boolean scrolling = false;  // Keeps track of whether we are scrolling
				    // the data and need to initialize the scroll
				    // area

	Rectangle defaultBounds;      // The standard area in which data
				      // is plotted
	Graphics panel;

	if ((width <= 0) || (height <= 0))
	    return null;

	//**** Initial calculations ***
	if (chartBgColor == null)
	    chartBgColor = getBackground();

	defaultBounds = computePlotBounds(width, height); // calculates where plotting is done

	// Calculate bar width, including the space between groups
	int room = defaultBounds.width/maxDatasetSize;   // The room per group
	xstart = room/(cnt * 3);     // The space between groups
	groupWidth = room - xstart;
	entry.width = groupWidth/cnt;
	// When bars would be narrower than minBarWidth, each bar is held at that width and the image
	// grows instead. For example, with 2 datasets, xstart is 4 and a group is 16 wide. With 50
	// values the run is (16+4)*50 = 1000 pixels, and the image width grows by 1000 minus the plot
	// width.
	if (entry.width < minBarWidth && allowScrolling) {  // If they do not fit, scroll forward
	    entry.width = minBarWidth;
	    xstart = entry.width/cnt;
	    groupWidth = entry.width * datasets.size();
	    int runlen = (groupWidth+xstart) * maxDatasetSize;
	    width += runlen - defaultBounds.width;
	    defaultBounds.width = runlen;
	    scrolling = true;
	} else if (entry.width < 2) {  // If they do not fit, shrink
	    cnt = Math.min(groupWidth, cnt);  // One pixel a bar, and no more bars than datasets
	    entry.width = 1;
	}

	if (draw3D) {
	    // Set depth to a third of the front face, dropped if below 2 pixels,
	    // and no more than the total graph height/3
	    depth = entry.width/3;
	    if (depth < 2) depth = 0;        // Don't use it if the face would be 0 or 1 pixels high
	    if (depth > defaultBounds.height/3)   // Don't let the face get silly
		depth = defaultBounds.height/3;
	    entry.width -= depth;
	}

	// Pixels left over after the value slots are split evenly on both sides.
	left = (defaultBounds.width-(groupWidth+xstart)*maxDatasetSize)/2;   // The pixels on the left side of the axis
	bottom = defaultBounds.y+defaultBounds.height-1;   // Put the origin at the x axis

	// The x axis is raised by the share of the height taken by negative values. For example, with
	// height 200, depth 0, min -50 and max 150, the axis moves 50 pixels up.
	if (minDataValue < 0) // Move the origin up if the lowest number < 0
	    bottom -= (int)((defaultBounds.height-depth)/dataHeight() * Math.abs(minDataValue));

	//*** Draw the background
	chart = createImage(width, height);
	// createImage returns null when the component is not displayable, so nothing is drawn.
	if (chart == null) {
	    return null;
        }

	panel = chart.getGraphics();  // get a graphics context

	// Update our display values
	scrollBounds = null;
	if (scrolling) {
	    scrollBounds = new Rectangle(defaultBounds.x+depth+1, 0, chartCanvas.size().width-defaultBounds.x, height);
	    chartCanvas.setScrollArea(scrollBounds);
	    chartCanvas.setArrowAlignment(ChartCanvas.CENTER, ChartCanvas.TOP);
	}

	panel.setColor(getBackground());
	panel.fillRect(0, 0, width, height);          // Draw the background
	if (chartBackground != null) {
            // If the picture is not large enough for the drawing area tile it to fill the space
            bground = new Rectangle(defaultBounds.x+depth, defaultBounds.y, defaultBounds.width-depth, defaultBounds.height-depth);
            tileImage(panel, chartBackground, bground);
	} else {
	    panel.setColor(chartBgColor);
	    panel.fillRect(defaultBounds.x+depth, defaultBounds.y, defaultBounds.width-depth, defaultBounds.height-depth);
	}

	// Y values are drawn before the clip is set because they sit left of the plot area.
	drawYValues(panel, defaultBounds, bottom, depth);

	// From here on, bars are clipped to the plot area.
	panel.clipRect(defaultBounds.x, defaultBounds.y, defaultBounds.width, defaultBounds.height);

	for (int gcount = 0; gcount < cnt; gcount++) {  // Process each dataset
	    Dataset ds = (Dataset)datasets.elementAt(gcount);   // the label/data in position i in the set
	    // Index reset is needed because drawing consumes each dataset's iterator.
	    ds.resetIndex();  	// We want to start at the beginning

	    // Reset the start of the group for each dataset
	    entry.x = defaultBounds.x+left+xstart/cnt+(defaultBounds.width*gcount/cnt);

	    while (ds.hasMoreData()) { // While there is data
	   	DataValue dv = ds.nextData(); // Get the data value

		// Keep track of the bar height
		// The pixel height of the display area divided by the data height,
		// multiplied by the value.  The last 1 is to ensure that even zero bars show up
		entry.height = (int)((defaultBounds.height-depth)/dataHeight() * Math.abs(dv.value))+1;
		if (dv.value >= 0)
		    entry.y = bottom-entry.height+1;  // The bar rises from the axis
		else
		    entry.y = bottom-1;   // The bar hangs below the axis

		Polygon p = new Polygon();   // We'll need a polygon to describe the data area

		if (gcount == 0) {   // Expand the zone evenly on both sides
		    p.addPoint(entry.x-1, entry.y-1);
		    p.addPoint(entry.x+entry.width+1, entry.y-1);
		    p.addPoint(entry.x+entry.width+1, entry.y+entry.height+1);
		    p.addPoint(entry.x-1, entry.y+entry.height+1);
		} else {   // Same zone for the other series
		    p.addPoint(entry.x-1, entry.y-1);
		    p.addPoint(entry.x+entry.width+1, entry.y-1);
		    p.addPoint(entry.x+entry.width+1, entry.y+entry.height+1);
		    p.addPoint(entry.x-1, entry.y+entry.height+1);
		}

		// Zone type VALUE marks bar areas and LABEL marks label areas. mouseMove and mouseDrag look
		// bars up with VALUE. The zone is one pixel larger than the bar on every side.
		addDataBounds(p, dv, DataBounds.VALUE);

		// Paint the bar
		drawBar(panel, entry, depth, ds.dataColor, dv.value, gcount);
		entry.x += (groupWidth/cnt + xstart);   // Skip the bar and the space to start a new one
	    }
	}

	// Axes are drawn after the bars so they stay on top of them.
	drawAxes(panel, defaultBounds, bottom, depth);   // Draw the axes

	drawLabels(chart, getCurrentDataset(), depth);

	// Clean up
	panel.dispose();  // release the graphics context

	return chart;
    }

    /**
     * Five-argument form of drawBar; does nothing.
     */
    protected void drawBar(Graphics g, Rectangle bounds, int depth, Color color, double value) {
    }

    /**
     * Draws one bar of the given series inside <code>bounds</code>.
     * Series after the first are drawn narrower, near the right edge of the bounds,
     * with a smaller depth.
     */
    protected void drawBar(Graphics g, Rectangle bounds, int depth, Color color, double value, int series) {
	int[] xs = new int[5];
	int[] ys = new int[5];

	g.setColor(color);    // Use the Datasets color

	int len = bounds.width;
	int height = bounds.height; // If value=0, draw line of length 1
	int y = bounds.y;

	int x;
	if (series == 0) {    // First series
	    x = bounds.x;
	} else {
	    // Later series are drawn narrower and shallower. With a width of 24 and a depth of 9,
	    // series 1 gets width 12 and depth increment 3, and series 2 gets width 6 and depth
	    // increment 1.
	    len /= (2*series); // Calculate our lesser width
	    x = bounds.x+bounds.width-len; // Line up right with previous bar right.
	}

	//************ Draw bar

	if (depth >= 2) {
	    int di = depth/(1 + series*2); // depth increment for bar

	    // First, draw the side face into the "back"
	    // Do this only if it would be more than one pixel in height
	    if (height > 1) {
		xs[0] = x+len;  ys[0] = y+height;
		xs[1] = x+len;  ys[1] = y;
		xs[2] = x+len+di;  ys[2] = y-di;
		xs[3] = x+len+di;  ys[3] = y+height-di;
		xs[4] = x+len;  ys[4] = y+height;
		g.setColor(color.darker());  // Use the darker color for the side
		g.fillPolygon(xs, ys, 5);
		// For a bar hanging below the axis, this patch in the darkened background color is painted
		// over the part of the side face that rises above the bar's top edge.
		if (value < 0) {
		    xs[0] = x+len;  ys[0] = y;
		    xs[1] = x+len+di;  ys[1] = y-di;
		    xs[2] = x+len+di;  ys[2] = y;
		    xs[3] = x+len;  ys[3] = y;
		    g.setColor(chartBgColor.darker());
		    g.fillPolygon(xs, ys, 4);
		}
	    }

	    // Second, draw the top face
	    // Draw the top always to avoid distracting blank spaces
	    xs[0] = x;    ys[0] = y;
	    xs[1] = x+di;  ys[1] = y-di;
	    xs[2] = x+di+len;  ys[2] = y-di;
	    xs[3] = x+len;  ys[3] = y;
	    g.setColor(color.brighter());
	    g.fillPolygon(xs, ys, 4);

	    // Paint the front face
	    g.setColor(color);
	    // The front face is painted last so that it covers the edges of the side and top faces.
	    g.fillRect(x, y, len, height);       // Draw the front
	} else {    //************ We are drawing 2D bars
	    g.setColor(color);
	    g.fillRect(x, y, len, height);
	}
    }

    /**
     * Draws the axes
     */
    protected void drawAxes(Graphics panel, Rectangle bounds, int bottom, int depth) {
	if (drawXAxis) {  // Draw the xaxis if true
	    panel.setColor(axisColor);
	    panel.drawLine(bounds.x, bottom, bounds.x+bounds.width, bottom);  // Paint the x-axis
	}

	if (drawYAxis) {  // Draw the y axis if true
	    panel.setColor(axisColor);
	    panel.drawLine(bounds.x, bounds.y+bounds.height, bounds.x, bounds.y+depth);
	}
    }

    /**
     * Draws the labels below the bars.
     */
    protected void drawLabels(Image image, Dataset currentDataset, int depth) {
	Point position = new Point(0,0);
	if (currentDataset == null)
	    return;
	Graphics panel = image.getGraphics(); // Activate the drawing panel

	currentDataset.resetIndex();   // Get the first value

	Rectangle bounds = computePlotBounds(image.getWidth(this), image.getHeight(this)); // calculates where plotting is done
	int width = bounds.width/maxDatasetSize;                  // The room per group
        // The space between groups
        int xstart = (width/(3 * datasets.size()));
	// Reset the start
	int left = (bounds.width - (width + xstart) * maxDatasetSize)/2;   // The pixels on the left side of the axis
	FontMetrics fm = getFontMetrics(currentDataset.labelFont);   // Get the size of the label
	int height = fm.getHeight();             // The height of the label
	int ascent = fm.getMaxAscent();

	// Clear the label area
	position.y = bounds.y+bounds.height+labelMargin;     // Starting height
	panel.setColor(getBackground());   // Use the background color
	panel.fillRect(bounds.x, position.y, bounds.width, height);

	// showLabelTips ends up true only if some label on this pass is too wide for its slot.
	// mouseMove shows label tips only in that case.
	showLabelTips = false;   // Turn off show label tips, if it was on
				 // before, and see if it needs to be on
	int cnt = datasets.size();
	int strw = 0;

	for (int gcount = 0; gcount < cnt; gcount++) {  // Process each dataset
	    currentDataset = (Dataset)datasets.elementAt(gcount);   // the label/data in position i in the set
	    currentDataset.resetIndex();  	// We want to start at the beginning

	    // Reset the start of the group for each dataset
	    position.x = bounds.x+left/10+xstart/cnt+(bounds.width*gcount/cnt);

	    while (currentDataset.hasMoreData()) { // While there is data
	   	DataValue	dv = currentDataset.nextData();      // Get the data value

		if (dv.label != null) {   // If null, don't draw anything
		    // The label font, color and clip are set on a copy, so panel keeps its settings after
		    // dispose.
		    Graphics txt = panel.create();   // Save the original setting for the font and clipping
		    txt.setFont(currentDataset.labelFont);   // Load the desired font

		    if (dv.labelColor != null)  // If the value color is specified, use it
			txt.setColor(dv.labelColor);
		    else
			txt.setColor(currentDataset.labelColor);

		    txt.clipRect(position.x, position.y, width, height);  // Only draw so much text

		    if (fm.stringWidth(dv.label) < (width-depth)) { // If it will fit, measure the free space
			strw = (width-depth-fm.stringWidth(dv.label))/2;
		    } else {   // If it won't fit, set a flag to show truncated value
		    	strw = 0;
		    	showLabelTips = true;
		    }

		    txt.drawString(dv.label, position.x, position.y+ascent);

		    Polygon p = new Polygon();
		    p.addPoint(position.x, position.y);
		    p.addPoint(position.x+width, position.y);
		    p.addPoint(position.x+width, position.y+height);
		    p.addPoint(position.x, position.y+height);
		    // Label areas are stored as zone type LABEL for the label tips in mouseMove.
		    addDataBounds(p, dv, DataBounds.LABEL);

		    txt.dispose();     // Restore the original clip and font
		}
		position.x += (width/cnt + xstart - strw/10);   // Skip the label
	    }
	}
	panel.dispose();
    }


    /**
     * Draws the values at the Y axis.  It makes sure that the values don't count way down on small number sets.
     */
    protected void drawYValues(Graphics panel, Rectangle bounds, int bottom, int depth) {
	if (showYValues == false)
	    return;

	// The size of the first dataset is used.  It may be different than that of others
	Dataset currentDataset = (Dataset)datasets.elementAt(0);
	if (currentDataset == null)
	    return;

	FontMetrics fm = getFontMetrics(currentDataset.labelFont);   // Get the size of the label
	int height = fm.getHeight();             // The height of the label
	int ascent = fm.getMaxAscent();

	// Figure out how many values on the scale are needed
	int maxTicks = bounds.height/(height*2);    //The most that will fit over the height
	// maxTicks allows one label per two text lines. For example, a 200 pixel plot with 12 pixel
	// text gives 8.
	if (maxTicks < 1)
	   return;   // there's not room for one, so forget it
	// For example, a data height of 1000 over 8 ticks gives 125. Since 125/10 is over 10, mult
	// becomes 100, and ceil(1.25)*100 makes the step 200. dataHeight() is never zero and maxTicks
	// is at least 1, so the step is always positive and the loop below ends.
	double increment = dataHeight()/maxTicks;      // The increment in which we will display values

	// Make the increment a whole number, but only if there is enough visible difference
	if (increment > 1 || dataHeight() > 2)
	    increment = Math.ceil(increment);

	// Round large increments up to a multiple of a power of 10
	if (increment > 10) {   // We don't care about every small number on the scale
	    int mult=10;
	    while (increment/mult > 10)
	    	mult*=10;
	    increment = Math.ceil(increment/mult)*mult;
	}

	// Ticks start at 0 for non-negative data, or at the step at or below the minimum, so 0 always
	// falls on a tick step.
	double cur = Math.floor(Math.min(minDataValue, 0) / increment) * increment; // Start at 0, or below it for negative data

	int xlate = bounds.x-tickSize;
	int y;
	int strw;

	// Create the side face for 3D
	if (depth > 1) { // Only if depth is 2 or greater
	    Polygon	p = new Polygon();
	    p.addPoint(bounds.x, bounds.y+bounds.height);
	    p.addPoint(bounds.x, bounds.y+depth);
	    p.addPoint(bounds.x+depth, bounds.y);
	    p.addPoint(bounds.x+depth, bounds.y+bounds.height-depth);
	    panel.setColor(chartBgColor.darker());
	    panel.fillPolygon(p);
	}

	panel.setFont(currentDataset.labelFont);

	// DRAW THE TICKS
	for (double i = cur; i <= maxDataValue; i += increment) {
	    y = bottom-(int)((bounds.height-depth)/dataHeight() * i);
	    // Tick labels stop once they would run off the top of the image.
	    if (y < ascent)    // If label is outside the view frame, exit
		break;

	    // Ticks too close to the bottom are skipped so their labels don't cover the x axis area.
	    if (y > bounds.y+bounds.height-ascent) // Do not erase part of the X axis
		continue;

	    if (tickSize > 0) {
		panel.setColor(tickColor);
		panel.drawLine(bounds.x-tickSize, y, bounds.x, y);
		if (depth > 1) // Create the side line
		    panel.drawLine(bounds.x, y, bounds.x+depth, y-depth);
	    }

	    String val = Chart.doubleValueOf(i);
	    strw = fm.stringWidth(val);

	    panel.setColor(yValueColor);

	    panel.drawString(val, xlate-strw-2, y-height/2+ascent);  // subtract 2 so they don't hit exactly

	    if (drawGrid) {          // Is the hi/lo grid being displayed?
		panel.setColor(gridColor);   // If so, draw a hi/lo grid
		// Grid lines are drawn at the back wall, raised and shifted by the depth.
		panel.drawLine(bounds.x+depth+1, y-depth, bounds.x+bounds.width, y-depth);
	    }
	}

	// Draw the floor at the x axis to keep it in front of tick lines
	if (depth > 1) { // Only if depth is 2 or greater
	    Polygon	p = new Polygon();
	    p.addPoint(bounds.x, bottom+1);
	    p.addPoint(bounds.x+depth, bottom-depth);

	    // As far right as we want to go
	    p.addPoint(bounds.x+bounds.width, bottom-depth);
	    p.addPoint(bounds.x+bounds.width, bottom+1);

	    panel.setColor(chartBgColor.darker());
	    panel.fillPolygon(p);
	}
    }

    /**
     * Returns the plot area.  The labels are placed below it and the Y axis values to its left.
     * @param width The width of the panel
     * @param height The height of the panel
     * @return A Rectangle where the data will be plotted
     */
    protected synchronized Rectangle computePlotBounds(int width, int height) {
	int fromBottom = 0;
	int right = 0;
	FontMetrics fm = getFontMetrics(labelFont);  // Set up the base font
	Rectangle bounds = new Rectangle();


	// The label band below the plot is as tall as the tallest dataset label font. After this loop,
	// fm holds the last dataset's metrics, or labelFont's when there are no datasets.
	for (int i = 0; i < datasetCount(); i++) {
	    fm = getFontMetrics(getDataset(i).getLabelFont());
	    if (fm.getHeight() > fromBottom)
	        fromBottom = fm.getHeight();
	}
	bounds.height = height - fromBottom - labelMargin;

	// See how many we can have
	int maxTicks = bounds.height/(fm.getHeight()*2);    //The most that will fit over the height

	// The left margin fits the wider of the minimum and maximum printed with no decimals.
	right = fm.stringWidth(Chart.doubleValueOf(maxDataValue, 0));
	int t = fm.stringWidth(Chart.doubleValueOf(minDataValue, 0));
	if (t > right)
	    right = t;

	// Small increments need room for decimal places
	if (dataHeight()/maxTicks <= 1 && dataHeight() < 2) // Use the wider view
	    right += fm.stringWidth(".000");

	bounds.width = width - right - labelMargin - tickSize;
	// The plot area sits flush right, after the value text, margin and tick.
	bounds.x = width - bounds.width;
	bounds.y = 0;
	return bounds;
    }

    /**
     * Overrides the Chart's default mouse move processing.
     * If both label and value tips are on the label tips are overridden.
     * For more information refer to <code>Chart.mouseMove(Event, int, int)</code>
     * @param evt the mouse event
     * @param tx the <i>x</i> coordinate
     * @param ty the <i>y</i> coordinate
     */
    @Override
    public synchronized boolean mouseMove(Event evt, int tx, int ty) {

	// Converting the event into a point
	if (evt.target == chartCanvas) {
	    tx = chartCanvasXPos(tx);
	    ty = chartCanvasYPos(ty);

	    // Points left of or above the canvas drawing area are ignored.
	    if (tx < 0 || ty < 1) {
		// The mouse is probably in the right or bottom margin
		return false;
	    }

	    // Show either the label tips or the value tips
	    DataValue dv = null;
	    // Value tips are checked first, so they win over label tips at the same point. The legend
	    // is highlighted only when there is more than one dataset.
	    if (showValueTips && ((dv = getElementAt(tx, ty, DataBounds.VALUE)) != null)) {
		setCursor(Frame.DEFAULT_CURSOR);
	    	chartCanvas.displayTip(tx, ty, Chart.doubleValueOf(dv.value));
	    	if (datasets.size() > 1)
	    	    legend.highlightItem(dv.dataset.getLabel());   // Point it out
	    } else if (showLabelTips && ((dv = getElementAt(tx, ty, DataBounds.LABEL)) != null)) {
		// If we are on a datalabel, show it, otherwise clear the tip
		setCursor(Frame.DEFAULT_CURSOR);
		chartCanvas.displayTip(tx, ty, dv.label);
		if (datasets.size() > 1)
		    legend.highlightItem(dv.dataset.getLabel());   // Point it out
	    } else { // Clear it away
	        if (scrollBounds != null && scrollBounds.inside(tx, ty))
		    setCursor(Frame.MOVE_CURSOR);   // Show that the area can be scrolled
	        else
		    setCursor(Frame.DEFAULT_CURSOR);

	        chartCanvas.displayTip(tx, ty, null);
	        if (datasets.size() > 1) // Clear the highlighting
		legend.highlightItem(null);
	    }
	}
	// Always returns false.
	return false;
    }

    /**
     * Overrides the Chart's default mouse drag processing.
     * Only works when mouse dragging is enabled.
     * @param evt the mouse event
     * @param tx the <i>x</i> coordinate
     * @param ty the <i>y</i> coordinate
     * @return true if a value was changed
     */
    @Override
    public synchronized boolean mouseDrag(Event evt, int tx, int ty)
    {
	// If mousedrag is not enabled, ignore it all
	if (mouseDrag == false)
	    return false;

        // Convert the event into a point
        if (evt.target != chartCanvas)
	    return false;

	tx = chartCanvasXPos(tx);
	ty = chartCanvasYPos(ty);

	if (tx < 0 || ty < 1) {
	    // the mouse is probably in the right or bottom margin & not a bar
	    return false;
	}

	// see if we dragged the value on the same bar
	DataBounds db = getDataBoundsAt(tx, ty+7, DataBounds.VALUE); // Look around 7 down
	if (db == null)
	    db = getDataBoundsAt(tx, ty-7, DataBounds.VALUE);     // look 7 up
	if (db == null)
	    return false;

	// Get out the stuff we need
	DataValue dv = db.dataValue;
	Rectangle bounds = db.getBounds();

	// Multiply the pixels moved by the value per pixel
	double mult = Math.abs(dv.value/bounds.height);         // The units per pixel, used below
	if (mult == 0)
	    mult = 1;

	if (dv.value >= 0) {  // If the bar is rising from the 0 setting
	    // Set the value it moved to
	    dv.setValue(Math.round(dv.value+((bounds.y-ty)*mult)));
	} else {  // The bar hangs down from 0
	    // Negative so we invert the difference.
	    dv.setValue(Math.round(dv.value-((ty-(bounds.y+bounds.height))*mult)));
	}

	updateChartData();
	if (showValueTips) {
	    setCursor(Frame.DEFAULT_CURSOR);
	    chartCanvas.displayTip(tx, ty, Chart.doubleValueOf(dv.value));
	    if (datasets.size() > 1)
	        legend.highlightItem(dv.dataset.getLabel());
	}
	// Returns true only when a value was changed.
	return true;
    }


    /**
     * Overrides the Chart's mouse exit processing.
     * @param evt the mouse event
     * @param tx the <i>x</i> coordinate
     * @param ty the <i>y</i> coordinate
     */
    @Override
    public boolean mouseExit(Event evt, int tx, int ty) {
	if (evt.target == chartCanvas) {   // is the event in the chart area?
	    if (showValueTips || showLabelTips)
	        chartCanvas.displayTip(tx, ty, null);   // yes - clear the tip
	}
	// The cursor is restored even when the event is not from the chart canvas.
	setCursor(Frame.DEFAULT_CURSOR);    // Restore the default cursor
	return false;
    }
}
