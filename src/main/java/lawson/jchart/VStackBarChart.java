package lawson.jchart;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Title       : VStackBarChart
 * Description : The JChart VStackBarChart displays a series of
 *               bar charts which are vertically stacked on one another.
 *               If there is no data point of any given set for a given
 *               X value on the x-axis then that data set is ignored for
 *               the stacking sequence.
 */
public class VStackBarChart extends VBarChart {
   //************************************************************
   //  VStackBarChart
   //  Creates a new BarChart canvas
   //************************************************************

   /**
   * Create a new VStackBarChart object.
   * @param legTop if true, place legend at top of chart.
   */
   public VStackBarChart(boolean legTop) {
      // The legend flag is passed straight to the parent bar chart; this class only changes how
      // values are combined and laid out.
      super(legTop);
   }

   /**
   * Create a new VStackBarChart object set as two-dimensional.
   */
   public VStackBarChart() {
      this(false);
   }

   /**
    * Calculates the min and max data range from the summed values of each
    * stack group.
    *
    * @see ChartBase#computeDataRange
    */
   protected synchronized void computeDataRange() {
      // stacks maps each stack group number to the running sum of its values at the current x
      // index.
      double stackSum, sum;
      Integer stackNum;
      Hashtable stacks = new Hashtable();
      boolean first = true;

      // The longest dataset sets the number of x slots, so shorter datasets simply have no value
      // at the later indexes.
      maxDatasetSize = 0;
      for (int i = 0; i < datasets.size(); ++i) {
         Dataset ds = (Dataset) datasets.elementAt(i);
         //  Save the maximum size of the datasets
         if (ds.size() > maxDatasetSize) {
            maxDatasetSize = ds.size();
         }
      }

      //  Determine the absolute max/min for the data

      for (int y = 0; y < maxDatasetSize; ++y) {
         //  Datasets with the same stack group are added together to
         //  determine if they lie outside of the current scale.
         stacks.clear();

         for (int d = 0; d < datasets.size(); ++d) {
            Dataset ds = (Dataset) datasets.elementAt(d);

            DataValue value = ds.valueAt(y);

            //  Skip missing data points
            if (value == null) {
               continue;
            }

            // Datasets that share a stack group number add into one sum. For example, values 3 and
            // 4 in group 1 give 7 at this index.
            stackNum = new Integer(ds.getStackGroup());
            Object st = stacks.get(stackNum);

            //  Insert a new stack into the hash table using the stack number
            //  as the key.
            if (st == null) {
               stacks.put(stackNum, new Double(value.value));
            } else {
               stackSum = ((Double) st).doubleValue();
               //  Add to current stack
               stackSum += value.value;
               stacks.put(stackNum, new Double(stackSum));
            }
         }

         //  Determine whether the addition of the stacks has increased the
         //  maximum and minimum values.
         Enumeration e = stacks.elements();
         while (e.hasMoreElements()) {
            // The range is taken from whole stack sums, so the axis covers the tallest stack
            // rather than the largest single value.
            sum = ((Double) e.nextElement()).doubleValue();

            //  Set the absolute max/min for the chart.
            if (first) {
               maxDataValue = sum;
               minDataValue = sum;
               first = false;
            } else if (sum > maxDataValue) {
               maxDataValue = sum;
            } else if (sum < minDataValue) {
               minDataValue = sum;
            }
         }
      }
   }

   //************************************************************
   //  drawChart
   //  Create the bar chart in the backing store.
   //************************************************************

   /**
   *  Draw the barchart into a new image.
   *  @param  width   Width of target area in pixels
   *  @param  height  Height of target area in pixels
   *  @return Returns null if the chart can't be drawn
   */
   public synchronized Image drawChart(int width, int height) {
      Rectangle plotBounds;				// Bounds of plot area
      Rectangle barBounds = new Rectangle();    // bar coordinates
      int d3Depth = 0;                          // depth of 3d effect
      boolean needsScroll = false;              // does the chart need a scroll bar?
      double barValue = 0.0;                    // y-value of data
      // There is one entry per active stack group, and each one becomes a bar placed side by side
      // within an x slot.
      int[] stackNums = getStacks();            // array of stack groups

      //  Reject invalid parameters
      if (width <= 0 || height <= 0) {
         return (null);
      }

      //  Don't allow negative values in a bar chart
      for (int ds = 0; ds < datasets.size(); ++ds) {
         Dataset dataset = (Dataset) datasets.elementAt(ds);
         if (dataset.getMinValue() < 0) {
            displayChartError("Negative data values cannot be used in a stacked bar chart");
            return (null);
         }
      }

      //  Set the background color if not already set
      if (chartBgColor == null) {
         chartBgColor = getBackground();
      }

      //  Compute the bounds of the plot area
      plotBounds = computePlotBounds(width, height);

      // stackCount and maxDatasetSize are divisors below and must be nonzero, or integer division
      // throws ArithmeticException. For example, width 600 with 10 points gives xSlot 60; with 2
      // groups, xSpace is 60/6 = 10, xSlot becomes 50 and each bar is 25 wide.
      int stackCount = stackNums.length;    // numbers of groups to be stacked

      //  Width of the slot for each x value
      int xSlot = plotBounds.width / maxDatasetSize;
      int xSpace = xSlot / (stackCount * 3);

      xSlot -= xSpace; //  Space for bars within a stack

      barBounds.width = xSlot / stackCount;

      //  Widen the chart if the bars would be too narrow
      if (barBounds.width < minBarWidth && allowScrolling) {
         barBounds.width = minBarWidth;
         xSpace = barBounds.width / 2;
         xSlot = barBounds.width * stackCount;

         int newChartWidth = (xSlot + xSpace) * maxDatasetSize;

         //  Redefine the chart size
         width += newChartWidth - plotBounds.width;
         plotBounds.width = newChartWidth;

         needsScroll = true;
      } else if (barBounds.width < 2) {
         barBounds.width = 1;
      }

      // Make space for 3d depth.
      if (draw3D) {
         // The 3D depth is a third of the bar width, dropped when under 2 pixels and capped at a
         // third of the plot height. It is taken out of the bar width so the bar plus its side
         // fits in the bar's space.
         d3Depth = barBounds.width / 3;
         if (d3Depth < 2) {
            d3Depth = 0;
         }
         if (d3Depth > plotBounds.height / 3) {
            d3Depth = plotBounds.height / 3;
         }
         barBounds.width -= d3Depth;
      }

      //  Position the bars so there is symetric amounts of space on the left
      //  and right.
      int xOff = (plotBounds.width - (xSlot + xSpace) * maxDatasetSize) / 2;

      //  Baseline of bar chart is at the bottom of the plot area.
      //  This assumes that negative bars are not allowed.
      int yBaseLine = plotBounds.y + plotBounds.height - 1;
      if (minDataValue < 0) {
         yBaseLine -= (int) (((plotBounds.height - d3Depth) / dataHeight()) *
            Math.abs(minDataValue));
      }

      //  Create a backing store to draw the bars on first
      Image image = createImage(width, height);

      // createImage returns null when the component is not displayable.
      if (image == null) {
         return (null);
      }

      //  Draw the chart image
      Graphics graphics = image.getGraphics();

      //  Compute the scrollbar parameters
      scrollBounds = null;
      if (needsScroll) {
         // The scroll area starts right of the y axis and the 3D depth.
         int x = plotBounds.x + d3Depth + 1;
         scrollBounds = new Rectangle(x, 0, chartCanvas.size().width - plotBounds.x,
            height);
         chartCanvas.setScrollArea(scrollBounds);
         chartCanvas.setArrowAlignment(ChartCanvas.CENTER, ChartCanvas.TOP);
      }

      //  Fill the background with the Component color
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, width, height);

