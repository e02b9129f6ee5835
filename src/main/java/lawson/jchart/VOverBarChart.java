package lawson.jchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
* Bar chart that plots data overlapped along the Y-axis.
* The Y-axis represents the magnitude of the data, the X-axis categorizes it.  Bars represent
* the data value range, each bar placed evenly along the X-axis.
*/
public class VOverBarChart extends Chart
{
	/** Flag indicating whether or not to draw the X-axis line. */
	protected boolean drawXAxis = true;
	/** Flag indicating whether or not to draw the Y-axis line. */
	protected boolean drawYAxis = true;
	/** Flag indicating whether or not to show values along the Y-axis. */
	protected boolean showYValues = true;
	/** Flag indicating whether or not to draw a grid over the chart. */
	protected boolean drawGrid = false;
	/** Flag indicating whether or not to allow bar-chart scrolling. */
	protected boolean allowScrolling = true;

	/** This is the color used to draw the X- and Y-axis lines when the chart draws them. */
	protected Color axisColor = Color.black;
	/** This is the color used to draw the values along the Y-axis when showYValues is true. */
	protected Color yValueColor = Color.black;
	/** This is the color used to draw the tick-marks along the X- or Y-axis. */
	protected Color tickColor = Color.black;
	/** This is the color used to draw the grid lines when drawing a grid over the chart. */
	protected Color gridColor = Color.lightGray;
	/** This is the font used to draw the labels along the X-axis (under the bars). */
	protected Font labelFont;
	/** This is the length in pixels of the tick-marks along the X- or Y-axis. */
	protected int tickSize = 4;
	/** This is the spacing in pixels that surrounds the labels along the X-axis when drawn. */
	protected int labelMargin = 2;
	/** Specifies the minimum width in pixels of the bars when drawing the chart. */
	protected int minBarWidth = 8;

	/** This is the rectangle specifying the bounds for the scrollbar.  If null, indicates data shown all at once. */
	protected Rectangle scrollBounds = null;

	/**
	* Constructs a new instance of <B>VOverBarChart</B> with the legend on top when legTop is true.
	*/
	public VOverBarChart(boolean legTop) {
		super(legTop);
		draw3D = false;
		showLabelTips = false;
		labelFont = new Font("Helvetica", Font.PLAIN, 10);
		// Highlighting is off and the selected color equals the font color, so a selection does
		// not change how the legend looks.
		legend.enableHighlight(false);
		legend.setSelectedColor(legend.getFontColor());
	}

	/**
	* Constructs a new instance of <B>VOverBarChart</B>.  For only providing a vertical-
	* or horizontal-orientation option, see the other instance of the constructor.
	*/
	public VOverBarChart() {
		this(false);
	}

	// override to fill in properties for all data members defined in derived class...
	/** Sets the values of these properties into the instance of ChartParameters that is passed to this method. */
	public void getChartParameters(ChartParameters chartParameters) {
		super.getChartParameters(chartParameters);
		chartParameters.showXAxis = isXAxisShown();
		chartParameters.showYAxis = isYAxisShown();
		chartParameters.showGrid = isGridShown();
		chartParameters.showYAxisValues = areYAxisValuesShown();
		chartParameters.tickSize = getTickSize();
		chartParameters.axisColor = getAxisColor();
		chartParameters.tickColor = getTickColor();
		chartParameters.gridColor = getGridColor();
		chartParameters.yValueColor = getYValueColor();
	}

	// override to get properties for all data members defined in derived class...
	/** Sets the specified chart properties to the values held in these properties. */
	public void setChartParameters(ChartParameters chartParameters) {
		showAxes(chartParameters.showXAxis, chartParameters.showYAxis);
		showGrid(chartParameters.showGrid);
		showYAxisValues(chartParameters.showYAxisValues);
		setTickSize(chartParameters.tickSize);
		setAxisColor(chartParameters.axisColor);
		setTickColor(chartParameters.tickColor);
		setGridColor(chartParameters.gridColor);
		setYValueColor(chartParameters.yValueColor);
		super.setChartParameters(chartParameters);
	}

