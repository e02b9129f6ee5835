package lawson.jchart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A horizontal bar chart. This chart can display axes, and gridlines.
 */
public class HBarChart extends Chart {

    // Attributes

    /**
     *  Show X-axis?
     */

    protected boolean drawXAxis = true;

    /**
     *  Show Y-axis?
     */

    protected boolean drawYAxis = true;

    /**
     *  Draw values along the x-axis?
     */

    protected boolean showXValues = true;

    /**
     *  Draw grid?
     */

    protected boolean drawGrid = false;

    /**
     *  Allow scrolling of bar chart?
     */

    protected boolean allowScrolling = true;

    /**
     * Color used for drawing the x and y axes.
     */

    protected Color axisColor = Color.black;

    /**
     * Color used for drawing the values along the x-axis.
     */

    protected Color xValueColor = Color.black;

    /**
     * Color used for the ticks along the axis.
     */

    protected Color tickColor = Color.black;

    /**
     * Color used for the drawing the grid.
     */

    protected Color gridColor = Color.lightGray;

    /**
     * Font used to compute the height of the area below the plot.
     */

    protected Font labelFont;

    /**
     *  Size of the tick on the x-axis.
     */

    protected int tickSize = 4;

    /**
     * Margin between the labels and the plot area.
     */

    protected int labelMargin = 2;

    /**
     * Minimum bar height. Determines if the plot area scrolls.
     */

    protected int minBarHeight = 8;

    /**
     * The bounds of the plot area window to scroll when allowScrolling is true.
     */

    protected Rectangle scrollBounds = null;


    /**
     * Constructs a bar chart, with the legend on top when legTop is true.
     */

    public HBarChart(boolean legTop) {
        super(legTop);
        draw3D = false;
        showLabelTips = false;
        labelFont = new Font("Helvetica", Font.PLAIN, 10);
        legend.enableHighlight(false);
        // Selected legend items keep the plain font color, so selection shows no color change.
        legend.setSelectedColor(legend.getFontColor());
    }

    public HBarChart() {
        this(false);
    }


    // Attribute access (accessors & mutators)

    public void getChartParameters(ChartParameters p) {
        super.getChartParameters(p);
        p.showXAxis = isXAxisShown();
        p.showYAxis = isYAxisShown();
        p.showGrid = isGridShown();
        p.showXAxisValues = areXAxisValuesShown();
        p.tickSize = getTickSize();
        p.axisColor = getAxisColor();
        p.tickColor = getTickColor();
        p.gridColor = getGridColor();
        p.xValueColor = getXValueColor();
    }

    public void setChartParameters(ChartParameters p) {
        showAxes(p.showXAxis, p.showYAxis);
        showGrid(p.showGrid);
        showXAxisValues(p.showXAxisValues);
        setTickSize(p.tickSize);
        setAxisColor(p.axisColor);
        setTickColor(p.tickColor);
        setGridColor(p.gridColor);
        setXValueColor(p.xValueColor);
        super.setChartParameters(p);
    }


    /**
     * Returns true if the x-axis is shown, false otherwise.
     */

    public boolean isXAxisShown() {
        return drawXAxis;
    }

    /**
     * Returns true if the y-axis is shown, false otherwise.
     */

    public boolean isYAxisShown() {
        return drawYAxis;
    }

    /**
     * Shows the x and y axes.
     */

    public synchronized void showAxes(boolean showXAxis, boolean showYAxis) {
        drawXAxis = showXAxis;
        drawYAxis = showYAxis;
    }

    /**
     * Returns true if the grid lines are shown, false otherwise.
     */

    public boolean isGridShown() {
        return drawGrid;
    }

    /**
     * If flag is true, then the grid is shown. Otherwise it is hidden.
     */

    public synchronized void showGrid(boolean flag) {
        drawGrid = flag;
    }

    /**
     * Returns true if values under the x-axis are drawn, false otherwise.
     */

    public boolean areXAxisValuesShown() {
        return showXValues;
    }

