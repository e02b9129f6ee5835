/*
 * Builds one chart panel per configured chart name, fetches each panel's data from a server URL
 * built from its parameters, and lets the user drill into a clicked label and go back out again.
 * init reads settings through AppletDataSource and calls createCharts, which places the panels in
 * a TabFolder when there is more than one name. For every name the applet keeps two stacks, one of
 * dataset arrays and one of ChartParameters. Both are pushed on each load or drill and popped
 * together by Back, so the top of each always describes the level on screen. handleEvent sends
 * chart clicks to the drill and the Back button to restoreChartData.
 */
package lawson.jchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Stack;

public class DBChartApplet extends ChartApplet {

  /**
   * Maps each chart name to a Stack of Dataset arrays, one per drill level, with the root level at
   * the bottom.
   */
  Hashtable datasets = new Hashtable();
  /**
   * Maps each chart name to a Stack of ChartParameters, kept level for level with datasets.
   */
  Hashtable parameters = new Hashtable();
  static final String backButtonLabel = "Back";

  public void init() {
    setLayout(new BorderLayout(5, 0));
    setBackground(Color.white);

    appletSource = new AppletDataSource(this);
    showPrefsDialog = appletSource.showPrefsDialog();
    setBackground(appletSource.getBackgroundColor());
    createCharts(appletSource, appletSource.getChartNames());
  }

  /**
   * Parameters come first from the applet source and are then handed to the URL source to be read
   * into the same object.
   */
  void createCharts(DataSource source, String[] names) {
    int i, j;

    if (names.length > 1) {
      tabFolder = new TabFolder();
      add("Center", tabFolder);
    }

    for(i = 0; i < names.length; i++) {

      String[] chartTypes = source.getChartTypes(names[i]);
      ChartParameters parameters = source.readChartParameters(names[i]);
      ChartPanel panel = new ChartPanel(names[i]);

      panel.setBackground(parameters.componentBgColor);
      panel.setToolbarColor(parameters.toolbarColor);
      panel.setToolHighlightColor(parameters.toolHighlightColor);
      if (showPrefsDialog) {
        panel.addButton("Prefs");
        panel.addButtonListener(this);
      }

      // The URL is built from the applet's parameters alone, before the URL source reads its
      // parameters into them.
      URL url = makeURL(names[i], parameters);
      URLDataSource urlSource = new URLDataSource(getDocumentBase(), url);
      urlSource.readChartParameters(names[i], parameters);

      // Only a chart with a drill field gets a Back button, and it starts disabled because the
      // root level has nothing to go back to.
      if (parameters.drillField != null) {
        panel.addButton(backButtonLabel);
        panel.addChartListener(this);
        // Back reaches this applet through the button listeners, where Prefs has not put it yet.
        if (!showPrefsDialog)
          panel.addButtonListener(this);
        panel.deactivateButton(backButtonLabel);
      }

      for (j = 0; j < chartTypes.length; j++) {
        Chart chart = createChartType(names[i], chartTypes[j]);
        if (chart != null)
          panel.addChart(chartTypes[j], chart);
      }

      panel.setChartParameters(parameters);
      // readChartData pushes the first dataset level and storeChartParameters pushes the first
      // parameter level, making the root entry of both stacks.
      readChartData(names[i], panel.getCharts(), urlSource);
      storeChartParameters(names[i], parameters);

      // The panel is put into chartPanels only after the first read, so readChartData cannot find
      // it then; the stack has one level at that point, so Back would stay disabled anyway.
      if (names.length > 1) {
        tabFolder.add(parameters.folderTabLabel, panel);
        chartPanels.put(names[i], panel);
      }
      else {
        add("Center", panel);
        chartPanels.put(names[i], panel);
      }
    }
  }

