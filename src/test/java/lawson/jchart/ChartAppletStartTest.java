/*
 * Checks how ChartApplet builds its panels from applet parameters when run inside AppletHost. A
 * comma list of chart names yields a tab folder with one ChartPanel per name, and each panel reads
 * only its own name-prefixed parameters. Without chartNames, unprefixed parameters feed a single
 * chart. Each test stores its host in the shared field so the After method can close it.
 */
package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class ChartAppletStartTest {

    /**
     * Set by each test when it starts the applet, and closed after every test.
     */
    AppletHost host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void twoChartNamesGiveATabFolderOfTwoPanelsWithTheirData() throws Exception {
        ChartApplet applet = new ChartApplet();
        host = AppletHost.start(applet, "chartNames", "Sales,Costs",
            "Sales.chartType", "vbar,pie", "Sales.tabLabel", "Sales tab",
            "Sales.dataset0.name", "2026", "Sales.dataset0.labels", "A,B,C", "Sales.dataset0.values", "1,2,3",
            "Costs.chartType", "hbar", "Costs.dataset0.labels", "X,Y", "Costs.dataset0.values", "7,8",
            "Costs.dataset1.labels", "X,Y", "Costs.dataset1.values", "5,6");

        assertNotNull(applet.tabFolder);
        // Two chart names give two tab components, whatever labels those tabs carry.
        assertEquals(2, applet.tabFolder.compVector.size());
        // A tabLabel parameter replaces the chart name as the tab key, so Sales is found under its
        // label. Costs has no tabLabel, so it is keyed by its name.
        ChartPanel sales = (ChartPanel) applet.tabFolder.tabComps.get("Sales tab");
        ChartPanel costs = (ChartPanel) applet.tabFolder.tabComps.get("Costs");
        assertEquals(sales, applet.chartPanels.get("Sales"));
        // chartType "vbar,pie" gives the Sales panel two charts, and both read the same dataset0
        // parameters.
        assertEquals(2, sales.getCharts().length);
        for (Chart chart : sales.getCharts()) {
            assertEquals(1, chart.datasetCount());
            assertEquals("2026", chart.getDataset(0).getLabel());
            // valueAt is zero-based: valueAt(1) holds the second value, 2, and valueAt(2) carries
            // the third label, C.
            assertEquals(2.0, chart.getDataset(0).valueAt(1).value, 0);
            assertEquals("C", chart.getDataset(0).valueAt(2).label);
        }
        // Costs has one chart type, so its current chart is the hbar holding both datasets.
        Chart hbar = costs.getCurrentChart();
        assertEquals(2, hbar.datasetCount());
        assertEquals(6.0, hbar.getDataset(1).valueAt(1).value, 0);
        assertNull(hbar.getChartError());
    }

    @Test
    public void aChartWithNoValuesShowsTheError() throws Exception {
        ChartApplet applet = new ChartApplet();
        // Labels with no values parameter must give this exact error text and leave the chart with
        // no dataset.
        host = AppletHost.start(applet, "chartType", "vbar", "dataset0.labels", "A,B");
        Chart chart = host.chart();
        assertEquals("No data values specified", chart.getChartError());
        assertEquals(0, chart.datasetCount());
    }
}
