package lawson.jchart;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  This class manages data pages within itself.  It has its own 
 *  toolbar and supports several ways to view similar data.
 * 
 */
public class ChartPanel extends Panel {

  /**
   * These values differ from ChartCanvas's constants of the same names. Use ChartPanel's here.
   */
  public static final int TOP = 1;
  public static final int BOTTOM = 2;
  public static final int LEFT = 3;
  public static final int RIGHT = 4;

  String chartName;
  ToolBar toolbar;
  Panel chartPanel;
  CardLayout cardLayout;
  GridBagLayout gridbagLayout;
  /**
   * Keyed by chart type. The same string is the card name in cardLayout, which action relies on.
   */
  Hashtable chartSet;
  Chart currentChart;
  Vector buttonListeners;
  Vector chartListeners;
  int toolbarPosition = BOTTOM;
  /**
   * Tracks whether the toolbar is currently a child, so it is added or removed at most once.
   */
  boolean toolbarShown = false;
    
  /**
   *  Creates the panel; a null name becomes "_default".
   */
  public ChartPanel(String name) {
    if ( name == null ) {
      chartName = "_default";
    } else {
      chartName = name;
    }
    gridbagLayout = new GridBagLayout();
    setLayout(gridbagLayout);
    
    toolbar = new ToolBar();
    chartPanel = new Panel();
    cardLayout = new CardLayout();
    chartPanel.setLayout(cardLayout);
    chartSet = new Hashtable(5);
    add(chartPanel);
    // Must come after chartPanel and toolbar exist, since it sets constraints on both. The
    // toolbar's constraints apply once it is added.
    setToolbarPosition(BOTTOM);
  }
  
  /**
   *  Get the position of the toolbar.  It can be <i>ChartPanel.TOP</i>,
   *  <i>ChartPanel.BOTTOM</i>, <i>ChartPanel.LEFT</i> or <i>ChartPanel.RIGHT</i>.
   */
  public int getToolbarPosition() {
    return toolbarPosition;
  }

  /**
   *  Set the position of the toolbar.  It can be <i>ChartPanel.TOP</i>,
   *  <i>ChartPanel.BOTTOM</i>, <i>ChartPanel.LEFT</i> or <i>ChartPanel.RIGHT</i>.
   */
  public void setToolbarPosition(int pos) {
    GridBagConstraints gbcon;
    
    // An unknown position keeps the previous one, but the layout is still reapplied.
    if ( ( pos == ChartPanel.LEFT )
    ||   ( pos == ChartPanel.RIGHT )
    ||   ( pos == ChartPanel.TOP )
    ||   ( pos == ChartPanel.BOTTOM ) ) {
      toolbarPosition = pos;     
    }
    if ( ( toolbarPosition == ChartPanel.LEFT ) || ( toolbarPosition == ChartPanel.RIGHT ) ) {
      toolbar.setOrientation(ToolBar.VERTICAL);
    } else {
      toolbar.setOrientation(ToolBar.HORIZONTAL);
    }
    
    gbcon = new GridBagConstraints();
    Insets gbins = new Insets(0, 5, 2, 5);
    gbcon.anchor = GridBagConstraints.CENTER;
    gbcon.fill = GridBagConstraints.BOTH;
    gbcon.gridwidth = 1;
    gbcon.gridheight = 1;
    gbcon.weightx = 1.0;
    gbcon.weighty = 1.0;
    gbcon.insets = gbins;
    // The chart cell sits opposite the toolbar: row 1 for TOP, column 1 for LEFT, and (0,0) for
    // RIGHT and BOTTOM.
    switch ( toolbarPosition ) {
      case TOP :
        gbcon.gridx = 0;   
        gbcon.gridy = 1;
        break;
      case LEFT :
        gbcon.gridx = 1;   
        gbcon.gridy = 0;
        break;
      case RIGHT :
      case BOTTOM :
      default :
        gbcon.gridx = 0;   
        gbcon.gridy = 0;
        break;
    }
    gridbagLayout.setConstraints(chartPanel, gbcon);
    // gbcon is reused; setConstraints stores a copy. Its insets carry over to the toolbar. No
    // weight and no fill keep the toolbar at its preferred size while the chart takes any extra
    // space.
    gbcon.anchor = GridBagConstraints.CENTER;
    gbcon.fill = GridBagConstraints.NONE;
    gbcon.gridwidth = 1;
    gbcon.gridheight = 1;
    gbcon.weightx = 0.0;
    gbcon.weighty = 0.0;
    switch ( toolbarPosition ) {
      case TOP :
      case LEFT :
        gbcon.gridx = 0;   
        gbcon.gridy = 0;
        break;
      case RIGHT :
        gbcon.gridx = 1;   
        gbcon.gridy = 0;
        break;
      case BOTTOM :
      default :
        gbcon.gridx = 0;   
        gbcon.gridy = 1;
        break;
    }
    gridbagLayout.setConstraints(toolbar, gbcon);
    layout();
  }
  
