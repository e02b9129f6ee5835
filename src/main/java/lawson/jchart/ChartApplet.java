/*
 * Applet that builds one chart panel per chart name supplied by its data source, fills every chart
 * in each panel with datasets, and lets page scripts and user clicks change those charts
 * afterwards. init reads the settings through an AppletDataSource and calls createCharts, which
 * uses createChartType for each chart type and readChartData for the data. The chartPanels table,
 * keyed by chart name, is the state the later methods share: each public setter looks up one panel
 * or walks them all, changes every chart in it, then calls updateCurrentChart. handleEvent routes
 * results from the options dialog, Prefs button presses and data point selections, which open the
 * point's URL.
 */
package lawson.jchart;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Panels sit directly in the applet when there is one chart name, and inside a tab folder when
 * there are several.
 */
public class ChartApplet extends Applet {

    /**
     * Built in init from this applet; setDatasetParam later uses it again to produce modified
     * datasets.
     */
    AppletDataSource appletSource;
    /**
     * Window name passed to showDocument when a selected data point carries a URL.
     */
    String targetWindow;
    /**
     * Maps each chart name to its ChartPanel, with an initial capacity of 5; Hashtable enumeration
     * order is unrelated to insertion order, so the setters that walk all panels visit them in no
     * fixed order.
     */
    Hashtable chartPanels = new Hashtable(5);
    /**
     * Stays null unless createCharts got more than one name; mouseDown uses the null test to know
     * there is a single panel.
     */
    TabFolder tabFolder = null;
    /**
     * Created on the first showOptionsDialog call and reused after that.
     */
    OptionsDialog optionDialog;
    /**
     * Panel that receives the parameters the options dialog sends back in handleEvent.
     */
    ChartPanel optionsChart;
    /**
     * Read once in init; decides both whether panels get a Prefs button and whether a meta-click
     * in mouseDown opens the options dialog.
     */
    boolean showPrefsDialog;
    /**
     * Used both as the button label and as the value handleEvent compares evt.arg against, so the
     * two always match.
     */
    final static String prefsLabel = "Prefs";
    /**
     * Created lazily by showVersionDialog.
     */
    VersionDialog versionDialog = null;


    //============================================================================
    // "public" interface methods
    //============================================================================

    public void init() {
        // BorderLayout makes a component added at "Center" fill the whole applet, for both the tab
        // folder and a single panel.
        setLayout(new BorderLayout(0,0));
        setBackground(Color.white);
        // The data source must exist before any setting below is read from it.
        appletSource = new AppletDataSource(this);
        targetWindow = appletSource.getTargetWindow();    
        showPrefsDialog = appletSource.showPrefsDialog();
        setBackground(appletSource.getBackgroundColor());
        // Runs last because createCharts reads showPrefsDialog, which is set just above.
        createCharts (appletSource, appletSource.getChartNames());
    }


    //============================================================================
    // "private" methods
    //============================================================================

