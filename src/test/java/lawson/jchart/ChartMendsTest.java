/*
 * Runs small charts through AppletHost and checks their drawing, hit areas, legend layout and
 * parameter round trips, grouped under comments naming the chart class each test concerns. start
 * and applyUnchanged share the host field. close runs after every test, and tests that start a
 * second chart also call it themselves first. pixel reads back the chart's image as plain RGB, so
 * colours compare with hex constants.
 */
package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** The slips of the running charts, grouped by the class that held each. */
public class ChartMendsTest {

    /**
     * The most recently started host, or null when a test never starts one.
     */
    AppletHost host;

    @After
    public void close() {
        // Tests that never call start, such as the rounding check, leave host null.
        if (host != null) {
            host.close();
        }
    }

    /**
     * Starts a fresh ChartApplet from the name/value pairs and returns the chart its host exposes.
     */
    Chart start(String... params) throws Exception {
        host = AppletHost.start(new ChartApplet(), params);
        return host.chart();
    }

    /** What the Prefs dialog's Apply does with the parameters it was opened with. */
    void applyUnchanged() throws Exception {
        // "_default" is the panel key these tests use, because none of them passes chartNames.
        ChartPanel panel = host.panel("_default");
        // Feeds the panel's own reported parameters back in. Whatever differs afterwards shows
        // what the round trip loses.
        panel.setChartParameters(panel.getChartParameters());
        // Lets the relayout and redraw triggered by the new parameters finish before assertions
        // read the chart.
        AppletHost.settle();
    }

    static int pixel(Chart chart, int x, int y) {
        // The mask drops the alpha byte so results compare with plain 0xRRGGBB constants.
        return ((BufferedImage) chart.chartImage).getRGB(x, y) & 0xffffff;
    }

    // AppletDataSource

    @Test
    public void showXAxisValuesReachesTheHorizontalBarChart() throws Exception {
        Chart chart = start("chartType", "hbar", "showXAxisValues", "false",
            "dataset0.labels", "A,B", "dataset0.values", "1,2");
        // The cast holds because an hbar chartType builds an HBarChart.
        assertFalse(((HBarChart) chart).areXAxisValuesShown());
    }

    @Test
    public void datasetsWithoutLabelsOrWithABlankLabelLoad() throws Exception {
        // With no labels parameter at all, the second value must still load as 2.
        Chart chart = start("chartType", "vbar", "dataset0.values", "1,2");
        assertEquals(2, chart.getDataset(0).valueAt(1).value, 0);
        // Closes the first host before a second start replaces it; the After method then closes
        // the second.
        close();
        // A blank middle label " " must come out as an empty string rather than stopping the load.
        chart = start("chartType", "vbar", "dataset0.labels", "A, ,C", "dataset0.values", "1,2,3");
        assertEquals("", chart.getDataset(0).valueAt(1).label);
    }

    // VStackBarChart and HStackBarChart

    @Test
    public void vstackbarRangeCoversTheTallestStackOfTheFirstIndex() throws Exception {
        // Stacks are kept apart by stack index: slot A holds 5 in stack 0 and 10 in stack 1, and
        // both of slot B's stacks hold 7. The tallest single stack is therefore 10, which
        // maxDataValue must reach.
        Chart chart = start("chartType", "vstackbar",
            "dataset0.labels", "A,B", "dataset0.values", "5,7", "dataset0.stack", "0",
            "dataset1.labels", "A,B", "dataset1.values", "10,7", "dataset1.stack", "1");
        assertEquals(10, chart.maxDataValue, 0);
    }

    @Test
    public void hstackbarLeavesOutTheAppendedMaximumPoint() throws Exception {
        Chart chart = start("chartType", "hstackbar",
            "dataset0.labels", "A,B", "dataset0.values", "5,7",
            "dataset1.labels", "A,B", "dataset1.values", "1,2");
        // Two datasets of two values give four value areas. An area for an extra maximum point
        // would make five.
        assertEquals(4, AppletHost.areas(chart, DataBounds.VALUE).size());
    }