  /**
   *  Gets the name given to the panel at creation.  This is more of an id.
   */
  public String getChartName() {
    return chartName;
  }

  /**
   *  Adds a chart to the panel's card layout.  It will also activate its
   *  icon in the toolbar.  The first chart added becomes the current one.
   *  The toolbar is shown once there is more than one chart.
   */
  public void addChart(String chartType, Chart currChart) {
    // The chart type is both the card name and the table key.
    chartPanel.add(chartType, currChart);
    chartSet.put(chartType, currChart);
    toolbar.activateChartType(chartType);
    if ( currentChart == null ) {
      // first one is the one that gets in... kind of like first come first serve!
      currentChart = currChart;
      toolbar.setCurrentIcon(chartType);
    }
    // Added once a second chart arrives. showToolbar(false) can still remove it later.
    if ( ( chartSet.size() > 1 ) && !toolbarShown ) {
      add(toolbar);
      toolbarShown = true;
    }
  }
  
  
  /**
   *  Turn the toolbar on or off.
   */
  public void showToolbar(boolean showit) {
    if ( showit && !toolbarShown ) {
      add(toolbar);
      toolbarShown = true;
    } else if ( !showit && toolbarShown ) {
      remove(toolbar);
      toolbarShown = false;
    }

    // Relays out the panel so the add or remove shows.
    validate();
  }
  
  /**
   *  Adds a chart listener.  It receives the chart events passed up
   *  to this panel.
   */
  public void addChartListener(Component comp) {
    if ( chartListeners == null ) {
      chartListeners = new Vector();
    }
    chartListeners.addElement(comp);
  }

  /**
   *  Removes a chart listener.
   */
  public void removeChartListener(Component comp) {
    if ( chartListeners != null ) {
      chartListeners.removeElement(comp);
    }
  }
  
  /**
   *  Get the parameters of the current chart, together with all the
   *  available chart types, the toolbar colors and position, and
   *  whether the toolbar is shown. 
   */
  public ChartParameters getChartParameters() {
    ChartParameters cp;
    // Requires at least one chart to have been added.
    cp = currentChart.getChartParameters();
    cp.chartTypes = new String[chartSet.size()];
    Enumeration keys = chartSet.keys();
    int i=0;
    while ( keys.hasMoreElements() ) {
      // The order follows the Hashtable's enumeration, not the order the charts were added.
      cp.chartTypes[i++] = (String)keys.nextElement();
    }
    cp.showToolbar = toolbarShown;
    cp.toolbarPosition = toolbarPosition;
    cp.toolbarColor = getToolbarColor();
    cp.toolHighlightColor = getToolHighlightColor();
    
    return cp;
  }
  
  /**
   *  Set the background, toolbar colors, position and visibility,
   *  and pass the parameters on to every chart.
   */
  public void setChartParameters(ChartParameters cp) {
    if ( cp == null ) {
      return;
    }
    setBackground(cp.componentBgColor);
    // Null toolbar colours are ignored by these setters.
    setToolbarColor(cp.toolbarColor);
    setToolHighlightColor(cp.toolHighlightColor);
    // Positions other than the four leave the toolbar where it is.
    switch ( cp.toolbarPosition ) {
      case ChartPanel.LEFT :
        setToolbarPosition(ChartPanel.LEFT);
        break;
      case ChartPanel.RIGHT :
        setToolbarPosition(ChartPanel.RIGHT);
        break;
      case ChartPanel.TOP :
        setToolbarPosition(ChartPanel.TOP);
        break;
      case ChartPanel.BOTTOM :
        setToolbarPosition(ChartPanel.BOTTOM);
        break;
    }
    showToolbar(cp.showToolbar);
    
    // Every chart receives the parameters, not just the current one.
    Enumeration charts = chartSet.elements();
    while ( charts.hasMoreElements() ) {
      Chart currChart = (Chart)charts.nextElement();
      currChart.setChartParameters(cp);
    }
  }
  