	/** Returns true is the X-axis line will be drawn. */
	public boolean isXAxisShown()  { return drawXAxis; }
	/** Returns true is the Y-axis line will be drawn. */
	public boolean isYAxisShown()  { return drawYAxis; }
	/** Indicates whether or not the X- and Y-axis lines will be drawn. */
	public void showAxes(boolean showX, boolean showY)  { drawXAxis = showX; drawYAxis = showY; }
	/** Returns true is a grid will be drawn over the chart. */
	public boolean isGridShown()  { return drawGrid; }
	/** Indicates whether or not to draw a grid over the chart. */
	public void showGrid(boolean showGrid)  { drawGrid = showGrid; }
	/** Returns true is values along the Y-axis are to be drawn. */
	public boolean areYAxisValuesShown()  { return showYValues; }
	/** Indicates whether or not to show values along the Y-axis. */
	public void showYAxisValues(boolean show)  { showYValues = show; }

	/** Returns the length in pixels of the tick-marks along the X- and Y-axis. */
	public int getTickSize()  { return tickSize; }
	/** Sets the tickSize property. */
	public synchronized void setTickSize(int size) {
		tickSize = size;
		// Clamped to the range 0 through 20.
		if (size < 0) tickSize = 0;
		if (size > 20) tickSize = 20;
	}

	/** Returns the color used to draw the X- and Y-axis lines when the chart draws them. */
	public Color getAxisColor()  { return axisColor; }
	/** Sets axisColor property. */
	public synchronized void setAxisColor(Color color)  { if (color != null) axisColor = color; }
	/** Returns the color used to draw the tick-marks along the X- or Y-axis. */
	public Color getTickColor()  { return tickColor; }
	/** Sets tickColor property. */
	public synchronized void setTickColor(Color color)  { if (color != null) tickColor = color; }
	/** Returns the color used to draw the grid lines when drawing a grid over the chart. */
	public Color getGridColor()  { return gridColor; }
	/** Sets gridColor property. */
	public synchronized void setGridColor(Color color)  { if (color != null) gridColor = color; }
	/** Returns This is the color used to draw the values along the Y-axis when showYValues is true. */
	public Color getYValueColor()  { return yValueColor; }
	/** Sets YValueColor property. */
	public synchronized void setYValueColor(Color color)  { if (color != null) yValueColor = color; }

	// computes the effective data height, ie. non-negative heighest data point minus non-positive lowest data point.
	protected final synchronized double dataHeight() {
		// Baseline rule: all-positive data scales from zero to the maximum, all-negative from zero
		// to the minimum, and mixed data spans both. For example, min -10 and max 30 give 40. The
		// 0.001 is reached only when all values are zero, so the callers that divide by this never
		// divide by zero.
		if (minDataValue > 0)  return maxDataValue;
		if (maxDataValue < 0)  return Math.abs(minDataValue);
		if ((maxDataValue - minDataValue) == 0)  return 0.001;
		return (maxDataValue - minDataValue);
	}

	/** Adds an entry for each dataset to the Legend the caller has passed into this method. */
	protected synchronized void makeLegend(Legend legend) {
		for (int i=0; i < datasets.size(); i++) {
			Dataset dataset = (Dataset) datasets.elementAt(i);
			legend.addData(dataset.datasetLabel, dataset.dataColor);
		}
	}


