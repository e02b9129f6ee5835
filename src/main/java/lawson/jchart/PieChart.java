package lawson.jchart;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * An implementation of a pie chart.
 */
public class PieChart extends Chart {


    /** Size of tick marks in pixels */
    protected int tickSize;

    /** Color of tick marks */
    protected Color tickColor = Color.black;

    /** Counter-clockwise angle in degrees to start the chart. Defaults to 45 degrees */
    protected int startAngle;

    /** True if we should show slice percentages */
    protected boolean showSlicePercents = true;

    /** True if we should show the percent this tip is of the total when
        a value tip is shown */
    protected boolean showTipPercents = false;

    /** Font to use for data labels */
    protected Font labelFont;

    /** Extra space in pixels between a tick and a label */
    protected int labelMargin = 3;

    /** Depth to draw pie in 3d */
    protected int pieDepth = 0;

    /** Sum of the data values used to compute percentages */
    protected double totalValueSum = 0;

    /** Bounds of the most recently drawn label */
    Rectangle prevLabelBounds = new Rectangle(0, 0, 0, 0);


    /**
     * Create an empty pie chart
     * @param legTop if true, place legend at top of chart.
     */
    public PieChart(boolean legTop)
    {
        super(legTop);
        // Pie defaults: start at 45 degrees, 20-pixel ticks, drawn in 3D, and no label tips.
        startAngle = 45;
        tickSize = 20;
        draw3D = true;
        showLabelTips = false;

        labelFont = new Font("Helvetica", Font.PLAIN, 10);

        legend.setSelectedColor(legend.getFontColor());
    }

    /**
     * Create an empty pie chart
     */
    public PieChart() {
        this(false);
    }

    /**
     * Get the various chart parameters
     * @param parms ChartParameters object to get values into
     */
    public void getChartParameters(ChartParameters parms)
    {
        super.getChartParameters(parms);
        parms.showSlicePercents = areSlicePercentagesShown();
        parms.showTipPercents = areTipPercentagesShown();
        parms.pieTickSize = getTickSize();
        parms.startAngle = getStartAngle();
        parms.pieTickColor = getTickColor();
    }

    /**
     * Set the various chart parameters
     * @param cp ChartParameters object to set values from.
     */
    public void setChartParameters(ChartParameters cp)
    {
        // Pie-specific values go through the setters, so an out-of-range tick size or start angle
        // and a null tick color are clamped or ignored here as well.
        showSlicePercentages(cp.showSlicePercents);
        showTipPercentages(cp.showTipPercents);
        setTickSize(cp.pieTickSize);
        setStartAngle(cp.startAngle);
        setTickColor(cp.pieTickColor);
        super.setChartParameters(cp);
    }

    /**
     * Don't allow the legend to be shown
     */
    public void showLegend(boolean b) {
    }

    /**
     * Get the starting angle where the chart is placed.
     */
    public int getStartAngle() {
        return startAngle;
    }

    /**
     * Set the start angle of the first slice. Angles are
     * measured counter-clockwise.
     *
     * @param angle New angle to use. Values are limited to
     * between 0 and 359.
     */
    public synchronized void setStartAngle(int angle) {
        // Out-of-range angles are clamped, not wrapped: -10 becomes 0 and 400 becomes 359.
        startAngle = angle;
        if (startAngle < 0)
            startAngle = 0;
        if (startAngle > 359)
            startAngle = 359;
    }

    /**
     * Tell whether we are showing the size of each pie slice.
     * @return True if slice percentages are shown
     */
    public boolean areSlicePercentagesShown() {
        return showSlicePercents;
    }

    /**
     * Set whether we are showing the size of each pie slice.
     * @param show Show the slice values or not?
     */
    public synchronized void showSlicePercentages(boolean show) {
        showSlicePercents = show;
    }

    /**
     * Tell whether we are to show a percentages in tips
     * @return True if tip percentages are shown, false if sizes are shown
     */
    public boolean areTipPercentagesShown() {
        return showTipPercents;
    }

