package lawson.jchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
    Base panel for charts, holding the datasets, the legend and
    the chart canvas. 
 */
public abstract class Chart extends Panel {
	
	/**
	 * Event ids posted through deliverEvent by mouseUp and action, with a DataValue or legend
	 * argument.
	 */
	public static final int LABEL_EVENT = 9001;
	public static final int VALUE_EVENT = 9002;
	public static final int LEGEND_EVENT = 9003;

	protected Legend legend;
	protected ChartCanvas chartCanvas;
	protected Image chartImage;
	protected Vector datasets;
	protected int [] stacks;
	protected String errorMessage;
	protected double minDataValue, maxDataValue;
	protected int maxDatasetSize;
	protected boolean mouseDrag = false;
	protected boolean draw3D = true;
	protected Font titleFont;
	protected Color chartBgColor;
	protected Color chartTitleColor;
	protected Color legendBgColor;
	protected Image chartBackground;
	protected boolean showLegend = true;
	protected boolean showValueTips = true;
	protected boolean showLabelTips = false;
	protected static final int decimalPrecision = 1;
	protected int currentDatasetIndex;
	protected boolean isDraging = false;
	protected Vector dataBounds;
	protected String chartTitle;
	protected Panel chartPanel;
	protected Label titleLabel;
	protected Component topLevelWindow = null;
	protected Vector colorTable;
	protected int lastColor = -1;
	protected boolean wasResized = false;
	protected boolean updateChartImage = false;
	protected Vector chartListeners;
	protected boolean legendPosit = false;
	/** Holds the title above a legend at the top, so that both have BorderLayout's North. */
	protected Panel topPanel = new Panel(new BorderLayout());
    
	public Chart() {
        this(false);
    }
    
	/**
	* Create a new chart.
	*
	* @param legTop if true, place legend at top of chart.
	*/
	public Chart(boolean legTop) {
		// The color table must exist before any dataset needs a random color.
		makeColorTable();
		titleFont = new Font("TimesRoman", Font.BOLD, 16);
        datasets = new Vector(10, 10);
        dataBounds = new Vector();
        legend = new Legend();
        chartCanvas = new ChartCanvas();
		titleLabel = new Label();
		titleLabel.setFont(titleFont);
		setLayout(new BorderLayout(6, 6));
		legendPosit = legTop;
		if (!legTop) {
			add("West", legend);
		}
		else {
			topPanel.add("Center", legend);
			add("North", topPanel);
		}
		add("Center", chartCanvas);
	}

	/**
		Get an array of integers describing the stack group of
		each bar in the chart.
	 */
	public int [] getStacks() {
		if (stacks != null) {
			return stacks;
		}
		Vector s = new Vector();
		for (int i = 0; i < datasets.size(); i++) {
			int ss = ((Dataset)datasets.elementAt(i)).getStackGroup();
			if (!s.contains(new Integer(ss))) {
				s.addElement(new Integer(ss));
			}
		}
		stacks = new int[s.size()];
		for (int i = 0; i < s.size(); i++) {
			stacks[i] = ((Integer)s.elementAt(i)).intValue();
		}
		return stacks;
	}

	// get the current dataset, or null if no datasets exist.
	public Dataset getCurrentDataset() {
		try {
			return (Dataset)datasets.elementAt(currentDatasetIndex);
		}
		catch (Exception e) { }
		return null;
	}

	// get a dataset by its index. If the index is not a valid value,
	// this method will return a null value.
	public Dataset getDataset(int index) {
		Dataset theDataset = null;
        try {
            theDataset = (Dataset)datasets.elementAt(index);
        }
        catch (ArrayIndexOutOfBoundsException e) { } // invalid index
        return theDataset;
	}
	
	/**
	* Add a dataset to the chart. If the dataset is not colored,
	* this method will assign a random color. Returns the index of
	* the newly added dataset.
	*/
	synchronized public int addDataset(Dataset data) {
		if (data == null) return -1;
		if (data.getDataColor() == null) {
			data.setDataColor(randomColor());
		}
		if (data.getLabel() == null) {
			data.setLabel("Dataset " + datasets.size());
		}
        datasets.addElement(data);
        updateChartData();
        return datasets.size() - 1;
	}

