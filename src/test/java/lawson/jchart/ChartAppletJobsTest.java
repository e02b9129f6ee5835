/*
 * Drives a running ChartApplet the way a page and its user would. AppletHost starts the applet in
 * a shown Frame with name/value parameters, and its context records the documents the applet asks
 * to show. Each test first starts a host through startSingle or startTwo, then works through
 * toolbar actions, mouse events, dialogs or the applet's public setters, and checks the result on
 * the charts. The tests read package-level fields such as chartSet, toolbar and tabFolder, so they
 * must stay in this package. A test that restarts assigns a fresh ChartApplet first, and the
 * @After closes whichever host was started last.
 */
package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/** One test for each job of the running applet, through ChartApplet as its host starts it. */
public class ChartAppletJobsTest {

    /**
     * Set by startSingle or startTwo; every test must start one, or close() below has no host to
     * close.
     */
    AppletHost host;
    /**
     * startSingle and startTwo start whatever this holds, so a test that starts a second host
     * assigns a new ChartApplet here first.
     */
    ChartApplet applet = new ChartApplet();

    @After
    public void close() {
        host.close();
    }

    /** A single chart of the given types, one dataset of three values with urls. */
    void startSingle(String chartType, String... more) throws Exception {
        // The three urls line up with the labels A, B and C. Each shown document is recorded with
        // the target window "_blank" after it.
        String[] params = {"chartType", chartType, "3D", "false", "targetWindow", "_blank",
            "dataset0.labels", "A,B,C", "dataset0.values", "10,20,30",
            "dataset0.urls", "http://localhost:8642/a,http://localhost:8642/b,http://localhost:8642/c"};
        // The extra pairs come after the defaults, and AppletHost.start puts the pairs into a map
        // in order, so a repeated name overrides. For example, "dataset0.values", "1000,2000,3000"
        // replaces 10,20,30.
        String[] all = new String[params.length + more.length];
        System.arraycopy(params, 0, all, 0, params.length);
        System.arraycopy(more, 0, all, params.length, more.length);
        host = AppletHost.start(applet, all);
    }

    /** Two named charts in a tab folder: Sales with vbar and vstackbar, Mix with pie and linebar. */
    void startTwo() throws Exception {
        host = AppletHost.start(applet, "chartNames", "Sales,Mix",
            "Sales.chartType", "vbar,vstackbar", "Mix.chartType", "pie,linebar",
            "dataset0.labels", "A,B,C", "dataset0.values", "10,20,30",
            "dataset1.labels", "A,B,C", "dataset1.values", "5,6,7");
    }

    /**
     * Sales charts first, then Mix charts, in the order each panel's getCharts returns them.
     */
    Chart[] allCharts() {
        Chart[] sales = host.panel("Sales").getCharts(), mix = host.panel("Mix").getCharts();
        Chart[] all = new Chart[sales.length + mix.length];
        System.arraycopy(sales, 0, all, 0, sales.length);
        System.arraycopy(mix, 0, all, sales.length, mix.length);
        return all;
    }

    /**
     * AppletHost.areas builds its list by inserting each area at the front, which reverses the
     * drawing order. With three values, index 1 is the middle bar either way, which is why
     * clicking it expects the second url.
     */
    static Rectangle bar(Chart chart, int index) {
        return AppletHost.areas(chart, DataBounds.VALUE).get(index).getBounds();
    }

