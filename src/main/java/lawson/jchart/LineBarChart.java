package lawson.jchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class LineBarChart extends VBarChart {

	protected int lineDepth = 5;
	protected int dotSize = 6;
	protected boolean lineFront = true;

	public LineBarChart(boolean legTop) {
		super(legTop);
		// With lineDepth 5 this gives 15, which in 3D splits into a bar width of 10 and a stagger
		// of 5.
		minBarWidth = lineDepth * 3;
		draw3D = false;
		showLabelTips = true;
	}
	public LineBarChart() {
		this(false);
	}

	@Override
	public void getChartParameters(ChartParameters params) {
		super.getChartParameters(params);
		params.lineInFront = isLineInFront();
	}
	@Override
	public void setChartParameters(ChartParameters params) {
		setLineInFront(params.lineInFront);
		super.setChartParameters(params);
	}

	public boolean isLineInFront() {
		return lineFront;
	}
	public void setLineInFront(boolean b) {
		lineFront = b;
	}

	@Override
	public synchronized Image drawChart(int width, int height) {
	    // various coordinates and offsets
		Point drawPos = new Point(0,0);
		Rectangle dataBounds = new Rectangle();
		int xBarStart = 0;
		int xStagger = 0;
		int yBarOffset = 0;
		int minWidth = minBarWidth;
		int xGroupWidth = 0;
		int xBarGap = 0;

		// some variables
		boolean needScroll = false;

		// technically, the chart SHOULD always be visible, but...
		if (width <= 0 || height <= 0)	{
			return null;
		}

		// if no non-transparent background color, set to default background color
		if (chartBgColor == null)
			chartBgColor = getBackground();

		// get drawing bounds - determines items to draw and space for labels, etc.
		Rectangle drawBounds = computePlotBounds(width, height);

			// work out size that bars should be to either show 3D effect or normal  
			if (draw3D) {
				dataBounds.width = (int)(minBarWidth * 2.0 / 3.0);
				xStagger = (int)(minBarWidth / 3.0);
				yBarOffset = lineDepth;
				minWidth = minBarWidth;
			} else {
				dataBounds.width = minBarWidth;
			}
		
			// calculate size of width of bars depending on the number of bars / line to be drawn
		if (datasets.size() > 1) {		
			// Each group holds one bar slot per bar dataset (all but the line) plus the 3D
			// stagger.
			xGroupWidth = xStagger + (dataBounds.width * (datasets.size() - 1));
			xBarGap = (drawBounds.width - (xGroupWidth * maxDatasetSize)) / maxDatasetSize;
			if (xBarGap < minWidth && allowScrolling) {
				// gaps too small, so widen the drawing area and scroll
				needScroll = true;
				xBarGap = minWidth;
				xGroupWidth = (dataBounds.width * (datasets.size() - 1)) + xStagger;
				int scrollWidth = (xGroupWidth + xBarGap) * maxDatasetSize;
				// The image grows by the same amount the plot area is widened, so the extra width
				// is reachable by scrolling.
				width += scrollWidth - drawBounds.width;
				drawBounds.width = scrollWidth;
			} else {
				// bars too narrow, use the smallest possible width
				if (dataBounds.width < 2) {
					xBarStart = xGroupWidth;
					dataBounds.width = 1;			
				}
			}		
		} else {
			// With one dataset the group width is the share of the 3D offset per item, which is 0
			// when the offset is 0.
			xBarStart = (drawBounds.width / maxDatasetSize);
			xBarGap = (drawBounds.width - yBarOffset) / maxDatasetSize;
			xGroupWidth = xBarStart - xBarGap;
			xStagger = lineDepth;
			if (xBarGap < xStagger) {
				xBarGap = xStagger;
				int scrollWidth = (xBarGap * maxDatasetSize) + xStagger;
				needScroll = true;
				// resize outer canvas
				width += scrollWidth - drawBounds.width;
				drawBounds.width = scrollWidth;
			}
		}

		// calculate offset to the start of the drawing
		xBarStart = ((drawBounds.width - ((xGroupWidth + xBarGap) * maxDatasetSize)) / 2);

		// work out where zero is on the Y axis
		drawPos.y = drawBounds.y + drawBounds.height - 1;	// -1 to draw X axis at 0 on Y axis
		// if minimum value is negative, draw axis further up
		if (minDataValue < 0.0) {
			// The axis moves up by the share of the plot height taken by the negative range, e.g.
			// height 200, range 100 and minimum -25 lift it 50 pixels.
			drawPos.y -= (int)(((double)(drawBounds.height - xStagger)
								/ dataHeight())
								* Math.abs(minDataValue));
		}

		// draw into offscreen buffer
		Image chartBuffer = createImage(width,height);

		// Component.createImage returns null while the component is not displayable.
		if (chartBuffer == null)	// in case createImage fails
			return null;

		// redraw the background
		Graphics imgG = chartBuffer.getGraphics();
  
		// scrollbars if allowed (if needed)
		scrollBounds = null;
		if (needScroll) {
			scrollBounds = new Rectangle(drawBounds.x + xStagger,
										 0,
										 chartCanvas.size().width - drawBounds.x - xStagger + 1,
										 height);
			chartCanvas.setScrollArea(scrollBounds);
			chartCanvas.setArrowAlignment(ChartCanvas.CENTER,
										  ChartCanvas.TOP);
		}

		// clear the image
		imgG.setColor(this.getBackground());
		imgG.fillRect(0,
					  0,
					  width,
					  height);

		// draw the chart's background
		if (chartBackground != null) {
			Rectangle tileBnds = new Rectangle(
			  drawBounds.x + xStagger,
			  drawBounds.y,
			  drawBounds.width - xStagger,
			  drawBounds.height - xStagger);
			tileImage(imgG, chartBackground, tileBnds);
		} else {
			imgG.setColor(chartBgColor);
			imgG.fillRect(drawBounds.x + xStagger,
						  drawBounds.y,
						  drawBounds.width - xStagger,
						  drawBounds.height - xStagger);
		}
	
		// draw the Y values
		drawYValues(imgG,
					drawBounds,
					drawPos.y,
					xStagger);

		// clip data drawing to data bounds
		imgG.clipRect(drawBounds.x, drawBounds.y, drawBounds.width, drawBounds.height);
		
		// Whatever is drawn second paints over the first, so bars go first when the line should be
		// in front.
		if (lineFront) {
			drawBarData(imgG,
						drawBounds,
						dataBounds,
						xBarStart,
						xGroupWidth,
						xBarGap,
						xStagger,
						drawPos.y);
			drawLineData(imgG,
						 drawBounds,
						 yBarOffset,
						 xBarStart,
						 xGroupWidth,
						 xBarGap,
						 xStagger,
						 drawPos.y);
		} else {
			drawLineData(imgG,
						 drawBounds,
						 yBarOffset,
						 xBarStart,
						 xGroupWidth,
						 xBarGap,
						 xStagger,
						 drawPos.y);
			drawBarData(imgG,
						drawBounds,
						dataBounds,
						xBarStart,
						xGroupWidth,
						xBarGap,
						xStagger,
						drawPos.y);
		}

		// now draw the surrounding area
		// and grid lines if necessary
		drawAxes(imgG,
				 drawBounds,
				 drawPos.y,
				 xStagger);

		// draw the chart's title and labels
		drawLabels(chartBuffer,
				   getCurrentDataset(),
				   xStagger);

		// Only the drawing context is released; the returned image stays usable.
		imgG.dispose();

		return chartBuffer;
	}
 
	protected void drawBarData(Graphics imgG,
							   Rectangle drawBounds,
							   Rectangle dataBounds,
							   int xBarStart,
							   int xGroupWidth,
							   int xBarGap,
							   int xStagger,
							   int drawY) {
		DataValue dataVal;
		Polygon dataPoly;
		int maxSetSize = datasets.size();

		// Dataset 0 is the line, so bar series come from datasets 1 onward and the loop runs one
		// fewer time than the dataset count.
		for (int setCount = 0; setCount < maxSetSize - 1; setCount++) {

			Dataset dSet = (Dataset)datasets.elementAt(setCount + 1);
			dSet.resetIndex();

			// consistently moving across the top of the area
			dataBounds.x = drawBounds.x
						   + xBarStart
						   + xBarGap / 2
						   + setCount * dataBounds.width;

			// draw all data in dSet
			while (dSet.hasMoreData()) {

				dataVal = dSet.nextData();

				// current height of the data bar
				dataBounds.height = (int)(Math.abs(dataVal.value)
									  * ((double)(drawBounds.height - xStagger)
									  / dataHeight())) + 1;
				if (dataVal.value >= 0) {
					// positive number so move the crayon up
					dataBounds.y = drawY - dataBounds.height + 1;
				} else {
					// negative number so move down (-1 = hard-coded adjustments)
					dataBounds.y = drawY - 1;
				}

				// put coordinates in polygon
				dataPoly = new Polygon();
				// The hit area is one pixel larger than the bar on every side.
				dataPoly.addPoint(dataBounds.x - 1,
								dataBounds.y - 1);						//top left
				dataPoly.addPoint(dataBounds.x + dataBounds.width + 1,
								dataBounds.y - 1);						//top right
				dataPoly.addPoint(dataBounds.x + dataBounds.width + 1,
								dataBounds.y + dataBounds.height + 1);	//bottom right
				dataPoly.addPoint(dataBounds.x - 1,
								dataBounds.y + dataBounds.height + 1);	//bottom left
				// remember the bounds for the tooltips
				addDataBounds(dataPoly, dataVal, DataBounds.VALUE);

				// draw it
				drawBar(imgG,
						dataBounds,
						xStagger,
						dSet.dataColor,
						dataVal.value);

				// move the crayon across to the next bar position 
				dataBounds.x += xGroupWidth + xBarGap;
			}
		}
	}
 
	protected void drawLineData(Graphics imgG,
							    Rectangle drawBounds,
								int yOffset,
								int xBarStart,
								int xGroupWidth,
								int xBarGap,
								int xStagger,
								int xAxis) {
		DataValue dataVal;
		Polygon dataPoly;
		Point pos = new Point(0,0);
		Point lastPos = new Point(0,0);

		// only if we have at least one dataset
		if (datasets.size() >= 1) {

			Dataset dSet = (Dataset)datasets.elementAt(0);
			dSet.resetIndex();

			// only draw a line from center of last bar to center of current bar
			lastPos.x = drawBounds.x + 1;	// for clipping
			// only draw single data point if there's only one data 
			// A single value comes with the maximum point that the data source appends, so its
			// size is 2.
			if (dSet.size() == 2) {
				// With a single value, the previous point sits on the axis at the left edge, so
				// one segment and its end dot are still drawn.
				lastPos.y = xAxis - 1;
			} else {
				// A negative last y marks "no previous point", so the first value draws no
				// segment.
				lastPos.y = -1;
			}
			// draw all data
			pos.x = drawBounds.x
						 + xBarStart
						 + (xGroupWidth - xStagger) / 2
						 + xBarGap / 2;

			while (dSet.hasMoreData()) {
				dataVal = dSet.nextData();
				pos.y = xAxis - (int)(dataVal.value
									  * ((double)(drawBounds.height - xStagger)
									  / dataHeight()));
				// Values above the range are pinned to the top edge, which also keeps later
				// previous-point y values at zero or more so every later segment is drawn.
				if (pos.y < 0)
					pos.y = 0;

				// put coordinates in 3D polygon
				dataPoly = new Polygon();
				// The hit area is a dot-sized square around the point, slanted by the 3D offset
				// when one is given.
				dataPoly.addPoint(pos.x - dotSize / 2,
								  pos.y + dotSize / 2);							//bottom left
				dataPoly.addPoint(pos.x - dotSize / 2 + yOffset,
								  pos.y - dotSize / 2 - yOffset);				//top left
				dataPoly.addPoint(pos.x + dotSize / 2 + yOffset,
								  pos.y - dotSize / 2 - yOffset);				//top right
				dataPoly.addPoint(pos.x + dotSize / 2,
								  pos.y + dotSize / 2);							//bottom right
				// remember the bounds for the tooltips
				addDataBounds(dataPoly, dataVal, DataBounds.VALUE);
				
				// Only the first point of a multi-value series skips its segment; without the 3D
				// shadow it still gets the dot that each segment draws at its end.
				if (lastPos.y >= 0) {
					// draw it
					drawLine(imgG,
							 lastPos,
							 pos,
							 yOffset,
							 dSet.dataColor,
							 dataVal.value);
				}
				else if (!(draw3D && yOffset >= 2)) {
					imgG.setColor(dSet.dataColor);
					imgG.fillOval(pos.x - dotSize / 2, pos.y - dotSize / 2, dotSize, dotSize);
				}
				lastPos.x = pos.x;
				lastPos.y = pos.y;

				// move the 'crayon' across to the next position 
				pos.x += xGroupWidth + xBarGap;
			}
		}
	}

	protected void drawLine(Graphics imgG,
							Point p1,
							Point p2,
							int offset,
							Color c,
							double dataVal) {
		int xPos[] = new int[5];
		int yPos[] = new int[5];

		// only draw lines with shadow if 3D set
		// and can draw reasonable shadow
		if (draw3D && offset >= 2) {
			xPos[0] = p1.x;
			yPos[0] = p1.y;

			xPos[1] = p2.x;
			yPos[1] = p2.y;

			xPos[2] = p2.x + offset;
			yPos[2] = p2.y - offset;

			xPos[3] = p1.x + offset;
			yPos[3] = p1.y - offset;
			
			// shade the shadow if very steep
			if (((double) (p1.y - p2.y) / (p2.x - p1.x)) > 1.0)
				imgG.setColor(c.darker());
			else
				imgG.setColor(c);

			imgG.fillPolygon(xPos, yPos, 4);
			// draw a line for top edge of shadow
			imgG.drawLine(p1.x,
						  p1.y,
						  p2.x,
						  p2.y);
			// draw a line for side edge of shadow
			imgG.setColor(Color.black);
			imgG.drawLine(p1.x,
						  p1.y,
						  p1.x + offset,
						  p1.y - offset);
		} else {
			// draw the line and a dot at end of line
			imgG.setColor(c);
			imgG.drawLine(p1.x, p1.y, p2.x, p2.y);
			// draw point (filled circle at end of line)
			imgG.fillOval(p2.x - dotSize / 2,
						  p2.y - dotSize / 2,
						  dotSize, dotSize);
		}
	}
}
