package lawson.jchart;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host's part in the tests: the stub and context of an applet shown in a Frame. The context
 * records the documents it is asked to show.
 */
class AppletHost implements AppletStub, AppletContext {

    final Map<String, String> params = new HashMap<>();
    final List<String> shownDocuments = new ArrayList<>();
    URL documentBase;
    Frame frame;
    Applet applet;

    /** Starts the applet with name/value parameters in a shown Frame, as its host does. */
    static AppletHost start(Applet applet, String... nameValues) throws Exception {
        return start(new URL("http://localhost:8642/examples/page.html"), applet, nameValues);
    }

    static AppletHost start(URL documentBase, Applet applet, String... nameValues) throws Exception {
        AppletHost host = new AppletHost();
        host.documentBase = documentBase;
        for (int i = 0; i < nameValues.length; i += 2) {
            host.params.put(nameValues[i], nameValues[i + 1]);
        }
        host.applet = applet;
        applet.setStub(host);
        applet.init();
        host.frame = new Frame("test");
        host.frame.add(applet);
        host.frame.setSize(760, 480);
        host.frame.setVisible(true);
        host.frame.validate();
        applet.start();
        settle();
        return host;
    }

    /** Lets the event queue run what the last steps posted. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
    }

    /** The areas that the chart's last drawing registered, of kind 0 (values) or 1 (labels). */
    static List<DataBounds> areas(Chart chart, int type) {
        List<DataBounds> areas = new ArrayList<>();
        for (Object o : chart.dataBounds) {
            if (((DataBounds) o).type == type) {
                areas.add(0, (DataBounds) o);
            }
        }
        return areas;
    }

    /** The index of the area's value in its dataset. */
    static int indexOf(DataBounds area) {
        return area.dataValue.dataset.dataVector.indexOf(area.dataValue);
    }

    /** The panel of the named chart; "_default" in the single-chart layout. */
    ChartPanel panel(String chartName) {
        return (ChartPanel) ((ChartApplet) applet).chartPanels.get(chartName);
    }

    /** The chart that the single-chart layout shows. */
    Chart chart() {
        return panel("_default").getCurrentChart();
    }

    /** Clicks the component at x, y as the AWT does: a press, then a release. */
    static void click(Component c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, 0, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, 0, x, y);
    }

    /** Sends the component one mouse event of the given id, as the AWT does. */
    static void mouse(Component c, int id, int modifiers, int x, int y) throws Exception {
        c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        settle();
    }

    /** What the toolbar posts when its button or chart type is clicked. */
    static void toolbarAction(ChartPanel panel, String label) throws Exception {
        panel.toolbar.deliverEvent(new Event(panel.toolbar, Event.ACTION_EVENT, label));
        settle();
    }

    void close() {
        frame.dispose();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return documentBase; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) { shownDocuments.add(url.toString()); }
    public void showDocument(URL url, String target) { shownDocuments.add(url + " " + target); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