	/**
		Remove the dataset from the chart and update
		the chart aggregation.
	*/
	synchronized public void removeDataset(int index) {
        if (index < 0 || index >= datasets.size()) return;
        datasets.removeElementAt(index);
		updateChartData();
	}

	synchronized public void removeAllDatasets() {
		if (datasets.size() == 0) return;
		datasets.removeAllElements();
	}

	// replace a dataset at the specified index
	synchronized public void changeDataset(int index, Dataset data) {
		if (data == null) return;
		if (data.getDataColor() == null) {
			data.setDataColor(randomColor());
		}
		if (data.getLabel() == null) {
			data.setLabel("Dataset " + datasets.size());
		}
		// The color and label defaults are applied to data even when the index is rejected.
		if (index < 0 || index >= datasets.size()) return;
		datasets.setElementAt(data, index);
		updateChartData();
	}

	/**
		Update the chart data range and redraw
		the chart from changed data.
	 */
	synchronized public void updateChartData() {
		computeDataRange();
		legend.removeAll();
		makeLegend(legend);
		if (size().width != 0 || size().height != 0) {
			legend.invalidate();
			legend.repaint();
        }
        stacks = null;  // recompute 'stacks'
		updateChartImage = true;
		invalidate();
		makeNewChart();
		layout();
	}

	/**
		Redraw the chart.
	 */
	synchronized public void redrawChart() {
		makeNewChart();
		repaint();
	}

	/**
	* Get the number of datasets in this chart.
	*/
	public int datasetCount() { return datasets.size(); }

	/**
		Set the position of the legend.
	 */
	public void setLegendPosition(String s) {
		if (s.toLowerCase().equals("north")) {
			legendPosit = true;
		}
		else {
			legendPosit = false;
		}
	}

	/**
	* Get all the parameters describing the chart. Returns
	* a ChartParameters object describing this chart.
	*/
	public ChartParameters getChartParameters() {
		ChartParameters params = new ChartParameters();
		getChartParameters(params);
		return params;
	}

	/**
		Pass a ChartParameters object to be filled in with
		this chart's parameters.
	*/
	public void getChartParameters(ChartParameters params) {
		params.draw3DChart = is3DChart();
		params.showValueTips = areValueTipsShown();
		params.chartTitle = getChartTitle();
		params.componentFgColor = getForeground();
		params.componentBgColor = getBackground();
		params.chartBgColor = getChartBgColor();
		params.chartBgImage = getChartBgImage();
		params.titleFont = getTitleFont();
		params.titleColor = getTitleColor();
		params.mouseDrag = mouseDrag;
		params.showLegend = isLegendShown();
		params.legendBgColor = getLegendBgColor();
		params.legendBorder = legend.getBorderSize();
		params.legendBorderColor = legend.getBorderColor();
		params.legendHighlightColor = legend.getHighlightColor();
		params.legendSelectedColor = legend.getSelectedColor();
		params.legendTitleColor = legend.getForeground();
		params.legendLabelColor = legend.getFontColor();
        params.legendFont = legend.getFont();
		params.legendTitle = legend.getLegendTitle();
		params.legendPosition = legendPosit ? "north" : "west";
		params.legendWidth = legend.legendWidth;
		params.requiredLabel = legend.getRequiredLabel();
		if (datasets != null && datasets.size() > 0) {
			if (params.datasetNames == null || 
					datasets.size() > params.datasetNames.length) {
				params.datasetNames = new String[datasets.size()];
			}
			if (params.datasetLabelColors == null || 
					datasets.size() > params.datasetLabelColors.length) {
				params.datasetLabelColors = new Color[datasets.size()];
			}
			if (params.datasetValueColors == null || 
					datasets.size() > params.datasetValueColors.length) {
				params.datasetValueColors = new Color[datasets.size()];
			}
			for (int i = 0; i < datasets.size(); i++) {
				Dataset d = (Dataset)datasets.elementAt(i);
				if (d.datasetLabel != null) {
					params.datasetNames[i] = d.datasetLabel;
				}
				else {
					if (params.datasetNames[i] == null) {
					params.datasetNames[i] = "Dataset " + i;
					}
				}
				params.datasetLabelColors[i] = d.labelColor;
				params.datasetValueColors[i] = d.dataColor;
			}
		}
	}

