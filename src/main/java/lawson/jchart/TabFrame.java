package lawson.jchart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;

/**
 * Small utility class that implements top-level windows
 * for tear-off tabs. Window disappears and returns to
 * the tabbed folder if window is closed.
 */
class TabFrame extends Frame {
    String tabName;
    Component comp;
    TabFolder tabFolder;
    MenuBar menubar;

    /**
     * Create a top level frame that contains a single
     * tabbed component removed from the tab folder.
     */
    public TabFrame(TabFolder tf, Component c, String name) {
        super(name);

        tabFolder = tf;
        tabName = name;
        comp = c;

        // Give this a border layout so we can layout the
        // tab component.
        setLayout(new BorderLayout());

        // Set color and font for consistency with parent
        setBackground(tabFolder.getBackground());
        // The font comes from the component, else the folder, else a 10-point serif.
        if (c.getFont() != null)
            setFont(c.getFont());
        else if (tabFolder.getFont() != null)
            setFont(tabFolder.getFont());
        else
            setFont(new Font("Serif", Font.PLAIN, 10));

        // Add menu for folder actions
        Menu m = new Menu("Folder");
        m.setFont(new Font("SansSerif", Font.PLAIN, 10));
        m.add("Put back in folder");
        m.add("Remove this window");

        // Create the menu bar.
        menubar = new MenuBar();
        menubar.add(m);
        setMenuBar(menubar);

        // Add the component and size the window to fit it.
        add("Center", c);
        c.show();
        pack();
        show();
    }

    /**
     * Support for enabling reusing a single frame
     * and putting the component back on the original
     * folder but then removing it again.
     */
    public void restoreComponent(Component c) {
        add("Center", c);
        c.show();
        invalidate();
        layout();
        pack();
        show();
    }

    /**
     * Handle menu item option
     */
    public boolean action(Event evt, Object arg) {
        String cmd = arg.toString();

        // Put back in folder and revalidate parent
        if (cmd.equals("Put back in folder")) {
            // The component is taken out of this frame before putBackTab adds it to the folder's
            // card panel. The hidden frame stays in the folder's tabWindows for reuse.
            removeAll();      // First, remove all components
            hide();           // Second, hide the window

            // Third, put the tab back so it can be reselected
            tabFolder.putBackTab(tabName);
        }

        // Only hide the window; it is not removed.
        else if (cmd.equals("Remove this window")) {
            // The component stays in the hidden frame and its tab is not restored.
            hide();
        }

        // Returns false, so the event is still passed on.
        return false;
    }

    public boolean handleEvent(Event evt) {
        // Handle 'put back in folder' mode for window close
        if (evt.id == Event.WINDOW_DESTROY) {
            // Closing the window behaves like "Put back in folder" rather than disposing the
            // frame.
            removeAll();      // First, remove all components
            hide();           // Second, hide the window

            // Third, put the tab back so it can be reselected
            tabFolder.putBackTab(tabName);
        }
        else {
            return super.handleEvent(evt);
        }
        return false;
    }

}
