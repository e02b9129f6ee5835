package lawson.jchart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Row of tabs for a TabFolder. tabLabels holds the displayed tabs in the same relative order as
 * allTabs, which also keeps removed tabs so restoreTab can put them back.
 */
class TabRow extends Canvas {
    // Highlight states
    final int HIGHLIGHT_NONE = 0;
    final int HIGHLIGHT_TAB = 1;
    final int HIGHLIGHT_TEAR = 2;

    // The index (into tabLabels) of the tab to be drawn
    // 'in front'
    int frontTab = 0;
    
    // The index (into tabLabels) of the selected tab
    int selectedTab = 0;

    int lastHighlight = HIGHLIGHT_NONE;

    // The width of a selected tab in a full-width tab row
    int tabWidth = 0;

    // The height of every tab in a tab row
    int tabHeight = 0;

    /**
     * Distance between the left edges of neighbouring tabs. It equals tabWidth when every tab
     * fits, and is smaller when the tabs overlap.
     */
    int tabOffset = 0;

    // All tabs that were/are displayed
    Vector allTabs = new Vector();

    // Tab labels currently displayed
    Vector tabLabels = new Vector();

    Color textColor;
    Color selectedTextColor;
    Color tabColor;
    Color selectedColor;
    Color tabHiliteColor;
    Color selectedHiliteColor;
    Color tabShadowColor;
    Color selectedShadowColor;
    Color highlightColor = new Color(51, 51, 153);
    Font tabFont;

    String defaultName = "Untitled";

    private TabFolder tabFolder;
    private boolean inFocus = false;
    private boolean clearTabRow = true;

    private Image offscreen = null;

    public TabRow(TabFolder tf) {
	super();
	tabFolder = tf;

	tabFont = new Font("Serif", Font.PLAIN, 12);
	textColor = Color.white;
	selectedTextColor = Color.black;
	setSelectedColor(new Color(190,200,210));
	setTabColor(new Color(120,130,150));
    }
    
    /**
     *  Add a tab. If the arg is null, TabRow will give the new tab a
     *  default name e.g. Untitled 4
     *
     *  @param name The name of the tab to add
     */

    public void addTab(String name) {
	if (name != null) {
	    tabLabels.addElement(name);
	    allTabs.addElement(name);
	}
	else {
	    // The number comes from the count of displayed tabs, so the first default tab is "Untitled
	    // 0", and after removals a name can repeat.
	    String tabName = defaultName + " " +tabLabels.size();
	    tabLabels.addElement(tabName);
	    allTabs.addElement(tabName);
	}
	clearTabRow = true;
	invalidate();
	setUpTabs();
	repaint();
    }
    
    /**
     *  Remove a tab 
     *
     *  @param name The name of the tab to remove
     */

    public void removeTab(String name) {
	if (name == null) return;
    
	// Read the current label before removing, because removal shifts the indices after it.
	String tabName = getCurrentTab();
	tabLabels.removeElement(name);

	// If the current tab was removed, the previous one becomes current; setCurrentTab turns -1
	// into 0.
	if (name.equals(tabName))
	    setCurrentTab(selectedTab-1);
	else
	    setCurrentTab(tabName);

	clearTabRow = true;
	invalidate();
	setUpTabs();
	repaint();
    }

    /**
     *  Restore a tab that was previously removed
     *
     *  @param name The name of the tab to restore
     */

    public void restoreTab(String name) {
	// Do nothing if it's already there
	if (tabLabels.indexOf(name) >= 0)
	    return;

	String tabName = getCurrentTab();

	// If it wasn't there in the first place, do
	// nothing
	int oldIndex = allTabs.indexOf(name);
	if (oldIndex < 0) 
	    return;
	
	// Insert it at the appropriate point in the tab
	// row
	int index;
	// Insert before the first displayed tab whose place in allTabs is at or after the restored
	// one. E.g. allTabs A,B,C,D with A,D shown: restoring C (oldIndex 2) inserts before D, giving
	// A,C,D.
	for (index = 0 ; index < tabLabels.size() ; index++)
	    if (allTabs.indexOf(tabLabels.elementAt(index)) >= oldIndex) {
		tabLabels.insertElementAt(name, index);
		break;
	    }
	// No later tab was found, so the restored tab goes at the end.
	if (index == tabLabels.size())
	    tabLabels.addElement(name);
	// Keep the same tab visible
	if (tabName == null)
	    setCurrentTab(name);
	else
	    setCurrentTab(tabName);
	clearTabRow = true;
	setUpTabs();
	invalidate();
	repaint();
    }

