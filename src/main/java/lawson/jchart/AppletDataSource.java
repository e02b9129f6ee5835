/*
 * Reads chart settings from applet parameters into the inherited DataSource fields, into
 * ChartParameters objects and into Dataset objects. Every lookup goes through getParameter, which
 * tries the name "prefix.param" first, then the bare param, and treats an empty value as absent.
 * readChartParameters runs the section readers in a fixed order against one ChartParameters, and
 * getDatasets builds one Dataset for each run of numbered "datasetN.values" parameters. The applet
 * must be set before any lookup, because getParameter and getDocumentBase call it directly. The
 * two setDataset overloads rewrite points of an existing Dataset from plain strings.
 */
package lawson.jchart;

import java.applet.Applet;
import java.awt.Color;
import java.net.URL;
import java.util.Vector;

/**
 * Data source that reads chart settings and datasets from applet parameters.
 * Hex color values are parsed with Integer.parseInt(value, 16); a value that
 * can't be parsed leaves the color unset.
 */

public class AppletDataSource extends DataSource
{
	/**
	 * Set only by the one-argument constructor; it stays null after the no-argument constructor or
	 * a null argument, and every parameter read needs it non-null.
	 */
	Applet applet;

/**
 * Constructor: creates a data source with no applet attached.
 */
	public AppletDataSource() 
	{
	}

/**
 * Constructor: set the applet from which parameters are read.
 * @param theApplet applet from which to read parameters
 */
	public AppletDataSource(Applet theApplet) 
	{
		// A null argument leaves the field null, exactly as the no-argument constructor does.
		if (theApplet == null) return;
		applet = theApplet;
	}

/**
 * Get the base location from the applet.  This is the location
 * of the web server from which the applet was downloaded.
 * @return  URL for the base location associated with the applet.
 */
	protected URL getDocumentBase()
	{
		// getDatasets uses this as the base for resolving each dataset's per-point URLs.
		return (applet.getDocumentBase());
	}

/**
 * Special method for getting string parameter values from the applet.
 * getParameter() first tries to get the value of the parameter qualified with
 * the prefix, and if it doesn't find that, then it tries to get
 * the value of the unqualified parameter.
 * Note: a zero length parameter value should be interpreted as if the
 * parameter had not been supplied.
 * @param prefix associated prefix (e.g. dataset name, chart name, etc.)
 * @param param associated parameter name
 * @return   String associated with the given key, or null.
 */
	protected String getParameter(String prefix, String param)
	{
		if (param == null) return (null);

		String result = null;
		if (prefix != null)
		{
			// For example, prefix "sales" and param "chartTitle" look up "sales.chartTitle".
			result = applet.getParameter(prefix + "." + param);
		}
		// The bare name serves as a default shared by every chart or dataset that lacks its own
		// qualified value.
		if (result == null)
		{
			result = applet.getParameter(param);
		}
		// A qualified value that is empty is non-null, so it blocks the fallback. If
		// "sales.chartTitle" is "" and "chartTitle" is "Totals", the result is null, not "Totals".
		if ((result != null) && (result.length() == 0))
		{
			return (null);
		}
		return (result);
	}

//--------------------------
// parse top level parameters
//--------------------------

/**
 * Identify the names of the charts to be drawn.
 * These chart names will be used to look up additional parameters specific
 * to particular charts.
 */
	@Override
	public String[] getChartNames()
	{
		// "graphNames" is read only when "chartNames" is absent or empty.
		String result = getParameter(null, "chartNames");
		if (result == null) result = getParameter(null, "graphNames");
		if (result != null)
		{
			String[] names = parseChartNames(result);
			// A list that parses to nothing keeps the inherited chartNames, so the earlier or
			// default names are returned.
			if (names.length > 0) chartNames = names;
		}
		return (chartNames);
	}

	/**
	 * Like the other top-level getters, this replaces the stored value only when the parameter is
	 * present and otherwise returns what was stored before.
	 */
	@Override
	public String getTargetWindow()
	{
		String result;
		if ((result = getParameter(null, "targetWindow")) != null)
		{
			targetWindow = result;
		}
		return (targetWindow);
	}