    @Test
    public void theToolbarShowsTheChosenChart() throws Exception {
        startSingle("vbar,hbar");
        ChartPanel panel = host.panel("_default");
        // A chart of the panel that is not current starts hidden; the toolbar action swaps which
        // one is visible.
        Chart hbar = (Chart) panel.chartSet.get("hbar");
        assertFalse(hbar.isVisible());
        AppletHost.toolbarAction(panel, "hbar");
        assertSame(hbar, panel.getCurrentChart());
        assertTrue(hbar.isVisible());
        assertFalse(((Chart) panel.chartSet.get("vbar")).isVisible());

        // Showing a shown icon or hiding a hidden one leaves the count of shown icons.
        int icons = panel.toolbar.iconCount;
        panel.toolbar.activateChartType("vbar");
        panel.toolbar.deactivateChartType("pie");
        assertEquals(icons, panel.toolbar.iconCount);
        // A button added after the first paint widens the toolbar's buffer too.
        panel.addButton("More");
        // The paint goes to an image's graphics, so it runs without waiting for the screen.
        panel.toolbar.paint(new BufferedImage(760, 60, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(panel.toolbar.toolbarWidth, panel.toolbar.offscreen.getWidth(null));
    }

    @Test
    public void tabsShowTheirPanelAndTearOffIntoAFrameAndBack() throws Exception {
        startTwo();
        TabFolder folder = applet.tabFolder;
        ChartPanel mix = host.panel("Mix");
        // A tab is chosen by posting an action whose argument is its name, as the tab row does.
        folder.tabRow.deliverEvent(new Event(folder.tabRow, Event.ACTION_EVENT, "Mix"));
        AppletHost.settle();
        assertSame(mix, folder.getCurrentComponent());
        assertTrue(mix.isVisible());
        // Next goes on from the tab shown, round to the first.
        folder.next();
        assertEquals("Sales", folder.getCurrentName());
        folder.previous();
        assertSame(mix, folder.getCurrentComponent());

        // A narrow folder overlaps its tabs.
        folder.reshape(0, 0, 60, 200);
        assertTrue(folder.tabRow.tabOffset < folder.tabRow.tabWidth);
        applet.validate();

        // Tearing off moves the panel into a TabFrame, which tabWindows keeps under the panel, and
        // the folder falls back to showing Sales.
        folder.doTabTearoff("Mix");
        AppletHost.settle();
        TabFrame frame = (TabFrame) folder.tabWindows.get(mix);
        assertTrue(frame.isShowing());
        assertSame(frame, mix.getParent());
        assertEquals("Sales", folder.getCurrentName());

        // The first item of the frame's first menu puts the panel back. It is sent the same action
        // event a menu click would give.
        MenuItem putBack = frame.getMenuBar().getMenu(0).getItem(0);
        putBack.dispatchEvent(new ActionEvent(putBack, ActionEvent.ACTION_PERFORMED, putBack.getLabel()));
        AppletHost.settle();
        assertFalse(frame.isShowing());
        assertSame(folder.cardPanel, mix.getParent());

        // Removed after it was put back, it leaves the folder whole.
        folder.remove(mix);
        assertFalse(folder.tabRow.tabLabels.contains("Mix"));
        assertNull(mix.getParent());
        assertNull(folder.tabComps.get("Mix"));
    }

    @Test
    public void tipsAndClicksOnValuesAndHoverbarLabels() throws Exception {
        startSingle("vbar");
        Chart chart = host.chart();
        Rectangle b = bar(chart, 1);
        // The tip is drawn on the canvas on screen: compare what the screen shows.
        Rectangle screen = new Rectangle(chart.chartCanvas.getLocationOnScreen(), chart.chartCanvas.getSize());
        // This needs a real display, because Robot reads screen pixels. More than 100 changed
        // pixels count as a drawn tip.
        BufferedImage before = new Robot().createScreenCapture(screen);
        AppletHost.mouse(chart.chartCanvas, MouseEvent.MOUSE_MOVED, 0, b.x + b.width / 2, b.y + b.height / 2);
        BufferedImage after = new Robot().createScreenCapture(screen);
        int changed = 0;
        for (int x = 0; x < screen.width; x++) {
            for (int y = 0; y < screen.height; y++) {
                changed += (before.getRGB(x, y) != after.getRGB(x, y)) ? 1 : 0;
            }
        }
        assertTrue(changed > 100);
        // The click on the middle bar shows its url, with the target window appended by the host.
        AppletHost.click(chart.chartCanvas, b.x + b.width / 2, b.y + b.height / 2);
        assertEquals("[http://localhost:8642/b _blank]", host.shownDocuments.toString());
        close();

        applet = new ChartApplet();
        // The relative valueURL is resolved against the host's document base. The clicked label is
        // the second value's, so its key k2 is sent.
        startSingle("hoverbar", "valueURL", "/detail", "valueFrame", "_top", "valueURLKeys", "k1,k2,k3");
        chart = host.chart();
        Rectangle label = AppletHost.areas(chart, DataBounds.LABEL).get(1).getBounds();
        // label.y + 1 stays just inside the label row.
        AppletHost.click(chart.chartCanvas, label.x + label.width / 2, label.y + 1);
        assertEquals("[http://localhost:8642/detail?valueKey=k2 _top]", host.shownDocuments.toString());
        close();

        // Without keys the key is empty.
        applet = new ChartApplet();
        startSingle("hoverbar", "valueURL", "/detail", "valueFrame", "_top");
        chart = host.chart();
        label = AppletHost.areas(chart, DataBounds.LABEL).get(1).getBounds();
        AppletHost.click(chart.chartCanvas, label.x + label.width / 2, label.y + 1);
        assertEquals("[http://localhost:8642/detail?valueKey= _top]", host.shownDocuments.toString());
    }

    @Test
    public void prefsOpensTheDialogAndApplyReachesEveryChartOfThePanel() throws Exception {
        startTwo();
        ChartPanel sales = host.panel("Sales");
        // The toolbar's prefs button opens the options dialog for this panel.
        AppletHost.toolbarAction(sales, ChartApplet.prefsLabel);
        OptionsDialog dialog = applet.optionDialog;
        try {
            assertTrue(dialog.isShowing());
            // 3D starts on, because startTwo does not set the "3D" parameter.
            assertTrue(dialog.chart3D.getState());
            dialog.chartTitle.setText("Changed");
            // The color swatch keeps its color as its foreground, so setting it is what picking a
            // color would do.
            dialog.chartBg.setForeground(Color.green);
            dialog.chart3D.setState(false);
            dialog.applyButton.dispatchEvent(new ActionEvent(dialog.applyButton, ActionEvent.ACTION_PERFORMED, "Apply"));
            AppletHost.settle();
        }
        finally {
            // Disposed in finally, so a failed assertion does not leave the dialog open for later
            // tests.
            dialog.dispose();
        }
        for (Chart chart : sales.getCharts()) {
            assertEquals("Changed", chart.getChartTitle());
            assertEquals(Color.green, chart.getChartBgColor());
            assertFalse(chart.is3DChart());
        }
        // Apply reaches only the panel that opened the dialog; Mix keeps no title.
        assertNull(host.panel("Mix").getCurrentChart().getChartTitle());
    }

    @Test
    public void aMetaClickAndShowVersionDialogShowTheAboutDialog() throws Exception {
        startSingle("vbar");
        // A press with the meta modifier on the applet opens the version dialog.
        AppletHost.mouse(applet, MouseEvent.MOUSE_PRESSED, InputEvent.META_DOWN_MASK, 5, 5);
        assertTrue(applet.versionDialog.isShowing());
        applet.versionDialog.hide();
        applet.showVersionDialog();
        AppletHost.settle();
        assertTrue(applet.versionDialog.isShowing());
        applet.versionDialog.dispose();
    }

    @Test
    public void draggingABarEditsItsValueOnlyWhenMouseDragIsOn() throws Exception {
        for (String mouseDrag : new String[] {"false", "true"}) {
            applet = new ChartApplet();
            startSingle("vbar", "mouseDrag", mouseDrag, "dataset0.values", "1000,2000,3000");
            Chart chart = host.chart();
            Rectangle b = bar(chart, 0);
            // The pointer is 5 pixels above the top of the first bar's hit area. For a VBarChart,
            // the drag looks 7 pixels lower, which lands 2 pixels inside the bar. It then raises
            // the value by 5 pixels' worth, at value/height per pixel.
            AppletHost.mouse(chart.chartCanvas, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, b.x + b.width / 2, b.y - 5);
            // The value grows only in the "true" round; in the "false" round it stays 1000.
            assertEquals(mouseDrag, mouseDrag.equals("true"), chart.getDataset(0).valueAt(0).value > 1000);
            assertTrue(chart.getDataset(0).valueAt(0).value >= 1000);
            close();
        }
    }

    @Test
    public void pageScriptRestylesEveryChartOfEveryPanel() throws Exception {
        startTwo();
        Image image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Font font = new Font("Serif", Font.ITALIC, 20);
        applet.setChart3D(false);
        applet.setChartBgColor(Color.cyan);
        applet.setChartBgImage(image);
        applet.setLegendBgColor(Color.pink);
        applet.setTitleColor(Color.blue);
        applet.setTitleFont(font);
        applet.showLegend(false);
        applet.setAxesColor(Color.red, null);
        applet.setGridColor(Color.orange);
        applet.setTickColor(Color.magenta);
        applet.setTickSize(9);
        applet.setYValueColor(Color.gray);
        applet.showAxes(false, true);
        applet.showGrid(true);
        applet.showYAxisValues(false);
        applet.setStartAngle(45);
        applet.showSlicePercentages(false);
        applet.showTipPercentages(true);
        for (Chart chart : allCharts()) {
            assertFalse(chart.is3DChart());
            assertEquals(Color.cyan, chart.getChartBgColor());
            assertSame(image, chart.getChartBgImage());
            assertEquals(Color.pink, chart.getLegendBgColor());
            assertEquals(Color.blue, chart.getTitleColor());
            assertEquals(font, chart.getTitleFont());
            // Pie charts take the pie settings but have no axes, so the axis checks below are
            // skipped for them.
            if (chart instanceof PieChart) {
                PieChart pie = (PieChart) chart;
                assertEquals(45, pie.getStartAngle());
                assertFalse(pie.areSlicePercentagesShown());
                assertTrue(pie.areTipPercentagesShown());
                continue;
            }
            // Every other chart here, vbar, vstackbar or linebar, is expected to be a VBarChart.
            VBarChart bars = (VBarChart) chart;
            assertFalse(bars.isLegendShown());
            assertEquals(Color.red, bars.getAxisColor());
            assertEquals(Color.orange, bars.getGridColor());
            assertEquals(Color.magenta, bars.getTickColor());
            assertEquals(9, bars.getTickSize());
            assertEquals(Color.gray, bars.getYValueColor());
            assertFalse(bars.isXAxisShown());
            assertTrue(bars.isYAxisShown());
            assertTrue(bars.isGridShown());
            assertFalse(bars.areYAxisValuesShown());
        }
    }

    @Test
    public void pageScriptChangesTheDataOfOnePanelOrAll() throws Exception {
        startTwo();
        Chart sales = host.panel("Sales").getCurrentChart(), mix = host.panel("Mix").getCurrentChart();

        applet.setDatasetParam(0, "Sales", "values", "1,2,3");
        // This sets only index 2. Index 1 keeps the 2 set just before, and Mix keeps its original
        // 20.
        applet.setDatasetParam(0, "Sales", "values", 2, "42");
        assertEquals(2, sales.getDataset(0).valueAt(1).value, 0);
        assertEquals(42, sales.getDataset(0).valueAt(2).value, 0);
        assertEquals(20, mix.getDataset(0).valueAt(1).value, 0);

        // No panel is named "Nope", so none of these four calls changes anything.
        applet.setDatasetParam(0, "Nope", "values", "7,7,7");
        applet.setChartData("Nope", new Dataset("x"));
        applet.removeChartData("Nope");
        applet.setChartTitle("Nope", "x");
        assertEquals(2, sales.getDataset(0).valueAt(1).value, 0);
        assertEquals(2, sales.datasetCount());
        assertNull(sales.getChartTitle());

        Dataset extra = new Dataset("Extra");
        extra.addPoint(new DataValue(4, "A"));
        extra.addPoint(new DataValue(5, "B"));
        extra.addPoint(new DataValue(5, "max"));
        // Adding to the named panel gives only Sales a third dataset. Adding without a name puts
        // the same dataset into every chart, so Sales ends with four.
        applet.setChartData("Sales", extra);
        assertEquals(3, sales.datasetCount());
        assertEquals(2, mix.datasetCount());
        applet.setChartData(extra);
        for (Chart chart : allCharts()) {
            assertSame(extra, chart.getDataset(chart.datasetCount() - 1));
        }

        applet.setChartTitle("Mix", "Mixed");
        assertEquals("Mixed", mix.getChartTitle());
        assertNull(sales.getChartTitle());
        applet.setChartTitle("All");
        for (Chart chart : allCharts()) {
            assertEquals("All", chart.getChartTitle());
        }

        Color kept = Color.black;
        extra.valueAt(0).setDataColor(kept);
        // A value that already has a color keeps it, and the others are given one.
        applet.setDataValueColors(extra);
        assertSame(kept, extra.valueAt(0).getDataColor());
        assertNotNull(extra.valueAt(1).getDataColor());

        // Removing by name empties only Mix. Removing without a name empties every chart.
        applet.removeChartData("Mix");
        assertEquals(0, mix.datasetCount());
        assertEquals(4, sales.datasetCount());
        applet.removeChartData();
        for (Chart chart : allCharts()) {
            assertEquals(0, chart.datasetCount());
        }

        // The error is set on every chart of both panels.
        applet.setChartError("Data is late");
        for (Chart chart : allCharts()) {
            assertEquals("Data is late", chart.getChartError());
        }
    }
}
