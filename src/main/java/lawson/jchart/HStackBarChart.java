package lawson.jchart;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Horizontal bar chart in which series data is stacked at each value on the
 * X axis.
 */
public class HStackBarChart extends HBarChart {
    /**
     * Creates a horizontal stack bar chart.
     * 
     * @param legTop   if true, place legend at top of chart.
     */
    public HStackBarChart (boolean legTop) {
        super(legTop);
    }
    
    /**
     * A default constructor.
     */
    public HStackBarChart () {
        this(false);
    }
    
    /**
     * Computes the range spanned by the data values.
     */
    protected synchronized void computeDataRange() {
        double value;
        DataValue dataValue;
        Hashtable stackSums = new Hashtable();
        Dataset dataset;
        Integer group;
        Enumeration sums;              
        boolean first = true;
        
        //
        // this differs from the inherited method because on horizontal stacked bar
        // charts, you cannot just find the max value for each entire series; you
        // must take into account the value stacking on top of it
        //
        maxDatasetSize = 0;
        for (int i = 0; i < datasets.size(); i++) {
            dataset = (Dataset)datasets.elementAt(i);                    
            if (dataset.size() > maxDatasetSize) {
                maxDatasetSize = dataset.size();
            }                                                                             
        }
        
        for (int i = 0; i < maxDatasetSize; i++) {
            // Sums are kept per stack group for one index only, so they must not carry over into
            // the next index.
            stackSums.clear();
            
            for (int j = 0; j < datasets.size(); j++) {
                dataset = (Dataset)datasets.elementAt(j);
                dataValue = dataset.valueAt(i);
                if (dataValue != null) {
                    group = new Integer(dataset.getStackGroup());            
                    Object entry = stackSums.get(group);

                    if (entry == null) {
                        stackSums.put(group, new Double(dataValue.value));
                    } else {
                        double newSum = ((Double)entry).doubleValue() + dataValue.value;
                        stackSums.put(group, new Double(newSum));
                    }
                }
            }
                        
            sums = stackSums.elements();
            //
            // store the current maximum or minimum, if so
            //
            while (sums.hasMoreElements()) {
                value = ((Double)sums.nextElement()).doubleValue();
                if (first) {
                    // The first sum seeds both limits. With no data at all, the limits keep their
                    // earlier values.
                    maxDataValue = minDataValue = value;
                    first = false;
                } else if (value > maxDataValue) {
                    maxDataValue = value;
                } else if (value < minDataValue) {
                    minDataValue = value;
                }           
            }
        }
    }