	/**
	 * A present parameter replaces the stored color with parseColor's result; an absent one keeps
	 * the previous color.
	 */
	@Override
	public Color getForegroundColor()
	{
		String result;
		if ((result = getParameter(null, "foregroundColor")) != null)
		{
			foregroundColor = parseColor(result);
		}
		return (foregroundColor);
	}

	@Override
	public Color getBackgroundColor()
	{
		String result;
		if ((result = getParameter(null, "backgroundColor")) != null)
		{
			backgroundColor = parseColor(result);
		}
		return (backgroundColor);
	}

/**
 * Read preferences dialog flag.
 * Can be set to true or false.  If undefined, default is true.
 */
	@Override
	public boolean showPrefsDialog()
	{
		String result;
		if ((result = getParameter(null, "showPrefsDialog")) != null)
		{
			return (parseBoolean(result));
		}
		return (true);
	}

/**
 * Identifies which chart types are to be used in displaying this chart.
 * If more than one type is provided, the toolbar is shown so the user
 * can switch between chart types.
 * @param param chart name used as parameter prefix
 */
	@Override
	public String[] getChartTypes(String param)
	{
		// The result goes into the chartTypes field that all charts share. A chart with neither
		// its own nor an unqualified chartType therefore gets whatever the previous call stored.
		String result;
		if ((result = getParameter(param, "chartType")) != null)
		{
			String[] types = parseChartTypes(result);
			if (types.length > 0) chartTypes = types;
		}
		return (chartTypes);
	}

	/**
	 * Same rule as getChartTypes, but it parses a supplied string instead of an applet parameter;
	 * an empty parse keeps the current types.
	 */
	public void setChartTypes(String result)
	{
		String[] types = parseChartTypes(result);
		if (types.length > 0) chartTypes = types;
	}

//--------------------------
// parse chart parameters
//--------------------------

/**
 * Set the values in the given ChartParameters object
 * from the applet parameters.
 * @param name chart name used as parameter prefix
 * @param cp ChartParameters object to read values into
 */
	@Override
	public void readChartParameters(String name, ChartParameters cp)
	{
		if (cp == null) return;

		if (name == null) name = "_default";

		// Every reader uses the same prefix, so in each section a chart-qualified value wins over
		// an unqualified one.
		readLawsonParameters(name, cp);
		readGenericParameters(name, cp);
		readLegendParameters(name, cp);
		readBarChartParameters(name, cp);
		readPieChartParameters(name, cp);
		readLineBarChartParameters(name, cp);
		readDatasetParameters(name, cp);
	}

//--------------------------
// parse parameters applicable to all charts
//--------------------------