    /**
     * If flag is true, then values below the x-axis are shown. Otherwise they are hidden.
     */

    public synchronized void showXAxisValues(boolean flag) {
        showXValues = flag;
    }

    /**
     * Returns the size of the ticks.
     */

    public int getTickSize() {
        return tickSize;
    }

    /**
     * Sets the size of the ticks. If size is negative, then a value of zero is used. If size is greater than 20, then a
     * value of 20 is used.
     */

    public synchronized void setTickSize(int size) {
        tickSize = size;
        if (size < 0) {
            tickSize = 0;
        }
        if (size > 20) {
            tickSize = 20;
        }
    }

    /**
     * Returns the color used the x and y axes.
     */

    public Color getAxisColor() {
        return axisColor;
    }

    /**
     * Sets the color used for the x and y axes.
     */

    public synchronized void setAxisColor(Color c) {
        if (c != null) {
            axisColor = c;
        }
    }

    /**
     * Returns the color used the ticks in the x and y axes.
     */

    public Color getTickColor() {
        return tickColor;
    }

    /**
     * Sets the color used for the ticks in the x and y axes.
     */

    public synchronized void setTickColor(Color c) {
        if (c != null) {
            tickColor = c;
        }
    }

    /**
     * Returns the color used the grid lines of the plot area.
     */

    public Color getGridColor() {
        return gridColor;
    }

    /**
     * Sets the color used for the grid lines.
     */

    public synchronized void setGridColor(Color c) {
        if (c != null) {
            gridColor = c;
        }
    }

    /**
     * Returns the color used the x axes values.
     */

    public Color getXValueColor() {
        return xValueColor;
    }

    /**
     * Sets the color used for the x axis values.
     */

    public synchronized void setXValueColor(Color c) {
        if (c != null) {
            xValueColor = c;
        }
    }


    /**
     * Compute the data height from the minimum and maximum data values. When the range of the data values is zero, it
     * will compute a small height.
     */

    protected synchronized double dataHeight() {
        // When every value is positive the scale still starts at zero, so the span is the maximum
        // alone: values 5 to 40 give 40. The all-negative branch below mirrors this.
        if (minDataValue > 0) {
            return maxDataValue;
        }
        else if (maxDataValue < 0) {
            return Math.abs(minDataValue);
        }
        else if ((maxDataValue - minDataValue) == 0) {
            // Reaching this branch means min <= 0 <= max, so a zero range means every value is
            // zero. The small span keeps the later divisions by dataHeight() finite.
            return 0.001;
        }
        else {
            // Values on both sides of zero: -20 to 80 give 100.
            return (maxDataValue - minDataValue);
        }
    }


    protected synchronized void makeLegend(Legend legend) {
        for (int i = 0; i < datasets.size(); i++) {
            Dataset d = (Dataset) datasets.elementAt(i);
            legend.addData(d.datasetLabel, d.dataColor);
        }
    }