    void createCharts(DataSource source, String[] chartNames) {
        Chart chart;
        String[] chartTypes;
        ChartParameters parameters;
        ChartPanel panel;
        // An empty name list adds nothing to the applet; a single name skips the tab folder and
        // the panel fills the applet.
        if (chartNames.length > 1) {
            tabFolder = new TabFolder();
            // Zero margins let the tab folder's contents use all of the applet's area.
            tabFolder.setMargins(0,0,0,0);
            add ("Center", tabFolder);
        }
        for (int i=0; i < chartNames.length; i++) {
            chartTypes = source.getChartTypes(chartNames[i]);
            parameters = source.readChartParameters(chartNames[i]);
            panel = new ChartPanel(chartNames[i]);
            // The applet listens to each panel, so its action events reach handleEvent, where a
            // Prefs press opens the options dialog.
            panel.addChartListener(this);
            panel.setBackground(parameters.componentBgColor);
            panel.setToolbarColor(parameters.toolbarColor);
            panel.setToolHighlightColor(parameters.toolHighlightColor);
            if (showPrefsDialog) {
                panel.addButton(prefsLabel);
                panel.addButtonListener(this);
            }

            // createChartType returns null for an unknown type string, and that type is skipped,
            // so a panel can hold fewer charts than types listed.
            for (int j=0; j < chartTypes.length; j++) {
                chart = createChartType(chartNames[i], chartTypes[j]);
                if (chart != null) {
                    panel.addChart(chartTypes[j], chart);
                }
            }

            // Parameters are set only after the charts are added, so the panel already holds every
            // chart when it receives them.
            panel.setChartParameters(parameters);
            // Datasets are loaded into exactly the charts that were created for this name.
            readChartData(chartNames[i], panel.getCharts(), source);

            // put the panel in the tab folder or on the applet
            if (chartNames.length > 1) {
                // A repeated chart name replaces the earlier table entry: both panels are shown,
                // but only the later one can be reached by name.
                tabFolder.add(parameters.folderTabLabel, panel);
                chartPanels.put(chartNames[i], panel);
            }
            else {
                // Only reached when there is one name, so at most one panel is added this way.
                add ("Center", panel);
                chartPanels.put(chartNames[i], panel);
            }
        }
    }

    Chart createChartType(String chartName, String chartType) {
        Chart chart = null;
        boolean legendNorth = false;
        // The applet parameter is read again for each chart; only the exact lowercase value
        // "north" moves the legend, and any other value or a missing parameter leaves it in the
        // default position.
        String parameter = getParameter("legendPosition");
        if ((parameter != null) && (parameter.equals("north"))) {
            legendNorth = true;
        }
        // Independent ifs rather than else-ifs; since the type strings are all distinct, at most
        // one branch matches.
        if (chartType.equals("hbar"))
            chart = new HBarChart(legendNorth);
        if (chartType.equals("hstackbar"))
            chart = new HStackBarChart(legendNorth);
        if (chartType.equals("vbar"))
            chart = new VBarChart(legendNorth);
        if (chartType.equals("vstackbar"))
            chart = new VStackBarChart(legendNorth);
        if (chartType.equals("voverbar"))
            chart = new VOverBarChart(legendNorth);
        if (chartType.equals("line"))
            chart = new LineChart(legendNorth);
        if (chartType.equals("linebar"))
            chart = new LineBarChart(legendNorth);
        if (chartType.equals("pie"))
            chart = new PieChart(legendNorth);
        if (chartType.equals("appbar"))
            chart = new AppBarChart(legendNorth);
        if (chartType.equals("hoverbar"))
            chart = new HOverBarChart(legendNorth);

        // Null for any unrecognized type, which createCharts skips.
        return chart;
    }

    /**
     * read in datavalues from source and add them as datasets to
     * the given charts
     */
    public void readChartData(String chartName, Chart[] charts, DataSource source) {
        // A null result marks every chart with an error and adds no data.
        Dataset[] ds = source.getDatasets(chartName);
        if(ds == null) {
            for (int i=0; i<charts.length; i++) {
                charts[i].setChartError("No data values specified");
            }
            return;
        }

        // The error message is read once, after the datasets, and decides for every chart whether
        // data is added at all.
        String errorMessage = source.getErrorMessage();
        // add the "dataset"s to each chart
        for (int i=0; i < ds.length; i++) {
            // Example: 3 datasets and 2 charts with no error gives 6 addDataset calls, each chart
            // receiving ds[0], ds[1], ds[2] in that order; with an error set, each chart gets the
            // same error 3 times and no data. An empty array leaves the charts with neither data
            // nor error.
            for (int j=0; j < charts.length; j++) {
                if (errorMessage != null) {
                    charts[j].setChartError (errorMessage);
                }
                else {
                    charts[j].addDataset(ds[i]);
                }
            }
        }
    }

    //============================================================================
    // Events and Event handler methods
    //============================================================================