    // LineChart and LineBarChart

    @Test
    public void aOneValueLineIsDrawn() throws Exception {
        // Each type draws a single value with 3D off. The pixel at the centre of the point's area
        // must take the dataset's red.
        for (String type : new String[] {"line", "linebar"}) {
            Chart chart = start("chartType", type, "3D", "false",
                "dataset0.labels", "A", "dataset0.values", "5", "dataset0.globalValueColor", "FF0000");
            Rectangle point = AppletHost.areas(chart, DataBounds.VALUE).get(0).getBounds();
            // The chart type is the assertion message, naming which of the two runs failed.
            assertEquals(type, 0xff0000, pixel(chart, point.x + point.width / 2, point.y + point.height / 2));
            close();
        }
    }

    // Chart

    @Test
    public void roundedFractionsCarryIntoTheWholePart() {
        // The first three cases carry into the whole part: 2.96 becomes 3.0, 4.95 becomes 5.0, and
        // 999.97 becomes 1,000.0 with a grouping comma. 2.5 needs no carry.
        assertEquals("3.0", Chart.doubleValueOf(2.96, 1));
        assertEquals("5.0", Chart.doubleValueOf(4.95, 1));
        assertEquals("1,000.0", Chart.doubleValueOf(999.97, 1));
        assertEquals("2.5", Chart.doubleValueOf(2.5, 1));
    }

    /**
     * The timeout fails the test instead of letting it hang if drawing blocks on the unloaded
     * image.
     */
    @Test(timeout = 20000)
    public void aBackgroundImageThatDidNotLoadLeavesTheChartDrawn() throws Exception {
        Chart chart = start("chartType", "vbar", "dataset0.labels", "A,B", "dataset0.values", "1,2");
        // An empty byte array gives an image with no decodable data.
        chart.setChartBgImage(Toolkit.getDefaultToolkit().createImage(new byte[0]));
        // Drawing at 300 by 200 must still return an image.
        assertTrue(chart.drawChart(300, 200) != null);
    }

    @Test
    public void applyKeepsANorthLegendAndTheTitleBesideIt() throws Exception {
        Chart chart = start("chartType", "vbar", "legendPosition", "north", "width", "400", "chartTitle", "Sales",
            "dataset0.labels", "A,B", "dataset0.values", "1,2");
        applyUnchanged();
        // After Apply the legend must still be marked north and be showing.
        assertTrue(chart.getLegendComponent().legend_north);
        assertTrue(chart.getLegendComponent().isShowing());
        assertTrue(chart.titleLabel.isShowing());
        // The title must sit above the legend, since a smaller y is higher on screen.
        assertTrue(chart.titleLabel.getLocation().y < chart.getLegendComponent().getLocation().y);
    }

    @Test
    public void applyOnAPieLeavesTheColorsOfItsValueLegend() throws Exception {
        Chart chart = start("chartType", "pie",
            "dataset0.labels", "A", "dataset0.values", "5",
            "dataset1.labels", "A", "dataset1.values", "6",
            "dataset2.labels", "A", "dataset2.values", "7");
        // Records the first value's colour before Apply, so it can be compared with the legend's
        // first colour afterwards.
        Color valueColor = chart.getDataset(0).valueAt(0).getDataColor();
        applyUnchanged();
        assertEquals(valueColor, chart.getLegendComponent().dataColorVector.elementAt(0));
    }

    // HBarChart

    @Test
    public void hbarLabelAreasStandOnTheirOwnRows() throws Exception {
        Chart chart = start("chartType", "hbar", "3D", "false",
            "dataset0.labels", "A,B,C", "dataset0.values", "1,2,3");
        // Three labels and three bars. Each label's vertical centre must fall within the height of
        // the bar at the same index.
        List<DataBounds> labels = AppletHost.areas(chart, DataBounds.LABEL);
        List<DataBounds> values = AppletHost.areas(chart, DataBounds.VALUE);
        assertEquals(3, labels.size());
        for (DataBounds label : labels) {
            // indexOf gives an area's slot index; with one dataset that is also the bar's position
            // in the values list.
            Rectangle bar = values.get(AppletHost.indexOf(label)).getBounds();
            int middle = label.getBounds().y + label.getBounds().height / 2;
            assertTrue(label.getBounds() + " beside " + bar, middle >= bar.y && middle <= bar.y + bar.height);
        }
    }