    public synchronized Image drawChart(int width, int height) {

        Rectangle bar = new Rectangle();
        int depth = 0;
        int n = datasets.size();

        if (width <= 0 || height <= 0) {
            return null;
        }
        if (chartBgColor == null) {
            chartBgColor = getBackground();
        }

        Rectangle r = computePlotBounds(width, height);
        int origPlotHeight = r.height;
        // Each data index gets one row, holding one bar per dataset plus spacing. For example, a
        // height of 300, 10 values and 2 datasets give dh 30 and spacing 5, so each bar is (30 -
        // 5) / 2 = 12 pixels. An empty dataset list or a zero maxDatasetSize makes these divisions
        // throw.
        int dh = r.height / maxDatasetSize;
        int dhSpacing = dh / (datasets.size() * 3);
        dh -= dhSpacing;
        bar.height = dh / datasets.size();
        // Bars thinner than minBarHeight are forced to that height, and the image and plot grow to
        // fit. For example, 3 datasets make rows of 24 + 4 = 28 pixels, so 50 values need 1400
        // pixels.
        if (bar.height < minBarHeight && allowScrolling) {
            bar.height = minBarHeight;
            dhSpacing = bar.height / 2;
            dh = bar.height * datasets.size();
            int extraHeight = (dh + dhSpacing) * maxDatasetSize - r.height;
            height += extraHeight;
            r.height += extraHeight;
        }
        else if (bar.height < 2) {
            bar.height = 1;
            // One pixel a bar: no more datasets than the row's pixels are drawn.
            n = Math.min(dh, n);
        }

        // The 3D depth is a third of the bar height. Depths under 2 pixels are dropped, and the
        // depth is capped at a third of the plot width. The bar loses that height, so its top face
        // stays inside the row.
        if (draw3D) {
            depth = bar.height / 3;
            if (depth < 2) {
                depth = 0;
            }
            if (depth > r.width / 3) {
                depth = r.width / 3;
            }
            bar.height -= depth;
        }

        // Centers the block of rows vertically by splitting the leftover height above and below.
        int szDelta = (r.height - (dh + dhSpacing) * maxDatasetSize) / 2;
        int rightOfZeroLine = r.x;
        if (minDataValue < 0) {
            // The zero line sits right of the plot's left edge by the share of the width that the
            // negative part takes. For example, a width of 400, no depth, a minimum of -20 and a
            // maximum of 80 give 400 / 100 * 20 = 80 pixels.
            rightOfZeroLine += (int) ((r.width - depth) / dataHeight() * Math.abs(minDataValue));
        }
        Image buffer = this.createImage(width, height);
        if (buffer == null) {
            return null;
        }
        Graphics gc = buffer.getGraphics();

        scrollBounds = null;
        // The plot height differs only after the scrolling branch above. The scroll area then
        // covers the part of the plot that fits the requested height.
        if (origPlotHeight != r.height) {
            scrollBounds = new Rectangle(0, r.y, width, origPlotHeight - depth);
            chartCanvas.setScrollArea(scrollBounds);
            chartCanvas.setImageAlignment(ChartCanvas.LEFT, ChartCanvas.BOTTOM);
            chartCanvas.setArrowAlignment(ChartCanvas.RIGHT, ChartCanvas.TOP);
        }

        // Draw background for the entire image.

        gc.setColor(getBackground());
        gc.fillRect(0, 0, width, height);

        // Now draw the specifics
        if (chartBackground != null) {
            Rectangle fillArea = new Rectangle(r.x + depth, r.y, r.width - depth, r.height - depth);
            tileImage(gc, chartBackground, fillArea);
        }
        else {
            gc.setColor(chartBgColor);
            gc.fillRect(r.x + depth, r.y, r.width - depth, r.height - depth);
        }
        // Drawn before the clip, because the values lie below the plot rectangle. The clip that
        // follows keeps the bars inside the plot.
        drawXValues(gc, r, rightOfZeroLine, depth);
        gc.clipRect(r.x, r.y, r.width, r.height);

        for (int i = 0; i < n; i++) {
            Dataset d = (Dataset) datasets.elementAt(i);
            d.resetIndex();
            // Dataset i's bar sits i bar heights above the row's bottom. Rows start at the bottom
            // of the plot, and each next value moves one row up.
            bar.y = r.y + r.height - 1 - (i + 1) * bar.height - dhSpacing / 2 - szDelta;

            while (d.hasMoreData()) {
                DataValue val = d.nextData();
                // The width is proportional to the absolute value, plus 1, so a zero value still
                // shows a 1-pixel bar. For example, 400 pixels over a span of 100 with a value of
                // 25 gives 101.
                bar.width = (int) ((r.width - depth) / dataHeight() * Math.abs(val.value)) + 1;
                if (val.value >= 0) {
                    bar.x = rightOfZeroLine;
                }
                else {
                    // Negative bars grow leftward and end at the zero line.
                    bar.x = rightOfZeroLine - bar.width + 1;
                }
                // The hit area is one pixel larger on every side. Kind 0 is what mouseMove and
                // mouseDrag look up.
                Polygon bounds = new Polygon();
                bounds.addPoint(bar.x - 1, bar.y - 1);
                bounds.addPoint(bar.x + bar.width + 1, bar.y - 1);
                bounds.addPoint(bar.x + bar.width + 1, bar.y + bar.height + 1);
                bounds.addPoint(bar.x - 1, bar.y + bar.height + 1);
                addDataBounds(bounds, val, DataBounds.VALUE);
                drawBar(gc, bar, depth, d.dataColor, val.value);
                bar.y -= dh + dhSpacing;
            }
        }
        // Drawn after the bars so the axes stay visible on top of them.
        drawAxes(gc, r, rightOfZeroLine, depth);

        Graphics gc2 = buffer.getGraphics();
        drawLabels(buffer, getCurrentDataset());

        gc.dispose();
        gc2.dispose();

        return buffer;
    }