    /**
     * Produces the chart image based on the current <code>ChartView</code>
     * settings.
     * @param width width of the image rectangle
     * @param height height of the image rectangle
     * @return a new chart image
     */
    public synchronized Image drawChart (int width, int height) {
        Dataset dataset;
        DataValue dataValue;        
        Rectangle barRect = new Rectangle();
        double vscale;
        int barSpacing, barGap, barSpace, barRemainder, numBars, nextBarEdge;
        int xStart = 0;
        int zOffset = 0; // z axis offset
        int totalHeight;
        double sum = 0;
        int[] stacks = getStacks();
        int scrollHeight = 0;
        int yOffset = 0;
        
        if ((width <= 0) || (height <= 0)) {
            return null;
        }       
        
        //
        // check for existence of any negative values 
        // (not allowed in stacked bar charts)
        //
        for(int i = 0; i < datasets.size(); i++) {
            // Stacks are drawn from xStart rightward only, so any negative value stops the chart.
            if (((Dataset)datasets.elementAt(i)).getMinValue() < 0) {
                displayChartError("Negative data values cannot be used in a stacked bar chart");
                return null;
            }
        }                
                        
        // The background colour is copied once and kept for later calls.
        if (chartBgColor == null) {
            chartBgColor = getBackground();
        }
        
        //                
        // prepare plot area for box; this involves some tricky
        // calculations of text heights and widths, and plotting
        // margins and bar widths
        //
        Rectangle plotBounds = computePlotBounds(width, height);

        totalHeight = plotBounds.height;
        numBars = stacks.length;
        // Integer division splits the plot height into one slot per data index, e.g. 300 / 5 = 60;
        // with 2 stacks the gap is 60 / 6 = 10, the bar space 50 and each bar 25 pixels high.
        // maxDatasetSize and numBars must be nonzero here.
        barSpacing = plotBounds.height / this.maxDatasetSize;
        barGap = barSpacing / (numBars * 3);
        barSpace = barSpacing - barGap; 
        barRect.height = barSpace / numBars;
                                
        // When scrolling, the bar height is pinned to minBarHeight with a half-bar gap, and the
        // image grows by the extra height. For example, bars of 10 with 2 stacks over 40 indices
        // give (20 + 5) * 40 = 1000 pixels.
        if (barRect.height < minBarHeight && allowScrolling) {
            // scrolling is a go
            barRect.height = minBarHeight;
            barGap = barRect.height / 2;
            barSpace = barRect.height * numBars;
            scrollHeight = (barSpace + barGap) * maxDatasetSize;
            // adjust image's total size
            height += scrollHeight - plotBounds.height;
            plotBounds.height = scrollHeight;            
        } else if (barRect.height < 2) {
            barRect.height = 1;
        }
                
        if (draw3D) {
            // The 3D depth is a third of the bar height, dropped below 2 pixels and capped at a
            // third of the plot width. It comes out of the bar height so the depth stays inside
            // the slot.
            zOffset = barRect.height / 3;
            if (zOffset < 2) {
                zOffset = 0;
            }
            if (zOffset > (plotBounds.width / 3)) {
                zOffset = plotBounds.width / 3;
            }
            barRect.height -= zOffset;
        }
        
        // The pixels left over from the integer division above are split so the rows are centred
        // vertically. This is zero after the scrolling branch.
        barRemainder = plotBounds.height - (barSpace + barGap) * maxDatasetSize;
        yOffset = barRemainder / 2;
        xStart = plotBounds.x;
                                
        //
        // set up for the actual drawing operation
        //
        if (minDataValue < 0) {
            // push the zero level to the right
            xStart += (int)((plotBounds.width - zOffset) / dataHeight() * 
                Math.abs(minDataValue));
        }

        Image chartImage = createImage(width, height);
        if (chartImage == null) {
            return null;
        }
        
        Graphics g = chartImage.getGraphics();
                        
        scrollBounds = null;
        // The two heights differ only when the scrolling branch enlarged the plot.
        if (totalHeight != plotBounds.height) {
            // indicate to base class that scrolling is in effect
            scrollBounds = new Rectangle(0, plotBounds.y, width, totalHeight - zOffset);
            chartCanvas.setScrollArea(scrollBounds);
            chartCanvas.setImageAlignment(3, 2);
            chartCanvas.setArrowAlignment(ChartCanvas.RIGHT, ChartCanvas.TOP);
        }
        
        //
        // reduce plot height to accomodate 3D effect
        //
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        if (chartBackground != null) {
            Rectangle backgroundBounds = new Rectangle(plotBounds.x + zOffset, plotBounds.y,
                    plotBounds.width - zOffset, plotBounds.height - zOffset);
            tileImage(g, chartBackground, backgroundBounds);
        } else {
            g.setColor(chartBgColor);
            g.fillRect(plotBounds.x + zOffset, plotBounds.y, plotBounds.width - zOffset, 
                    plotBounds.height - zOffset);
        }
                    
        // 
        // draw the x axis values
        //
        drawXValues(g, plotBounds, xStart, zOffset);        
                                               
        //
        // clip the drawing region to the chart area
        //
        g.clipRect(plotBounds.x, plotBounds.y, plotBounds.width, plotBounds.height);
                
        //
        // use the horizontal height and data height to calculate the 
        // horizontal scaling
        //
        vscale = (plotBounds.width - zOffset) / dataHeight();

        //
        // start the bars at the bottom of the plot area
        //
        barRect.y = plotBounds.y + plotBounds.height - 1;
        barRect.y = barRect.y - barRect.height - barGap / 2;
        barRect.y -= yOffset;
                        
        //
        // Now plot the bars!
        //
        // The last index holds the maximum point that the data source appends, which is not drawn.
        for (int i = 0; i < maxDatasetSize - 1; i++) {
            // Rows are placed from the bottom of the plot upward, one slot per index.
            barRect.y = plotBounds.y + plotBounds.height - 1;
            barRect.y = barRect.y - barRect.height - barGap / 2;
            barRect.y -= yOffset;
            barRect.y -= i * (barSpace + barGap);
            for (int j = 0; j < stacks.length; j++) {
                // Each stack group starts a new bar at the zero line. Datasets in the group stack
                // in dataset order, and null values add no segment.
                sum = 0;
                nextBarEdge = xStart;
                for (int k = 0; k < datasets.size(); k++) {
                    dataset = (Dataset)datasets.elementAt(k);
                    dataValue = dataset.valueAt(i); 
                    if (dataset.getStackGroup() == stacks[j] && dataValue != null) {
                        sum += dataValue.value;
                        barRect.x = nextBarEdge;
                        // Each width runs up to the scaled running sum, not to the scaled single
                        // value, so truncation never builds up along the stack. The extra pixel
                        // makes segments touch: with vscale 2.5 and values 3 and 3, the edges fall
                        // at xStart+8 and xStart+16.
                        barRect.width = xStart + (int)(vscale * sum) - nextBarEdge + 1;
                        nextBarEdge = barRect.x + barRect.width;
                        Polygon region = new Polygon();
                        // The hit region is one pixel larger than the bar on every side.
                        region.addPoint(barRect.x - 1, barRect.y - 1);
                        region.addPoint(barRect.x + barRect.width + 1, barRect.y - 1);
                        region.addPoint(barRect.x + barRect.width + 1, barRect.y + barRect.height + 1);
                        region.addPoint(barRect.x - 1, barRect.y + barRect.height + 1);
                        addDataBounds(region, dataValue, DataBounds.VALUE);
                        drawBar(g, barRect, zOffset, dataset.dataColor, dataValue.value);
                    }
                }
                // move up to the next stack in the group
                barRect.y -= barRect.height;
            }
        }

        //
        // Draw x and y axis lines over any bars that extend beyond the axes
        //
        drawAxes(g, plotBounds, xStart, zOffset);

        //
        // draw the labels onto the finished image
        //
        Graphics labelGraphics = chartImage.getGraphics();
        drawLabels(chartImage, getCurrentDataset());
                
        g.dispose();
        labelGraphics.dispose();
        
        return chartImage;
    }
}