    // DataValue

    @Test
    public void pageScriptValuesMakeAWholePie() throws Exception {
        // The starting values sum to 12+30+21=63. Replacing the whole list with 5,10,15 must give
        // a total of 30.
        PieChart pie = (PieChart) start("chartType", "pie", "dataset0.labels", "A,B,C", "dataset0.values", "12,30,21");
        ((ChartApplet) host.applet).setDatasetParam(0, "_default", "values", "5,10,15");
        AppletHost.settle();
        assertEquals(30, pie.totalValueSum, 0);
        ((ChartApplet) host.applet).setDatasetParam(0, "_default", "values", 2, "45");
        AppletHost.settle();
        assertEquals(60, pie.totalValueSum, 0);
    }

    // PieChart

    @Test
    public void aRedrawnPieShowsTheSameSliceLabels() throws Exception {
        // Two thin slices beside two large ones crowd the labels. Two draws at 500 by 400 must
        // then match pixel for pixel.
        Chart chart = start("chartType", "pie", "dataset0.labels", "A,B,C,D", "dataset0.values", "1,50,50,1");
        BufferedImage first = (BufferedImage) chart.drawChart(500, 400);
        BufferedImage second = (BufferedImage) chart.drawChart(500, 400);
        for (int x = 0; x < 500; x++) {
            for (int y = 0; y < 400; y++) {
                assertEquals(first.getRGB(x, y), second.getRGB(x, y));
            }
        }
    }

    // HOverBarChart

    @Test(timeout = 20000)
    public void hoverbarValuesEndWhenTheTopTickFallsLeftOfThePlot() throws Exception {
        // A label of 150 characters pushes the plot far enough that the top tick falls left of it.
        // The timeout bounds the run, and an image must still be drawn.
        Chart chart = start("chartType", "hoverbar",
            "dataset0.labels", "A," + "W".repeat(150), "dataset0.values", "1,2");
        assertTrue(chart.chartImage != null);
    }

    @Test
    public void applyKeepsTheHoverbarAxisLabelAndValueLinks() throws Exception {
        // After Apply, the axis label, URL, frame and key list must all read back as given, with
        // valueKeys holding k1 then k2.
        HOverBarChart chart = (HOverBarChart) start("chartType", "hoverbar", "xLabel", "Level",
            "valueURL", "/detail", "valueFrame", "_blank", "valueURLKeys", "k1,k2",
            "dataset0.labels", "A,B", "dataset0.values", "1,2");
        applyUnchanged();
        assertEquals("Level", chart.xLabel);
        assertEquals("/detail", chart.valueURL);
        assertEquals("_blank", chart.valueFrame);
        assertEquals("k2", chart.valueKeys.elementAt(1));
    }

    // AppBarChart

    @Test
    public void aLaterSeriesBarEndsWhereItsSlotsFirstBarWouldEnd() throws Exception {
        // Two one-value series share slot A, the first red and the second blue, with 3D off.
        Chart chart = start("chartType", "appbar", "3D", "false",
            "dataset0.labels", "A", "dataset0.values", "4", "dataset0.globalValueColor", "FF0000",
            "dataset1.labels", "A", "dataset1.values", "4", "dataset1.globalValueColor", "0000FF");
        for (DataBounds area : AppletHost.areas(chart, DataBounds.VALUE)) {
            // Only the second dataset's bar is checked.
            if (area.dataValue.dataset == chart.getDataset(1)) {
                Rectangle r = area.getBounds();
                // The pixel 4 inside the right edge must be blue and the one 3 past it must not,
                // so the drawn bar ends where its area ends.
                assertEquals(0x0000ff, pixel(chart, r.x + r.width - 4, r.y + r.height / 2));
                assertTrue(pixel(chart, r.x + r.width + 3, r.y + r.height / 2) != 0x0000ff);
            }
        }
    }