	protected void readLawsonParameters(String name, ChartParameters cp)
	{
		String result;
		// dmePath is static, so the value from the last chart read applies to all ChartParameters
		// instances. "loganPath" is used only when "dmePath" is absent.
		if ((result = getParameter(name, "dmePath")) != null)
		{
			ChartParameters.dmePath = result;
		}
		else if ((result = getParameter(name, "loganPath")) != null)
		{
			ChartParameters.dmePath = result;
		}
		if ((result = getParameter(name, "drillField")) != null)
		{
			cp.drillField = result;
		}
		if ((result = getParameter(name, "productLine")) != null)
		{
			cp.productLine = result;
		}
		if ((result = getParameter(name, "fileName")) != null)
		{
			cp.fileName = result;
		}
		if ((result = getParameter(name, "categoryField")) != null)
		{
			cp.categoryField = result;
		}
		if ((result = getParameter(name, "valueField")) != null)
		{
			cp.valueField = result;
		}
		if ((result = getParameter(name, "indexName")) != null)
		{
			// Decoded with decodeURL; for example "a+b%3D1" becomes "a b=1".
			cp.indexName = decodeURL(result);
		}
		if ((result = getParameter(name, "keyValue")) != null)
		{
			cp.keyValue = result;
		}
		if ((result = getParameter(name, "sortAscend")) != null)
		{
			cp.sortAscend = result;
		}
		if ((result = getParameter(name, "sortDescend")) != null)
		{
			cp.sortDescend = result;
		}
		if ((result = getParameter(name, "condition")) != null)
		{
			cp.condition = result;
		}
		if ((result = getParameter(name, "selectExpr")) != null)
		{
			cp.selectExpr = decodeURL(result);
		}
		if ((result = getParameter(name, "totalOp")) != null)
		{
			// Stored lowercased, so "SUM" and "sum" store the same value.
			cp.totalOp = result.toLowerCase();
		}
		if ((result = getParameter(name, "periodType")) != null)
		{
			cp.periodType = result.toLowerCase();
		}
		if ((result = getParameter(name, "dateField")) != null)
		{
			cp.dateField = result;
		}
		if ((result = getParameter(name, "periodEnd")) != null)
		{
			cp.periodEnd = result;
		}
		if ((result = getParameter(name, "maxValues")) != null)
		{
			// Non-numeric text throws NumberFormatException out of readChartParameters. A parsed
			// value is clamped to 2..500, so "1" becomes 2 and "1000" becomes 500.
			cp.maxValues = Integer.parseInt(result);
			if (cp.maxValues < 2) cp.maxValues = 2;
			if (cp.maxValues > 500) cp.maxValues = 500;
		}
	}