      //  Draw the plot background
      if (chartBackground != null) {
         // A copy is used so plotBounds keeps its size. The tile area leaves room for the 3D side
         // and floor.
         Rectangle fillRect = new Rectangle(plotBounds);
         fillRect.x += d3Depth;
         fillRect.width -= d3Depth;
         fillRect.height -= d3Depth;
         tileImage(graphics, chartBackground, fillRect);
      } else {
         graphics.setColor(chartBgColor);
         graphics.fillRect(plotBounds.x + d3Depth, plotBounds.y,
            plotBounds.width - d3Depth, plotBounds.height - d3Depth);
      }

      //  Draw the y axis values
      drawYValues(graphics, plotBounds, yBaseLine, d3Depth);

      //  Draw the chart without exceeding the bounds of the plot bounds
      graphics.clipRect(plotBounds.x, plotBounds.y, plotBounds.width,
         plotBounds.height);

      //  Pixels per data unit
      double heightMod = (plotBounds.height - d3Depth) / dataHeight();

      // heightMod is pixels per data unit. For example, height 300 with no depth and a dataHeight
      // of 150 gives 2.
      for (int x = 0; x < maxDatasetSize - 1; ++x) {
         // Initial barBounds.x value for a series of bars.
         barBounds.x = plotBounds.x + xOff + xSpace / 2 + x * (xSlot + xSpace);
         for (int s = 0; s < stackNums.length; s++) {
            barValue = 0.0;                 // the current height of the bar
            // Each group restarts at the baseline, and stackBase tracks the top of the previous
            // segment.
            int stackBase = yBaseLine;      // the base for each drawBar.

            //  Iterate the ranges of stackNums[] as determined by the active stack groups.
            //  If there isn't a data-point for this stackNum, it is ignored.
            for (int d = 0; d < datasets.size(); ++d) {
               Dataset dataset = (Dataset) datasets.elementAt(d);
               DataValue value = dataset.valueAt(x);

               // Matching datasets stack in dataset order. A missing value draws nothing, and the
               // next segment continues from the current top.
               if (dataset.getStackGroup() == stackNums[s] && value != null) {
                  // With heightMod 2 and baseline 299, values 3 then 4 give segments at y 293
                  // (height 6) and y 285 (height 8).
                  barValue += value.value;

                  // The current bar height.
                  barBounds.y = yBaseLine - (int) (heightMod * barValue);
                  // The height of the current value.  value.value alone is
                  // not used since multiple datasets may be in a single group.
                  barBounds.height = stackBase - barBounds.y;

                  // Base y for the next value in the stack.
                  stackBase = barBounds.y;

                  //  Create a hotspot for the data value manually
                  Polygon p = new Polygon();
                  // The hotspot extends 1 pixel beyond each edge of the bar segment.
                  p.addPoint(barBounds.x - 1, barBounds.y - 1);
                  p.addPoint(barBounds.x + barBounds.width + 1, barBounds.y - 1);
                  p.addPoint(barBounds.x + barBounds.width + 1,
                     barBounds.y + barBounds.height + 1);
                  p.addPoint(barBounds.x - 1, barBounds.y + barBounds.height + 1);
                  addDataBounds(p, value, DataBounds.VALUE);

                  drawBar(graphics, barBounds, d3Depth, dataset.dataColor, value.value);
               }
            }

            //  Increment the location for display of multiple bars.
            barBounds.x += barBounds.width;
         }
      }

      //  Draw the axes
      drawAxes(graphics, plotBounds, yBaseLine, d3Depth);

      //  Draw the labels for the active dataset only
      drawLabels(image, getCurrentDataset(), d3Depth);

      //  Release any resources used by the graphics context
      graphics.dispose();

      //  Return a reference to the image that was drawn
      return (image);
   }
}
