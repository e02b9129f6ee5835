package lawson.jchart;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A component that displays multiple components in, behind,
 * and accessible through tabs.
 */
public class TabFolder extends Panel {
    CardLayout cardLayout;
    TabRow tabRow;
    Panel cardPanel;
    int borderSize;
    int numTabs;
    int selectedFolder;

    // Margins
    int topMargin;
    int leftMargin;
    int bottomMargin;
    int rightMargin;

    // Color for border if drawn
    Color borderColor;

    Hashtable tabComps;
    Hashtable tabWindows;
    Vector compVector;
    String currentComponent;

    // Tear-off tab features allow you to tear off a tab to a
    // stand-alone window.
    boolean enableTearOff = true;

    /**
     * Create an empty TabFolder.
     * Adds the tabs to the top by default.
     */
    public TabFolder() {
        currentComponent = null;
        selectedFolder = 0;
        numTabs = 0;
        cardPanel = null;
        tabRow = null;
        borderSize = 1;
        topMargin = 2;
        leftMargin = 4;
        bottomMargin = 2;
        rightMargin = 4;
        borderColor = Color.gray;
        cardLayout = null;
        tabComps = new Hashtable();
        tabWindows = new Hashtable();
        compVector = new Vector();

        // No layout manager is used. The tab row and card panel are placed by layout(), which
        // resize and reshape call.
        setLayout(null);
        tabRow = new TabRow(this);
        cardPanel = new Panel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        add(tabRow);
        add(cardPanel);
    }

    /**
     * Set whether a tab can be detached from the tab window
     * and placed in its own top-level window. Default is true.
     * @param enabled True if tabs can be removed from the folder,
     * false to keep tear-off tabs disabled.
     */
    public void setTabTearoff(boolean enabled) {
        enableTearOff = enabled;
    }

    /**
     * Get whether a tab can be detached from the tab window
     * and placed in its own top-level window.
     * @return True if tabs can be removed from the folder,
     * false if tear-off tabs disabled.
     */
    public boolean getTabTearoff() {
        return enableTearOff;
    }

    /**
     * Add a component to the set of tabbed components
     */
    public synchronized Component add(String name, Component comp) {
        // The first tab added becomes current. tabComps is keyed by name, so a repeated name
        // replaces the earlier entry there.
        tabRow.addTab(name);
        numTabs++;
        if (currentComponent == null)
            currentComponent = name;
        tabComps.put(name, comp);
        compVector.addElement(comp);
        return cardPanel.add(name, comp);
    }

    /**
     * Remove a component from the set of tabbed components.
     */
    public void remove(Component comp) {
        String name = null;

        // contains checks values, i.e. components. The loop then finds the name by identity.
        if (!tabComps.contains(comp))
            return;

        for (Enumeration e = tabComps.keys(); e.hasMoreElements(); ) {
            name = (String)e.nextElement();
            if (tabComps.get(name) == comp)
                break;
        }

        // Remove tab or window if on its own
        if (tabWindows.containsKey(comp)) {
            // A torn-off component has no tab or card, so its frame is closed and dropped. Frames
            // stay after a put back, so the component may still have its tab and card too.
            TabFrame f = (TabFrame)tabWindows.get(comp);
            f.remove(comp);
            f.hide();
            f.dispose();
            tabWindows.remove(comp);
        }
        if (comp.getParent() == cardPanel) {
            tabRow.removeTab(name);
            cardPanel.remove(comp);
            numTabs--;
        }

        // If current component was removed, change the name
        if (tabRow.getCurrentTab() != null) {
            cardLayout.show(cardPanel, tabRow.getCurrentTab());
        }
        currentComponent = tabRow.getCurrentTab();
        selectedFolder = tabRow.selectedTab;

        // Remove from vector and table
        compVector.removeElement(comp);
        tabComps.remove(name);

        invalidate();
        repaint();
    }

    /**
     * Remove a component from the set of tabbed components
     * by specifying the component's index (order, basically).
     */
    public void remove(int itemIndex) {
        // The index follows insertion order in compVector. An out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        remove((Component)compVector.elementAt(itemIndex));
    }

    /**
     * Remove all components from the set of tabbed components.
     * If a tab is front and center, we still delete it.
     */
    public void removeAll() {
        // Get a copy of the vector
        Vector vc = (Vector)compVector.clone();
        // Iterates over a copy because remove() deletes from compVector.
        for (int x = 0; x < vc.size(); x++) {
            remove((Component)vc.elementAt(x));
        }
    }