	/** 
		Set the chart with components described by a chart parameters
		object.
	 */
	public void setChartParameters(ChartParameters params) {
		setForeground(params.componentFgColor);
		setBackground(params.componentBgColor);
		allowMouseDrag(params.mouseDrag);
		draw3DChart(params.draw3DChart);
		enableValueTips(params.showValueTips);
		setChartBgImage(params.chartBgImage);
		setChartBgColor(params.chartBgColor);
		setChartTitle(params.chartTitle);
		setTitleColor(params.titleColor);
		setTitleFont(params.titleFont);
		// The legend position is set before showLegend, which reads it when re-adding the legend.
		// A legend that is already shown is not moved.
		setLegendPosition(params.legendPosition);
		showLegend(params.showLegend);
		setLegendBgColor(params.legendBgColor);
		legend.setBorderSize(params.legendBorder);
		legend.setBorderColor(params.legendBorderColor);
		legend.setHighlightColor(params.legendHighlightColor);
		legend.setSelectedColor(params.legendSelectedColor);
		legend.setForeground(params.legendTitleColor);
		legend.setFontColor(params.legendLabelColor);
		legend.setLegendWidth(params.legendWidth);
		legend.setLegendPosition(params.legendPosition);
		if (params.requiredLabel != null)
		    legend.setRequiredLabel(params.requiredLabel);
		if (params.legendFont != null)
			legend.setFont(params.legendFont);
		legend.setLegendTitle(params.legendTitle);
		// Colors are applied only for indices covered by both the datasets and the array. A null
		// entry leaves that dataset's color unchanged.
		if (params.datasetLabelColors != null) {
			for (int i = 0; i < datasets.size(); i++) {
				if (i >= params.datasetLabelColors.length) break;
				if (params.datasetLabelColors[i] != null) {
					Dataset d = (Dataset)datasets.elementAt(i);
					d.labelColor = params.datasetLabelColors[i];
				}
			}
		}
		
		if (params.datasetValueColors != null) {
			for (int i = 0; i < datasets.size(); i++) {
				if (i >= params.datasetValueColors.length) break;
				Dataset d = (Dataset)datasets.elementAt(i);
				if (params.datasetValueColors[i] != null) {
					d.dataColor = params.datasetValueColors[i];
					// The legend swatch of the dataset, found by its label, is kept in step with its
					// value color. A legend that lists values, as the pie's does, has no such entry.
					legend.changeDataColor(d.datasetLabel, params.datasetValueColors[i]);
				}
			}
		}
		makeNewChart();
		repaint();			
	}

	// allow a user to drag the chart image with the mouse.
	public void allowMouseDrag(boolean tf) {
		mouseDrag = tf;
	}

	// is this chart a 3d chart?
	public boolean is3DChart() {
		return draw3D;
	}

	public void draw3DChart(boolean tf) {
		draw3D = tf;
	}

	// are value tips shown for each data point on the chart?
	public boolean areValueTipsShown() {
		return showValueTips;
	}

	/**
	* Set the color of the arrow that allows the chart to be scrolled in
	* the panel (whenever image size is larger than panel). 
	*/
	public void setArrowColor(Color c) {
		chartCanvas.setArrowColor(c);
	}

	/** 
	* Shows a tip box for each data item as the mouse is moved over
	* the chart.
	*/
	public void enableValueTips(boolean tf) {
		showValueTips = tf;
	}

	/** 
	* Set the background color of this chart.
	*/
	public void setBackground(Color c) {
		if (c == null) return;
		super.setBackground(c);
		if (legend != null) {
			legend.setBackground(c);
		}
		if (titleLabel != null) {
			titleLabel.setBackground(c);
		}
		repaint();
	}

	/**
	* Set the background color of the chart image.
	*/
	public void setChartBgColor(Color c) {
		if (c != null) {
			chartBgColor = c;
		}
	}

	public Color getChartBgColor() {
		return chartBgColor;
	}

	public Image getChartBgImage() {
		return chartBackground;
	}