	protected void readGenericParameters(String name, ChartParameters cp)
	{
		if ((name == null) || (cp == null)) return;

		String result;
		if ((result = getParameter(name, "tabLabel")) != null)
		{
			// The chart name becomes the label only when no tabLabel is given and cp has no label
			// yet.
			cp.folderTabLabel = result;
		}
		else if (cp.folderTabLabel == null)
		{
			cp.folderTabLabel = name;
		}
		if ((result = getParameter(name, "3D")) != null)
		{
			cp.draw3DChart = parseBoolean(result);
		}
		if ((result = getParameter(name, "mouseDrag")) != null)
		{
			cp.mouseDrag = parseBoolean(result);
		}
		if ((result = getParameter(name, "showToolbar")) != null)
		{
			cp.showToolbar = parseBoolean(result);
		}
		else if ((result = getParameter(name, "chartType")) != null)
		{ // show the toolbar when two or more chart types are given
			// This call refreshes the shared chartTypes for this chart before its length is
			// checked. Without it, the toolbar decision would use the previous chart's types.
			getChartTypes(name);
			if (chartTypes.length > 1) cp.showToolbar = true;
			else cp.showToolbar = false;
		}
		if ((result = getParameter(name, "toolbarPosition")) != null)
		{
			// Any other text leaves the current value.
			if (result.equalsIgnoreCase("top"))
			{
				// Matching ignores case, so "TOP" and "top" both select ChartParameters.TOP.
				cp.toolbarPosition = ChartParameters.TOP;
			}
			else if (result.equalsIgnoreCase("bottom"))
			{
				cp.toolbarPosition = ChartParameters.BOTTOM;
			}
			else if (result.equalsIgnoreCase("left"))
			{
				cp.toolbarPosition = ChartParameters.LEFT;
			}
			else if (result.equalsIgnoreCase("right"))
			{
				cp.toolbarPosition = ChartParameters.RIGHT;
			}
		}
		if ((result = getParameter(name, "toolbarColor")) != null)
		{
			cp.toolbarColor = parseColor(result);
		}
		if ((result = getParameter(name, "toolHighlightColor")) != null)
		{
			cp.toolHighlightColor = parseColor(result);
		}
		if ((result = getParameter(name, "showValueTips")) != null)
		{
			cp.showValueTips = parseBoolean(result);
		}
		// "foregroundColor" wins over "componentFgColor". Because the lookup falls back to the
		// bare name, a global foregroundColor also overrides a chart-qualified componentFgColor.
		if ((result = getParameter(name, "foregroundColor")) != null)
		{
			cp.componentFgColor = parseColor(result);
		}
		else if ((result = getParameter(name, "componentFgColor")) != null)
		{
			cp.componentFgColor = parseColor(result);
		}
		if ((result = getParameter(name, "backgroundColor")) != null)
		{
			cp.componentBgColor = parseColor(result);
		}
		else if ((result = getParameter(name, "componentBgColor")) != null)
		{
			cp.componentBgColor = parseColor(result);
		}
		if ((result = getParameter(name, "chartTitle")) != null)
		{
			cp.chartTitle = result;
		}
		if ((result = getParameter(name, "titleColor")) != null)
		{
			cp.titleColor = parseColor(result);
		}
		if ((result = getParameter(name, "titleFont")) != null)
		{
			cp.titleFont = parseFont(result);
		}
		if ((result = getParameter(name, "chartBgColor")) != null)
		{
			cp.chartBgColor = parseColor(result);
		}
		if ((result = getParameter(name, "legendBgColor")) != null)
		{
			cp.legendBgColor = parseColor(result);
		}
		if ((result = getParameter(name, "chartBgImage")) != null)
		{
			// The applet is passed to loadImage as the context for fetching the image.
			cp.chartBgImage = loadImage(applet, result);
		}
		if ((result = getParameter(name, "xLabel")) != null)
		{
			cp.xLabel = result;
		}
		if ((result = getParameter(name, "leftMargin")) != null)
		{
			// Unlike maxValues this is not clamped, and non-numeric text throws
			// NumberFormatException; the same holds for numberOfTicks, barSpacing and width.
			cp.leftMargin = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "numberOfTicks")) != null)
		{
			cp.numberOfTicks = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "scrollArrowColor")) != null)
		{
			cp.scrollArrowColor = parseColor(result);
		}
		if ((result = getParameter(name, "valueURL")) != null)
		{
			cp.valueURL = result;
		}
		if ((result = getParameter(name, "valueURLKeys")) != null)
		{
			cp.valueURLKeys = result;
		}
		if ((result = getParameter(name, "valueFrame")) != null)
		{
			cp.valueFrame = result;
		}
		if ((result = getParameter(name, "barSpacing")) != null)
		{
			cp.barSpacing = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "tipForMinusOne")) != null)
		{
			cp.minusTip = result;
		}
		// The bare parameter "width" sets the legend width.
		if ((result = getParameter(name, "width")) != null)
		{
			cp.legendWidth = Integer.parseInt(result);
		}
	}

//--------------------------
// parse legend specific parameters
//--------------------------

	protected void readLegendParameters(String name, ChartParameters cp)
	{
		if ((name == null) || (cp == null)) return;

		String result;
		if ((result = getParameter(name, "legendBorder")) != null)
		{
			cp.legendBorder = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "showLegend")) != null)
		{
			cp.showLegend = parseBoolean(result);
		}
		if ((result = getParameter(name, "legendBorderColor")) != null)
		{
			cp.legendBorderColor = parseColor(result);
		}
		if ((result = getParameter(name, "legendHighlightColor")) != null)
		{
			cp.legendHighlightColor = parseColor(result);
		}
		if ((result = getParameter(name, "legendSelectedColor")) != null)
		{
			cp.legendSelectedColor = parseColor(result);
		}
		if ((result = getParameter(name, "legendTitleColor")) != null)
		{
			cp.legendTitleColor = parseColor(result);
		}
		if ((result = getParameter(name, "legendLabelColor")) != null)
		{
			cp.legendLabelColor = parseColor(result);
		}
		if ((result = getParameter(name, "legendFont")) != null)
		{
			cp.legendFont = parseFont(result);
		}
		if ((result = getParameter(name, "legendTitle")) != null)
		{
			cp.legendTitle = result;
		}
		else
		{
			// The title is always assigned, so a missing legendTitle overwrites any earlier title
			// on cp with "Legend".
			cp.legendTitle = "Legend";
		}
		if ((result = getParameter(name, "requiredLabel")) != null)
		{
			cp.requiredLabel = result;
		}
		if ((result = getParameter(name, "legendPosition")) != null)
		{
			cp.legendPosition = result;
		}
	}