	/** Draws the charts to a image of the specified size, then returns the image. */
	public synchronized Image drawChart(int targetWidth, int targetHeight) {
		Rectangle rect = new Rectangle();
		int barHeight,  barDepth=0, n = datasets.size();
		boolean needScrollbar=false;

		if (targetWidth <= 0 || targetHeight <=0)
			return null;
		if (chartBgColor == null)  chartBgColor = getBackground();

		Rectangle rPlot = computePlotBounds(targetWidth, targetHeight);

		// One slot per category, shared by all datasets. Integer division, so maxDatasetSize and
		// datasets.size() must be positive. For example, width 600, 10 categories and 2 datasets
		// give a slot of 60, slotGap 10, barsWidth 50 and a bar width of 25.
		int fullbarwid = rPlot.width / maxDatasetSize;
		int slotGap = fullbarwid / (datasets.size() * 3);
		int barsWidth = fullbarwid - slotGap;
		rect.width = barsWidth / datasets.size();
		// Bars too narrow to see widen the image instead. Bar 8, slotGap 4, barsWidth 16 for 2
		// datasets; 50 categories need 1000 pixels, and targetWidth grows by the same amount so the
		// image is scrolled on the canvas.
		if (rect.width < minBarWidth && allowScrolling) {
			rect.width = minBarWidth;
			slotGap = rect.width / 2;
			barsWidth = rect.width * datasets.size();
			int scrollArea = (barsWidth + slotGap) * maxDatasetSize;
			targetWidth += scrollArea - rPlot.width;
			rPlot.width = scrollArea;
			needScrollbar = true;
		}
		else if (rect.width < 2) {
			// One pixel a bar: no more datasets than the slot's pixels are drawn.
			n = Math.min(barsWidth, n);
			rect.width = 1;
		}

		// In case of 3D, compute depth-offset of each bar and available height
		if (draw3D) {
			// 3D depth is a third of the bar width, dropped below 2 pixels, capped at a third of
			// the plot height, and taken out of the bar width so the depth stays inside the slot.
			barDepth = rect.width / 3;
			if (barDepth < 2) barDepth = 0;
			if (barDepth > rPlot.height/3)  barDepth = rPlot.height/3;
			rect.width -= barDepth;
		}

		// Centers the category groups by splitting the pixels left over from integer division.
		int left = (rPlot.width - (barsWidth+slotGap) * maxDatasetSize) / 2;

		// Base depends on whether negative data (over-charting)
		int base = rPlot.y+rPlot.height-1;  // leave room for bar edge lines
		// Raises base to make room for negative values. For example, height 200, dataHeight 40 and
		// min -10 lift it 50 pixels.
		if (minDataValue < 0) {
			base -= (int) ((rPlot.height - barDepth) / dataHeight() * Math.abs(minDataValue));
		}

		Image chartImage = createImage(targetWidth, targetHeight);
		if (chartImage ==null) return null;
		Graphics g = chartImage.getGraphics();

		// Reset on every draw so mouseMove never uses a scroll area from an earlier, wider layout.
		scrollBounds = null;
		if (needScrollbar) {
			scrollBounds = new Rectangle(rPlot.x + barDepth+1, 0, chartCanvas.size().width - rPlot.x, targetHeight);
			chartCanvas.setScrollArea(scrollBounds);  // with no scrollbar, the scrollBounds is effectively null
			chartCanvas.setArrowAlignment(ChartCanvas.CENTER, ChartCanvas.TOP);
		}

		g.setColor(getBackground());
		g.fillRect(0, 0, targetWidth, targetHeight);
		if (chartBackground != null) {
			Rectangle dstBounds = new Rectangle(rPlot.x+barDepth, rPlot.y, rPlot.width-barDepth, rPlot.height-barDepth);
			tileImage(g, chartBackground, dstBounds);
		}
		else {
			g.setColor(chartBgColor);
			g.fillRect(rPlot.x+barDepth, rPlot.y, rPlot.width-barDepth, rPlot.height-barDepth);
		}

		drawYValues(g, rPlot, base, barDepth);
		// Clip only after drawYValues, whose labels sit left of rPlot.x and would otherwise be cut
		// away.
		g.clipRect(rPlot.x, rPlot.y, rPlot.width, rPlot.height);  // need this clip to constrain bar charts so the don't get below base

		// Now draw bars of each dataset, each dataset's bar offset by one bar width...
		for (int iset=0; iset < n; iset++) {
			Dataset dataset = (Dataset) datasets.elementAt(iset);
			dataset.resetIndex();
			rect.x = rPlot.x + left + slotGap/2 + iset * rect.width;

			// loop through n data points, a bar at each x-offset...
			while (dataset.hasMoreData()) {
				DataValue datum = dataset.nextData();
				// The +1 gives a zero value a one-pixel bar. For example, plot height 200,
				// dataHeight 40 and value 10 give 51.
				barHeight = (int) ((rPlot.height - barDepth)/dataHeight() * Math.abs(datum.value))+ 1; // overlap 1st pixel
				// Positive bars end exactly on base; negative bars start one pixel above it and
				// extend downward.
				if (datum.value >= 0)  rect.y = base - barHeight + 1;
				else  rect.y = base - 1;  // negative data plot below axis
				rect.height = barHeight;

				Polygon p = new Polygon();
				// Hit area is one pixel larger on every side than the bar. VALUE marks value
				// areas; labels use LABEL, matching the lookups in mouseMove.
				p.addPoint(rect.x-1, rect.y-1);	// to ensure cover pixels hidden by border-lines!
				p.addPoint(rect.x+rect.width+1, rect.y-1);
				p.addPoint(rect.x+rect.width+1, rect.y+rect.height+1);
				p.addPoint(rect.x-1, rect.y+rect.height+1);
				addDataBounds(p, datum, DataBounds.VALUE);

				// if drawBar() crosses the base for negative data value, then
				// drawAxes() needs to re-draw the X-axis so it appears on top...
				drawBar(g, rect, barDepth, dataset.dataColor, datum.value, iset);
				rect.x += barsWidth+slotGap;
			}
		}

		// Axes go after the bars so the X-axis stays visible over negative bars that cross it.
		drawAxes(g, rPlot, base, barDepth);

		// Draw the labels of the current dataset under the bars.
		Dataset dataset = null;
		// Only the current dataset's labels are drawn under the bars.
		dataset = getCurrentDataset();
		drawLabels(chartImage, dataset, barDepth);

		g.dispose();
		return chartImage;
	}