	/**
	* Set the background image of the chart.
	*/
	synchronized	public void setChartBgImage(Image image) {
		chartBackground = image;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	synchronized	public void setChartTitle(String cap) {
		chartTitle = cap;
		titleLabel.setText(chartTitle);
		titleLabel.setAlignment(Label.CENTER);
		// An empty or null title removes the label from the layout.
		if (cap == null || cap.length() == 0) {
			topPanel.remove(titleLabel);
		}
		else {
			topPanel.add("North", titleLabel);
			add("North", topPanel);
		}
    }
    
	public Font getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(Font f) {
		if (f != null) {
			titleFont = f;
			titleLabel.setFont(titleFont);
		}
	}

	/**
	 * Falls back to the panel foreground until a title color is set.
	 */
	public Color getTitleColor() {
		if (chartTitleColor != null) {
			return chartTitleColor;
		}
		return getForeground();
	}

	public void setTitleColor(Color c) {
		if (c != null) {
			chartTitleColor = c;
			titleLabel.setForeground(chartTitleColor);
			repaint();
		}
	}

	/** 
	* Show the dataset legend for this chart.
	*/
	synchronized	public void showLegend(boolean tf) {
		if (tf && !showLegend) {
			if (!legendPosit) {
				add("West", legend);
			}
			else {
				topPanel.add("Center", legend);
				add("North", topPanel);
			}
		}
		else if (!tf && showLegend) {
			legend.getParent().remove(legend);
		}
		validate();
		repaint();
		showLegend = tf;
	}

	public boolean isLegendShown() {
		return showLegend;
	}

	/** 
	* Set the background color of this chart's legend.
	*/
	public void setLegendBgColor(Color c) {
		if (c != null) {
			legendBgColor = c;
			legend.setBackground(c);
			legend.repaint();
		}
	}

	public Color getLegendBgColor() {
		return legendBgColor;
	}

	/** 
	* Get a reference to this chart's legend component
	*  used to display the dataset labels and label colors.
	* 
	*/
	public Legend getLegendComponent() {
		return legend;
	}

	/**
	 * The table is built in hue order: 16 hues, each crossed with saturations 1.0, 0.67 and 0.34
	 * and with brightness rising by 0.2 from 0.6. Five grays follow, at brightness 0.3, 0.42,
	 * 0.54, 0.66 and 0.78.
	 */
	synchronized		protected void makeColorTable() {
		float [] h = {0.0f, 0.05f, 0.1f, 0.17f, 0.23f, 0.35f, 0.45f,
				0.5f, 0.55f, 0.62f, 0.68f, 0.75f, 0.8f, 0.85f, 0.9f, 0.95f};
		float b, s;
		if (colorTable != null) {
			colorTable.removeAllElements();
		}
		else {
			colorTable = new Vector();
		}
		for (int i = 0; i < h.length; i++) {
			b = 0.6f;
			while (b <= 1.0f) { 
				s = 1.0f;
				while (s > 0.3f) {
					colorTable.addElement(Color.getHSBColor(h[i], s, b));
					s -= 0.33f;
				}
				b += 0.2f;
			}
		}
		b = 0.3f;	// shades of gray
		while (b <= 0.8f) {
			colorTable.addElement(Color.getHSBColor(1.0f, 0.0f, b));
			b += 0.12f;
		}
	}

	/**
	 * Takes a color out of colorTable, so no color repeats until the table is rebuilt. The table
	 * is rebuilt once a single entry is left.
	 */
	synchronized 	public Color randomColor() {
		int size = colorTable.size() - 1, numColor = 0;
		Color c = null;
		if (size == 0) {
			makeColorTable();
			size = colorTable.size() - 1;
			lastColor = -1;
		}
		// After the first pick, the next index jumps ahead of the last one by size/6 plus a random
		// share of up to size/3, wrapping past the end. Because the table is ordered by hue, this
		// keeps consecutive datasets apart. For example, with size 50 and lastColor 40, the pick
		// lands in 48..63, and 55 wraps to 5.
		if (lastColor >= 0 && size > 10) {
			numColor = (int)(Math.random() * size / 3) + lastColor
				+ (size / 6);
			if (numColor > size) {
				numColor -= size;
			}
		}
		else {
			numColor = (int)(Math.random() * size);
		}
		lastColor = numColor;
		try {
		c = (Color)colorTable.elementAt(numColor);
		colorTable.removeElementAt(numColor);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			c = (Color)colorTable.elementAt(0);
			colorTable.removeElementAt(0);
		}
		return c;
	}

	/**
		Assign a random color to all 'DataValue' objects having 
		a null color. 
	 */
	public void setDataValueColors(Dataset d) {
		if (d == null) return;
		d.resetIndex();
		while (d.hasMoreData()) {
			DataValue dv = d.nextData();
			if (dv.getDataColor() == null) {
				Color c = randomColor();
				dv.setDataColor(c);
			}
		}
	}

	/**
	 * Formats |d| with a comma every three integer digits and exactly sigDig decimals (at most
	 * 12), zero-padded. For example, 1234.5 with 2 gives "1,234.50" and 3.05 gives "3.05". Values
	 * between -1e-10 and 0 print without a minus sign.
	 */
	protected static String doubleValueOf(double d, int sigDig) {
		StringBuffer sb = new StringBuffer(20);
		if (d < 0 && d < -1.0e-10) sb.append("-");
		long iPart = (long)Math.abs(d);
		double dec = Math.abs(d) - iPart;
		// A fraction that rounds up to a whole one carries into the whole part: 2.96 with one
		// digit gives "3.0".
		double scale = Math.pow(10, Math.min(sigDig, 12));
		if (sigDig > 0 && Math.rint(dec * scale) >= scale) {
			iPart++;
			dec = 0;
		}
		String sp = String.valueOf(iPart);
		int x = sp.length(), i;
		for (i = 0; i < x; i++) {
			if (i > 0 && i < (x - 1) && (x - i) % 3 == 0) {
				sb.append(",");
			}
			sb.append(sp.charAt(i));
		} 
		if (sigDig > 12) sigDig = 12;
		if (sigDig > 0) {
			sb.append(".");
			double multiplier = Math.pow(10, sigDig);
			long nl = (long)Math.rint(dec * multiplier);
			sp = String.valueOf(nl);
		        x = sp.length();
			while (sp.length() < sigDig) {
				sp = "0" + sp;	// pad with leading zeros
				x++;
			}
			sb.append(sp);
		}
		return sb.toString();
	}

	/**
	 * Whole numbers print without decimals; any other value gets decimalPrecision digits. For
	 * example, 2.0 gives "2" and 2.4 gives "2.4".
	 */
	protected static String doubleValueOf(double d) {
		if (Math.floor(d) == d) {
			return doubleValueOf(d, 0);
		}
		return doubleValueOf(d, decimalPrecision);
	}

	/**
	 * With no datasets, the previous range and size are left unchanged.
	 */
	protected synchronized void computeDataRange() {
		for (int i = 0; i < datasets.size(); i++) {
			Dataset d = (Dataset)datasets.elementAt(i);
			if (i == 0) {
				minDataValue = d.minValue;
				maxDataValue = d.maxValue;
				maxDatasetSize = d.size();
			}
			else {
				if (d.minValue < minDataValue) {
					minDataValue = d.minValue;
				}
				if (d.maxValue > maxDataValue) {
					maxDataValue = d.maxValue;
				}
				if (d.size() > maxDatasetSize) {
					maxDatasetSize = d.size();
				}
			}
		}
	}

	/** 
	* Returns the minimum size of the chart, which is its
	* preferred size.
	*/
	public Dimension minimumSize() {
		return preferredSize();
	}

	/** 
	* Returns preferred size of the chart. This sizes the
	* chart to expand to the size of its parent container.
	*/
    public Dimension preferredSize() {
		Component c = getParent();
		if (c != null) {
			Dimension d = c.size();
			if (d.width > 0 && d.height > 0) {
				return d;
			}
			else {
				d = size();
			}
			return d;
		}
		else {
			return new Dimension(1000, 1000);
		}
    }

	/** 
	* Resize the chart to the specified width and height.
	*/
	synchronized public void resize(int w, int h) {
		updateChartImage = true;
		super.resize(w, h);
	}

	public void resize(Dimension d) {
		resize(d.width, d.height);	// revert to old resize() method
		}

	/**
	 * Same as resize, so every bounds change forces a redraw.
	 */
	synchronized public void reshape(int x, int y, int w, int h) {
		updateChartImage = true;
		super.reshape(x, y, w, h);
    }

	/**
	 * Tiles the image from the area's top-left corner. Drawing goes through a clipped copy, so the
	 * caller's clip is untouched.
	 */
	protected void tileImage(Graphics g, Image image, Rectangle area) {
		int x = area.x;
		int y = area.y;
		Graphics cg;
		// An image not yet loaded, or that failed to load, has no size to step by.
		if (image == null || image.getWidth(this) <= 0 || image.getHeight(this) <= 0) {
			return;
		}
		cg = g.create();
		cg.clipRect(area.x, area.y, area.width, area.height);
			while (y < area.y + area.height) {
				x = area.x;
				while ( x < area.x + area.width) {
				cg.drawImage(image, x, y, this);
				x += image.getWidth(this);
				}
			y += image.getHeight(this);
			}
		cg.dispose();
	}

	/**
	 * The window is found on the first call and cached. The walk stops at the first Frame. Without
	 * a Frame ancestor, the cursor is never changed.
	 */
	synchronized	protected void setCursor(int cursorConstant) {
		if (topLevelWindow == null) {
			topLevelWindow = this;
			while (topLevelWindow.getParent() != null) {
				topLevelWindow = topLevelWindow.getParent();
				if (topLevelWindow instanceof Frame) break;
			}
		}
		if (topLevelWindow instanceof Frame) {
			// Values outside Frame's cursor constant range 0..13 fall back to the default cursor.
			if (cursorConstant < 0 || cursorConstant > 13) {
				cursorConstant = Frame.DEFAULT_CURSOR;
			}
			if (cursorConstant != ((Frame)topLevelWindow).getCursorType()) {
				((Frame)topLevelWindow).setCursor(cursorConstant);
			}
		}
	}

    /**
     * The chart image is redrawn here only when it has been marked stale by a resize, a data
     * change or an error.
     */
    public void layout() {
		super.layout();
		if (updateChartImage) {
			makeNewChart();
		}
    }

	/**
	 * Draws the chart into a fresh image at the canvas size. An error message takes precedence
	 * over the data. Nothing is drawn while there is no data or the canvas has zero width or
	 * height. updateChartImage must be cleared before the closing layout() call, because layout()
	 * calls back here while the flag is still set.
	 */
	synchronized	protected void makeNewChart() {
		if (errorMessage != null) {
			displayChartError(errorMessage);
			return;
		}
		if (datasets.size() == 0 || maxDatasetSize == 0) {
			return;
		}
		if (chartCanvas.size().width == 0 || chartCanvas.size().height ==0) {
			return;
		}
		// Hit regions are rebuilt by drawChart through addDataBounds, so the old ones are dropped
		// first. If drawChart returns null, the previous image stays on the canvas.
		removeDataBounds();
		chartCanvas.setScrollArea(null); // turn off scroll tracking
		chartImage = drawChart(chartCanvas.size().width, 
			chartCanvas.size().height);
		if (chartImage != null) {
			chartCanvas.setChartImage(chartImage);
		}
		updateChartImage = false;
		chartCanvas.invalidate();
		layout();
		System.gc();
	}

	public abstract Image drawChart(int width, int height);
    protected abstract void makeLegend(Legend l);

	// used to remember coordinate rectangles for mouse coords
	protected void addDataBounds(Polygon poly, DataValue v, int type) {
		DataBounds db;
		if (poly == null) return;
		db = new DataBounds(v, poly, type);
		dataBounds.insertElementAt(db, 0);
	}

        // used to remember coordinate points for mouse coords
        protected void addDataBounds(Rectangle area, int x, int y, DataValue v, int type) {
                DataBounds db;
                if (area == null) return;
                db = new DataBounds(v, area, x, y, type);
                dataBounds.insertElementAt(db, 0);
        }
	

	public void removeDataBounds() {
		if (dataBounds != null) {
			dataBounds.removeAllElements();
		}
	}

	/**
	 * Return the 'DataBounds' object for the given coordinates. The
	 * given coordinates specify the text label or value for a dataset 
	 * bar or slice.
	 *
	 * @param x, y the horizontal vertical coordinates for the point
	 * to be returned.
	 * @param type choose only value coordinates (DataBounds.VALUE) or
	 * text coordinates (DataBounds.LABEL).
     * @return	the 'DataBounds' object at this coordinate, or null if no
     * object exists in this location.
	 */
    public DataBounds getDataBoundsAt(int x, int y, int type) {
        Point pt = new Point(x, y);
        if (!chartCanvas.imageCoordinates(pt)) {
            return null;       
        }
        // dataBounds can be cleared while this loop runs, because this method is not synchronized.
        // A vanished element is skipped instead of failing.
        for (int i = 0; i < dataBounds.size(); i++) {
            DataBounds db;
            try {
                db = (DataBounds)dataBounds.elementAt(i);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                db = null;  // sync
            }
            if (db != null) {
                if (db.type != type) continue;
                if (db.inside(pt.x, pt.y)) {
                    return db;
                }
            }
        }
        return null;
    }
	
	/**
	 * Return the 'DataValue' object for the given coordinates. The
	 * given coordinates specify the text label or value for a dataset 
	 * bar or slice.
	 *
	 * @param x, y the horizontal vertical coordinates for the point
	 * to be returned.
	 * @param type choose only value coordinates (DataBounds.VALUE) or
	 * text coordinates (DataBounds.LABEL).
     * @return	the 'DataValue' object at this coordinate, or null if no
     * object exists in this location.
	 */
    public DataValue getElementAt(int x, int y, int type) {
        Point pt = new Point(x, y);
        if (!chartCanvas.imageCoordinates(pt)) {
            return null;       
        }
        for (int i = 0; i < dataBounds.size(); i++) {
            DataBounds db;
            try {
                db = (DataBounds)dataBounds.elementAt(i);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                db = null;  // sync
            }
            if (db != null) {
                if (db.type != type) continue;
                if (db.inside(pt.x, pt.y)) {
                    return db.dataValue;
                }
            }
        }
        return null;
    }
	
	
	/** 
	* Return the current error message if any.
	*/
	public String getChartError() {
		return errorMessage;
	}

	/** 
	* Set an error message associated with creating the chart.
	*/
	public void setChartError(String value) {
		updateChartImage = true;
		errorMessage = value;
	}

	/**
	 * Renders the message as wrapped text into an image at least as large as the canvas. The
	 * canvas scrolls over that image when the text is larger.
	 */
	protected void displayChartError(String errorMessage) {
		if (errorMessage == null) return;
		removeDataBounds();
		String word;
		Vector lines = new Vector();
		int cx = chartCanvas.size().width;
		int cy = chartCanvas.size().height;
		chartCanvas.setArrowAlignment(ChartCanvas.CENTER, ChartCanvas.TOP);
		chartCanvas.setScrollArea(new Rectangle(0, 0, cx, cy));
		FontMetrics fm = getFontMetrics(getFont());
		StringTokenizer st = new StringTokenizer(errorMessage, " ", false);
		String line = "";
		// lineWidth starts at 10 to match the left margin used when several lines are drawn.
		int textHeight = 0, lineWidth = 10, maxWidth = 0, totalHeight = 0;
		// wrap the message into lines that fit the canvas width
		while (st.hasMoreElements()) {
			word = (String)st.nextElement() + " ";
			if (lineWidth + fm.stringWidth(word) > cx) {
				lines.addElement(line);
				line = "";
				if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
				}
				lineWidth = 10;
				textHeight += fm.getHeight();
			}
			line += word;
			lineWidth += fm.stringWidth(word);
		}
		if (lineWidth > maxWidth) maxWidth = lineWidth;
		totalHeight = textHeight + fm.getHeight();
		lines.addElement(line);
		int imageWidth = Math.max(maxWidth, cx);
		int imageHeight = Math.max(totalHeight, cy);
		Image errorImage = createImage(imageWidth, imageHeight);
		if (errorImage == null) return;
		Graphics g = errorImage.getGraphics();
		g.setFont(getFont());
		g.setColor(chartCanvas.getBackground());
		g.fillRect(0, 0,  imageWidth, imageHeight);
		g.setColor(chartCanvas.getForeground());
		int xLoc, yLoc = 0;
		// A single line is centered horizontally; wrapped lines are left-aligned at the margin.
		if (lines.size() == 1) {
			xLoc = (imageWidth - fm.stringWidth((String)lines.firstElement())) / 2;
		}
		else {
			xLoc = 10;
		}
		// Vertically centers the block of lines; each line is drawn on its baseline.
		yLoc = (imageHeight - (lines.size() * fm.getHeight())) / 2 + fm.getAscent();
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String)lines.elementAt(i), xLoc, yLoc);
			yLoc += fm.getHeight();
		}
		chartCanvas.setChartImage(errorImage);
		g.dispose();
	}

	/**
	 * Converts the chart's own coordinates, where the canvas's events arrive, to canvas coordinates
	 * by removing the canvas offset. Returns -1 when the point falls outside the chart width.
	 */
	protected int chartCanvasXPos(int x) {
		int xpos = x - chartCanvas.location().x;
		if (xpos < 0 || xpos >= size().width)		return -1;
		return xpos;
	}
	
	protected int chartCanvasYPos(int y) {
		int ypos = y - chartCanvas.location().y;
		if (ypos < 0 || ypos >= size().height)		return -1;
		return ypos;
	}

	/**
	 * Value tips take precedence over label tips. When neither matches, the tip is cleared. The
	 * method returns false so the event keeps propagating.
	 */
	synchronized	public boolean mouseMove(Event evt, int x, int y) {
		if (evt.target == chartCanvas) {
			int xpos = chartCanvasXPos(x);
			int ypos = chartCanvasYPos(y);
            // Points outside the chart, or in the top row, are ignored.
            if (xpos < 0 || ypos < 1)
                return false;
			DataValue dv;
            if (showValueTips && ((dv = getElementAt(xpos, ypos, DataBounds.VALUE)) != null)) {
                chartCanvas.displayTip(xpos, ypos, doubleValueOf(dv.value));
			}
			else if (showLabelTips && 
				((dv = getElementAt(xpos, ypos, DataBounds.LABEL)) != null)) {
				chartCanvas.displayTip(xpos, ypos, dv.label);
			}
			else {
				chartCanvas.displayTip(xpos, ypos, null);
			}
		}
		return false;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		isDraging = false;
		if (evt.target == chartCanvas && (showValueTips || showLabelTips)) {
			chartCanvas.displayTip(x, y, null);
		}
		return false;
	}
	
	/**
	 * A value hit (VALUE) is checked before a label hit (LABEL). The DataValue is posted as the
	 * argument of a VALUE_EVENT or LABEL_EVENT.
	 */
	synchronized	public boolean mouseUp(Event evt, int x, int y) {
		isDraging = false;
		if (evt.target == chartCanvas) {
			int xpos = chartCanvasXPos(x);
			int ypos = chartCanvasYPos(y);
            if (xpos < 0 || ypos < 1)
                return false;
			DataValue dv;
			if ((dv = getElementAt(xpos, ypos, DataBounds.VALUE)) != null) {
				deliverEvent(new Event(this, Chart.VALUE_EVENT, dv));
			}
			else if ((dv = getElementAt(xpos, ypos, DataBounds.LABEL)) != null) {
				deliverEvent(new Event(this, Chart.LABEL_EVENT, dv));
			}
		}
		return false;
	}

	/**
	 * A legend action with an argument is re-posted as LEGEND_EVENT and consumed. Any other action
	 * is left unhandled.
	 */
	public boolean action(Event evt, Object arg) {
		boolean doDefault = false;
		if (evt.target == legend) {
			if (arg != null) {
				deliverEvent(new Event(this, Chart.LEGEND_EVENT, arg));
				return true;
			}
		}
		return doDefault;
	}

	/**
	* Set the color of the axes. Does nothing unless
	* overridden by a chart that draws axes.
	*/
	synchronized public void setAxisColor(Color c) { }
	
	/**
	* Set the size of the ticks. Does nothing unless overridden.
	*/
	synchronized public void setTickSize(int size) { }

	/** 
	* Set the color of the ticks on the xaxis and yaxis.
	*/
	synchronized public void setTickColor(Color c) { }

	
	/**
	* Set the grid color.
	*/
	synchronized public void setGridColor(Color gridColor) { }

    
    /**
    * Shows the axis lines for this chart.
    */
    public void showAxes(boolean x_axis, boolean y_axis) { }
    
	/** 
	* Specify whether to show values along the y-axis.
	*/
	public void showYAxisValues(boolean tf) { }

    /**
    * Set true to show grid marks for the chart.
    */
    public void showGrid(boolean tf) { }

    /**
	* Assign a color for ploting y-axis values
	* when they are displayed.
	*/
	synchronized public void setYValueColor(Color c) { }
    
    /**
    * For pie charts. Set the starting angle in degrees.
    */
    synchronized public void setStartAngle(int newAngle) { }

    /**
    * For pie charts. Set whether or not percentages of
    * each slice are plotted on the chart slices.
    */
    synchronized public void showSlicePercentages(boolean tf) { }

    /**
    * For pie charts. Set 'true' to display the percentage of
    * total for each slice in the pop-up value tip.
    */
    public void showTipPercentages(boolean tf) { }
    
}