    public Font getTabFont() {
	return tabFont;
    }

    public void setTabFont(Font f) {
	if (f != null) {
	    tabFont = f;
	    // The tabs are sized for their font, so the row is sized and cleared again.
	    clearTabRow = true;
	    invalidate();
	    setUpTabs();
	    repaint();
	}
    }

    public Color getTextColor() {
	return textColor;
    }

    public void setTextColor(Color c) {
	if (c != null) {
	    textColor = c;
	    repaint();
	}
    }

    public Color getSelectedTextColor() {
	return selectedTextColor;
    }

    public void setSelectedTextColor(Color c) {
	if (c != null) {
	    selectedTextColor = c;
	    repaint();
	}
    }

    public Color getTabColor() {
	return tabColor;
    }

    /**
     * Highlight is each channel +48 capped at 255, shadow is each channel -96 floored at 0. E.g.
     * (120,130,150) gives highlight (168,178,198) and shadow (24,34,54).
     */
    public void setTabColor(Color c) {
	if (c != null) {
	    tabColor = c;
	    // Setup the highlight and shadow colors
	    int red = tabColor.getRed() + 48;
	    if (red > 255) red = 255;
	    int green = tabColor.getGreen() + 48;
	    if (green > 255) green = 255;
	    int blue = tabColor.getBlue() + 48;
	    if (blue > 255) blue = 255;
	    tabHiliteColor = new Color(red, green, blue);
	    
	    red = tabColor.getRed() - 96;
	    if (red < 0) red = 0;
	    green = tabColor.getGreen() - 96;
	    if (green < 0) green = 0;
	    blue = tabColor.getBlue() - 96;
	    if (blue < 0) blue = 0;
	    tabShadowColor = new Color(red, green, blue);
	    
	    repaint();
	}
    }

    public Color getSelectedColor() {
	return selectedColor;
    }

    public void setSelectedColor(Color c) {
	if (c != null) {
	    selectedColor = c;
	    // Setup the highlight and shadow colors
	    int red = selectedColor.getRed() + 48;
	    if (red > 255) red = 255;
	    int green = selectedColor.getGreen() + 48;
	    if (green > 255) green = 255;
	    int blue = selectedColor.getBlue() + 48;
	    if (blue > 255) blue = 255;
	    selectedHiliteColor = new Color(red, green, blue);
	    
	    red = selectedColor.getRed() - 96;
	    if (red < 0) red = 0;
	    green = selectedColor.getGreen() - 96;
	    if (green < 0) green = 0;
	    blue = selectedColor.getBlue() - 96;
	    if (blue < 0) blue = 0;
	    selectedShadowColor = new Color(red, green, blue);
	    
	    repaint();
	}
    }

    public Color getHighlightColor() {
	return highlightColor;
    }

    public void setHighlightColor(Color c) {
	if (c != null) {
	    highlightColor = c;
	    repaint();
	}
    }

    /**
     *  Get the string at the specified index into the tab label
     *  vector
     *
     *  @param index The index of the tab label to be retrieved
     */

    public String getTabName(int index) {
	// Any out-of-range index, including -1 on an empty row, gives null instead of an exception.
	try {
	    return (String)tabLabels.elementAt(index);
	}
	catch (ArrayIndexOutOfBoundsException e) {
	    return null;
	}
    }

    /**
     *  Get the label of the current tab
     */
    
    public String getCurrentTab() {
	return getTabName(selectedTab);
    }

    /**
     *  Make the tab with the specified label the current tab
     *
     *  @param tabLabel The label of the tab to make current
     */

