package lawson.jchart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A vertical bar chart, the upright twin of HBarChart. Each data index gets one slot along the
 * x-axis, holding one bar per dataset side by side. This chart can display axes, and gridlines.
 */
public class VBarChart extends Chart {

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
     *  Draw values along the y-axis?
     */

    protected boolean showYValues = true;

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
     * Color used for drawing the values along the y-axis.
     */

    protected Color yValueColor = Color.black;

    /**
     * Color used for the ticks along the axis.
     */

    protected Color tickColor = Color.black;

    /**
     * Color used for the drawing the grid.
     */

    protected Color gridColor = Color.lightGray;

    /**
     * Font used to compute the height of the label row below the plot.
     */

    protected Font labelFont;

    /**
     *  Size of the tick on the y-axis.
     */

    protected int tickSize = 4;

    /**
     * Margin between the labels and the plot area.
     */

    protected int labelMargin = 2;

    /**
     * Minimum bar width. Determines if the plot area scrolls.
     */

    protected int minBarWidth = 8;

    /**
     * The bounds of the plot area window to scroll when allowScrolling is true.
     */

    protected Rectangle scrollBounds = null;


    /**
     * Constructs a bar chart, with the legend on top when legTop is true.
     */

    public VBarChart(boolean legTop) {
        super(legTop);
        draw3D = false;
        showLabelTips = false;
        labelFont = new Font("Helvetica", Font.PLAIN, 10);
        legend.enableHighlight(false);
        // Selected legend items keep the plain font color, so selection shows no color change.
        legend.setSelectedColor(legend.getFontColor());
    }

    public VBarChart() {
        this(false);
    }


    // Attribute access (accessors & mutators)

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

    public boolean isXAxisShown() {
        return drawXAxis;
    }

    public boolean isYAxisShown() {
        return drawYAxis;
    }

    public synchronized void showAxes(boolean showXAxis, boolean showYAxis) {
        drawXAxis = showXAxis;
        drawYAxis = showYAxis;
    }

    public boolean isGridShown() {
        return drawGrid;
    }

    public synchronized void showGrid(boolean flag) {
        drawGrid = flag;
    }

    public boolean areYAxisValuesShown() {
        return showYValues;
    }

    public synchronized void showYAxisValues(boolean flag) {
        showYValues = flag;
    }

    public int getTickSize() {
        return tickSize;
    }

    /**
     * Sets the size of the ticks, kept within 0 to 20.
     */

    public synchronized void setTickSize(int size) {
        tickSize = Math.max(0, Math.min(20, size));
    }

    public Color getAxisColor() {
        return axisColor;
    }

    public synchronized void setAxisColor(Color c) {
        if (c != null) {
            axisColor = c;
        }
    }

    public Color getTickColor() {
        return tickColor;
    }

    public synchronized void setTickColor(Color c) {
        if (c != null) {
            tickColor = c;
        }
    }

    public Color getGridColor() {
        return gridColor;
    }

    public synchronized void setGridColor(Color c) {
        if (c != null) {
            gridColor = c;
        }
    }

    public Color getYValueColor() {
        return yValueColor;
    }

    public synchronized void setYValueColor(Color c) {
        if (c != null) {
            yValueColor = c;
        }
    }


    /**
     * Compute the data height from the minimum and maximum data values. All-positive values scale
     * from zero to the maximum, all-negative ones from zero to the minimum; a zero range gives a
     * small height so the divisions by it stay finite.
     */

