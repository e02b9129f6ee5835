package lawson.jchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * JChart doesn't plot DataValue values directly.  Rather, the values are
 * put into a Dataset, and that Dataset is plotted.
 * In many cases, a chart will have only one Dataset, but some charts may
 * have several; for example, when natural gas, coal, and oil production
 * are graphed by year, each of these figures constitute a single Dataset.
 * <br><br>
 * A Dataset can define its own labels and associate colors.
 **/
public class Dataset implements Cloneable
{

   protected String datasetLabel; // a label describing this dataset
   protected Vector dataVector; // all values for the dataset
   protected Font labelFont;
   protected Color labelColor;
   protected Color dataColor; // values belonging to dataset are this color
   protected int beginRange; // used when iterating through a subset of the data
   protected int endRange; // used when iterating through a subset of the data
   protected int dataIndex; // an index to the current data; useful for iterators
   protected double minValue = 0;
   protected double maxValue = 0;
   protected double totalSum = 0;
   protected int maxLabelSize;
   protected int stackGroup;

   // ------------------------------------------------------    construction

   /**
    * Constructs a Dataset with no label (and hence no label to draw with the legend).
    **/
   public Dataset()
   {
      this(null);
   }

   /**
    * Constructs a Dataset with a label to draw with the legend.
    * @param datasetLabel  a label describing this group of data
    **/
   public Dataset(String datasetLabel)
   {
      // Starts with room for 10 points and grows 10 at a time.
      dataVector = new Vector(10, 10);
      this.datasetLabel = datasetLabel;
      labelFont = new Font("Helvetica", Font.PLAIN, 10); // the default font
      labelColor = Color.black; // and the default color
      dataIndex = 0;
      beginRange = 0;
      endRange = 0;
      stackGroup = 0;
   }


   // ------------------------------------------------------    general methods

   public String getLabel()
   {
      return datasetLabel;
   }

   public void setLabel(String datasetLabel)
   {
      this.datasetLabel = datasetLabel;
   }

   public int getStackGroup()
   {
      return stackGroup;
   }

   public void setStackGroup(int stackGroup)
   {
      this.stackGroup = stackGroup;
   }

   public Font getLabelFont()
   {
      return labelFont;
   }

   public void setLabelFont(Font labelFont)
   {
      // A null argument is ignored and the current font is kept. The color setters behave the same
      // way.
      if (labelFont != null)
      {
         this.labelFont = labelFont;
      }
   }

   public Color getLabelColor()
   {
      return labelColor;
   }

   public void setLabelColor(Color labelColor)
   {
      if (labelColor != null)
      {
         this.labelColor = labelColor;
      }
   }

   public Color getDataColor()
   {
      return dataColor;
   }

   public void setDataColor(Color dataColor)
   {
      if (dataColor != null)
      {
         this.dataColor = dataColor;
      }
   }

   /**
    * Appends the point to the end of this dataset. The value's dataset
    * field will be set to this dataset.
    * @param value to become part of the dataset
    * @return the index at which it was added; -1 if some error occurred
    **/
   public int addPoint(DataValue value)
   {
      return addPoint(value, dataVector.size());
   }

   /**
    * Adds the point at the specified index. The value's dataset field
    * will be set to this dataset.
    * @param value to become part of the dataset
    * @return the index at which it was added; -1 if some error occurred
    **/
   public int addPoint(DataValue value, int position)
   {
      // A null value returns -1 and leaves every field unchanged.
      if (value == null)
      {
         return -1;
      }

      // Out-of-range positions are clamped to 0..size(): with 3 points, position 7 appends at
      // index 3.
      if (position < 0)
      {
         position = 0;
      }

      // insert at the end if needed
      if (position > dataVector.size())
      {
         position = dataVector.size();
      }

      // insert or append (based on position)
      if (position == dataVector.size())
      {
         dataVector.addElement(value);
      }
      else
      {
         try
         {
            dataVector.insertElementAt(value, position);
         }
         catch (ArrayIndexOutOfBoundsException aioobe)
         {
            return -1;
         }
      } // if

      // Any successful add moves endRange to the last index, so a range set earlier by setRange is
      // widened to the end of the data.
      endRange = dataVector.size() - 1;

      // figure out if the addition of this point changes the min 
      // or max values...
      if (endRange > 0)
      {
         if (value.value < minValue)
         {
            minValue = value.value;
         }

         if (value.value > maxValue)
         {
            maxValue = value.value;
         }
      }
      else // this is the first point of data, so initialize min/max
      {
         minValue = maxValue = value.value;
      } // if

      totalSum += value.value;

      // see if the label will be the largest among labels; if so, use it
      FontMetrics fm =
            Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
      String label = value.label;

      // if the DataValue doesn't have a label, use the value instead
      if (label == null)
      {
         label = String.valueOf(value.value);
      }

      // get the size of the current label
      int labelSize = fm.stringWidth(label);

      // and if it's larger than the current largest label, use it
      if (labelSize > maxLabelSize)
      {
         maxLabelSize = labelSize;
      }

      // Reached only after a successful insert, so a value rejected with -1 keeps its old dataset.
      value.dataset = this;

      return position;
   }