    // Legend

    @Test
    public void aLegendTallerThanItsWindowDrawsItsArrow() throws Exception {
        // Forty one-value datasets: four leading entries plus one name/value pair per dataset
        // gives 4 + 80 = 84 entries.
        String[] params = new String[4 + 2 * 40];
        params[0] = "chartType";
        params[1] = "vbar";
        params[2] = "dataset0.labels";
        params[3] = "A";
        // dataset0.labels is given once; every dataset carries only a values entry.
        for (int i = 0; i < 40; i++) {
            params[4 + 2 * i] = "dataset" + i + ".values";
            params[5 + 2 * i] = "1";
        }
        Legend legend = start(params).getLegendComponent();
        // Paints the legend offscreen at its own size and looks for any pixel of the colour the
        // test takes as the arrow's.
        BufferedImage image = new BufferedImage(legend.size().width, legend.size().height, BufferedImage.TYPE_INT_RGB);
        legend.paint(image.getGraphics());
        boolean arrow = false;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                arrow |= (image.getRGB(x, y) & 0xffffff) == 0xc83232;
            }
        }
        assertTrue(arrow);
    }

    /**
     * Paints a legend at its current size into an RGB image, for pixel comparison.
     */
    static BufferedImage paint(Legend legend) {
        BufferedImage image = new BufferedImage(legend.size().width, legend.size().height, BufferedImage.TYPE_INT_RGB);
        legend.paint(image.getGraphics());
        return image;
    }

    @Test
    public void aClickOnANorthLegendSelectsTheItemInItsSlot() throws Exception {
        Legend legend = start("chartType", "vbar", "legendPosition", "north", "width", "400",
            "dataset0.labels", "A", "dataset0.values", "1", "dataset1.labels", "A", "dataset1.values", "2")
            .getLegendComponent();
        // The click point lies in the first item row, past the border and, when a title is shown,
        // past the title row and its 4-pixel gap.
        int fontHeight = legend.getFontMetrics(legend.getFont()).getHeight();
        int top = legend.borderSize + (legend.legendTitle != null ? fontHeight + 4 : 0);
        // Horizontally the point is past the border, a 10-pixel offset, half the legend image's
        // width and 4 more. The item chosen there must have selectedItem 1.
        AppletHost.click(legend, legend.borderSize + 10 + legend.legendImage.getWidth(null) / 2 + 4, top + fontHeight / 2);
        assertEquals(1, legend.selectedItem);
    }

    @Test
    public void aRequiredLabelInAColumnLegendLeavesTheFirstItemAlone() throws Exception {
        BufferedImage[] images = new BufferedImage[2];
        int firstRowEnd = 0;
        for (int i = 0; i < 2; i++) {
            // The first run sets a parameter named none and the second sets requiredLabel, both to
            // East, so only the required label differs.
            Legend legend = start("chartType", "vbar", i == 0 ? "none" : "requiredLabel", "East",
                "dataset0.labels", "A", "dataset0.values", "1", "dataset0.globalValueColor", "FF0000").getLegendComponent();
            images[i] = paint(legend);
            // The title, its gap and the margin, then the first item's row.
            int fontHeight = legend.getFontMetrics(legend.getFont()).getHeight();
            firstRowEnd = fontHeight + 4 + legend.marginSize + fontHeight + 2;
            close();
        }
        // Every pixel above the end of the first row must match in both images, so the required
        // label leaves the title and first item untouched.
        for (int x = 0; x < images[0].getWidth(); x++) {
            for (int y = 0; y < firstRowEnd; y++) {
                assertEquals(x + "," + y, images[0].getRGB(x, y), images[1].getRGB(x, y));
            }
        }
    }
}