    /**
     * Set whether we are to show a percentages in tips
     * @param show Show the data tip percentages or not?
     */
    public void showTipPercentages(boolean show) {
        showTipPercents = show;
    }

    /**
     * Get the size of the tick marks in pixels
     */
    public int getTickSize() {
        return tickSize;
    }

    /**
     * Set the size of the tick marks in pixels. Allowed values
     * are between 1 and 39.
     * @param size New tick size in pixels
     */
    public synchronized void setTickSize(int size) {
        // Sizes outside 1..39 are ignored and the previous size is kept.
        if (size > 0 && size < 40)
            tickSize = size;
    }

    /**
     * Get the tick mark color
     */
    public Color getTickColor() {
        return tickColor;
    }

    /**
     * Set the tick mark color.
     * @param color Color for tick marks
     */
    public void setTickColor(Color color) {
        // A null color is ignored, leaving the current tick color.
        if (color != null)
            tickColor = color;
    }


    /**
     * Add a new dataset to the chart. Note that pie charts only display
     * one dataset at a time; the current dataset is the only one that
     * is displayed.
     * @param dataset Dataset to add.
     * @return The index of the dataset added.
     * @see lawson.jchart.Chart#addDataset
     */
    public int addDataset(Dataset dataset) {
        // Colors are assigned before the dataset reaches the base class, so it is already colored
        // when stored.
        setDataValueColors(dataset);
        return super.addDataset(dataset);
    }

    /**
     * Change a dataset in the chart.
     * @see lawson.jchart.Chart#changeDataset
     */
    public void changeDataset(int index, Dataset dataset) {
        setDataValueColors(dataset);
        super.changeDataset(index, dataset);
    }


    /**
     * Recreate the legend based on the current data set.
     * @param legend The legend to put the data in
     */
    protected synchronized void makeLegend(Legend legend) {
        Dataset ds;

        if ((ds = getCurrentDataset()) == null)
            return;

        // The dataset's iteration cursor is also walked by drawChart, so rewind it before reading.
        ds.resetIndex();
        while (ds.hasMoreData()) {
            DataValue v = ds.nextData();
            legend.addData(v.label, v.dataColor);
        }
    }