    protected void showOptionsDialog(ChartPanel chart) {
        // The dialog is built once, and the applet registers as its listener so the saved
        // parameters come back through handleEvent.
        if (optionDialog == null) {
            optionDialog = new OptionsDialog();
            optionDialog.addOptionsListener(this);
        }
        // OptionsDialog sends a ChartParameters object back when
        // "Save Options" is selected.
        if (!optionDialog.isShowing()) {
            // keep a reference to the chart where the user selected Prefs
            optionsChart = chart;
            // sync the dialog's options state with the chart's current state.
            optionDialog.setParameters(optionsChart.getChartParameters());
        }
        // Called even when the dialog is already open, which just brings it up again without
        // changing its target panel or state.
        optionDialog.show();
    }

    public boolean handleEvent(Event evt) {

        // meta-click shows the version dialog
        if ((evt.id == Event.MOUSE_DOWN) && (evt.metaDown())) {
            showVersionDialog();
            return true;
        }

        // sub-event selected
        if (evt.id == Event.ACTION_EVENT) {
            // If the event is from the OptionsDialog,
            // then a ChartParameter object has been sent
            if (evt.target == optionDialog) {
                // evt.arg is cast to ChartParameters, and optionsChart is the panel recorded when
                // the dialog was last opened from a closed state.
                ChartParameters params = (ChartParameters) evt.arg;
                // reset the chart parameters (and resync all of its charts)
                optionsChart.setChartParameters(params);
                // Repaints the applet after the panel takes on its new parameters.
                repaint();
            }

            // can be either preferences or a chart
            else if (evt.target instanceof ChartPanel) {
                // Any other action argument from a panel is consumed without effect, because every
                // action event returns true below.
                if (evt.arg.equals(prefsLabel)) {
                    showOptionsDialog((ChartPanel) evt.target);
                }
            }
            return true;
        }

        // data point selected
        if (evt.id == Chart.VALUE_EVENT) {
            // show the URL in the target window if there's one
            URL url = ((URLDataValue)evt.arg).getValueURL();
            if (url != null) {
                getAppletContext().showDocument(url, targetWindow);

            }
            return true;
        }
        // Other events go to the default Applet handling, but this method reports false whatever
        // that handling returns.
        super.handleEvent(evt);
        return false;
    }

    public boolean mouseDown(Event evt, int x, int y) {
        // Only for a single panel with Prefs enabled; that panel is then the one entry in
        // chartPanels, which nextElement fetches.
        if ((evt.metaDown()) && (showPrefsDialog) && (tabFolder == null)) {
            ChartPanel panel =
                (ChartPanel) chartPanels.elements().nextElement();
            showOptionsDialog(panel);
        }
        // Every mouse-down is reported as handled, meta or not.
        return true;
    }