    protected synchronized double dataHeight() {
        if (minDataValue > 0) {
            return maxDataValue;
        }
        else if (maxDataValue < 0) {
            return Math.abs(minDataValue);
        }
        else if ((maxDataValue - minDataValue) == 0) {
            return 0.001;
        }
        else {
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
        boolean needsScroll = false;

        if (width <= 0 || height <= 0) {
            return null;
        }
        if (chartBgColor == null) {
            chartBgColor = getBackground();
        }

        Rectangle r = computePlotBounds(width, height);
        // Each data index gets one slot, holding one bar per dataset plus spacing, as
        // VStackBarChart lays out its stack groups.
        int slot = r.width / maxDatasetSize;
        int space = slot / (n * 3);
        slot -= space;
        bar.width = slot / n;
        // Bars narrower than minBarWidth are forced to that width, and the image and plot grow
        // to fit; the canvas then scrolls.
        if (bar.width < minBarWidth && allowScrolling) {
            bar.width = minBarWidth;
            space = bar.width / 2;
            slot = bar.width * n;
            int newPlotWidth = (slot + space) * maxDatasetSize;
            width += newPlotWidth - r.width;
            r.width = newPlotWidth;
            needsScroll = true;
        }
        else if (bar.width < 2) {
            bar.width = 1;
        }

        // The 3D depth is a third of the bar width, dropped under 2 pixels and capped at a third
        // of the plot height. The bar loses that width, so its side stays inside the slot.
        if (draw3D) {
            depth = bar.width / 3;
            if (depth < 2) {
                depth = 0;
            }
            if (depth > r.height / 3) {
                depth = r.height / 3;
            }
            bar.width -= depth;
        }

        // Centers the block of slots by splitting the leftover width left and right.
        int xOff = (r.width - (slot + space) * maxDatasetSize) / 2;
        // The zero line sits above the plot's bottom by the share of the height that the negative
        // part takes.
        int baseY = r.y + r.height - 1;
        if (minDataValue < 0) {
            baseY -= (int) ((r.height - depth) / dataHeight() * Math.abs(minDataValue));
        }

        Image buffer = this.createImage(width, height);
        if (buffer == null) {
            return null;
        }
        Graphics gc = buffer.getGraphics();

        scrollBounds = null;
        if (needsScroll) {
            scrollBounds = new Rectangle(r.x + depth + 1, 0, chartCanvas.size().width - r.x, height);
            chartCanvas.setScrollArea(scrollBounds);
            chartCanvas.setArrowAlignment(ChartCanvas.CENTER, ChartCanvas.TOP);
        }

        gc.setColor(getBackground());
        gc.fillRect(0, 0, width, height);
        if (chartBackground != null) {
            tileImage(gc, chartBackground, new Rectangle(r.x + depth, r.y, r.width - depth, r.height - depth));
        }
        else {
            gc.setColor(chartBgColor);
            gc.fillRect(r.x + depth, r.y, r.width - depth, r.height - depth);
        }
        // Drawn before the clip, because the values lie left of the plot rectangle.
        drawYValues(gc, r, baseY, depth);
        gc.clipRect(r.x, r.y, r.width, r.height);

        double pixelsPerUnit = (r.height - depth) / dataHeight();
        for (int i = 0; i < n; i++) {
            Dataset d = (Dataset) datasets.elementAt(i);
            d.resetIndex();
            // Dataset i's bar sits i bar widths right of the slot's start.
            bar.x = r.x + xOff + space / 2 + i * bar.width;
            while (d.hasMoreData()) {
                DataValue val = d.nextData();
                // The +1 gives a zero value a one-pixel bar. Negative bars hang below the zero
                // line.
                bar.height = (int) (pixelsPerUnit * Math.abs(val.value)) + 1;
                bar.y = (val.value >= 0) ? baseY - bar.height + 1 : baseY;
                // The hit area is one pixel larger on every side. Kind 0 marks value areas.
                Polygon bounds = new Polygon();
                bounds.addPoint(bar.x - 1, bar.y - 1);
                bounds.addPoint(bar.x + bar.width + 1, bar.y - 1);
                bounds.addPoint(bar.x + bar.width + 1, bar.y + bar.height + 1);
                bounds.addPoint(bar.x - 1, bar.y + bar.height + 1);
                addDataBounds(bounds, val, DataBounds.VALUE);
                drawBar(gc, bar, depth, d.dataColor, val.value);
                bar.x += slot + space;
            }
        }
        // Drawn after the bars so the axes stay visible on top of them.
        drawAxes(gc, r, baseY, depth);
        drawLabels(buffer, getCurrentDataset(), depth);

        gc.dispose();
        return buffer;
    }

    /**
     * Draws a bar. If the depth is less than 2, then a 2D bar is drawn. Otherwise the top and the
     * right side are drawn behind the face.
     */

    protected void drawBar(Graphics gc, Rectangle r, int depth, Color barColor, double value) {
        if (depth >= 2) {
            Polygon top = new Polygon();
            top.addPoint(r.x, r.y);
            top.addPoint(r.x + depth, r.y - depth);
            top.addPoint(r.x + r.width + depth, r.y - depth);
            top.addPoint(r.x + r.width, r.y);
            gc.setColor(barColor.brighter());
            gc.fillPolygon(top);
            Polygon side = new Polygon();
            side.addPoint(r.x + r.width, r.y);
            side.addPoint(r.x + r.width + depth, r.y - depth);
            side.addPoint(r.x + r.width + depth, r.y + r.height - depth);
            side.addPoint(r.x + r.width, r.y + r.height);
            gc.setColor(barColor.darker());
            gc.fillPolygon(side);
        }
        // The face is drawn last so it covers the inner edges of the top and side.
        gc.setColor(barColor);
        gc.fillRect(r.x, r.y, r.width, r.height);
    }


    /**
     * Draws the x-axis at value zero and the y-axis along the left of the plot area, both in the
     * axis color.
     */

    protected void drawAxes(Graphics gc, Rectangle r, int baseY, int depth) {
        gc.setColor(axisColor);
        if (drawXAxis) {
            gc.drawLine(r.x, baseY, r.x + r.width - 1, baseY);
        }
        if (drawYAxis) {
            gc.drawLine(r.x, r.y + r.height - 1, r.x, r.y + depth);
        }
    }

    /**
     * Draws the labels of the dataset in the row under the plot, each centered in its slot.
     */

    protected void drawLabels(Image buffer, Dataset d, int depth) {
        if (d == null) {
            return;
        }
        Graphics gc = buffer.getGraphics();
        Rectangle r = computePlotBounds(buffer.getWidth(this), buffer.getHeight(this));
        // Recomputed from the image size: a scrolling image was widened by as much as its plot,
        // so this gives the slot width that drawChart used.
        int slot = r.width / maxDatasetSize;
        int x = r.x + (r.width - slot * maxDatasetSize) / 2;
        int y = r.y + r.height + labelMargin;
        FontMetrics fm = getFontMetrics(d.labelFont);
        int fontHeight = fm.getHeight();

        d.resetIndex();
        while (d.hasMoreData()) {
            DataValue val = d.nextData();
            // Values without a label draw nothing, but x still advances.
            if (val.label != null) {
                Graphics labelGc = gc.create();
                labelGc.setFont(d.labelFont);
                labelGc.setColor((val.labelColor != null) ? val.labelColor : d.labelColor);
                labelGc.clipRect(x, y, slot, fontHeight);
                int lw = fm.stringWidth(val.label);
                int lx = x;
                if (lw < slot) {
                    lx += (slot - lw) / 2;
                }
                else {
                    // The label is cut off, so the tip shows it whole.
                    showLabelTips = true;
                }
                labelGc.drawString(val.label, lx, y + fm.getAscent());
                Polygon bounds = new Polygon();
                bounds.addPoint(x, y);
                bounds.addPoint(x + slot, y);
                bounds.addPoint(x + slot, y + fontHeight);
                bounds.addPoint(x, y + fontHeight);
                // Kind 1 marks label areas, separate from the kind 0 bar areas.
                addDataBounds(bounds, val, DataBounds.LABEL);
                labelGc.dispose();
            }
            x += slot;
        }
        gc.dispose();
    }

    /**
     * Draws the 3D wall and floor, then the values, ticks and grid lines along the y-axis.
     */

    protected void drawYValues(Graphics gc, Rectangle r, int baseY, int depth) {
        if (depth > 1) {
            Polygon wall = new Polygon();
            wall.addPoint(r.x, r.y + r.height);
            wall.addPoint(r.x, r.y + depth);
            wall.addPoint(r.x + depth, r.y);
            wall.addPoint(r.x + depth, r.y + r.height - depth);
            gc.setColor(chartBgColor.darker());
            gc.fillPolygon(wall);
            Polygon floor = new Polygon();
            floor.addPoint(r.x, baseY + 1);
            floor.addPoint(r.x + depth, baseY - depth);
            floor.addPoint(r.x + r.width, baseY - depth);
            floor.addPoint(r.x + r.width, baseY + 1);
            gc.fillPolygon(floor);
        }
        if (!showYValues || datasets.size() == 0) {
            return;
        }
        Dataset d = (Dataset) datasets.elementAt(0);
        FontMetrics fm = getFontMetrics(d.labelFont);
        int fontHeight = fm.getHeight();

        // Values stand at least two text lines apart.
        int maxLabels = r.height / (fontHeight * 2);
        if (maxLabels < 1) {
            return;
        }
        // The step is rounded up to a whole number unless the range is small, and a step over 10
        // to a multiple of a power of ten: 15 becomes 20 and 340 becomes 400.
        double step = dataHeight() / maxLabels;
        if (step > 1 || dataHeight() > 2) {
            step = Math.ceil(step);
        }
        if (step > 10) {
            int div = 10;
            while (step / div > 10) {
                div *= 10;
            }
            step = Math.ceil(step / div) * div;
        }

        gc.setFont(d.labelFont);
        for (double val = Math.floor(Math.min(minDataValue, 0)); val <= maxDataValue; val += step) {
            int loc = baseY - (int) ((r.height - depth) / dataHeight() * val);
            // Stops at the first value that would run off the top; skips any below the plot.
            if (loc - fontHeight / 2 < 0) {
                break;
            }
            if (loc >= r.y + r.height) {
                continue;
            }
            if (tickSize > 0) {
                gc.setColor(tickColor);
                gc.drawLine(r.x - tickSize, loc, r.x, loc);
                if (depth > 1) {
                    gc.drawLine(r.x, loc, r.x + depth, loc - depth);
                }
            }
            String lab = Chart.doubleValueOf(val);
            gc.setColor(yValueColor);
            gc.drawString(lab, r.x - tickSize - labelMargin - fm.stringWidth(lab),
                loc - fontHeight / 2 + fm.getAscent());
            if (drawGrid) {
                gc.setColor(gridColor);
                // Shifted by depth so the grid lies on the back wall of the 3D plot.
                gc.drawLine(r.x + depth + 1, loc - depth, r.x + r.width, loc - depth);
            }
        }
    }

    /**
     * Compute the plot area rectangle: room for the y-axis values on the left and one row of
     * labels below. The left reserve depends on the data alone, not on the width, because the
     * callers widen the image when they scroll.
     */

    protected synchronized Rectangle computePlotBounds(int width, int height) {
        Rectangle r = new Rectangle();
        int labelHeight = getFontMetrics(labelFont).getHeight();
        for (int i = 0; i < datasetCount(); i++) {
            labelHeight = Math.max(labelHeight, getFontMetrics(getDataset(i).getLabelFont()).getHeight());
        }
        // The values are drawn in the first dataset's font.
        FontMetrics fm = getFontMetrics((datasetCount() > 0) ? getDataset(0).getLabelFont() : labelFont);
        int valueWidth = Math.max(fm.stringWidth(Chart.doubleValueOf(maxDataValue, 0)),
            fm.stringWidth(Chart.doubleValueOf(minDataValue, 0)));
        // Small ranges get fractional values.
        if (dataHeight() <= 2) {
            valueWidth += fm.stringWidth(".0");
        }

        r.height = height - labelHeight - labelMargin;
        r.width = width - valueWidth - labelMargin - tickSize;
        r.x = width - r.width;
        r.y = 0;
        return r;
    }


    /**
     * Edits the value of the bar under the pointer, or 7 pixels above or below it, from the
     * pointer's height, when mouseDrag is on.
     */

    public synchronized boolean mouseDrag(Event evt, int x, int y) {
        if (!mouseDrag || evt.target != chartCanvas) {
            return false;
        }
        int cx = chartCanvasXPos(x);
        int cy = chartCanvasYPos(y);
        if (cx < 0 || cy < 1) {
            return false; // not within this image
        }
        DataBounds bnds = getDataBoundsAt(cx, cy + 7, DataBounds.VALUE);
        if (bnds == null) {
            bnds = getDataBoundsAt(cx, cy - 7, DataBounds.VALUE);
        }
        if (bnds == null) {
            return false;
        }
        DataValue val = bnds.dataValue;
        Rectangle r = bnds.getBounds();
        // Value per pixel of the bar; a zero value falls back to 1 per pixel. Positive bars are
        // measured from their top and negative bars from their bottom.
        double delta = Math.abs(val.value / r.height);
        if (delta == 0) {
            delta = 1;
        }
        if (val.value >= 0) {
            val.setValue(Math.round(val.value + (r.y - cy) * delta));
        }
        else {
            val.setValue(Math.round(val.value - (cy - (r.y + r.height)) * delta));
        }
        updateChartData();
        if (showValueTips) {
            setCursor(Cursor.DEFAULT_CURSOR);
            chartCanvas.displayTip(cx, cy, doubleValueOf(val.value));
        }
        return true;
    }


    public synchronized boolean mouseMove(Event evt, int x, int y) {
        if (evt.target == chartCanvas) {
            int cx = chartCanvasXPos(x);
            int cy = chartCanvasYPos(y);
            if (cx < 0 || cy < 1) {
                return false; // not within this image
            }
            // Value tips take precedence over label tips at the same point.
            DataValue v;
            String tip = null;
            if (showValueTips && (v = getElementAt(cx, cy, DataBounds.VALUE)) != null) {
                tip = doubleValueOf(v.value);
            }
            else if (showLabelTips && (v = getElementAt(cx, cy, DataBounds.LABEL)) != null) {
                tip = v.label;
            }
            // With no tip, the move cursor signals the scrollable area.
            if (tip == null && scrollBounds != null && scrollBounds.inside(cx, cy)) {
                setCursor(Cursor.MOVE_CURSOR);
            }
            else {
                setCursor(Cursor.DEFAULT_CURSOR);
            }
            chartCanvas.displayTip(cx, cy, tip);
        }
        return false; // not handled
    }

    public boolean mouseExit(Event evt, int x, int y) {
        setCursor(Cursor.DEFAULT_CURSOR);
        return super.mouseExit(evt, x, y);
    }

}