    /**
     * Draws the bars. If the depth is less than 2, then a 2D bar is draw. Otherwise, a much reduced 3D bar is drawn.
     */

    protected void drawBar(Graphics gc, Rectangle r, int depth, Color barColor, double value) {
        int[] xPts = new int[5];
        int[] yPts = new int[5];

        gc.setColor(barColor);

        if (depth < 2) {
            gc.setColor(barColor);
            gc.fillRect(r.x, r.y, r.width, r.height);
        }
        else {
            if (r.height > 1) {
                // Draw the top:
                xPts[0] = r.x;
                yPts[0] = r.y;
                xPts[1] = r.x + depth;
                yPts[1] = r.y - depth;
                xPts[2] = r.x + r.width + depth;
                yPts[2] = yPts[1];
                xPts[3] = r.x + r.width;
                yPts[3] = r.y;
                xPts[4] = xPts[0];
                yPts[4] = yPts[0];
                gc.setColor(barColor.brighter());
                gc.fillPolygon(xPts, yPts, 5);
                // Draw the side, but only for negative bars:
                if (value < 0) {
                    xPts[0] = r.x + r.width;
                    yPts[0] = r.y;
                    xPts[1] = xPts[0];
                    yPts[1] = yPts[0] - depth;
                    xPts[2] = xPts[1] + depth;
                    yPts[2] = yPts[1];
                    xPts[3] = xPts[0];
                    yPts[3] = yPts[0];
                    gc.setColor(chartBgColor.darker());
                    gc.fillPolygon(xPts, yPts, 4);
                }
            }
            // Draw the end:
            xPts[0] = r.x + r.width;
            yPts[0] = r.y + r.height;
            xPts[1] = xPts[0];
            yPts[1] = r.y;
            xPts[2] = xPts[1] + depth;
            yPts[2] = yPts[1] - depth;
            xPts[3] = xPts[2];
            yPts[3] = yPts[0] - depth;
            gc.setColor(barColor.darker());
            gc.fillPolygon(xPts, yPts, 4);
            // Draw the face of the bar:
            gc.setColor(barColor);
            // The face is drawn last so it covers the inner edges of the top and end polygons.
            gc.fillRect(r.x, r.y, r.width, r.height);
        }
    }


    /**
     * Draws the x-axis along the bottom of the plot area and the y-axis at value zero, both in the axis color.
     */

    protected void drawAxes(Graphics gc, Rectangle r, int x, int depth) {
        if (drawXAxis) {
            gc.setColor(axisColor);
            gc.drawLine(r.x, r.y + r.height - 1, r.x + r.width - depth, r.y + r.height - 1);
        }
        if (drawYAxis) {
            gc.setColor(axisColor);
            gc.drawLine(x, r.y + r.height - 1, x, r.y);
        }
    }