	/** Does nothing; bars are drawn by the variant that also takes the dataset index. */
	protected void drawBar(Graphics g, Rectangle r, int offset, Color color, double value)  { }

	/** Draws a single bar, with 3D edges when the depth offset is at least 2. */
	protected void drawBar(Graphics g, Rectangle r, int offset, Color color, double value, int iset) {
		int xp[] = new int[5];
		int yp[] = new int[5];
		g.setColor(color);
		int rwidth = r. width;
		int rheight = r.height;
		int rypos = r.y;
		int rxpos;

		// Dataset 0 is drawn full width. Each later dataset is narrowed (half for 1, quarter for
		// 2) and repositioned, so it overlaps the earlier bars instead of standing beside them.
		if (iset == 0) {
			rxpos = r.x;
		}
		else {
			rxpos = r.x + rwidth - 21;
			rwidth /= 2 * iset;
		}

		// Draw side edge (if any), then top edge, then overdraw front lower-left
		// broken-corner if have side edge...
		if (offset >= 2) {
			// The 3D depth shrinks with the dataset index as well; index 1 gets a third.
			offset = offset/(1+(iset*2));
			if (rheight > 1) {
				xp[0] = rxpos + rwidth;
				yp[0] = rypos+ rheight;
				xp[1] = xp[0];
				yp[1] = rypos;
				xp[2] = xp[0] + offset;
				yp[2] = yp[1] - offset;
				xp[3] = xp[2];
				yp[3] = rypos + rheight - offset;
				xp[4] = xp[0];
				yp[4] = yp[0];
				g.setColor(color.darker());
				g.fillPolygon(xp, yp, 5);
				// For a negative bar, the top corner of the side face lies against the back wall
				// and is repainted in the wall color.
				if (value < 0) {
					xp[0] = rxpos + rwidth;
					yp[0] = rypos;
					xp[1] = xp[0] + offset;
					yp[1] = yp[0] - offset;
					xp[2] = xp[1];
					yp[2] = rypos;
					xp[3] = xp[0];
					yp[3] = yp[0];
					g.setColor(chartBgColor.darker());
					g.fillPolygon(xp, yp, 4);
				}
			}
			// The top face is painted before the front rectangle so the front covers the shared
			// edge.
			xp[0] = rxpos;
			yp[0] = rypos;
			xp[1] = xp[0] + offset;
			yp[1] = rypos - offset;
			xp[2] = xp[1] + rwidth;
			yp[2] = yp[1];
			xp[3] = xp[0] + rwidth;
			yp[3] = rypos;
			g.setColor(color.brighter());
			g.fillPolygon(xp, yp, 4);
			g.setColor(color);
			g.fillRect(rxpos, rypos, rwidth, rheight);
		}
		else {
			g.setColor(color);
			g.fillRect(rxpos, rypos, rwidth, rheight);
		}
	}