  // read data from a data source for all charts on the same panel
  public void readChartData(String name, Chart[] charts, DataSource source) {
    // Used for the first load and for each drill; every call adds one level to the name's dataset
    // stack, so the caller must push a matching level through storeChartParameters.
    int i, j;
    String errorMessage;
    Dataset[] newSets = source.getDatasets(name);

    // A null result sets an error on every chart: the source's message when it has one, otherwise
    // a fixed text.
    if (newSets == null) {
      if ((errorMessage = source.getErrorMessage()) != null) {
        for (j = 0; j < charts.length; j++)
          charts[j].setChartError(errorMessage);
        System.out.println("DME error: " + errorMessage);
      }
      else {
        for (j = 0; j < charts.length; j++)
          charts[j].setChartError("DME did not return any data");
      }
      System.out.println("DME did not return any data");
      // The level is kept without data, so that it stays in step with its parameters and Back
      // leaves it.
      newSets = new Dataset[0];
    }

    // A source that returned data may still report an error, which goes to the named chart through
    // the inherited setChartError.
    if ((errorMessage = source.getErrorMessage()) != null) {
      setChartError(name, errorMessage);
    }

    // Every chart on the panel gets the same Dataset objects, and the old ones are removed first
    // so that levels never mix.
    for (j = 0; j < charts.length; j++)
      charts[j].removeAllDatasets();
    for (i = 0; i < newSets.length; i++)
      for (j = 0; j < charts.length; j++)
        charts[j].addDataset(newSets[i]);

    Stack s = (Stack) datasets.get(name);
    if (s == null) {
      s = new Stack();
      datasets.put(name, s);
    }
    s.push(newSets);
    // A second level means there is something to go back to, so Back is enabled; after one drill,
    // for example, the stack holds two arrays.
    if (s.size() > 1) {
      ChartPanel panel = (ChartPanel)chartPanels.get(name);
      if (panel != null)
        panel.activateButton(backButtonLabel);
    }
  }

  /**
   * Returns the parameters of the level on screen, or null for a name that was never stored.
   */
  protected ChartParameters getChartParameters(String name) {
    Stack stack = (Stack)parameters.get(name);
    if (stack != null)
      return (ChartParameters)stack.peek();
    else
      return null;
  }

  protected void storeChartParameters(String name, ChartParameters params) {
    Stack stack = (Stack)parameters.get(name);
    if (stack == null) {
      stack = new Stack();
      parameters.put(name, stack);
    }
    stack.push(params);
  }

  /**
   * Goes back one drill level by showing the dataset array beneath the top one and then doing the
   * same for the parameters. It returns without change if nothing was loaded, the panel is unknown
   * or the name has no stack.
   */
  protected void restoreChartData(String name) {
    int i, j;
    Dataset[] newSets;

    if (datasets.size() == 0)
      return;
    ChartPanel panel = (ChartPanel) chartPanels.get(name);
    if (panel == null)
      return;
    Chart[] charts = panel.getCharts();
    Stack stack = (Stack) datasets.get(name);
    if (stack == null)
      return;
    // The popped array is the level being left; peek then gives the level to show, such as the
    // root after a single drill.
    stack.pop();
    if ((newSets = (Dataset[]) stack.peek()) == null)
      return;

    for (j = 0; j < charts.length; j++)
      charts[j].removeAllDatasets();
    for (i = 0; i < newSets.length; i++)
      for (j = 0; j < charts.length; j++)
        charts[j].addDataset(newSets[i]);

    // The error of the level that was left goes with it.
    for (j = 0; j < charts.length; j++) {
      charts[j].setChartError(null);
      charts[j].updateChartData();
    }

    // With only the root array left, Back is disabled again.
    if (stack.size() == 1)
      panel.deactivateButton(backButtonLabel);

    Stack s = (Stack)parameters.get(name);
    if (s == null)
      return;
    // The parameters stack is popped only here, after the datasets, so both stacks keep the same
    // height.
    s.pop();
    ChartParameters params = (ChartParameters)s.peek();
    for (j = 0; j < charts.length; j++)
        charts[j].setChartParameters(params);

  }

