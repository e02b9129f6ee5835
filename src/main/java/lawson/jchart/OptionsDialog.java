/*
 * Builds an AWT frame that edits one ChartParameters object in place: setParameters copies its
 * fields into a title field, color swatches, checkboxes and two choices, and getParameters writes
 * the controls back into that same object and returns it. The frame's GridBagLayout has six rows.
 * Row 0 and row 5 span two columns, the color panel fills column 0 of rows 1 to 4, and four
 * smaller panels fill column 1 of those rows. Clicking a swatch opens one shared ColorPicker,
 * whose chosen color comes back through action() and goes to the swatch remembered in
 * currentSwatch. Apply fills the object and hands an ACTION_EVENT carrying it to every registered
 * listener component. setParameters has to supply an object before getParameters, Apply or a
 * dataset switch can use it.
 */
package lawson.jchart;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

/** OptionsDialog
 *
 * Dialog for setting up graphics and colors for the
 * JPieChart, JBarChart and JXyPlot classes.
 *
 */

public class OptionsDialog extends Frame {
	/**
	 * The object last given to setParameters, kept by reference, so getParameters changes the
	 * caller's own object rather than a copy.
	 */
	ChartParameters chartParams;
	/**
	 * Layout of the frame itself; each make method places its panel in a cell of this grid.
	 */
	GridBagLayout gridbag;
	ColorPicker colorPicker;
	/**
	 * datasetChoice stays null until setParameters receives dataset names. The items in
	 * positionChoice are ordered to match the index switches in getParameters and setParameters.
	 */
	Choice datasetChoice, positionChoice;
	/**
	 * Index into datasetLabelColors and datasetValueColors for the entry the two dataset swatches
	 * show. It is reset to 0 whenever a new dataset choice is built, because a fresh Choice
	 * selects its first item.
	 */
	int currentDataset = 0;

	TextField chartTitle;

	ColorSwatch appletBg;
	ColorSwatch chartBg;
	ColorSwatch titleColor;
	ColorSwatch axisColor;
	ColorSwatch tickColor;
	ColorSwatch pieTickColor;
	ColorSwatch gridColor;
	ColorSwatch xLabelColor;
	ColorSwatch yLabelColor;
	ColorSwatch toolbarColor;
	ColorSwatch toolbarHighlight;
	ColorSwatch legendBg;
	ColorSwatch legendFg;
	ColorSwatch legendTitleColor;
	ColorSwatch legendHighlight;
	ColorSwatch legendBorder;
	ColorSwatch datasetValueColor;
	ColorSwatch datasetLabelColor;

	Checkbox chart3D;
	Checkbox showXAxis;
	Checkbox showYAxis;
	Checkbox showGrid;
	Checkbox showToolbar;
	Checkbox showLegend;
	Checkbox showLegendBorder;
	Checkbox showPercents;
	Checkbox showTipPercents;
	Checkbox showValueTips;

	/**
	 * The swatch that receives the picker's next color; it is set only when a swatch click opens
	 * the picker.
	 */
	ColorSwatch currentSwatch;

	Button applyButton, closeButton;

	/**
	 * Created on the first add; while it is null, Apply sends nothing.
	 */
	Vector optionListeners;

	Panel titlePanel;
	Panel colorPanel;
	Panel datasetPanel;
	Panel datasetChoicePanel;
	Panel buttonPanel;
	Panel togglePanel;
	Panel positionPanel;

	Font boldFont;

	/** The default constructor creates a <CODE>Frame</CODE>
	 *  with a <I>Chart options</I> title.
	 *
	 */

	public OptionsDialog() {
		this("Chart options");
	}

	/** The constructor with an argument allowes
	 *  the user to create a <CODE>Frame</CODE>
	 *  with a customized title.
	 *
	 */