	/** Draws the X- and Y-graph axes, if they are to be drawn. */
	protected void drawAxes(Graphics g, Rectangle rArg, int base, int offset) {
		if (drawXAxis) {
			g.setColor(axisColor);
			g.drawLine(rArg.x, base, rArg.x+rArg.width, base);
		}
		if (drawYAxis) {
			g.setColor(axisColor);
			g.drawLine(rArg.x, rArg.y+rArg.height, rArg.x, rArg.y+offset);
		}
	}

	/** Draws the labels along the X-axis (under the bars). */
	protected void drawLabels(Image chartImage, Dataset dataset, int offset) {
		Point p = new Point(0,0);
		if (dataset == null)  return;
		Graphics g = chartImage.getGraphics();
		dataset.resetIndex();

		// Recomputed from the image size. Because a scrolling image was widened by the same
		// amount, this gives the same plot width drawChart used.
		Rectangle rPlot = computePlotBounds(chartImage.getWidth(this), chartImage.getHeight(this));
		int fullbarwid = rPlot.width / maxDatasetSize;
		int left = (rPlot.width - fullbarwid*maxDatasetSize) / 2;
		FontMetrics fontMetrics = getFontMetrics(dataset.labelFont);
		int fontHeight = fontMetrics.getHeight();
		int fontAscent = fontMetrics.getMaxAscent();
		int nWidth;

		p.x = rPlot.x + left + offset - 15;
		p.y = rPlot.y + rPlot.height + labelMargin;
		g.setColor(getBackground());
		// Clears the label strip so labels from an earlier draw do not show through.
		g.fillRect(rPlot.x, p.y, rPlot.width, fontHeight);
		// Label tips are turned on again only if some label below is too wide for its slot.
		showLabelTips = false;
		dataset.resetIndex();
		// One label under each bar...
		while (dataset.hasMoreData()) {
			DataValue datum = dataset.nextData();
			if (datum.label != null) {
				Graphics g2 = g.create();
				g2.setFont(dataset.labelFont);
				if (datum.labelColor != null)  g2.setColor(datum.labelColor);
				else  g2.setColor(dataset.labelColor);
				g2.clipRect(p.x, p.y, fullbarwid, fontHeight);
				// Centers a label that fits. For example, slot 60, offset 0 and a 40-pixel label
				// give 10.
				if (fontMetrics.stringWidth(datum.label) < fullbarwid - offset)
					nWidth = (fullbarwid - offset - fontMetrics.stringWidth(datum.label)) / 2;
				else {
					nWidth = 0;
					showLabelTips = true;  // label doesn't fit, so allow label tips
				}
				g2.drawString(datum.label, p.x + nWidth, p.y + fontAscent);

				// register the label area for label tips...
				Polygon poly = new Polygon();
				poly.addPoint(p.x, p.y);
				poly.addPoint(p.x + fullbarwid, p.y);
				poly.addPoint(p.x + fullbarwid, p.y + fontHeight);
				poly.addPoint(p.x, p.y + fontHeight);
				addDataBounds(poly, datum, DataBounds.LABEL);

				g2.dispose();
			}
			p.x += fullbarwid;
		}
		g.dispose();
	}