  /**
   * Builds the server call as a path plus query on the document base's protocol and host. Values
   * other than the select expression are appended without encoding; category REGION with value
   * field SALES, for example, gives field=REGION;SALES. Returns null when the URL cannot be
   * formed.
   */
  protected URL makeURL(String name, ChartParameters params) {
    String args;

    args = ChartParameters.dmePath + "?out=graph" + "&prod=" +
           params.productLine + "&file=" + params.fileName + "&field=" +
           params.categoryField;

    if (params.valueField != null && params.valueField.length() > 0)
      args += (";" + params.valueField);
    if (params.indexName != null)
      args += ("&index=" + params.indexName);
    if (params.keyValue != null)
      args += ("&key=" + params.keyValue);
    if (params.totalOp != null)
      args += ("&total=" + params.totalOp);
    if (params.periodType != null)
      args += ("&period=" + params.periodType);
    if (params.dateField != null)
      args += ("&datefield=" + params.dateField);
    if (params.periodEnd != null)
      args += ("&periodend=" + params.periodEnd);

    // Spaces directly next to &, | or = are dropped before encoding, so "YEAR = 2001 &
    // REGION=East" becomes "YEAR=2001&REGION=East"; spaces elsewhere, such as inside a value, are
    // kept and encoded.
    if (params.selectExpr != null) {
      // url encode select expression by removing spaces in relations

      StringBuffer encodeBuf = new StringBuffer();
      for (int i = 0; i < params.selectExpr.length(); i++) {
        char curChar = params.selectExpr.charAt(i);
        boolean writeChar = true;
        if (Character.isSpace(curChar)) {
          if (i < params.selectExpr.length() - 1) {
            char nextChar = params.selectExpr.charAt(i + 1);
            if (nextChar == '&' || nextChar == '|' || nextChar == '=')
              writeChar = false;
          }
          if (i > 0) {
            char prevChar = params.selectExpr.charAt(i - 1);
            if (prevChar == '&' || prevChar == '|' || prevChar == '=')
              writeChar = false;
          }
        }
        if (writeChar)
          encodeBuf.append(curChar);
      }
      String selectExpr = encodeBuf.toString();
      args += ("&select=" + URLEncoder.encode(selectExpr));
    }
    if (params.condition != null)
      args += ("&cond=" + params.condition);
    if (params.sortAscend != null)
      args += ("&sortasc=" + params.sortAscend);
    if (params.sortDescend != null)
      args += ("&sortdesc=" + params.sortDescend);
    // The graph name is sent only for named charts, not for the single "_default" one.
    if (name.length() > 0 && !name.equals("_default"))
      args += ("&graphname=" + name);

    System.out.println("DME call = " + args);

    URL url = null;
    URL docURL = getDocumentBase();
    try {
      // A document base with no explicit port reports -1, so the port is left out and the
      // protocol's default applies.
      if (docURL.getPort() <= 0) {
        url = new URL(docURL.getProtocol(), docURL.getHost(), args);
      }
      else {
        url = new URL(docURL.getProtocol(), docURL.getHost(), docURL.getPort(),
                      args);
      }
    }
    catch (MalformedURLException e) {}
    return url;
  }

  /**
   * Only events whose target is a ChartPanel are handled here; all other events, and panel events
   * not matched below, go to the superclass.
   */
  public boolean handleEvent(Event evt) {
    if (evt.target instanceof ChartPanel) {
      String panelName = ((ChartPanel)evt.target).getChartName();
      // LABEL_EVENT and VALUE_EVENT carry the clicked URLDataValue in arg. The drill ANDs
      // "category=label" onto the select and moves the drill field into the category. For example,
      // with select "YEAR=2001", category REGION, drill DEPT and a click on "East", the result is
      // select "YEAR=2001&REGION=East" and category DEPT.
      if (evt.id == Chart.VALUE_EVENT || evt.id == Chart.LABEL_EVENT) {
        ChartParameters params = getChartParameters(panelName);
        // A chart without a drill field returns false, leaving the click unhandled.
        if (params.drillField == null)
          return false;
        // The clone lets the level below keep its own parameters on the stack for Back to restore.
        ChartParameters newParams = (ChartParameters) params.clone();

        URLDataValue value = (URLDataValue)evt.arg;
        if (params.selectExpr != null)
          newParams.selectExpr = params.selectExpr + "&";
        else
          newParams.selectExpr = "";
        if (newParams.periodType != null)
          // with a period set, select on the dataset label
          newParams.selectExpr += (params.categoryField + "=" + value.getDataset().getLabel());
        else
          newParams.selectExpr += (params.categoryField + "=" + value.getLabel());
        // Clearing the drill field stops a click on the new level from drilling unless the URL
        // source's parameters supply one again.
        newParams.drillField = null;
        newParams.categoryField = params.drillField;

        URL url = makeURL(panelName, newParams);
        // When no URL can be built, the click is still consumed but no level is pushed; otherwise
        // storeChartParameters and readChartData each push one level, keeping the two stacks
        // equal.
        if (url != null) {
          DataSource source = new URLDataSource(getDocumentBase(), url);
          source.readChartParameters(panelName, newParams);
          storeChartParameters(panelName, newParams);
          ChartPanel panel = (ChartPanel)chartPanels.get(panelName);
          panel.setChartParameters(newParams);
          readChartData(panelName, panel.getCharts(), source);
          repaint();
        }
        return true;
      }
      // Back arrives as an action event whose arg is the button's label.
      if (evt.id == Event.ACTION_EVENT && ((evt.arg.toString().equals("Back") ))) {
        restoreChartData(panelName);
        return true;
      }
    }
    return super.handleEvent(evt);
  }

}