   /**
    * Remove the DataValue at the specified index.
    * @param position index of DataValue to remove
    **/
   public void removePoint(int position)
   {
      if (position < 0 || position >= dataVector.size())
      {
         return;
      }

      try
      {
         DataValue dataValue = (DataValue) dataVector.elementAt(position);
         totalSum -= dataValue.value;
         dataVector.removeElementAt(position);
         // The extremes are found again among the points that remain.
         for (int i = 0; i < dataVector.size(); i++)
         {
            double v = ((DataValue) dataVector.elementAt(i)).value;
            if (i == 0 || v < minValue) minValue = v;
            if (i == 0 || v > maxValue) maxValue = v;
         }
      }
      catch (ArrayIndexOutOfBoundsException aioobe)
      {
         // this exception can't happen; if it does, so what?
      }
   }

   /**
    * Sets the starting and ending range to iterate between.
    * This tells the Dataset to prepare for drawing only the data points
    * between begin and end.  This way, all data points may reside in the
    * dataset, but we can manipulate the range we want shown at any one time.
    * @param begin beginning range point (inclusive)
    * @param end ending range point (inclusive)
    **/
   public void setRange(int begin, int end)
   {
      if (begin >= 0 && begin < dataVector.size())
      {
         beginRange = begin;
      }

      // The end must be strictly greater than the begin already stored above, so an invalid begin
      // is checked against the old beginRange. A rejected bound keeps its previous value.
      if (end > beginRange && end < dataVector.size())
      {
         endRange = end;
      }

      // Every call rewinds the cursor to the start of the range.
      dataIndex = beginRange;
   }

   public void unsetRange()
   {
      beginRange = 0;
      // An empty dataset gives endRange -1, so nextData returns null at once.
      endRange = dataVector.size() - 1;
      dataIndex = 0;
   }

   /**
    * Iterates forward through the data points.
    * If it's not possible to move forward, null is returned.
    * @return the DataValue at the current iteration location
    **/
   public DataValue nextData()
   {
      // Returns the current point, then advances. Both bounds are checked because endRange can
      // exceed the last index after a removal.
      if (dataIndex <= endRange && dataIndex < dataVector.size())
      {
         return (DataValue) dataVector.elementAt(dataIndex++);
      }

      return null;
   }

   public boolean hasMoreData()
   {
      if (dataIndex <= (endRange - 1))
      {
         return true;
      }

      return false;
   }

   public DataValue valueAt(int position)
   {
      DataValue value = null;

      // A negative or too-large position makes elementAt throw, and the catch turns this into a
      // null return.
      try
      {
         value = (DataValue) dataVector.elementAt(position);
      }
      catch (ArrayIndexOutOfBoundsException aioobe)
      { }

      return value;
   }

   /**
    * Resets the iteration index (cursor).  This basically puts the Dataset
    * into a state where iteration moves from the starting point to the ending
    * point.
    **/
   public void resetIndex()
   {
      dataIndex = beginRange;
   }

   public int size()
   {
      return dataVector.size();
   }

   public int getMaxLabelSize()
   {
      return maxLabelSize;
   }

   public double getMinValue()
   {
      return minValue;
   }

   public double getMaxValue()
   {
      return maxValue;
   }

   public double getTotalSum()
   {
      return totalSum;
   }

   /**
    * Returns a duplicate copy of this object.
    **/
   @Override
   public synchronized Object clone()
   {
      try
      {
         Dataset d = (Dataset) super.clone();
         // Vector.clone is shallow, so the clones share the same DataValue objects, and those
         // still name the original as their dataset. Fonts and colors are shared as well.
         d.dataVector = (Vector) dataVector.clone();
         return d;
      }
      catch (CloneNotSupportedException e)
      {
         throw new InternalError(); // better not happen
      }
   }

} // Dataset