	/** Draws Y-axis value demarcations, if they are to be shown. */
	protected void drawYValues(Graphics g, Rectangle rect, int base, int offset) {
		int ycoord;
		// space value steps so that the value labels don't collide.
		if (!showYValues) return;
		Dataset dataset = (Dataset) datasets.elementAt(0);
		if (dataset == null)  return;
		FontMetrics fontMetrics = getFontMetrics(dataset.labelFont);
		int fontHeight = fontMetrics.getHeight();
		int fontAscent = fontMetrics.getMaxAscent();
		// Labels at least two text lines apart. For example, height 200 with a 12-pixel font gives
		// 8 steps.
		int nSteps = rect.height / (fontHeight *2);  // *2 to leave lotsa room...
		if (nSteps < 1)  return;
		double step = dataHeight() / nSteps;
		// Whole-number steps unless the range is small; fractional steps survive only when step
		// and range are both small.
		if (step > 1 || dataHeight() > 2)  step = Math.ceil(step);
		// the following rounds large steps up to a multiple of a power of ten...
		if (step > 10) {
			int n = 10;
			while (step/n > 10)  n *= 10;
			step = Math.ceil(step / n) * n;
		}
		// Labels start at zero or the floored minimum, so zero is always a label when it lies in
		// range.
		double i = Math.floor(Math.min(minDataValue, 0));
		String valueString;
		int middleFontOffset = fontHeight / 2;
		int valueStringLength;
		int tickSizeOffset = rect.x - tickSize;

		// In 3D, this shades the back-wall strip along the Y-axis before the ticks are drawn over
		// it.
		if (offset > 1) {
			Polygon p = new Polygon();
			p.addPoint(rect.x, rect.y+rect.height);
			p.addPoint(rect.x, rect.y+offset);
			p.addPoint(rect.x+offset, rect.y);
			p.addPoint(rect.x+offset, rect.y+rect.height-offset); 
			g.setColor(chartBgColor.darker());
			g.fillPolygon(p);
		}

		g.setFont(dataset.labelFont);
		while (i <= maxDataValue) {
			ycoord = base - (int) ((rect.height - offset) / dataHeight() * i);
			// Stops once a label would run off the top of the image.
			if (ycoord < fontAscent) break;
			if (ycoord <= (rect.y + rect.height - fontAscent)) {
	
				// left tickmarks on Y-axis will be in front, right ticks in back...
				if (tickSize > 0) {
					g.setColor(tickColor);
					g.drawLine(rect.x - tickSize, ycoord, rect.x, ycoord);
					if (offset > 1)
						g.drawLine(rect.x, ycoord, rect.x+offset, ycoord-offset);
				}
	
				// Draw value-labels...
				valueString = doubleValueOf(i);
				valueStringLength = fontMetrics.stringWidth(valueString);
				g.setColor(yValueColor);
				g.drawString(valueString, tickSizeOffset-valueStringLength-2,
                             ycoord - middleFontOffset + fontAscent);

				// Draw a horizontal grid lines accross the chart...
				if (drawGrid) {
					g.setColor(gridColor);
					g.drawLine(rect.x+offset+1, ycoord-offset, rect.x+rect.width, ycoord-offset);
				}
			}
			i += step;
		}
		// In 3D, this shades the floor strip behind the base.
		if (offset > 1) {
			Polygon p = new Polygon();
			p.addPoint(rect.x, base+1); // +1 for leaving room for axis-line
			p.addPoint(rect.x+offset, base-offset);
			p.addPoint(rect.x+rect.width,base-offset);
			p.addPoint(rect.x+rect.width,base+1);
			g.setColor(chartBgColor.darker());
			g.fillPolygon(p);
		}
	}

	/** Returns a rectangle specifying the plottable area for the targetWidth and targetHeight arguments. */
	protected synchronized Rectangle computePlotBounds(int targetWidth, int targetHeight) {
		int i, maxLabelHeight = 0;
		int labelWidth = 0;
		FontMetrics fontMetrics = getFontMetrics(labelFont);
		Rectangle rPlot = new Rectangle();
		for (i = 0; i < datasetCount(); i++) {
			fontMetrics = getFontMetrics(getDataset(i).getLabelFont());
			if (fontMetrics.getHeight() > maxLabelHeight)
				maxLabelHeight = fontMetrics.getHeight();
		}
		// Reserves one row, the tallest dataset label font plus margin, for the category labels.
		rPlot.height = targetHeight - maxLabelHeight - labelMargin;
		// Find the widest value label among the data bounds
		int nSteps = rPlot.height / (fontMetrics.getHeight() *2);
		labelWidth = fontMetrics.stringWidth(doubleValueOf(maxDataValue, 0));
		if (fontMetrics.stringWidth(doubleValueOf(minDataValue, 0)) > labelWidth)
			labelWidth = fontMetrics.stringWidth(doubleValueOf(minDataValue, 0));

		// Extra space for the values along the Y-axis:
		// Add space for 3-decimal value for small ranges
		if (dataHeight()/ nSteps <= 1 && dataHeight() < 2) {
			labelWidth += fontMetrics.stringWidth(".000");
		}
		rPlot.width = targetWidth - labelWidth - labelMargin - tickSize;

		// now correct for target coordinates of plot bounds...
		rPlot.x = targetWidth - rPlot.width;
		rPlot.y = 0;

		return rPlot;
	}