  /**
   *  Retrieves all the charts contained within this element, or null
   *  if there are none.
   */
  public Chart[] getCharts() {
    int i = 0;
    
    // Returns null rather than an empty array.
    if ( chartSet.size() == 0 ) {
      return null;
    }
    Chart[] charts = new Chart[chartSet.size()];
    Enumeration elements = chartSet.elements();
    while ( elements.hasMoreElements() ) {
      charts[i++] = (Chart)elements.nextElement();
    }
    return charts;
  }

  /**
   *  Sets the toolbar icon color; null is ignored.
   */
  public void setToolbarColor(Color toolColor) {
    if ( toolColor != null ) {
      toolbar.setIconColor(toolColor);
    }
  }

  /**
   *  Gets the toolbar icon color.
   */
  public Color getToolbarColor() {
    return toolbar.getIconColor();
  }

  /**
   *  Sets the toolbar highlight color; null is ignored.
   */
  public void setToolHighlightColor(Color toolHighlightColor) {
    if ( toolHighlightColor != null ) {
      toolbar.setHighlightColor(toolHighlightColor);
    }
  }

  /**
   *  Gets the toolbar highlight color.
   */
  public Color getToolHighlightColor() {
    return toolbar.getHighlightColor();
  }
  
  /**
   *  Adds a button to the toolbar.
   */
  public void addButton(String name) {
    toolbar.addButton(name);
  }

  /**
   *  Activates a toolbar button.
   */
  public void activateButton(String name) {
    toolbar.activateButton(name);
    repaint();
  }
  
  /**
   *  Deactivates a toolbar button.
   */
  public void deactivateButton(String name) {
    toolbar.deactivateButton(name);
    repaint();
  }
  
  /**
   *  Adds a listener for toolbar buttons that are not chart types.
   */
  public void addButtonListener(Component comp) {
    if ( buttonListeners == null ) {
      buttonListeners = new Vector();
    }
    buttonListeners.addElement(comp);
  }

  /**
   *  Removes a button listener.
   */
  public void removeButtonListener(Component comp) {
    if ( buttonListeners != null ) {
      buttonListeners.removeElement(comp);
    }
  }
  
  /**
   *  This tells the current data chart to update itself if the data has changed.
   */
  public void updateCurrentChart() {
    if ( currentChart != null ) {
      currentChart.updateChartData();
      validate();
    }
  }

  /**
   *  Gets the chart currently displayed.
   */
  public Chart getCurrentChart() {
    return currentChart;
  }

  /**
   *  Chart events (LABEL_EVENT and VALUE_EVENT) are passed on to the chart
   *  listeners; everything else goes to the default handling.
   */
  public boolean handleEvent(Event evt) {
    // Both ids are consumed here even with no listeners, so they never reach the default handling.
    if ( ( evt.id == Chart.VALUE_EVENT ) || ( evt.id == Chart.LABEL_EVENT ) ) {
      if ( chartListeners != null ) {
        // Listeners see this panel as the event's source.
        evt.target = this;
        // Dispatching from a copy lets a listener add or remove listeners during the loop.
        Component cListeners[] = new Component[chartListeners.size()];
        chartListeners.copyInto(cListeners);
        for ( int i = 0; i < cListeners.length; i++ ) {
          cListeners[i].handleEvent(evt);
        }
      }
      return true;
    } else {
      return super.handleEvent(evt);
    }
  }

  /**
   * Only events from the Toolbar are handled: a chart type swaps out
   * the displayed Chart, any other button goes to the button listeners.
   */
  public boolean action(Event evt, Object arg) {
    if ( evt.target == toolbar ) {
      // arg must be non-null. A name found in chartSet is treated as a chart type even if a button
      // has the same name.
      String sarg = arg.toString();
      if ( chartSet.get(sarg) != null ) {
        // chart def
        cardLayout.show(chartPanel, sarg);
        toolbar.setCurrentIcon(sarg);
        currentChart = (Chart)chartSet.get(sarg);
        chartPanel.repaint();
      } else {
        // button, pass it along
        if ( buttonListeners != null ) {
          evt.target = this;
          Component cListeners[] = new Component[buttonListeners.size()];
          buttonListeners.copyInto(cListeners);
          for ( int i = 0; i < cListeners.length; i++ ) {
            cListeners[i].handleEvent(evt);
          }
        }
      }
      return true;
    }
    return false;
  }


}