//--------------------------
// parse bar chart specific parameters
//--------------------------

	protected void readBarChartParameters(String name, ChartParameters cp)
	{
		if ((name == null) || (cp == null)) return;

		String result;
		if ((result = getParameter(name, "showGrid")) != null)
		{
			cp.showGrid = parseBoolean(result);
		}
		if ((result = getParameter(name, "showXAxis")) != null)
		{
			cp.showXAxis = parseBoolean(result);
		}
		if ((result = getParameter(name, "showYAxis")) != null)
		{
			cp.showYAxis = parseBoolean(result);
		}
		if ((result = getParameter(name, "showXAxisValues")) != null)
		{
			cp.showXAxisValues = parseBoolean(result);
		}
		if ((result = getParameter(name, "showYAxisValues")) != null)
		{
			cp.showYAxisValues = parseBoolean(result);
		}
		if ((result = getParameter(name, "tickSize")) != null)
		{
			// Parsed without a guard: non-numeric text throws NumberFormatException, as with the
			// pie chart's startAngle and pieTickSize.
			cp.tickSize = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "tickColor")) != null)
		{
			cp.tickColor = parseColor(result);
		}
		if ((result = getParameter(name, "gridColor")) != null)
		{
			cp.gridColor = parseColor(result);
		}
		if ((result = getParameter(name, "axisColor")) != null)
		{
			cp.axisColor = parseColor(result);
		}
		if ((result = getParameter(name, "xValueColor")) != null)
		{
			cp.xValueColor = parseColor(result);
		}
		if ((result = getParameter(name, "yValueColor")) != null)
		{
			cp.yValueColor = parseColor(result);
		}
	}

//--------------------------
// parse pie chart specific parameters
//--------------------------

	protected void readPieChartParameters(String name, ChartParameters cp)
	{
		if ((name == null) || (cp == null)) return;

		String result;
		if ((result = getParameter(name, "showSlicePercents")) != null)
		{
			cp.showSlicePercents = parseBoolean(result);
		}
		if ((result = getParameter(name, "showTipPercents")) != null)
		{
			cp.showTipPercents = parseBoolean(result);
		}
		if ((result = getParameter(name, "startAngle")) != null)
		{
			cp.startAngle = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "pieTickSize")) != null)
		{
			cp.pieTickSize = Integer.parseInt(result);
		}
		if ((result = getParameter(name, "pieTickColor")) != null)
		{
			cp.pieTickColor = parseColor(result);
		}
	}

//--------------------------
// parse line bar chart specific parameters
//--------------------------

	public void readLineBarChartParameters(String name, ChartParameters cp)
	{
		if ((name == null) || (cp == null)) return;

		String result;
		if ((result = getParameter(name, "lineInFront")) != null)
		{
			cp.lineInFront = parseBoolean(result);
		}
	}