    /**
     * Draw the chart. No painter methods are actually performed
     * at this step; the chart is simply drawn into an in-memory image.
     * @param chartWidth Width of chart. Must be >0
     * @param chartHeight Height of chart. Must be >0
     * @return A standalone image representing the chart.
     */
    public synchronized Image drawChart(int chartWidth, int chartHeight) {
        // Every early exit returns null: bad size, no current dataset, a negative value, all
        // zeros, or no image could be created.
        if (chartWidth <= 0 || chartHeight <= 0)
            return null;

        Dataset ds;
        DataValue v;
        Image i;

        if ((ds = getCurrentDataset()) == null)
            return null;

        // Total of all values, leaving out the largest value
        totalValueSum = ds.getTotalSum() - ds.getMaxValue();

        // Check for negative values
        if (ds.getMinValue() < 0) {
            displayChartError("Negative data values cannot be used in a pie chart");
            return null;
        }

        // With no negatives, a zero maximum means every value is zero.
        if (ds.getMaxValue() == 0) {
            displayChartError("Pie chart must contain at least one non-zero value");
            return null;
        }

        // If no chart background color is set, use the component background
        if (chartBgColor == null) {
            chartBgColor = getBackground();
        }

        // Find out how much room we have to draw the chart in
        Rectangle plotRect = computePlotBounds(chartWidth, chartHeight);

        // Create a canvas to draw into
        i = createImage(chartWidth, chartHeight);
        if (i == null)
            return null;
        Graphics g = i.getGraphics();
        // Each drawing checks its labels against its own labels only.
        prevLabelBounds = new Rectangle(0, 0, 0, 0);

        // Fill the area we're to draw into with the right colors
        g.setColor(getBackground());
        g.fillRect(plotRect.x, plotRect.y, plotRect.width, plotRect.height);
        if (chartBackground != null) {
            Rectangle bgRect = new Rectangle(0, 0, chartWidth, chartHeight);
            tileImage(g, chartBackground, bgRect);
        }
		else {
            g.setColor(chartBgColor);
            g.fillRect(0, 0, chartWidth, chartHeight);
		}

        // Angles run counter-clockwise from 3 o'clock, as Graphics.fillArc expects. Each slice
        // starts where the previous one ended.
        int angleCounter = startAngle;
        double valueSum = 0;
        ds.resetIndex();

        // Loop thru all data values
        while (ds.hasMoreData()) {
            v = ds.nextData();

            // Bump the sum of values
            valueSum += v.value;

            // Work out what ending angle is for this slice
            int finalAngle = (int)((valueSum / totalValueSum) * 360) + startAngle;
            // Wrap back into range. With startAngle 45, an end of 400 becomes 40.
            if (finalAngle >= 360)
                finalAngle -= 360;

            // This amount of the chart to fill (in arc degrees)
            int angleToDraw;

            // This is a special case. If we are starting the arc
            // where we ended it last time AND we're drawing the
            // largest slice, then this probably is a 100% value.
            // So, let's assume this is the case and not draw the
            // arc as a zero size.
            if (angleCounter == finalAngle && v.value == totalValueSum) {
                angleToDraw = 360;
            }

            // New arc is on the 'other side' of angle 0, here we have
            // to adjust our math.
            else if (finalAngle < angleCounter) {
                // Example: a slice from 300 to 40 draws (360 + 40) - 300 = 100 degrees.
                angleToDraw = (360 + finalAngle) - angleCounter;
            }

            // This is what we should get in most cases. Simply
            // drawing this arc starting where we left off last time.
            else {
                angleToDraw = finalAngle - angleCounter;
            }

            // A zero-width slice draws nothing but can still get a percentage label below.
            if (angleToDraw > 0) {
                // Draw down the visible lower sides of the pie
                if (draw3D && angleCounter + angleToDraw > 180) {
                    // Arcs from 180 to 360 are the lower half, the side of the pie nearest the
                    // viewer, so only that part gets a visible edge.
                    int backAngle = angleCounter;
                    int backAngleToDraw = angleToDraw;

                    // Don't draw 'inside' part of lower side
                    if (backAngle < 180) {
                        // Example: a slice starting at 150 and spanning 60 degrees gets a side
                        // starting at 180 and covering 30 degrees.
                        backAngle = 180;
                        backAngleToDraw -= 180 - angleCounter;
                    }

                    // Limit to reverse side of pie
                    if (backAngle + backAngleToDraw >= 360)
                        backAngleToDraw = 360 - backAngle;

                    // The side is stacked one arc per pixel row, pieDepth rows down, in a darker
                    // shade of the slice color. pieDepth is set by computePlotBounds when draw3D
                    // is on.
                    g.setColor(v.dataColor.darker());
                    for (int z = 0; z < pieDepth; z++) {
                        g.drawArc(plotRect.x, plotRect.y + z,
                                  plotRect.width, plotRect.height,
                                  backAngle, backAngleToDraw);
                    }
                }

                // Set the color of the current pie slice
                g.setColor(v.dataColor);

                // Draw filled pie arc
                g.fillArc(plotRect.x, plotRect.y, plotRect.width, plotRect.height,
                          angleCounter, angleToDraw);

                // Add to bounds
                addDataBounds(plotRect, angleCounter, angleToDraw, v, DataBounds.VALUE);
            }


            // Should we draw a percentage label?
            if (showSlicePercents) {
                // Uses the same divisor as the mouse tip percentage, so both agree. The label sits
                // at the slice's mid angle, and labels on the lower half are pushed down by
                // pieDepth so they clear the 3D side.
                double prcnt = (v.value / totalValueSum) * 100;

                // Set proper label color
                if (v.labelColor != null)
                    g.setColor(v.labelColor);
                else
                    g.setColor(ds.labelColor);

                // Get center point of pie slice
                int mp = angleCounter + angleToDraw / 2;

                // Draw label based on what limb of pie we're on
                if (draw3D && mp >= 180 && mp <= 360)
                    drawLabel(g, plotRect.x, plotRect.y + pieDepth,
                              plotRect.width, plotRect.height,
                              mp, String.valueOf(doubleValueOf(prcnt, 1)) + "%");
                else
                    drawLabel(g, plotRect.x, plotRect.y,
                              plotRect.width, plotRect.height,
                              mp, String.valueOf(doubleValueOf(prcnt, 1)) + "%");
            }

            // Set the start point for the next arc to
            // the end of the current one
            angleCounter = finalAngle;
        }

        g.dispose();

        return i;
    }