	public OptionsDialog(String title) {
		// The font is set and boldFont created before the make methods run, because they measure
		// getFont() to size the swatches and apply boldFont to headings. pack() comes last so the
		// frame is sized around every panel.
		super(title);
		setBackground(Color.lightGray);

		gridbag = new GridBagLayout();
		setLayout(gridbag);

		setFont(new Font("Helvetica", Font.PLAIN, 12));
		boldFont = new Font("Helvetica", Font.BOLD, 12);

		makeTitlePanel();
		makeColorPanel();
		makeDatasetPanel();
		makeTogglePanel();
		makePositionPanel();
		makeButtons();

		// Registers this frame with the picker, and action() treats events whose target is
		// colorPicker as a chosen color.
		colorPicker = new ColorPicker(this, false);
		colorPicker.addColorListener(this);

		pack();
	}

	/** The addOptionsListener() method allow other
	 *  <CODE>Components</CODE> to be notified when
	 *  the <I>Apply</I> button on the options
	 *  dialog is hit.
	 *
	 * @param theComponent the <CODE>Component</CODE>
	 *               that will get the event
	 *
	 */

	public void addOptionsListener(Component theComponent) {
		// A null component is ignored. Duplicates are not checked, so a component added twice
		// receives each Apply event twice.
		if (theComponent != null) {
			if (optionListeners == null) {
				optionListeners = new Vector();
			}
			optionListeners.addElement(theComponent);
		}
	}

	/** The removeOptionsListener() method stops a
	 *  <CODE>Component</CODE> from being notified when
	 *  the <I>Apply</I> button on the options
	 *  dialog is hit.
	 *
	 * @param theComponent the <CODE>Component</CODE>
	 *               that will no longer get the event
	 *
	 */

	public void removeOptionsListener(Component theComponent) {
		// Vector.removeElement drops only the first matching entry, so a component added twice
		// must be removed twice.
		if (optionListeners != null) {
			optionListeners.removeElement(theComponent);
		}
	}

	/**
	 * Builds the title row: a bold label and a 40-column text field in frame cell (0,0), spanning
	 * both columns.
	 */
	protected void makeTitlePanel() {
		Label label;
		titlePanel = new Panel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		label = new Label("Chart title:", Label.RIGHT);
		label.setFont(boldFont);
		titlePanel.add(label);
		chartTitle = new TextField(40);
		titlePanel.add(chartTitle);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(4, 4, 4, 4);
		gridbag.setConstraints(titlePanel, constraints);
		add(titlePanel);
	}

	/**
	 * Builds the color grid and places it in column 0 starting at row 1, four rows high, so it
	 * sits beside the four single-row panels in column 1.
	 */
	protected void makeColorPanel() {
		colorPanel = new Panel();
		GridBagLayout colorBag = new GridBagLayout();
		colorPanel.setLayout(colorBag);

		makeColorLabels(colorPanel, colorBag);
		makeColorSwatches(colorPanel, colorBag);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 4;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(4, 4, 4, 4);
		gridbag.setConstraints(colorPanel, constraints);
		add(colorPanel);
	}

	/**
	 * Places labels in columns 0 and 2 of the color grid; makeColorSwatches puts the matching
	 * swatches in columns 1 and 3 on the same rows, so the two methods must stay row-aligned. In
	 * row 3 only the left column is used, and in row 4 the right side holds the legend heading
	 * instead of a label.
	 */
	protected void makeColorLabels(Panel parent, GridBagLayout colorBag) {
		Label label;
		GridBagConstraints constraints;

		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 2, 0, 2);

		constraints.gridx = 0;
		constraints.gridy = 0;
		// Headings span two columns so each one covers a label column and its swatch column.
		constraints.gridwidth = 2;

		label = new Label("Chart colors", Label.CENTER);
		label.setFont(boldFont);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Toolbar colors", Label.CENTER);
		label.setFont(boldFont);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// Back to single cells for the ordinary labels; the constraints object is reused, so each
		// width change must be undone.
		constraints.gridwidth = 1;

		constraints.gridy = 1;
		constraints.gridx = 0;
		label = new Label("Applet:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Background:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Background:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Highlight:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Title text:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Axis line:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// Row 4 has no toolbar entry, so the legend heading sits here, above the legend label rows
		// 5 to 9.
		constraints.gridx = 2;
		constraints.gridwidth = 2;
		label = new Label("Legend colors", Label.CENTER);
		label.setFont(boldFont);
		colorBag.setConstraints(label, constraints);
		parent.add(label);
		// Restores single width before the next row; otherwise the following labels would span two
		// columns.
		constraints.gridwidth = 1;

		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Tick mark:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Label:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);
		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Pie ticks:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Background:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Grid lines:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Title:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("X axis labels:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Highlight:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);
		// incr row
		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Y axis labels:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);