    protected void drawLabels(Image buffer, Dataset d) {
        Point p = new Point(0, 0);
        FontMetrics fm;
        int width = buffer.getWidth(this), height = buffer.getHeight(this);

        if (d == null) {
            return;
        }
        Graphics gc = buffer.getGraphics();

        d.resetIndex();
        Rectangle r = computePlotBounds(buffer.getWidth(this), buffer.getHeight(this));
        int dh = r.height / maxDatasetSize;
        int dhSpacing = dh / (datasets.size() * 3);
        int szDelta = (r.height - dh * maxDatasetSize) / 2;
        fm = getFontMetrics(d.labelFont);
        int fontHeight = fm.getHeight();
        int fontAscent = fm.getMaxAscent();

        p.x = r.x - labelMargin;
        p.y = r.y + r.height - 1 - szDelta - dhSpacing / 2;

        int lh;
        // Centers the label within its row when the font is shorter than the row. Otherwise the
        // label sits on the row's baseline.
        if (fontHeight < dh) {
            lh = (dh - fontHeight) / 2;
        }
        else {
            lh = 0;
        }

        // Only erase the sidebar to the left of where labels are drawn:

        gc.setColor(getBackground());
        // Erases only the strip left of the plot and above the value line, so the x-axis values
        // below survive.
        gc.fillRect(0, 0, width - r.width, height - fontHeight);

        d.resetIndex();
        while (d.hasMoreData()) {
            DataValue val = d.nextData();
            // Values without a label draw nothing, but p.y still advances, so later labels stay
            // aligned with their rows.
            if (val.label != null) {
                Graphics labelGc = gc.create();
                labelGc.setFont(d.labelFont);
                // A per-value label color overrides the dataset's label color.
                if (val.labelColor != null) {
                    labelGc.setColor(val.labelColor);
                }
                else {
                    labelGc.setColor(d.labelColor);
                }
                labelGc.drawString(val.label, p.x - fm.stringWidth(val.label), p.y - lh);
                Polygon bounds = new Polygon();
                // The area covers the text, whose baseline is p.y - lh.
                bounds.addPoint(p.x - fm.stringWidth(val.label), p.y - lh - fontAscent + fontHeight);
                bounds.addPoint(p.x - fm.stringWidth(val.label), p.y - lh - fontAscent);
                bounds.addPoint(p.x, p.y - lh - fontAscent);
                bounds.addPoint(p.x, p.y - lh - fontAscent + fontHeight);
                // Kind 1 marks label areas, separate from the kind 0 bar areas.
                addDataBounds(bounds, val, DataBounds.LABEL);
                labelGc.dispose();
            }
            p.y -= dh;
        }
        gc.dispose();
    }

    /**
     * Draws the values for the x-axis.
     */

