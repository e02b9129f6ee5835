package lawson.jchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * Holds every chart setting as a public field that callers read and write directly. clone() gives
 * each chart its own copy of the scalar settings.
 */
public class ChartParameters implements Cloneable
{
    public static final String defaultChartName = "_default";	// default chart name

    /**
     * Allowed values for toolbarPosition. Any other int matches none of these positions.
     */
    public static final int TOP = 1;			// toolbar positions
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    // Applet controls
    public String chartName = defaultChartName;	        // identifies the chart
    public String targetWindow = "_top";		// window for links to be opened in
    public String folderTabLabel;		// For Folder Tabs, tab label
    /**
     * Each instance starts with its own array, but a clone shares it. Assign a new array rather
     * than changing its elements.
     */
    public String chartTypes[] = { "hbar" };	// chart types to display
    public boolean showToolbar = false;	            // Controls display of toolbar
    public Color toolbarColor = Color.lightGray;	// Color of toolbar background
    public Color toolHighlightColor = new Color(200,200,230);   // Color of tool highlight
    public int toolbarPosition = BOTTOM;	        // top, bottom, left or right
    public int numberOfTicks = 5;			// number of ticks in a full pie
    public Color scrollArrowColor = Color.red;
    public String valueURL = null;			// URL called by link to a value bar
    public String valueURLKeys = null;	        // one-to-one with legend Labels
    public String valueFrame = null;	        // target for valueURL: _top, _self, frame name
    public int barSpacing = 25;	                // 25% of bar length
    public String minusTip = "No proficiency level defined";

    // Chart dimensions
    public int legendWidth;
    public boolean draw3DChart = true;
    public boolean showValueTips = true;

    // Chart contents controls
    public String chartTitle = null;			// Title, displayed in folder tab, for Folder Tabs
    public Color componentFgColor = Color.black;
    public Color componentBgColor = Color.white;
    public Color chartBgColor = Color.white;
    public Image chartBgImage = null;	        // image to tile background
    public Font titleFont = new Font("TimesRoman", Font.BOLD, 14);
    public Color titleColor = Color.black;
    public boolean mouseDrag = false;		    // enables mouse dragging, off by default

    // Legend controls
    public boolean showLegend = true;	                // Controls display of legend
    public Color legendBgColor = Color.white;	// Color of legend background
    public int legendBorder = 0;			// Pixels to reserve around legend
    public Color legendBorderColor = Color.lightGray;	// Color of legend border
    public Color legendHighlightColor = new Color(190,220,255);   // Color of highlight when hovering over legend entry
    public Color legendSelectedColor = Color.lightGray;
    public Color legendTitleColor = Color.black;
    public Color legendLabelColor = Color.black;
    public Font legendFont = null;
    public String legendTitle = "";			    // Displayed over a Legend, if non-empty

    // Required legend label: for the reference dataset in comparison charts
    public String requiredLabel = null;

    public String legendPosition = "west";

    // Pie chart controls
    public boolean showSlicePercents = true;	        // Controls display of percentage of slice labels
    public boolean showTipPercents = false;		        // Controls display of values or percentages in mouse tracker tips
    public int startAngle = 45;			                // Angle of left side of first slice
    public int pieTickSize = 20;			            // Length of ticks outside circle of pie
    public Color pieTickColor = Color.black;

    // Graph chart controls
    public boolean showXAxis = false;	            // Controls display of x axis
    public boolean showYAxis = false;	            // Controls display of y axis
    public boolean showXAxisValues = true;	        // Controls display of values next to axis ticks
    public boolean showYAxisValues = true;
    public boolean showGrid = false;	                // Show gridlines
    public int tickSize = 4;			                // Pixel size of tick marks
    public Color tickColor = Color.black;	            // Color of tick marks
    public Color gridColor = Color.lightGray;	// Color of grid
    public Color axisColor = Color.black;	            // Color of axes
    public Color xValueColor = Color.black;	        // Color of x-axis value labels
    public Color yValueColor = Color.black;	            // Color of y-axis value labels
    public String yLabelFont = "Arial-BOLD-12";         // For chartDef fonts as strings
    public boolean lineInFront = true;		            // Controls whether line appears in front of bars

    public String datasetNames[];

    public Color datasetLabelColors[];
    public Color datasetValueColors[];

    /**
     * This field is static, so one path is shared by every chart and is not copied per clone.
     */
    public static String dmePath = "/cgi-lawson/dme";

    // Database controls
    public String drillField = null;	        // Drill field: one per applet instance
    public String productLine = null;
    public String fileName = null;
    public String categoryField = null;
    public String valueField = null;
    public String indexName = null;
    public String keyValue = null;
    public String condition = null;
    public String selectExpr = null;
    public String sortAscend = null;
    public String sortDescend = null;
    public String totalOp = null;       // NONE, COUNT, SUM, AVG, MAX or MIN
    public String periodType = null;	// WEEK, DAY, MONTH or YEAR
    public String dateField = null;	    // date expression for computing periodEnd
    public String periodEnd = null;	    // date expression, must return a valid date/time value
    public int maxValues = 100;	        // maximum number of category values to be returned, defaults to 100
    public int leftMargin = 40;         // width reserved for value legends and labels on left side
    public String xLabel = "Proficiency Test";

    /**
     * super.clone() copies fields shallowly. Arrays such as chartTypes, datasetNames and the color
     * arrays stay shared with the original, as do the Font and Image objects. Color and String are
     * immutable, so sharing those has no effect.
     */
    public Object clone()       // ChartParameters cloner
    {
        try
        {
            ChartParameters cloned = (ChartParameters) super.clone();
            return cloned;
        }
        catch (CloneNotSupportedException cnse) {}
        return null;
    }
}