    /**
     * Draw a label at some angle along the edge of the pie.
     * This draws the label and draws a tick mark from the desired label angle
     * to the pie slice. Also draws the percentage text.
     */
    protected void drawLabel(Graphics g, int x, int y, int width, int height,
                             double angle, String s) {

        // Get half size for convienience
        float hw = width / 2;
        // hw and hh are the ellipse radii. width / 2 is integer division, so an odd width loses
        // half a pixel.
        float hh = height / 2;

        // Get font metrics for label text
        FontMetrics labelMetrics = getFontMetrics(labelFont);

        // Get angle in radians for calc
        double radianAngle = angle * Math.PI / 180;

        // Get the sin/cos for label angle
        double cs = Math.sin(radianAngle);
        // cs is the sine and cc the cosine. Screen y grows downward, so y offsets are subtracted
        // from the center below.
        double cc = Math.cos(radianAngle);

        // Compute point that's at the center of the text so we
        // can draw around it
        int tx = (int)Math.round(labelMetrics.stringWidth(s) / 2 -
                                 labelMetrics.stringWidth(s) / 2 * cc);
        // tx and ty shift the text so it hangs outward from the tick end. For a 30-pixel-wide
        // label, tx is 0 at angle 0, putting the text right of the tick, and 30 at 180, so the
        // text ends at the tick. ty is the full text height at 90 and 0 at 270.
        int ty = (int)Math.round(labelMetrics.getHeight() / 2 +
                                 labelMetrics.getHeight() / 2 * cs);

        // Keep old area of label
        int labelPosX = (int)((hw + tickSize + labelMargin) * cc - tx);
        int labelPosY = (int)((hh + tickSize + labelMargin) * cs + ty);
        Rectangle mylabel = new Rectangle(labelPosX, labelPosY + labelMetrics.getAscent(),
                                          labelMetrics.stringWidth(s), labelMetrics.getHeight());
        // A label that overlaps the previously drawn one is skipped. Tip percentages are switched
        // on so the value can still be read by hovering.
        if (mylabel.intersects(prevLabelBounds)) {
            showTipPercents = true;
            return;
        }
        // Record this label's box as the one later labels are checked against.
        prevLabelBounds.x = mylabel.x;
        prevLabelBounds.y = mylabel.y;
        prevLabelBounds.width = mylabel.width;
        prevLabelBounds.height = mylabel.height;

        // OK, lets draw the text!
        g.setFont(labelFont);
        g.drawString(s, x + (int)hw + labelPosX,
                     y + (int)hh - labelPosY + labelMetrics.getAscent());

        // The tick runs outward from the ellipse edge by tickSize, along the same angle.
        int pieFillX = (int)(hw * cc);
        int pieFillY = (int)(hh * cs);
        int pieTickX = (int)((hw + tickSize) * cc);
        int pieTickY = (int)((hh + tickSize) * cs);

        // Draw tick from pie slice at the given angle and the tick size
        g.setColor(tickColor);
        g.drawLine(x + (int)hw + pieFillX, y + (int)hh - pieFillY,
                   x + (int)hw + pieTickX, y + (int)hh - pieTickY);
    }