//--------------------------
// parse dataset parameters
//--------------------------

	protected void readDatasetParameters(String name, ChartParameters cp)
	{
		if ((name == null) || (cp == null)) return;

		// Count number of datasets
		int count = 0;
		while (getParameter(name, "dataset" + count + ".values") != null) count++;
		if (count == 0) return;

		// Initialize dataset names
		if ((cp.datasetNames == null) || (count > cp.datasetNames.length))
		{
			// Arrays are replaced only when missing or too short. A longer existing array is kept
			// along with its extra entries, while a replaced array loses all earlier entries.
			cp.datasetNames = new String[count];
		}
		if ((cp.datasetLabelColors == null) || (count > cp.datasetLabelColors.length))
		{
			cp.datasetLabelColors = new Color[count];
		}
		if ((cp.datasetValueColors == null) || (count > cp.datasetValueColors.length))
		{
			cp.datasetValueColors = new Color[count];
		}
		// Read dataset names and attributes
		for (int index = 0; index < count; index++)
		{
			String dataset = "dataset" + index;
			String result;
			if ((result = getParameter(name, dataset + ".name")) != null)
			{
				cp.datasetNames[index] = result;
			}
			else if (cp.datasetNames[index] == null)
			{
				// The default name is given only when no name is stored yet, e.g. "Dataset 0",
				// "Dataset 1".
				cp.datasetNames[index] = "Dataset " + index;
			}
			if ((result = getParameter(name, dataset + ".globalLabelColor")) != null)
			{
				cp.datasetLabelColors[index] = parseColor(result);
			}
			if ((result = getParameter(name, dataset + ".globalValueColor")) != null)
			{
				cp.datasetValueColors[index] = parseColor(result);
			}
		}
	}

	@Override
	public Dataset[] getDatasets(String name)
	{
		String maxValue, maxLabel;
		// Read once per chart, before the loop, so every dataset shares them.
		maxValue = getParameter(name, "maxValue");
		maxLabel = getParameter(name, "maxLabel");
		Vector data = new Vector();
		for (int index = 0; getParameter(name, "dataset" + index + ".values") != null; index++)
		{
			String dataset = "dataset" + index;
			String result;
			Vector values = readParamValues(getParameter(name, dataset + ".values"), ",");
			// A null list ends the loop, so no later dataset is read either.
			if (values == null) break;

			Vector labels = null;
			Color labelColor = null;
			Color valueColor = null;
			Dataset d = new Dataset();
			labels = readParamValues(getParameter(name, dataset + ".labels"), ",");
			// Read without a dataset prefix, so every dataset pairs its labels with the same key
			// list.
			Vector keyV = readParamValues(getParameter(name, "valueURLKeys"),",");

			// the maximum value is appended as an extra point to every dataset
			if (maxValue == null)
			{
			 	// Only dataset 0 reaches this, because getMaxValue returns "-1" rather than null.
			 	// For values "3,7,5" it returns "7.0"; a non-numeric entry throws out of
			 	// getDatasets. Any maxLabel parameter is then replaced by "maxLabel".
			 	maxValue = getMaxValue(values);
			 	maxLabel = "maxLabel";
			}
			if (maxValue != null)
			{
				// Only dataset 0 gets a label for the extra point. In later datasets whose label
				// count matches their value count, that point's label index lies past the end, so
				// the catch below gives it a null label.
				if (index == 0)
				{
					if (maxValue != null) values.addElement(maxValue);
					// A dataset without labels gets none for the appended point either.
					if (maxLabel != null && labels != null)
					{
						labels.addElement(maxLabel);
					}
					else if (labels != null)
					{
						// Reached when a maxValue parameter is given without maxLabel.
						labels.addElement("maxValue");
					}
				}
				else
				{
					values.addElement(maxValue);
				}
			}
			Vector labelColors = readParamValues(getParameter(name, dataset + ".labelColors"), ",");
			Vector valueColors = readParamValues(getParameter(name, dataset + ".valueColors"), ",");
			Vector urls = readParamValues(getParameter(name, dataset + ".urls"), ",");
			if ((result = getParameter(name, dataset + ".name")) != null)
			{
				d.setLabel(result);
			}
			if ((result = getParameter(name, dataset + ".stack")) != null)
			{
				try
				{
					// A non-numeric stack value is ignored, and the dataset keeps its default
					// group.
					d.setStackGroup(Integer.parseInt(result));
				}
				catch (NumberFormatException e)
				{
				}
			}
			if ((result = getParameter(name, dataset + ".globalLabelColor")) != null)
			{
				try
				{
					d.setLabelColor(parseColor(result));
				}
				catch (NumberFormatException e)
				{
				}
			}
			if ((result = getParameter(name, dataset + ".globalValueColor")) != null)
			{
				try
				{
					d.setDataColor(parseColor(result));
				}
				catch (NumberFormatException e)
				{
				}
			}
			double theVal = 0;
			String theLabel = null;
			int theColor = 0;
			URL theURL = null;
			for (int i = 0; i < values.size(); i++)
			{
				try
				{
					// Each point's fields are read by index from their own lists. A missing or
					// short list, or a bad entry, throws inside its try and falls back to 0, null
					// or no URL. For values "4,x", the second point gets value 0.
					theVal = Double.valueOf((String) values.elementAt(i)).doubleValue();
				}
				catch (Exception e)
				{
					theVal = 0;
				}
				try
				{
					if( keyV != null && keyV.size() > 0)
						theLabel = (String) labels.elementAt(i) + ":" + (String)keyV.elementAt(i);
					else
						theLabel = (String) labels.elementAt(i);
				}
				catch (Exception e)
				{
					theLabel = null;
				}
				try
				{
					// Hex text, so "FF0000" gives 0xFF0000.
					theColor = Integer.parseInt((String) labelColors.elementAt(i), 16);
					labelColor = new Color(theColor);	
				}
				catch (Exception e)
				{
					labelColor = null;
				}
				try
				{
					theColor = Integer.parseInt((String) valueColors.elementAt(i), 16);
					valueColor = new Color(theColor);
				}
				catch (Exception e)
				{
					valueColor = null;
				}
				try
				{
					// Relative URLs resolve against the applet's document base.
					theURL = parseURL(getDocumentBase(), (String)urls.elementAt(i));
				}
				catch (Exception e)
				{
					theURL = null;
				}
				URLDataValue ndv = new URLDataValue(theVal, theLabel);
				ndv.setLabelColor(labelColor);
				ndv.setDataColor(valueColor);
				ndv.setValueURL(theURL);
				d.addPoint(ndv);
			}
			data.addElement(d);
		}
		// Returns null, not an empty array, when no dataset was read.
		if (data.size() > 0)
		{
			Dataset result[] = new Dataset[data.size()];
			data.copyInto(result);
			return (result);
		}
		else return (null);
	}

	public String getMaxValue(Vector values)
	{
		int i, numValues;
		// Because max starts at 0, values that are all zero or all negative give "-1".
		double value, max = 0;
		String result = null;
		numValues = values.size();
		for (i = 0; i < numValues; i++)
		{
			value = (Double.valueOf((String) values.elementAt(i))).doubleValue();
			if (value > max) max = value;
		}
		if (max != 0)
		{
			// Joining a double with "" formats it as a double, so 7 becomes "7.0".
			result = max + "";
			return (result);
		}
		else return ("-1");
	}

	public Dataset setDataset(Dataset d, String param, String value)
	{
		// Alters an existing dataset in place; param picks the attribute, and for per-point
		// attributes value is a comma list. d must already hold a point for each list entry, and
		// an unknown param leaves d unchanged.
		Vector values = readParamValues(value, ",");
		double theVal = 0;
		String theLabel = null;
		int theColor = 0;
		Color labelColor = null;
		Color valueColor = null;
		if (param.equals("name"))
		{
			d.setLabel(value);
			return (d);
		}
		if (param.equals("globalLabelColor"))
		{
			try
			{
				d.setLabelColor(parseColor(value));
			}
			catch (NumberFormatException e)
			{
			}
			return (d);
		}
		if (param.equals("globalValueColor"))
		{
			try
			{
				d.setDataColor(parseColor(value));
			}
			catch (NumberFormatException e)
			{
			}
			return (d);
		}
		if (param.equals("values"))
		{
			for (int i = 0; i < values.size(); i++)
			{
				try
				{
					// A bad entry sets that point to 0 instead of leaving its old value.
					theVal = (Double.valueOf((String) values.elementAt(i))).doubleValue();
				}
				catch (Exception e)
				{
					theVal = 0;
				}
				d.valueAt(i).setValue(theVal);
			}
			return (d);
		}
		if (param.equals("valueColors"))
		{
			for (int i = 0; i < values.size(); i++)
			{
				try
				{
					// A bad or missing hex entry clears that point's color to null; labelColors
					// below does the same.
					theColor = Integer.parseInt((String) values.elementAt(i), 16);
					valueColor = new Color(theColor);
				}
				catch (Exception e)
				{
					valueColor = null;
				}
				d.valueAt(i).setDataColor(valueColor);
			}
			return (d);
		}
		if (param.equals("labels"))
		{
			for (int i = 0; i < values.size(); i++)
			{
				try
				{
					theLabel = (String) values.elementAt(i);
				}
				catch (Exception e)
				{
					theLabel = null;
				}
				d.valueAt(i).setLabel(theLabel);
			}
			return (d);
		}
		if (param.equals("labelColors"))
		{
			for (int i = 0; i < values.size(); i++)
			{
				try
				{
					theColor = Integer.parseInt((String) values.elementAt(i), 16);
					labelColor = new Color(theColor);	
				}
				catch (Exception e)
				{
					labelColor = null;
				}
				d.valueAt(i).setLabelColor(labelColor);
			}
			return (d);
		}
		return (d);
	}

	public Dataset setDataset(Dataset d, String param, int i, String value)
	{
		// Same as the list version but for point i alone, with value holding one entry rather than
		// a comma list.
		double theVal = 0;
		String theLabel = null;
		int theColor = 0;
		Color labelColor = null;
		Color valueColor = null;
		if (param.equals("name"))
		{
			d.setLabel(value);
			return (d);
		}
		if (param.equals("globalLabelColor"))
		{
			try
			{
				d.setLabelColor(parseColor(value));
			}
			catch (NumberFormatException e)
			{
			}
			return (d);
		}
		if (param.equals("globalValueColor"))
		{
			try
			{
				d.setDataColor(parseColor(value));
			}
			catch (NumberFormatException e)
			{
			}
			return (d);
		}
		if (param.equals("values"))
		{
			try
			{
				theVal = (Double.valueOf(value)).doubleValue();
			}
			catch (Exception e)
			{
				theVal = 0;
			}
			d.valueAt(i).setValue(theVal);
			return (d);
		}
		if (param.equals("valueColors"))
		{
			try
			{
				// Text that isn't hex clears the color to null instead of keeping the old one.
				theColor = Integer.parseInt(value, 16);
				valueColor = new Color(theColor);
			}
			catch (Exception e)
			{
				valueColor = null;
			}
			d.valueAt(i).setDataColor(valueColor);
			return (d);
		}
		if (param.equals("labels"))
		{
			try
			{
				theLabel = value;
			}
			catch (Exception e)
			{
				theLabel = null;
			}
			d.valueAt(i).setLabel(theLabel);
			return (d);
		}
		if (param.equals("labelColors"))
		{
			try
			{
				theColor = Integer.parseInt(value, 16);
				labelColor = new Color(theColor);	
			}
			catch (Exception e)
			{
				labelColor = null;
			}
			d.valueAt(i).setLabelColor(labelColor);
			return (d);
		}
		return (d);
	}

/**
 * Utility method for decoding URL encoded parameter values.
 * A plus sign becomes a space and a percent sign followed by two
 * hex digits becomes the matching character.
 * @param url String to be decoded
 * @return decoded String
 */
	public String decodeURL(String url)
	{
		if (url == null) return (null);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < url.length(); i++)
		{
			if (url.charAt(i) == '+')
			{ // convert plus to space
				buffer.append(' ');
			}
			else if (url.charAt(i) == '%')
			{ // convert percent encoded char to int
				// Fewer than two characters after '%' makes substring throw
				// StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException;
				// both propagate to the caller. For example, "50%" throws.
				buffer.append((char) Integer.parseInt(url.substring(i+1, i+3), 16));
				// Together with the loop's increment this consumes all three characters, so "%20"
				// yields a single space.
				i += 2; // skip the two digits
			}
			else
			{ // copy regular char
				buffer.append(url.charAt(i));
			}
		}
		return (buffer.toString());
	}
}