    protected void drawXValues(Graphics gc, Rectangle r, int x, int depth) {
        if (!showXValues) {
            return;
        }

        int lw;

        // Used to get the font:

        Dataset d = (Dataset) datasets.elementAt(0);
        if (d == null) {
            return;
        }

        FontMetrics fm = getFontMetrics(d.labelFont);
        int fontAscent = fm.getMaxAscent();

        // Estimates the widest value label. Ranges above 2 get whole-number labels. Smaller ranges
        // reserve room for three decimals.
        if (dataHeight() > 2) {
            lw = fm.stringWidth(Chart.doubleValueOf(maxDataValue, 0));
            if (fm.stringWidth(Chart.doubleValueOf(minDataValue, 0)) > lw) {
                lw = fm.stringWidth(Chart.doubleValueOf(Math.abs(minDataValue), 0));
            }
        }
        else {
            lw = fm.stringWidth(Chart.doubleValueOf(maxDataValue, 0));
            if (fm.stringWidth(Chart.doubleValueOf(minDataValue, 0)) > lw) {
                lw = fm.stringWidth(Chart.doubleValueOf(Math.abs(minDataValue), 0));
            }
            lw += fm.stringWidth(".000");
        }

        lw += fm.getMaxAdvance(); // Just add a little extra in case the widest string involves caps.

        // No label fits, so nothing is drawn: no ticks, grid, plot bottom or zero-line wall.
        int maxLabels = r.width / lw;
        if (maxLabels < 1) {
            return;
        }

        // Compute the step between the values along the x-axis:

        double d2 = dataHeight() / maxLabels;

        // Round the step size up to an integer, if d2 is greater than 1 or the range is larger than 2:

        if (d2 > 1 || dataHeight() > 2) {
            d2 = Math.ceil(d2);
        }

        // So, if d2 is greater than 10, find the power of ten that brings
        // it down to at most 10. The quotient is then rounded up
        // to the nearest integer and multiplied by that power of ten.

        int div = 10;
        // For example, a step of 15 gives 15 / 10 = 1.5, which rounds up to 2 and then multiplies
        // back to 20. A step of 340 uses div 100 and becomes 400.
        if (d2 > 10) {
            while (d2 / div > 10) {
                div *= 10;
            }
            d2 = (Math.ceil(d2 / div)) * div;
        }

        // Round down:

        double start = Math.floor(Math.min(minDataValue, 0)); // In case there are no negative values

        int y = r.y + r.height + tickSize + labelMargin;

        if (depth > 1) {
            // Draw the bottom of the plot area:
            Polygon p = new Polygon();
            p.addPoint(r.x, r.y + r.height);
            p.addPoint(r.x + depth, r.y + r.height - depth);
            p.addPoint(r.x + r.width, r.y + r.height - depth);
            p.addPoint(r.x + r.width - depth, r.y + r.height);
            gc.setColor(chartBgColor.darker());
            gc.fillPolygon(p);
        }

        gc.setFont(d.labelFont);
        for (double val = start; val <= maxDataValue; val += d2) {
            // Maps a value to a pixel relative to the zero line x. Negative values land to its
            // left.
            int loc = x + (int) ((r.width - depth) / dataHeight() * val);
            String lab = Chart.doubleValueOf(val);
            int wd = fm.stringWidth(lab);
            // Stops at the first label that would run past the right edge. Labels only partly left
            // of the plot are skipped, and the loop continues.
            if (loc + wd / 2 > r.x + r.width) {
                break;
            }
            if (loc + wd / 2 >= r.x) {
                if (tickSize > 0) {
                    gc.setColor(tickColor);
                    gc.drawLine(loc, r.y + r.height + tickSize, loc, r.y + r.height);
                    if (depth > 1) {
                        gc.drawLine(loc, r.y + r.height, loc + depth, r.y + r.height - depth);
                    }
                }
                gc.setColor(xValueColor);
                // Centers the text on the tick: loc - lw/2 + (lw - wd)/2 comes to about loc -
                // wd/2.
                gc.drawString(lab, loc - lw / 2 + (lw - wd) / 2, y + fontAscent);
                if (drawGrid) {
                    gc.setColor(gridColor);
                    // Shifted by depth so the grid lies on the back wall of the 3D plot.
                    gc.drawLine(loc + depth, r.y, loc + depth, r.y + r.height - 1 - depth);
                }
            }
        }

        if (depth > 1) {
            // Draw the wall at the zero line:
            Polygon p = new Polygon();
            p.addPoint(x, r.y + r.height - 1);
            p.addPoint(x, r.y);
            p.addPoint(x + depth, r.y);
            p.addPoint(x + depth, r.y + r.height - depth);
            gc.setColor(chartBgColor.darker());
            gc.fillPolygon(p);
        }
    }

    /**
     * Compute the plot area rectangle. Determines plot bounds with respect to the available space, leaving room for
     * the labels on the left and the values below.
     */

    protected synchronized Rectangle computePlotBounds(int width, int height) {
        int labelWidth = 0;
        Rectangle r = new Rectangle();
        FontMetrics fm = getFontMetrics(labelFont);

        // Compute maximum label width:

        for (int i = 0; i < datasetCount(); i++) {
            Dataset d = getDataset(i);
            if (d.getMaxLabelSize() > labelWidth) {
                labelWidth = d.getMaxLabelSize();
            }
        }

        r.width = width - labelWidth - labelMargin;
        // Leaves one line of labelFont, the margin and the tick below the plot. For example, 300 -
        // 13 - 2 - 4 = 281.
        r.height = height - fm.getHeight() - labelMargin - tickSize;
        // The plot sits on the right, past the widest label and the margin. For example, a width
        // of 500 with 60-pixel labels and a margin of 2 gives r.x 62 and r.width 438.
        r.x = width - r.width;
        r.y = 0;

        return r;
    }