    public void setCurrentTab(String tabLabel) {
	setCurrentTab(tabLabels.indexOf(tabLabel));
    }
    
    void setCurrentTab(int tab) {
	// Clamps to a valid index. With no tabs the result is 0 or -1, and getTabName maps both to
	// null.
	if (tab < 0)
	    tab = 0;
	else if (tab >= tabLabels.size()) 
	    tab = tabLabels.size() -1;
	selectedTab = tab;
	// Selecting a tab also brings it to the front.
	frontTab = selectedTab;
	repaint();
    }

    /**
     *  Calculate the tab width, height and offset
     */

    void setUpTabs() {
        FontMetrics fm  = getFontMetrics(tabFont);
	int fullWidth = 0;

	// The width of the widest tab label
	for (int i = 0 ; i < tabLabels.size() ; i++) {
	    String s = (String)tabLabels.elementAt(i);
	    if (fm.stringWidth(s) > fullWidth)
		fullWidth = fm.stringWidth(s);
	}

	// Determine the height, and the full width
	tabHeight = (int)(fm.getHeight() * 1.5);
	tabWidth = fullWidth + tabHeight/3 + 6;
	// Determine the offset between the left edge of each tab
	if (tabWidth*tabLabels.size() > size().width  && tabLabels.size()>1)
	    tabOffset = (size().width - tabWidth) / (tabLabels.size() - 1);
	else
	    tabOffset = tabWidth;
    }
    
    /**
     *  Return the index of the tab at the specifed coordinates. If the
     *  specified point is over the bottom of the tab, the tab will be
     *  returned anyway.
     *
     *  @param x The x coordinate to check against
     *  @param y the y coordinate to check against
     */
	
    int getTabAt(int x, int y) {
	int tab;
	// Points below the tabs, or right of the last tab's right edge, hit no tab.
	if (y > tabHeight ||
	    x >= tabOffset*(tabLabels.size()-1)+tabWidth)
	    return -1;
	if (tabOffset >= tabWidth)
	    return (x/tabOffset);
	else {
	    // The front tab is drawn on top, so it wins over the neighbours it overlaps.
	    if (x >= frontTab*tabOffset && x <= frontTab*tabOffset+tabWidth)
		return frontTab;
	    // Tabs left of the front tab show their left part, so they are found from the left. Tabs
	    // to its right show their right part, so they are counted back from the component's right
	    // edge.
	    if (x < frontTab*tabOffset)
		tab = x / tabOffset;
	    else
		tab = tabLabels.size()-1 - (size().width-x)/tabOffset;
	    return tab;
	}
    }

    /**
     *  Draw a single tab in the tab row at the appropriate position
     *  width and height.
     *
     *  @param g The graphics context into which to draw the tab
     *  @param tab The index of the tab to draw
     *  @param highlight The type of highlighting that should
     *                   used in the display
     */
    
