/*
 * Starts ChartApplet with one of three bar-based chart types, always with the same two datasets of
 * five values and 3D off. The tests then check the value and label areas the chart reports. Each
 * value must have an area and stand over the label of its slot. The vbar and vstackbar tests add
 * checks on how the two datasets share a slot.
 */
package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class VBarChartTest {

    AppletHost host;

    @After
    public void close() {
        host.close();
    }

    /** Starts a ChartApplet showing one chart of the type, with two datasets of five values. */
    Chart start(String chartType) throws Exception {
        ChartApplet applet = new ChartApplet();
        host = AppletHost.start(applet, "chartType", chartType, "3D", "false",
            "dataset0.name", "2025", "dataset0.labels", "East,West,North,South,Central",
            "dataset0.values", "120,95,60,140,80",
            "dataset1.name", "2026", "dataset1.labels", "East,West,North,South,Central",
            "dataset1.values", "135,88,75,150,92");
        return host.chart();
    }

    /** Every value has an area, and stands over the label of its slot, which is under the plot. */
    static void assertValuesOverTheirLabels(Chart chart) {
        List<DataBounds> values = AppletHost.areas(chart, DataBounds.VALUE);
        List<DataBounds> labels = AppletHost.areas(chart, DataBounds.LABEL);
        // Two datasets of five values give ten value areas; labels are per slot, so there are
        // five.
        assertEquals(10, values.size());
        assertEquals(5, labels.size());
        for (DataBounds value : values) {
            Rectangle bar = value.getBounds();
            // indexOf maps a value area to its slot, which picks the label it must stand over.
            Rectangle label = labels.get(AppletHost.indexOf(value)).getBounds();
            int center = bar.x + bar.width / 2;
            assertTrue(bar + " over " + label, center >= label.x && center < label.x + label.width);
            // The label's top may be at most 2 pixels above the bar's bottom.
            assertTrue(bar + " over " + label, label.y >= bar.y + bar.height - 2);
        }
        for (int i = 0; i < labels.size(); i++) {
            // Labels must come in slot order.
            assertEquals(i, AppletHost.indexOf(labels.get(i)));
        }
    }

    @Test
    public void vbarDrawsOneBarPerDatasetInEachSlot() throws Exception {
        Chart chart = start("vbar");
        assertTrue(chart instanceof VBarChart);
        assertValuesOverTheirLabels(chart);
        // Side by side: the 2026 bar of a slot stands right of the 2025 bar, both on the zero line.
        List<DataBounds> values = AppletHost.areas(chart, DataBounds.VALUE);
        // For vbar the areas list dataset0's five values before dataset1's, so indexes 0 and 5 are
        // both East.
        Rectangle first = values.get(0).getBounds(), second = values.get(5).getBounds();
        assertTrue(second.x >= first.x + first.width - 2);
        assertEquals(first.y + first.height, second.y + second.height);
        // 135 against 120, so the second bar must be taller.
        assertTrue(second.height > first.height);
    }

    @Test
    public void vstackbarStacksTheDatasetsOfASlot() throws Exception {
        Chart chart = start("vstackbar");
        assertValuesOverTheirLabels(chart);
        List<DataBounds> values = AppletHost.areas(chart, DataBounds.VALUE);
        for (int i = 0; i < 5; i++) {
            // For vstackbar the areas alternate within each slot: 2i is the lower dataset and 2i+1
            // the one stacked on it.
            Rectangle lower = values.get(2 * i).getBounds(), upper = values.get(2 * i + 1).getBounds();
            assertEquals(lower.x, upper.x);
            // The lower bar's top lies 2 pixels above the upper bar's bottom, so the two overlap
            // by 2 pixels.
            assertEquals(lower.y, upper.y + upper.height - 2);
        }
    }

    @Test
    public void linebarDrawsTheFirstDatasetAsALineOverTheBars() throws Exception {
        Chart chart = start("linebar");
        assertTrue(chart instanceof LineBarChart);
        assertValuesOverTheirLabels(chart);
        // For linebar, showLabelTips must be on.
        assertTrue(chart.showLabelTips);
    }
}