    /**
     * Determines if the current data value is within the bounds of the bar being manipulated. If so, a new data value
     * is computed from the current (x,y) position in the chart canvas, and the bar is redrawn to indicate the new data
     * value. This method must be called whenever the user moves the mouse while pressing a button.
     */

    public synchronized boolean mouseDrag(Event evt, int x, int y) {
        if (!mouseDrag) {
            return false;
        }

        if (evt.target == chartCanvas) {
            int cx, cy;

            cx = chartCanvasXPos(x);
            cy = chartCanvasYPos(y);

            // Rows above 1 and negative columns are treated as outside the image.
            if (cx < 0 || cy < 1) {
                return false; // not within this image
            }

            // A hack! If the mouse location isn't in a bar, check to the left and right by 7 pixels

            DataBounds bnds = getDataBoundsAt(cx, cy, DataBounds.VALUE);
            if (bnds == null) {
                bnds = getDataBoundsAt(cx - 7, cy, DataBounds.VALUE);
            }
            if (bnds == null) {
                bnds = getDataBoundsAt(cx + 7, cy, DataBounds.VALUE);
            }

            if (bnds != null) {
                DataValue val = bnds.dataValue;
                Rectangle r = bnds.getBounds();
                double delta;

                // Take the absolute value, since we want the value to be computed as if the bar is
                // displayed in the positive direction:

                delta = Math.abs(val.value / r.width);

                // Delta is zero when the value is zero.

                if (delta == 0) {
                    delta = 1;
                }

                if (val.value >= 0) {
                    // Positive bars are measured from their right end and negative bars from their
                    // left end. The result is rounded, so dragging always yields whole numbers.
                    val.setValue(Math.round(val.value + (cx - (r.x + r.width)) * delta));
                }
                else {
                    val.setValue(Math.round(val.value - (r.x - cx) * delta));
                }
                updateChartData();
                if (showValueTips) {
                    setCursor(Cursor.DEFAULT_CURSOR);
                    chartCanvas.displayTip(cx, cy, doubleValueOf(val.value));

                    // Highlight the dataset of this value, if more than one

                    if (datasets.size() > 1) {
                        legend.highlightItem(val.dataset.getLabel());
                    }
                }

                return true;
            }
        }
        return false;
    }


    public synchronized boolean mouseMove(Event evt, int x, int y) {
        if (evt.target == chartCanvas) {
            int cx, cy;

            cx = chartCanvasXPos(x);
            cy = chartCanvasYPos(y);

            if (cx < 0 || cy < 1) {
                return false; // not within this image
            }

            // Display a tip for the data bar under the mouse, if requested:

            DataValue v = null;
            if (showValueTips) {
                v = getElementAt(cx, cy, DataBounds.VALUE);
            }
            if (v != null) {
                setCursor(Cursor.DEFAULT_CURSOR);
                chartCanvas.displayTip(cx, cy, doubleValueOf(v.value));
            }
            else {
                // When no bar is under the pointer, the move cursor signals the scrollable area.
                if (scrollBounds != null && scrollBounds.inside(cx, cy)) {
                    setCursor(Cursor.MOVE_CURSOR);
                }
                else {
                    setCursor(Cursor.DEFAULT_CURSOR);
                }
                chartCanvas.displayTip(cx, cy, null);
            }
        }
        // Returns false so the event is still passed on.
        return false; // not handled
    }

    public boolean mouseExit(Event evt, int x, int y) {
        if ((evt.target == chartCanvas) && (showValueTips == true)) {
            chartCanvas.displayTip(x, y, null);
        }
        // The cursor is reset even when tips are off.
        setCursor(Cursor.DEFAULT_CURSOR);
        return false; // not handled
    }

}