		constraints.gridx = 2;
		label = new Label("Border:", Label.RIGHT);
		colorBag.setConstraints(label, constraints);
		parent.add(label);
	}

	/**
	 * Creates each swatch and places it at the row of its label from makeColorLabels. The fields
	 * created here are the ones getParameters and setParameters read and write.
	 */
	protected void makeColorSwatches(Panel parent, GridBagLayout colorBag) {
		GridBagConstraints constraints;

		// Swatch size comes from the frame font's line height: twice as wide as one line and one
		// line high, so a height of 15 gives 30 by 15.
		int stringHeight = getFontMetrics(getFont()).getHeight();

		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 2, 0, 2);

		constraints.gridx = 1;
		constraints.gridy = 1;
		// Row 1, column 1, beside the "Applet:" label; its color maps to componentBgColor.
		appletBg = new ColorSwatch(true);
		appletBg.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(appletBg, constraints);
		parent.add(appletBg);

		constraints.gridx = 3;
		toolbarColor = new ColorSwatch(true);
		toolbarColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(toolbarColor, constraints);
		parent.add(toolbarColor);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		chartBg = new ColorSwatch(true);
		chartBg.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(chartBg, constraints);
		parent.add(chartBg);

		constraints.gridx = 3;
		toolbarHighlight = new ColorSwatch(true);
		toolbarHighlight.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(toolbarHighlight, constraints);
		parent.add(toolbarHighlight);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		titleColor = new ColorSwatch(true);
		titleColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(titleColor, constraints);
		parent.add(titleColor);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		axisColor = new ColorSwatch(true);
		axisColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(axisColor, constraints);
		parent.add(axisColor);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		tickColor = new ColorSwatch(true);
		tickColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(tickColor, constraints);
		parent.add(tickColor);

		constraints.gridx = 3;
		legendFg = new ColorSwatch(true);
		legendFg.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(legendFg, constraints);
		parent.add(legendFg);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		pieTickColor = new ColorSwatch(true);
		pieTickColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(pieTickColor, constraints);
		parent.add(pieTickColor);

		constraints.gridx = 3;
		legendBg = new ColorSwatch(true);
		legendBg.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(legendBg, constraints);
		parent.add(legendBg);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		gridColor = new ColorSwatch(true);
		gridColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(gridColor, constraints);
		parent.add(gridColor);

		constraints.gridx = 3;
		legendTitleColor = new ColorSwatch(true);
		legendTitleColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(legendTitleColor, constraints);
		parent.add(legendTitleColor);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		xLabelColor = new ColorSwatch(true);
		xLabelColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(xLabelColor, constraints);
		parent.add(xLabelColor);

		constraints.gridx = 3;
		legendHighlight = new ColorSwatch(true);
		legendHighlight.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(legendHighlight, constraints);
		parent.add(legendHighlight);
		// incr row
		constraints.gridx = 1;
		constraints.gridy++;
		yLabelColor = new ColorSwatch(true);
		yLabelColor.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(yLabelColor, constraints);
		parent.add(yLabelColor);

		constraints.gridx = 3;
		legendBorder = new ColorSwatch(true);
		legendBorder.resize(stringHeight * 2, stringHeight);
		colorBag.setConstraints(legendBorder, constraints);
		parent.add(legendBorder);
	}

	/**
	 * Builds two frame cells in column 1. Row 1 holds the dataset chooser panel, and row 2 holds
	 * the label-color and value-color swatches for one dataset.
	 */
	protected void makeDatasetPanel() {
		Label label;
		GridBagConstraints constraints;
		int stringHeight = getFontMetrics(getFont()).getHeight();
		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.insets = new Insets(4, 4, 4, 4);

		datasetChoicePanel = new Panel();
		// A 1-by-2 grid that holds only the label for now; setParameters adds the dataset Choice
		// as its second cell.
		datasetChoicePanel.setLayout(new GridLayout(1, 2, 4, 0));
		label = new Label("Colors for dataset:", Label.RIGHT);
		label.setFont(boldFont);
		datasetChoicePanel.add(label);
		gridbag.setConstraints(datasetChoicePanel, constraints);
		add(datasetChoicePanel);

		datasetPanel = new Panel();
		GridBagLayout datasetBag = new GridBagLayout();
		datasetPanel.setLayout(datasetBag);

		// The same constraints object is reused inside the inner layout; only one row there is
		// used, and gridx advances 0 to 3 for label, swatch, label, swatch.
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0, 2, 0, 2);

		constraints.gridx = 0;
		constraints.gridy++;
		label = new Label("Label colors:", Label.RIGHT);
		datasetBag.setConstraints(label, constraints);
		datasetPanel.add(label);

		constraints.gridx++;
		datasetLabelColor = new ColorSwatch(true);
		datasetLabelColor.resize(stringHeight * 2, stringHeight);
		datasetBag.setConstraints(datasetLabelColor, constraints);
		datasetPanel.add(datasetLabelColor);

		constraints.gridx++;
		label = new Label("Value colors:", Label.RIGHT);
		datasetBag.setConstraints(label, constraints);
		datasetPanel.add(label);

		constraints.gridx++;
		datasetValueColor = new ColorSwatch(true);
		datasetValueColor.resize(stringHeight * 2, stringHeight);
		datasetBag.setConstraints(datasetValueColor, constraints);
		datasetPanel.add(datasetValueColor);

		// Coordinates are reset from the inner values to the frame cell (1,2) before the panel
		// itself is added.
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.insets= new Insets(4, 4, 4, 4);
		gridbag.setConstraints(datasetPanel, constraints);
		add(datasetPanel);
	}

	/**
	 * Lays the ten checkboxes out two per row over five rows, left-aligned, and places the panel
	 * in frame cell (1,3).
	 */
	protected void makeTogglePanel() {
		GridBagLayout buttonBag;
		GridBagConstraints constraints;

		togglePanel = new Panel();
		buttonBag = new GridBagLayout();
		togglePanel.setLayout(buttonBag);

		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridx = 0;
		constraints.gridy = 0;

		chart3D = new Checkbox("3D chart");
		buttonBag.setConstraints(chart3D, constraints);
		togglePanel.add(chart3D);

		constraints.gridx++;
		showToolbar = new Checkbox("Show toolbar");
		buttonBag.setConstraints(showToolbar, constraints);
		togglePanel.add(showToolbar);

		constraints.gridx = 0;
		constraints.gridy++;
		showLegend = new Checkbox("Show legend");
		buttonBag.setConstraints(showLegend, constraints);
		togglePanel.add(showLegend);

		constraints.gridx++;
		showLegendBorder = new Checkbox("Legend border");
		buttonBag.setConstraints(showLegendBorder, constraints);
		togglePanel.add(showLegendBorder);

		constraints.gridx = 0;
		constraints.gridy++;
		showXAxis = new Checkbox("Show X axis");
		buttonBag.setConstraints(showXAxis, constraints);
		togglePanel.add(showXAxis);

		constraints.gridx++;
		showYAxis = new Checkbox("Show Y axis");
		buttonBag.setConstraints(showYAxis, constraints);
		togglePanel.add(showYAxis);

		constraints.gridx = 0;
		constraints.gridy++;
		showGrid = new Checkbox("Show grid lines");
		buttonBag.setConstraints(showGrid, constraints);
		togglePanel.add(showGrid);

		constraints.gridx++;
		showValueTips = new Checkbox("Value tips");
		buttonBag.setConstraints(showValueTips, constraints);
		togglePanel.add(showValueTips);

		constraints.gridx = 0;
		constraints.gridy++;
		showPercents = new Checkbox("Pie percents");
		buttonBag.setConstraints(showPercents, constraints);
		togglePanel.add(showPercents);

		constraints.gridx++;
		showTipPercents = new Checkbox("Tip percents");
		buttonBag.setConstraints(showTipPercents, constraints);
		togglePanel.add(showTipPercents);

		// The constraints are rebuilt from the inner grid values to frame cell (1,3) with frame
		// insets.
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(4, 4, 4, 4);
		gridbag.setConstraints(togglePanel, constraints);
		add(togglePanel);
	}

	/**
	 * Places the toolbar position label and choice in frame cell (1,4).
	 */
	protected void makePositionPanel() {
		Label label;
		GridBagConstraints constraints;
		getFontMetrics(getFont()).getHeight();

		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.insets = new Insets(4, 4, 4, 4);

		positionPanel = new Panel();
		positionPanel.setLayout(new GridLayout(1, 2, 4, 0));

		label = new Label("Toolbar Position:", Label.RIGHT);
		label.setFont(boldFont);
		positionPanel.add(label);

		// Item order defines the index mapping, 0 Top, 1 Bottom, 2 Left, 3 Right, used by both
		// switches over toolbarPosition.
		positionChoice = new Choice();
		positionChoice.addItem("Top");
		positionChoice.addItem("Bottom");
		positionChoice.addItem("Left");
		positionChoice.addItem("Right");
		positionPanel.add(positionChoice);

		gridbag.setConstraints(positionPanel, constraints);
		add(positionPanel);
	}

	/**
	 * Places Apply and Close side by side in row 5, spanning both columns, with a 30-pixel gap and
	 * extra space above.
	 */
	protected void makeButtons() {
		buttonPanel = new Panel();
		buttonPanel.setLayout(new GridLayout(1, 2, 30, 0));
		applyButton = new Button("Apply");
		buttonPanel.add(applyButton);
		closeButton = new Button("Close");
		buttonPanel.add(closeButton);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(10, 2, 5, 2);
		gridbag.setConstraints(buttonPanel, constraints);
		add(buttonPanel);
	}

	/** The getParameters() method returns the
	 *  <CODE>ChartParameters</CODE> object associated with the
	 *  options dialog.
	 *
	 * @return the <CODE>ChartParmaters</CODE> object
	 *
	 */

	public ChartParameters getParameters() {
		// Overwrites each listed field of chartParams from the controls, taking each swatch's
		// foreground as its color. setParameters must have run first, since chartParams starts out
		// null.
		chartParams.chartTitle = chartTitle.getText();

		chartParams.componentBgColor = appletBg.getForeground();
		chartParams.chartBgColor = chartBg.getForeground();
		chartParams.titleColor = titleColor.getForeground();
		chartParams.tickColor = tickColor.getForeground();
		chartParams.pieTickColor = pieTickColor.getForeground();
		chartParams.gridColor = gridColor.getForeground();
		chartParams.axisColor = axisColor.getForeground();
		chartParams.xValueColor = xLabelColor.getForeground();
		chartParams.yValueColor = yLabelColor.getForeground();
		chartParams.toolbarColor = toolbarColor.getForeground();
		chartParams.toolHighlightColor = toolbarHighlight.getForeground();
		chartParams.legendLabelColor = legendFg.getForeground();
		chartParams.legendBgColor = legendBg.getForeground();
		chartParams.legendTitleColor = legendTitleColor.getForeground();
		chartParams.legendHighlightColor = legendHighlight.getForeground();
		chartParams.legendBorderColor = legendBorder.getForeground();

		chartParams.draw3DChart = chart3D.getState();
		chartParams.showToolbar = showToolbar.getState();
		chartParams.showLegend = showLegend.getState();
		// The border is stored as an int, 1 or 0. setParameters treats any value above 0 as
		// checked, so a stored 3 comes back as 1 after a round trip.
		chartParams.legendBorder = (showLegendBorder.getState() ? 1 : 0);
		chartParams.showXAxis = showXAxis.getState();
		chartParams.showYAxis = showYAxis.getState();
	        chartParams.showSlicePercents = showPercents.getState();
	        chartParams.showTipPercents = showTipPercents.getState();
		chartParams.showGrid = showGrid.getState();
		chartParams.showValueTips = showValueTips.getState();

		// With no selection the index is -1, no case matches, and toolbarPosition keeps its old
		// value.
		switch (positionChoice.getSelectedIndex()) {
			case 0:
				chartParams.toolbarPosition = ChartParameters.TOP;
				break;
			case 1:
				chartParams.toolbarPosition = ChartParameters.BOTTOM;
				break;
			case 2:
				chartParams.toolbarPosition = ChartParameters.LEFT;
				break;
			case 3:
				chartParams.toolbarPosition = ChartParameters.RIGHT;
				break;
		}

		// Only the entry for currentDataset is written here. Entries for other datasets were saved
		// when the dataset choice changed, in action(). currentDataset comes from a choice built
		// from datasetNames, so each color array needs at least as many entries as there are
		// names.
		if (chartParams.datasetLabelColors != null &&
					chartParams.datasetLabelColors.length > 0) {
			chartParams.datasetLabelColors[currentDataset] =
					datasetLabelColor.getForeground();
		}

		if (chartParams.datasetValueColors != null &&
					chartParams.datasetValueColors.length > 0) {
			chartParams.datasetValueColors[currentDataset] =
					datasetValueColor.getForeground();
		}

		return chartParams;
	}

	/** The setParmaters() method sets the
	 *  <CODE>ChartParameters</CODE> object associated with the
	 *  options dialog.
	 *
	 * @param params the <CODE>ChartParameters</CODE> object to set
	 *
	 */

	public void setParameters(ChartParameters params) {
		// A null argument is ignored; the dialog keeps its previous object and control values.
		if (params == null) {
			return;
		}

		chartParams = params;

		chartTitle.setText(params.chartTitle);

		appletBg.setForeground(params.componentBgColor);
		chartBg.setForeground(params.chartBgColor);
		titleColor.setForeground(params.titleColor);
		tickColor.setForeground(params.tickColor);
		pieTickColor.setForeground(params.pieTickColor);
		gridColor.setForeground(params.gridColor);
		axisColor.setForeground(params.axisColor);
		xLabelColor.setForeground(params.xValueColor);
		yLabelColor.setForeground(params.yValueColor);
		toolbarColor.setForeground(params.toolbarColor);
		toolbarHighlight.setForeground(params.toolHighlightColor);
		legendFg.setForeground(params.legendLabelColor);
		legendBg.setForeground(params.legendBgColor);
		legendTitleColor.setForeground(params.legendTitleColor);
		legendHighlight.setForeground(params.legendHighlightColor);
		legendBorder.setForeground(params.legendBorderColor);

		chart3D.setState(chartParams.draw3DChart);
		showToolbar.setState(chartParams.showToolbar);
		showLegend.setState(chartParams.showLegend);
		showLegendBorder.setState(chartParams.legendBorder > 0);
		showXAxis.setState(chartParams.showXAxis);
		showYAxis.setState(chartParams.showYAxis);
		showPercents.setState(chartParams.showSlicePercents);
		showTipPercents.setState(chartParams.showTipPercents);
		showGrid.setState(chartParams.showGrid);
		showValueTips.setState(chartParams.showValueTips);

		// A position other than these four leaves the previous selection in place.
		switch (chartParams.toolbarPosition) {
			case ChartParameters.TOP:
				positionChoice.select(0);
				break;
			case ChartParameters.BOTTOM:
				positionChoice.select(1);
				break;
			case ChartParameters.LEFT:
				positionChoice.select(2);
				break;
			case ChartParameters.RIGHT:
				positionChoice.select(3);
				break;
		}

		// The old Choice is removed and a new one built, so names from an earlier call do not
		// linger. When datasetNames is null, the existing choice and currentDataset are left as
		// they were.
		if (params.datasetNames != null) {
			if (datasetChoice != null) {
				datasetChoicePanel.remove(datasetChoice);
			}
			datasetChoice = new Choice();
			currentDataset = 0;
			for (int i = 0; i < chartParams.datasetNames.length; i++) {
				datasetChoice.addItem(chartParams.datasetNames[i]);
			}
			datasetChoicePanel.add(datasetChoice);
			// The panel gained a component after pack(), so it is invalidated and the frame laid
			// out again to show the new choice.
			datasetChoicePanel.invalidate();
			layout();
		}
		// The swatches load entry 0 to match currentDataset being reset to 0 and the new choice
		// selecting its first item.
		if (params.datasetLabelColors != null &&
					params.datasetLabelColors.length > 0) {
			datasetLabelColor.setForeground(
					chartParams.datasetLabelColors[0]);
		}

		if (params.datasetValueColors != null &&
					params.datasetValueColors.length > 0) {
			datasetValueColor.setForeground(
					chartParams.datasetValueColors[0]);
		}
	}

	/** The handleEvent() method overrides the
	 *  <CODE>Component</CODE> version of the handleEvent() function
	 *  and is used to hide the frame when the X box is hit
	 *  on the frame window.
	 *
	 * @param event the <CODE>Event</CODE> that was generated
	 *
	 */

	@Override
	public boolean handleEvent(Event event) {
		// Closing the window only hides the frame, so it can be shown again with its controls
		// intact. Other events go to Frame's default handling, which passes ACTION_EVENTs on to
		// action().
		if (event.id == Event.WINDOW_DESTROY) {
			hide();
			return true;
		} else {
			return super.handleEvent(event);
		}
	}

	/** The action() method handles the events
	 *  generated by the <I>Close</I> and <I>Apply</I>
	 *  buttons.
	 *
	 * @param event the <CODE>Event</CODE> that was generated
	 * @param arg extra <CODE>Event</CODE> information
	 *
	 */

	@Override
	public boolean action(Event event, Object arg) {
		// Close hides the picker too, so it does not stay open after the dialog is hidden.
		if (event.target == closeButton) {
			if (colorPicker.isShowing()) {
				colorPicker.hide();
			}
			hide();
		} else if (event.target == applyButton) {
			// Nothing is sent until there is at least one listener and setParameters has supplied
			// an object.
			if (optionListeners != null && chartParams != null) {
				getParameters();
				// The argument is the same ChartParameters object the caller passed to
				// setParameters, now holding the dialog's values.
				Event resetEvent = new Event(this, Event.ACTION_EVENT, chartParams);
				// Listeners are copied into an array first, so a listener that adds or removes
				// itself during handleEvent does not change this loop. Each listener's handleEvent
				// is called directly.
				Component[] objects = new Component[optionListeners.size()];
				optionListeners.copyInto(objects);
				for (int i = 0; i < objects.length; i++) {
				    objects[i].handleEvent(resetEvent);
				}
			}
		} else if (event.target == colorPicker) {
			// The picker's argument is the chosen Color, applied to the swatch that opened the
			// picker.
			currentSwatch.setForeground((Color) arg);
		} else if (event.target == datasetChoice) {
		// The current swatch colors are saved into the old index before switching, then the newly
		// selected entry is loaded. For example, with dataset 0 showing red and dataset 1 chosen,
		// red goes into slot 0, currentDataset becomes 1, and the swatches show slot 1. Unlike
		// getParameters, this step has no null or length check, so both color arrays must exist.
		chartParams.datasetLabelColors[currentDataset] = datasetLabelColor.getForeground();
		chartParams.datasetValueColors[currentDataset] = datasetValueColor.getForeground();
			currentDataset = datasetChoice.getSelectedIndex();
			datasetLabelColor.setForeground(
				chartParams.datasetLabelColors[currentDataset]);
			datasetValueColor.setForeground(
				chartParams.datasetValueColors[currentDataset]);
		} else if (event.target instanceof ColorSwatch) {
			// A swatch click carries its current Color, which seeds the picker. While the picker
			// is showing, further swatch clicks are ignored, so currentSwatch stays on the first
			// swatch.
			Color bgColor = (Color) arg;
			if (!colorPicker.isShowing()) {
				currentSwatch = (ColorSwatch) event.target;
				colorPicker.setColor(bgColor);
				// force the frame to shrink to fit the new
				// color palette
				colorPicker.pack();
				colorPicker.show();
			}
		}

		// Every action is reported as handled, whichever control sent it.
		return true;
	}
}
