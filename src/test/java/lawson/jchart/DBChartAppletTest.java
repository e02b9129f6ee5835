/*
 * Runs DBChartApplet against a local HTTP server on a free port. Its handler records each decoded
 * query and answers by what the query contains: an error line for product BAD or field NOSUCH,
 * regional totals for field REGION, and departmental totals otherwise. The tests check the first
 * query the applet sends, the chart built from each answer, the drill request a bar click sends,
 * and what the Back toolbar action restores. The requests list collects every query so the tests
 * can count and inspect them.
 */
package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Rectangle;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBChartAppletTest {

    HttpServer server;
    List<String> requests = new ArrayList<>();
    AppletHost host;

    /** Answers the DME path: regions, the departments of a drilled region, or an error. */
    @Before
    public void serve() throws Exception {
        // Port 0 asks the system for a free port, and start reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi-lawson/dme", exchange -> {
            // Decoding the whole raw query lets assertions compare readable text such as
            // REGION=East.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            requests.add(query);
            // The first matching test wins, in the order BAD, NOSUCH, REGION. A drill query names
            // the drill field, not REGION, so with DEPARTMENT it gets the departments answer.
            String answer = query.contains("prod=BAD") ? "error=Unknown product line BAD\n"
                : query.contains("field=NOSUCH") ? "error=Unknown field NOSUCH\n"
                : query.contains("field=REGION") ? "dataset0.name=Sum\ndataset0.labels=East,West\ndataset0.values=30,20\n"
                    + "Sales.chartTitle=By region\n"
                : "dataset0.name=Sum\ndataset0.labels=Hardware,Service\ndataset0.values=12,18\n";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // Sends the exact body length before writing the body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        host.close();
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    DBChartApplet start(String productLine) throws Exception {
        // Drills by DEPARTMENT unless a test names another field.
        return start(productLine, "DEPARTMENT");
    }

    DBChartApplet start(String productLine, String drillField) throws Exception {
        DBChartApplet applet = new DBChartApplet();
        // Puts the applet's page on the local server's own port.
        URL page = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/page.html");
        host = AppletHost.start(page, applet, "chartNames", "Sales", "chartType", "vbar,pie",
            "showPrefsDialog", "false", "3D", "false", "productLine", productLine, "fileName", "SALES",
            "categoryField", "REGION", "valueField", "AMOUNT", "totalOp", "sum", "drillField", drillField);
        return applet;
    }

    @Test
    public void aClickDrillsIntoTheCategoryAndBackReturns() throws Exception {
        DBChartApplet applet = start("DEMO");
        // The first request asks for REGION totals of AMOUNT, using the sum operation, for the
        // chart named Sales.
        assertEquals("out=graph&prod=DEMO&file=SALES&field=REGION;AMOUNT&total=sum&graphname=Sales", requests.get(0));
        ChartPanel panel = host.panel("Sales");
        Chart chart = panel.getCurrentChart();
        assertEquals("By region", chart.getChartTitle());
        assertEquals("West", chart.getDataset(0).valueAt(1).label);
        assertEquals(20, chart.getDataset(0).valueAt(1).value, 0);
        // Back is inactive before any drill.
        assertTrue(!panel.toolbar.activeButton[0]);

        // A click on East's bar.
        Rectangle east = AppletHost.areas(chart, DataBounds.VALUE).get(0).getBounds();
        // Clicks the centre of East's bar. The drill request must have gone out by the time the
        // click returns, as the next assertion counts it.
        AppletHost.click(chart.chartCanvas, east.x + east.width / 2, east.y + east.height / 2);
        assertEquals(2, requests.size());
        assertTrue(requests.get(1), requests.get(1).contains("&field=DEPARTMENT;AMOUNT&"));
        // The drill request keeps the value field and selects the clicked category.
        assertTrue(requests.get(1), requests.get(1).contains("&select=REGION=East"));
        assertEquals("Service", chart.getDataset(0).valueAt(1).label);
        assertTrue(panel.toolbar.activeButton[0]);

        AppletHost.toolbarAction(panel, "Back");
        // Back restores the regional data without a third request, so the earlier answer must be
        // kept.
        assertEquals("West", chart.getDataset(0).valueAt(1).label);
        assertTrue(!panel.toolbar.activeButton[0]);
        assertEquals(2, requests.size());
    }

    @Test
    public void aDrillThatBringsAnErrorShowsItAndBackLeavesIt() throws Exception {
        // Only the drill field is NOSUCH, so the first load works and only the drill fails.
        start("DEMO", "NOSUCH");
        ChartPanel panel = host.panel("Sales");
        Chart chart = panel.getCurrentChart();
        Rectangle east = AppletHost.areas(chart, DataBounds.VALUE).get(0).getBounds();
        AppletHost.click(chart.chartCanvas, east.x + east.width / 2, east.y + east.height / 2);
        assertEquals("Unknown field NOSUCH", chart.getChartError());
        // Back is active after the failed drill.
        assertTrue(panel.toolbar.activeButton[0]);

        AppletHost.toolbarAction(panel, "Back");
        // Back clears the error as well as restoring the regional data.
        assertEquals(null, chart.getChartError());
        assertEquals("West", chart.getDataset(0).valueAt(1).label);
        assertTrue(!panel.toolbar.activeButton[0]);
    }

    @Test
    public void anErrorAnswerShowsItsMessage() throws Exception {
        start("BAD");
        // The text after error= becomes the chart's error.
        assertEquals("Unknown product line BAD", host.panel("Sales").getCurrentChart().getChartError());
    }
}