	/** Displays tip-popup for any data-bar that the mouse enters. */
	public synchronized boolean mouseMove(java.awt.Event evt, int x, int y) {
		if (evt.target == chartCanvas) {
			int cx = chartCanvasXPos(x);
			int cy = chartCanvasYPos(y);
			if (cx < 0 || cy < 1) return false;

				// Value tips take precedence over label tips at the same point.
				if (showValueTips) {
					DataValue datum = getElementAt(cx,cy, DataBounds.VALUE);
					if (datum != null) {
						setCursor(Frame.DEFAULT_CURSOR);
						chartCanvas.displayTip(cx,cy, doubleValueOf(datum.value));
						if (datasets.size() > 1)
							legend.highlightItem(datum.dataset.getLabel());
						return false;
					}
				}
				if (showLabelTips) {
					DataValue datum = getElementAt(cx,cy, DataBounds.LABEL);
					if (datum != null) {
						setCursor(Frame.DEFAULT_CURSOR);
						chartCanvas.displayTip(cx,cy, datum.label);
						if (datasets.size() > 1)
							legend.highlightItem(datum.dataset.getLabel());
						return false;
					}
				}

			// now put up default cursor...
			if (scrollBounds != null && scrollBounds.inside(cx,cy))
				setCursor(Frame.MOVE_CURSOR);
			else setCursor(Frame.DEFAULT_CURSOR);
			chartCanvas.displayTip(cx, cy, null);  // will dismiss any currently showing tips
			if (datasets.size() > 1)
				legend.highlightItem(null);
		}
		// Returning false leaves the event unhandled, so it continues to other handlers.
		return false;
	}

	/** Allows the user to click and drag up or down on a data-bar to change the represented value. */
	public synchronized boolean mouseDrag(java.awt.Event evt, int x, int y) {
		if (!mouseDrag)  return false;
		if (evt.target == chartCanvas) {
			int cx = chartCanvasXPos(x);
			int cy = chartCanvasYPos(y);
			if (cx < 0 || cy < 1) return false;

				// find the bar just below or above the pointer
				DataBounds dataBounds =  getDataBoundsAt(cx,cy+7, DataBounds.VALUE);
				if (dataBounds == null)
					dataBounds =  getDataBoundsAt(cx,cy-7, DataBounds.VALUE);
				if (dataBounds == null)
					return false;
				DataValue datum = dataBounds.dataValue;
				Rectangle r = dataBounds.getBounds();

				// Value per pixel of the bar. For example, value 50 on a 100-pixel bar gives 0.5,
				// so dragging 10 pixels above the top adds 5. A zero value falls back to 1 per
				// pixel. Results are rounded to whole numbers.
				double scale = Math.abs(datum.value / r.height);
				if (scale == 0) scale = 1;
				if (datum.value >= 0)
					datum.setValue(Math.round(datum.value+((double) (r.y - cy)) * scale));
				else
					datum.setValue(Math.round(datum.value-((double) (cy - (r.y + r.height)))*scale));

				updateChartData();
				if (showValueTips) {
					setCursor(Frame.DEFAULT_CURSOR);
					chartCanvas.displayTip(cx, cy, doubleValueOf(datum.value));
					if (datasets.size() > 1)
						legend.highlightItem(datum.dataset.getLabel());
				}
				return true;
		}
		return false;
	}

	public boolean mouseExit(java.awt.Event evt, int x, int y) {
		if (evt.target == chartCanvas && (showValueTips || showLabelTips))
			chartCanvas.displayTip(x, y, null);  // dismiss any currently showing tips
		setCursor(Frame.DEFAULT_CURSOR);
		return false;
	}
}