    // sets the error text on every chart of the named panel and shows it
    protected void setChartError (String chartName, String errorText) {
        // Scans all panels and compares names instead of using a table lookup; a name with no
        // panel changes nothing.
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            if (!panel.getChartName().equals(chartName))
                continue;
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setChartError(errorText);
            }
            panel.updateCurrentChart();
        }
    }
    // changes one parameter of the dataset at the index in the named chart panel
    public void setDatasetParam(int datasetIndex, String chartName, String paramName,
                                String paramValue) {
        Chart[] charts;
        Dataset dataset = null;
        // An unknown chart name returns without effect.
        ChartPanel panel = (ChartPanel)chartPanels.get(chartName);
        if (panel == null) {
            return;
        }
        // The dataset is built once, from the first chart's dataset at the index, and that same
        // result replaces the dataset at the index in every chart. Example: with a vbar and a line
        // chart, the vbar dataset at index 2 is modified and both charts then get it at index 2.
        charts = panel.getCharts();
        for (int j=0; j < charts.length; j++) {
            // the first time through we build the modified dataset
            // from the one at the index
            if (dataset == null) {
                dataset = charts[j].getDataset(datasetIndex);
                dataset = appletSource.setDataset(dataset, paramName, paramValue);
            }
            // re-add the modified dataset
            charts[j].changeDataset(datasetIndex, dataset);
        }
        // Redraws the panel once, after all of its charts have changed.
        panel.updateCurrentChart();
    }
    // changes one indexed parameter of the dataset at the index in the
    // named chart panel
    public void setDatasetParam(int datasetIndex, String chartName, String dvalueIndex,
                                int paramIndex, String paramValue) {
        Chart[] charts;
        Dataset dataset = null;
        // Same steps as the overload above, but the data source gets a value index string and a
        // parameter index to change one indexed parameter.
        ChartPanel panel = (ChartPanel)chartPanels.get(chartName);
        if (panel == null) {
            return;
        }
        charts = panel.getCharts();
        for (int j=0; j < charts.length; j++) {
            // the first time through we build the modified dataset
            // from the one at the index
            if (dataset == null) {
                // The first chart again supplies the dataset that all the panel's charts receive.
                dataset = charts[j].getDataset(datasetIndex);
                dataset = appletSource.setDataset(dataset, dvalueIndex, paramIndex, paramValue);
            }
            // re-add the modified dataset
            charts[j].changeDataset(datasetIndex, dataset);
        }
        panel.updateCurrentChart();
    }


    // for removing the named chart panel's datavalues,
    // then updating the chart data
    public void removeChartData(String chartName) {
        Chart[] charts;
        // Clears every chart in the named panel; an unknown name does nothing.
        ChartPanel panel = (ChartPanel)chartPanels.get(chartName);
        if (panel == null) {
            return;
        }
        charts = panel.getCharts();
        for (int j=0; j < charts.length; j++) {
            charts[j].removeAllDatasets();
        }
        panel.updateCurrentChart();
    }

    // remove data point values in all datasets
    public void removeChartData() {
        // Clears every chart in every panel, then redraws each panel.
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].removeAllDatasets();
            }
            panel.updateCurrentChart();
        }
    }

    // for setting the title of the charts in the named panel,
    // then updating the chart
    public void setChartTitle(String chartName, String title) {
        Chart[] charts;
        // Sets the same title on each chart of the named panel only.
        ChartPanel panel = (ChartPanel)chartPanels.get(chartName);
        if (panel == null) {
            return;
        }
        charts = panel.getCharts();
        for (int j=0; j < charts.length; j++) {
            charts[j].setChartTitle(title);
        }
        panel.updateCurrentChart();
    }

    // for adding the supplied dataset to the charts of the named panel,
    // then updating the chart data
    public void setChartData(String chartName, Dataset d) {
        Chart[] charts;
        // The same Dataset reference is added to each chart of the named panel, appended after any
        // data already present.
        ChartPanel panel = (ChartPanel)chartPanels.get(chartName);
        if (panel == null) {
            return;
        }
        charts = panel.getCharts();
        for (int j=0; j < charts.length; j++) {
            charts[j].addDataset(d);
        }
        panel.updateCurrentChart();
    }

    // for adding the supplied dataset to the charts
    // in each chart panel
    public void setChartData(Dataset d) {
        // Appends the one dataset to every chart of every panel.
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].addDataset(d);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Like every setter below, it changes every chart in every panel and then calls
     * updateCurrentChart once per panel.
     */
    public void setChart3D(boolean value) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].draw3DChart(value);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Background color for the chart areas of all panels.
     */
    public void setChartBgColor(Color c) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setChartBgColor(c);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Background image for every chart; this and some of the setters below are synchronized on the
     * applet, while others are not.
     */
    public synchronized void setChartBgImage(Image img) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setChartBgImage(img);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Puts the same error text on every chart in all panels; the two-argument setChartError limits
     * this to one panel.
     */
    public void setChartError (String errorText) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setChartError(errorText);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Sets one title on every chart in all panels, unlike the two-argument form, which targets one
     * panel.
     */
    public synchronized void setChartTitle (String title) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setChartTitle(title);
            }
            panel.updateCurrentChart();
        }
    }

    /** this will assign the colors of the datavalues of every chart
     * from the dataset passed in -- not selective, changes them all. */
    public void setDataValueColors(Dataset ds) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setDataValueColors(ds);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Legend background color for every chart.
     */
    public void setLegendBgColor(Color c) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setLegendBgColor(c);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Title text color for every chart.
     */
    public void setTitleColor(Color c) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setTitleColor(c);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Title font for every chart.
     */
    public void setTitleFont(Font f) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setTitleFont(f);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Shows or hides the legend on every chart.
     */
    public synchronized void showLegend(boolean value) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].showLegend(value);
            }
            panel.updateCurrentChart();
        }
    }

    public synchronized void setAxesColor(Color c1, Color c2) {
        // c2 is ignored
        Chart[] charts;
        // Only c1 reaches the charts, through setAxisColor.
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setAxisColor(c1);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Grid line color for every chart.
     */
    public synchronized void setGridColor(Color c) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setGridColor(c);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Tick mark color for every chart.
     */
    public synchronized void setTickColor(Color c) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setTickColor(c);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * The same tick size is passed to every chart, whatever its type.
     */
    public synchronized void setTickSize (int size) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setTickSize(size);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Color of the y values on every chart.
     */
    public synchronized void setYValueColor (Color c) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setYValueColor(c);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Each axis is shown or hidden independently, on every chart.
     */
    public void showAxes(boolean showxaxis, boolean showyaxis) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].showAxes(showxaxis, showyaxis);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Shows or hides the grid on every chart.
     */
    public void showGrid(boolean value) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].showGrid(value);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Shows or hides the y-axis values on every chart.
     */
    public void showYAxisValues(boolean value) {
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].showYAxisValues(value);
            }
            panel.updateCurrentChart();
        }
    }

    // ----------------------------
    // pie chart
    // ----------------------------
    /** this is only used for the pie-chart; this just determines the angle
     * at which the first datavalue starts being rendered */
    public synchronized void setStartAngle(int start) {
        // The angle is still passed to every chart in every panel, whatever its type.
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].setStartAngle(start);
            }
            panel.updateCurrentChart();
        }
    }

    // this is only valid for the pie-chart
    public synchronized void showSlicePercentages(boolean value) {
        // Passed to every chart, like the start angle above.
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].showSlicePercentages(value);
            }
            panel.updateCurrentChart();
        }
    }

    // this is valid only for the pie-chart
    public void showTipPercentages(boolean value) {
        // Passed to every chart in every panel, like the two pie settings above.
        Chart[] charts;
        for (Enumeration panels = chartPanels.elements();
             panels.hasMoreElements();) {
            ChartPanel panel = (ChartPanel) panels.nextElement();
            charts = panel.getCharts();
            for (int j=0; j < charts.length; j++) {
                charts[j].showTipPercentages(value);
            }
            panel.updateCurrentChart();
        }
    }

    /**
     * Built on first use; colors are set again on every call.
     */
    public void showVersionDialog() {
        if (versionDialog == null) {
            versionDialog = new VersionDialog("About This Chart");
        }
        versionDialog.setForeground(Color.black);
        versionDialog.setBackground(Color.white);
        versionDialog.setButtonFgColor(Color.white);
        versionDialog.setButtonBgColor(Color.black);
        // Centers the dialog over the applet: with the applet at x 10 and 400 wide and the dialog
        // 200 wide, x = 10 + (400 - 200) / 2 = 110, and y is found the same way from the heights.
        versionDialog.setLocation(getLocation().x +
            (getSize().width - versionDialog.getSize().width)/2,
            getLocation().y +
            (getSize().height - versionDialog.getSize().height)/2);
        versionDialog.show();
// Writes a line to standard output on every call.
System.out.println("Show version dialog");
    }
}