    /**
     * Return the name of the 'current component'--
     * The one on the top showing from the selected tab.
     * @return Name of current component or null if none;
     */
    public String getCurrentName() {
        return currentComponent;
    }

    /**
     * Return the 'current component'--
     * The one on the top showing from the selected tab.
     * @return The current component or null if none;
     */
    public Component getCurrentComponent() {
        return (Component) tabComps.get(currentComponent);
    }

    /**
     * Show a given component
     */
    public void show(String name) {
        // A null name is ignored. Otherwise the tab row, the visible card and the current name
        // change together.
        if (name != null) {
            tabRow.setCurrentTab(name);
            cardLayout.show(cardPanel, name);
            currentComponent = name;
            selectedFolder = tabRow.selectedTab;
            requestFocus();  // Return focus to main class
        }
    }

    /**
     * Show the first component
     */
    public void first() {
        selectedFolder = 0;
        show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Show the last component
     */
    public void last() {
        selectedFolder = numTabs - 1;
        show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Show the next component
     */
    public void next() {
        selectedFolder++;
        // Wraps to the first tab after the last.
        if (selectedFolder >= numTabs)
            selectedFolder = 0;
        show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Show the previous component
     */
    public void previous() {
        selectedFolder--;
        // Wraps to the last tab before the first.
        if (selectedFolder < 0)
            selectedFolder = numTabs - 1;
        show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Set the margins between the component and the tabs
     */
    public void setMargins(int top, int left, int bottom, int right) {
        // Negative values leave that margin unchanged. New margins apply at the next layout().
        if (top >= 0)
            topMargin = top;
        if (left >= 0)
            leftMargin = left;
        if (bottom >= 0)
            bottomMargin = bottom;
        if (right >= 0)
            rightMargin = right;
    }

    /**
     * Handle the mouse click on the tab to control displaying
     * the selected tab.
     */
    public boolean action(Event evt, Object arg) {
        if (evt.target == tabRow) {
            // arg is the tab name sent by the tab row.
            show(arg.toString());
            return true;
        }

        return false;
    }

    /**
     * Get font to use for tab names
     */
    public Font getTabFont() {
        return tabRow.getFont();
    }

    /**
     * Set font to use for tab names.
     */
    public void setTabFont(Font f) {
        tabRow.setFont(f);
    }

    /**
     * Get the color of tab name text
     */
    public Color getTextColor() {
        return tabRow.getForeground();
    }

    /**
     * Set color for tab names.
     */
    public void setTextColor(Color c) {
        tabRow.setForeground(c);
    }

    /**
     * Get the color of the tab itself
     */
    public Color getTabColor() {
        return tabRow.getTabColor();
    }

    /**
     * Set color for tabs
     */
    public void setTabColor(Color c) {
        tabRow.setTabColor(c);
    }

    /**
     * Get the color of the selected tab
     */
    public Color getSelectedColor() {
        return tabRow.getSelectedColor();
    }

    /**
     * Set color for currently selected tab.
     */
    public void setSelectedColor(Color c) {
        tabRow.setSelectedColor(c);
    }

    /**
     * Get the color of a tab borders
     */
    public Color getHighlightColor() {
        return tabRow.getHighlightColor();
    }

    /**
     * Set color for tab borders.
     */
    public void setHighlightColor(Color c) {
        tabRow.setHighlightColor(c);
    }


    /**
     * Perform the tear-off.
     * Component is removed from folder and placed in its own frame.
     */
    void doTabTearoff(String name) {
        if (name == null || !enableTearOff)
            return;

        Component comp = (Component)tabComps.get(name);
        // A component that was never shown may have no size yet. It gets the card area's size
        // before moving to its own frame.
        if (comp.size().width <= 0 || comp.size().height <= 0) {
            comp.resize(cardPanel.size());
            comp.validate();
        }

        // Remove tab from the folder
        tabRow.removeTab(name);
        cardPanel.remove(comp);
        numTabs--;

        // If current component was removed, change the name
        if (tabRow.getCurrentTab() != null) {
            cardLayout.show(cardPanel, tabRow.getCurrentTab());
        }
        currentComponent = tabRow.getCurrentTab();
        selectedFolder = tabRow.selectedTab;

        // Is this the first tear off?
        // If so, create the window
        TabFrame f = (TabFrame)tabWindows.get(comp);
        // Frames stay in tabWindows after a put back, so a second tear-off reuses the same window.
        if (f == null) {
            f = new TabFrame(this, comp, name);
            tabWindows.put(comp, f);
        }

        // Or is this a tear off after a put back?
        // If so, show the current window
        else {
            f.restoreComponent(comp);
        }

        invalidate();
        repaint();
    }

    /**
     * Put Component back in the folder.
     */
    void putBackTab(String name) {
        // The component goes back into the card panel under its tab name so CardLayout can show it
        // by name again.
        tabRow.restoreTab(name);
        Component comp = (Component)tabComps.get(name);
        cardPanel.add(name, comp);
        numTabs++;
        if (tabRow.getCurrentTab() != null) {
            cardLayout.show(cardPanel, tabRow.getCurrentTab());
        }
        currentComponent = tabRow.getCurrentTab();
        selectedFolder = tabRow.selectedTab;
        cardPanel.invalidate();
        layout();
    }


    /**
     * Ready for redraw
     */
    public synchronized void layout() {
        // Layout components
        int th = tabRow.preferredSize().height;
        // The tab row spans the full width at its preferred height. The card panel fills the rest
        // inside the border and margins. Example: a 200x150 folder with 20-pixel tabs and default
        // margins puts the card panel at (5, 23), 190 x 124.
        tabRow.reshape(0,
                       0,
                       size().width,
                       th);

        cardPanel.reshape(borderSize+leftMargin,
                          th+borderSize+topMargin,
                          size().width-borderSize*2-leftMargin-rightMargin,
                          size().height-th-borderSize*2-topMargin-bottomMargin);

        cardPanel.layout();
    }
    public void resize(int w, int h) {
        // Children are placed by hand, so every size change must rerun layout().
        super.resize(w, h);
        layout();
    }
    public void resize(Dimension d) {
        resize(d.width, d.height);
    }
    public void reshape(int x, int y, int w, int h) {
        super.reshape(x, y, w, h);
        layout();
    }
    public void reshape(Rectangle r) {
        reshape(r.x, r.y, r.width, r.height);
    }

    /**
     * Find minimum size needed to show all the tabs
     */
    public Dimension minimumSize() {
        Dimension d = new Dimension(0, 0);

        for (Enumeration e = tabComps.elements(); e.hasMoreElements(); ) {
            Dimension cd = ((Component)e.nextElement()).minimumSize();
            if (cd.width > d.width)
                d.width = cd.width;
            if (cd.height > d.height)
                d.height = cd.height;
        }

        // Largest child in each direction plus 10 pixels, with the tab row's height added.
        d.width += 10;
        d.height += tabRow.minimumSize().height + 10;
        return d;
    }

    /**
     * Find preferred size needed to show all the tabs
     */
    public Dimension preferredSize() {
        Dimension d = new Dimension(0, 0);

        for (Enumeration e = tabComps.elements(); e.hasMoreElements(); ) {
            Dimension cd = ((Component)e.nextElement()).preferredSize();
            if (cd.width > d.width)
                d.width = cd.width;
            if (cd.height > d.height)
                d.height = cd.height;
        }

        d.width += 10;
        d.height += tabRow.preferredSize().height + 10;
        return d;
    }

    /**
     * Override default update to speed redraw
     */
    public void update(Graphics g) {
        // Skips the default background clear before painting.
        paint(g);
    }

    /**
     * Paints the 3d border below the tabs
     */
    public void paint(Graphics g) {
        super.paint(g);

        cardPanel.bounds();

        int y0 = tabRow.size().height;

        //
        // Draw 3d panel outline
        //
        for (int x = 0; x < borderSize; x++) {
            // The border starts under the tab row. Top and left edges are darker than the
            // background, and bottom and right edges darker still, with one ring per pixel of
            // borderSize.
            g.setColor(getBackground().darker());
            g.drawLine(x, y0 + x, size().width - x - 1, y0 + x);
            g.drawLine(x, y0 + x, x, size().height - x - 1);
            g.setColor(getBackground().darker().darker());
            g.drawLine(x, size().height - x - 1, size().width - x - 1, size().height - x - 1);
            g.drawLine(size().width - x - 1, y0 + x, size().width - x - 1, size().height - x - 1);
        }
	}

    /**
     * Override validate() to ease redrawing the tear-off frames
     * which are components not associated with a parent but
     * need to be added to our own list of frames that require
     * validating.
     */
    public void validate() {
        super.validate();

        // Tear-off frames are top-level windows, not children, so super.validate() does not reach
        // them.
        Enumeration e = tabWindows.elements();
        for (; e.hasMoreElements(); ) {
            TabFrame f = (TabFrame)e.nextElement();
            f.validate();
        }
    }
}