    void drawTab(Graphics g, int tab, int highlight) {
	// An out-of-range index draws nothing, so an empty row paints only the background.
	if (tab < 0 || tab >= tabLabels.size())
	    return;

	// construct the tab as a closed polygon
	Polygon polygon = new Polygon();
	
	String label = (String)tabLabels.elementAt(tab);

	FontMetrics fm = getFontMetrics(tabFont);
	
	int x = tab*tabOffset;
	int y = 0;

	// Construct the polygon
	// These are rather ad hoc values
	polygon.addPoint(x, y+tabHeight);
	polygon.addPoint(x+tabHeight/3, y);
	polygon.addPoint(x+tabWidth-3, y);
	polygon.addPoint(x+tabWidth-1, y+2);
	polygon.addPoint(x+tabWidth-1, y+tabHeight);

	// To avoid overlapping selected tabs, clip the graphics context
	// so that only the current tab in drawn
	Graphics cg = g.create();
	cg.clipRect(x, y, tabWidth, tabHeight);

	// Fill in the polygon
	if (tab == selectedTab)
	    cg.setColor(selectedColor);
	else
	    cg.setColor(tabColor);
	cg.fillPolygon(polygon);

	// Draw the highlights and surfaces
	if (tab == selectedTab)
	    cg.setColor(selectedHiliteColor);
	else
	    cg.setColor(tabHiliteColor);

	cg.drawLine(x, y+tabHeight-1, x+tabHeight/3, y);
	cg.drawLine(x+tabHeight/3, y, x+tabWidth-3, y);
	if (tab == selectedTab)
	    cg.setColor(selectedShadowColor);
	else
	    cg.setColor(tabShadowColor);
	cg.drawLine(x+tabWidth-3, y, x+tabWidth-1, y+2);
	cg.drawLine(x+tabWidth-1, y+2, x+tabWidth-1, y+tabHeight-1);

	// Draw the tab label
	if (tab == selectedTab)
	    cg.setColor(selectedTextColor);
	else
	    cg.setColor(textColor);
	cg.setFont(tabFont);
	// Text is centred in the part right of the slant, with its top a quarter of the tab height
	// below the tab's top.
	int textX = x+(tabHeight/3)+((tabWidth-tabHeight/3)-fm.stringWidth(label))/2;
	int textY = y+tabHeight/4+(fm.getAscent());
	cg.drawString(label, textX, textY);

	// Draw the tab highlight
	if (highlight == HIGHLIGHT_TAB) {
	    if (tab == selectedTab)
		cg.setColor(selectedColor.darker());
	    else
		cg.setColor(tabColor.darker());
	    // Underline 2 pixels below the baseline, as wide as the label.
	    cg.drawLine(textX, textY+2, textX+fm.stringWidth(label)-1, textY+2);
	}

	// Draw the tear-off area
	if (tabFolder.getTabTearoff()) {
	    if (highlight == HIGHLIGHT_TEAR)
		cg.setColor(Color.white);
	    else
		cg.setColor(getForeground());
	    for (int i = 0 ; i < tabWidth ; i+=3)
		cg.drawLine(x+i*3, tabHeight-1, x+i*3+3, tabHeight-1);
	}
	else {
	    // Draw the bottom of the tab
	    cg.setColor(getForeground());
	    cg.drawLine(x, tabHeight-1, x+tabWidth, tabHeight-1);
	}

	// Throw away the clipped graphics context
	cg.dispose();
	// Remembered so mouseMove redraws only when the highlight changes.
	lastHighlight = highlight;
    }

    /**
     *  Overridden so that we don't clear the tab row every time update is called
     */

    public void update(Graphics g) {
	// No background clear here; the row is cleared only when clearTabRow is set.
	paint(g);
    }

    public synchronized void paint(Graphics g) {
	// Nothing to draw on a zero-sized component
	if (size().width == 0 || size().height == 0)
	    return;

	// The tab row is double buffered to prevent flashing
	if (offscreen == null)
	    offscreen = createImage(size().width, size().height);
	Graphics og = offscreen.getGraphics();

	// Set only after a tab is added, removed or restored, or after a resize. Otherwise the tabs
	// are drawn over the previous image.
	if (clearTabRow) {
	    // Fill the tab row with the background color
	    og.setColor(tabFolder.getBackground());
	    og.fillRect(0, 0, size().width, size().height);
	    clearTabRow = false;
	}
	    
	// Drawn right to left so each tab overlaps its right neighbour; the front tab is drawn last,
	// on top.
	for (int i = tabLabels.size()-1 ; i >= 0 ; i--) {
	    if (i != frontTab)
		drawTab(og, i, HIGHLIGHT_NONE);
	}

	if (inFocus)
	    drawTab(og, frontTab, HIGHLIGHT_TAB);
	else
	    drawTab(og, frontTab, HIGHLIGHT_NONE);
	g.drawImage(offscreen, 0, 0, this);
	og.dispose();
    }
    
    // Mouse events      
	
    public boolean mouseExit(Event e, int x, int y) {
	frontTab = selectedTab;
	repaint();
	return false;	
    }