    /**
     * Compute the plot area rectangle. Ignores any dataset values.
     * @param chartWidth Width of chart. Must be >0
     * @param chartHeight Height of chart. Must be >0
     */
    protected synchronized Rectangle computePlotBounds(int chartWidth, int chartHeight) {
        int maxX = 0;
        int maxY = 0;

        FontMetrics labelMetrics = getFontMetrics(labelFont);

        // Bounding rectangle for pie
        Rectangle pieBounds = new Rectangle();

        // Compute rough sizes leaving room for the labels and ticks
        // around the pie.
        maxX = chartWidth - labelMetrics.stringWidth("100.8%") * 2 - tickSize * 2 - labelMargin * 2;
        maxY = chartHeight - labelMetrics.getHeight() * 2 - tickSize * 2 - labelMargin * 2;

        // Compute size of pie chart; a 3d pie is twice as wide as it is high,
        // a flat pie is round
        if (draw3D) {
            // pieDepth here is the value from the previous call, 0 the first time, and is
            // recomputed just below. Example: maxX 300, maxY 200, pieDepth 0. Since 200 >= 150,
            // the pie is 300x150, pieDepth becomes 25 and the top face 125 high.
            if (maxY - pieDepth >= maxX / 2) {
                pieBounds.width = maxX;
                pieBounds.height = pieBounds.width / 2;
            }
            else {
                pieBounds.height = maxY;
                pieBounds.width = pieBounds.height * 2;
            }

            // Make room for front of pie
            pieDepth = pieBounds.height / 6;
            // The side's height is taken from the top face so that face plus side fit in the
            // computed height.
            pieBounds.height -= pieDepth;

            // Determine starting points for pie
            pieBounds.x = (chartWidth - pieBounds.width) / 2;
            // Centers the top face plus the side vertically.
            pieBounds.y = (chartHeight - pieBounds.height - pieDepth) / 2;
        }
        else {
            // A flat pie is a circle limited by the smaller dimension.
            pieBounds.width = Math.min(maxX, maxY);
            pieBounds.height = pieBounds.width;
            pieBounds.x = (chartWidth - pieBounds.width) / 2;
            pieBounds.y = (chartHeight - pieBounds.height) / 2;
        }

        // Return the computed pieBounds
        return pieBounds;
    }



    /**
     * Handle mouse move event. Displays the value and
     * optionally percentage.
     * @see lawson.jchart.Chart
     */
    public synchronized boolean mouseMove(Event evt, int x, int y) {
        DataValue v;

        if (evt.target == chartCanvas) {
            // Event coordinates are converted into chart-canvas coordinates before the range check
            // and hit test.
            x = chartCanvasXPos(x);
            y = chartCanvasYPos(y);

            // Make sure this is OK
            if (x < 0 || y < 1)
                return false;

            // Display tip if it's in effect and we're hovering over a value
            if (showValueTips && (v = getElementAt(x, y, DataBounds.VALUE)) != null) {
                String ts = doubleValueOf(v.value);

                // Add percentage in parens if desired
                if (showTipPercents)
                    ts = ts + " (" +
                        doubleValueOf((v.value / totalValueSum) * 100, 1) + "%)";

                chartCanvas.displayTip(x, y, ts);
            }

            // Make sure we don't display a tip if there's no mouse over there
            else
                chartCanvas.displayTip(x, y, null);
        }
        // Always false, so under the AWT 1.0 event model the event is still passed on.
        return false;
    }

    /**
     * Bubble the action event up to the calling interface
     * Messy way to bubble up a legend item select event.
     */
    public synchronized boolean action(Event evt, Object arg) {
        if (evt.target == legend) {
            // arg carries the legend item's index as an Integer. It is mapped to the value at that
            // index in the current dataset.
            int n = ((Integer)arg).intValue();
            Dataset ds = getCurrentDataset();
            if (ds != null) {
                DataValue v = ds.valueAt(n);
                if (v != null) {
                    // The selected DataValue travels as the event argument.
                    deliverEvent(new Event(this, Chart.VALUE_EVENT, v));
                }
            }
            // Legend actions are consumed even when no value matches the index.
            return true;
        }
        return false;
    }

}