    public boolean mouseUp(Event e, int x, int y) {
	int tab = getTabAt(x,y);

	if (tab >= 0) {
	    // The user clicked the tear-off
	    if (y >= tabHeight-5 && tabFolder.getTabTearoff()) {
		try {
		    tabFolder.doTabTearoff((String)tabLabels.elementAt(tab));
		    repaint();
		}
		catch (ArrayIndexOutOfBoundsException ex) { }
	    }
	    // If the click was on a different tab than the current one
	    else if (! (tab == selectedTab)) {
		setCurrentTab(tab);
		// The action event carries the tab label and is sent only when the selection changes.
		deliverEvent(new Event(this, Event.ACTION_EVENT, getTabName(tab)));
	    }
	}
	
	return false;
    }

    public boolean mouseMove(Event e, int x, int y) {
	int tab = getTabAt(x, y);
	int highlight = HIGHLIGHT_NONE;
	
	// The mouse moved over a tab
	if (tab >= 0) {
	    int lastHighlight = this.lastHighlight;
	    
	    // Determine if the mouse is over the tab dragger
	    if (y >= tabHeight-5 && tabFolder.getTabTearoff()) {
		highlight = HIGHLIGHT_TEAR;
	    }
	    // Determine if the mouse over the current front
	    // tab. If not, highlight the tab under mouse
	    else if (tab == selectedTab)
		highlight = HIGHLIGHT_NONE;
	    else 
		highlight = HIGHLIGHT_TAB;

	    // Remove the current front tab and put the tab under the
	    // mouse to the front
	    if (tab != frontTab || highlight != lastHighlight) {
		Graphics g = getGraphics();
		drawTab(g, frontTab, HIGHLIGHT_NONE);
		frontTab = tab;
		drawTab(g, frontTab, highlight);
		g.dispose();
	    }
	}
	// The mouse is somewhere in the tab row, but not over a tab. Put
	// the selected tab to the front if we get to here and it isn't already
	// there
	else {
	    // Off the tabs, the hover front tab is dropped in favour of the selected one.
	    if (frontTab != selectedTab) {
		frontTab = selectedTab;
		repaint();
	    }
	}
	return false;
    }
    
    public boolean gotFocus(Event e, Object arg) {
	requestFocus();
	inFocus = true;
	repaint();
	return false;
    }

    public boolean lostFocus(Event e, Object arg) {
	inFocus = false;
	repaint();
	return false;
    }
        
   // Key events
	
    public boolean keyDown(Event e, int k) {
	if (k == Event.LEFT) {
	    // Arrow keys wrap around at both ends.
	    setCurrentTab((selectedTab==0) ? tabLabels.size()-1 : selectedTab-1);
	    deliverEvent(new Event(this, Event.ACTION_EVENT, getTabName(selectedTab)));
	}
	else if (k == Event.RIGHT) {
	    setCurrentTab((selectedTab==tabLabels.size()-1) ? 0 : selectedTab+1);
	    deliverEvent(new Event(this, Event.ACTION_EVENT, getTabName(selectedTab)));
	}
	return false;
    }
    

    /**
     * Minimum is one tab; preferred is every tab side by side without overlap.
     */
    public Dimension minimumSize() {
	setUpTabs();
        return new Dimension(tabWidth, tabHeight);
    }
    
    public Dimension preferredSize() {
	setUpTabs();
        return new Dimension(tabWidth*tabLabels.size(),tabHeight);
    }
    
    // Resize handling

    // Resizing discards the offscreen image and clears the tab row

    public synchronized void resize(int w, int h) {
	// The offscreen image matches the old size, so it is dropped and paint creates a new one.
	offscreen = null;
	clearTabRow = true;
	super.resize(w,h);
	// The tab offset depends on the width.
	setUpTabs();
    }

    public void resize(Dimension d) {
	resize(d.width, d.height);
    }

    public synchronized void reshape(int x, int y, int w, int h) {
	offscreen = null;
	clearTabRow = true;
	super.reshape(x,y,w,h);
	setUpTabs();
    }

    public void reshape(Rectangle r) {
	reshape(r.x, r.y, r.width, r.height);
    }

    public boolean isFocusTraversable() {
	return true;
    }
}
