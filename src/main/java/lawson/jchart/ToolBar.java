/*
 * Draws a row or column of chart-type icons followed by text buttons, and turns clicks on them
 * into ACTION_EVENTs whose argument is the icon's name or the button's label. Icons are built
 * pixel by pixel from character pixmaps, in three colour sets (normal, pushed, highlight) derived
 * from two base colours. The images can only be made once addNotify has created the peer.
 * findToolbarSize, paint and getIconIndex each work out the same layout on their own from
 * iconCount, buttonCount, orientation and the font's label widths, so a change to one must be
 * matched in the others. mouseMove, mouseDown, mouseUp and mouseExit share mouseIcon and
 * iconState, and paint reads both to choose how each slot looks.
 */
package lawson.jchart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 *  ToolBar creates a toolbar used to switch between various chart types
 *  and to trigger additional named buttons.  Selecting an icon or button
 *  delivers an ACTION_EVENT carrying its name.
*/
public class ToolBar extends Canvas {

    // maximum charts and buttons
    public static final int MAX_CHARTS = 10;
    /**
     * Sets the size of buttonNames and activeButton; addButton drops any button past this count.
     */
    public static final int MAX_BUTTONS = 12;

    // maximum number of icons
    public static final int MAX_ICONS = 10;

    // flags for horizontal and vertical mode
    public static final int HORIZONTAL = 1;
    /**
     * setOrientation ignores any value other than these two.
     */
    public static final int VERTICAL = 2;

    // various icon constants
    static final int PIE_ICON = 0;
    /**
     * Each constant is an index shared by iconNames, activeIcon and the three image arrays, so the
     * order of iconNames must match these values.
     */
    static final int VBAR_ICON = 1;
    static final int HBAR_ICON = 2;
    static final int LINE_ICON = 3;
    static final int VSTACK_ICON = 4;
    static final int HSTACK_ICON = 5;
    static final int LINEBAR_ICON = 6;
    static final int VOVER_ICON = 7;
    static final int HOVER_ICON = 8;
    static final int APPBAR_ICON = 9;

    /**
     * Drawing states for a slot; iconState holds one of these, or -1 when the pointer is not over
     * the toolbar.
     */
    static final int NORMAL = 0;
    static final int PUSHED = 1;
    static final int HIGHLIGHT = 2;

    /**
     * These are the names that activateChartType, deactivateChartType and setChartTypes accept,
     * and that mouseDown sends as the action argument for an icon.
     */
    static String[] iconNames = {
	    "pie", // Pie Chart
	    "vbar",  // Bar Chart, vertical
	    "hbar",  // Bar Chart, horizontal
	    "line",  // Line Chart
	    "vstackbar",  // Stacked Bar Chart, vertical
	    "hstackbar",  // Stacked Bar Chart, horizontal
	    "linebar",   // Bar Chart with Line Overlay
	    "voverbar",  // Overlaid Bar Chart (layered), vertical
	    "hoverbar",  // Overlaid Bar Chart (layered), horizontal
	    "appbar",    // Two Scale Bar Chart
    };
    
    /**
     * paint compares this with both icon names and button labels. mouseDown sets it only for chart
     * icons; setCurrentIcon can set it to anything.
     */
    String currentIcon; // current selected chart type
    /**
     * Holds a slot position counted over shown icons first and then buttons, as getIconIndex
     * returns it, not an icon constant.
     */
    int mouseIcon = -1; // icon currently under mouse pointer
    int iconState = -1; // up, down or over
    int lastPushed = -1;
    int textMargin = 4; // margin around button text
    /**
     * The size of the drawn strip, recomputed by findToolbarSize; paint and the mouse handlers
     * centre it inside the component.
     */
    int toolbarWidth = ToolBar.iconWidth;
    int toolbarHeight = ToolBar.iconHeight;

    // orientation of toolbar (horizontal or vertical)
    int orientation = HORIZONTAL;

    // off-screen painting image
    Image offscreen;

    // the various sets of icon images
    Image[] iconImages;
    /**
     * These arrays start null and are filled by makeIconImages and makeHighlightImages, indexed by
     * the icon constants.
     */
    Image[] highlightImages;
    Image[] pushedImages;

    // colors used for images
    Color[] pixmapColors;
    /**
     * Each array has four entries, indexed by a character's position in pixmapChars and filled by
     * setColors.
     */
    Color[] highlightColors;
    Color[] pushedColors;

    /**
     * Derived from iconColor in setIconColor, which brightens it for the border highlight and
     * darkens it for the shadow.
     */
    Color borderHighlight; // border highlight color
    Color borderShadow; // border shadow color
    Color highlightColor; // foreground highlight color
    Color pushedColor; // foreground pushed color
    Color iconColor; // background color

    /**
     * Must equal the number of true entries in activeIcon. getIconIndex and mouseDown use it as
     * the first button's slot number.
     */
    int iconCount; // number of charts
    boolean[] activeIcon; // active charts

    /*
      buttons are activated with activateButton() and deactivated
      with deactivateButton().
    */

    int buttonCount; // number of buttons
    /**
     * Only the first buttonCount entries are filled.
     */
    String[] buttonNames = new String[MAX_BUTTONS]; // button label
    boolean[] activeButton = new boolean[MAX_BUTTONS]; // active buttons

    /**
     * Every icon image is created at this size, and icon slots are laid out at this pitch.
     */
    static int iconWidth = 40;
    static int iconHeight = 30;

    // chars used in pixmaps are mapped to the following colors
    static String pixmapChars = "+#$%";

    /**
     * Each string is one pixel row and each character one pixel. createIcon colours it through
     * pixmapChars, and makeIconImages stores the result at VBAR_ICON.
     */
    static String[] vbarPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++####$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++####$+++#%%%$+++++",
	"++++++++++++++++++++++#%%%$+++#%%%$+++++",
	"++++++++++++++++++++++#%%%$+++#%%%$+++++",
	"++++++++++++++++++++++#%%%$+++#%%%$+++++",
	"++++++++++++++####$+++#%%%$+++#%%%$+++++",
	"++++++++++++++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++++++++++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++++++++++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++####$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++$$$$$+++$$$$$+++$$$$$+++$$$$$+++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };

    /**
     * Stored at HBAR_ICON; the same character-to-colour mapping applies to every pixmap below.
     */
    static String[] hbarPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++############$++++++++++++++++++++++",
	"+++++#%%%%%%%%%%%$++++++++++++++++++++++",
	"+++++#%%%%%%%%%%%$++++++++++++++++++++++",
	"+++++#%%%%%%%%%%%$++++++++++++++++++++++",
	"+++++$$$$$$$$$$$$$++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++###################$+++++++++++++++",
	"+++++#%%%%%%%%%%%%%%%%%%$+++++++++++++++",
	"+++++#%%%%%%%%%%%%%%%%%%$+++++++++++++++",
	"+++++#%%%%%%%%%%%%%%%%%%$+++++++++++++++",
	"+++++$$$$$$$$$$$$$$$$$$$$+++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++#############################$+++++",
	"+++++#%%%%%%%%%%%%%%%%%%%%%%%%%%%%$+++++",
	"+++++#%%%%%%%%%%%%%%%%%%%%%%%%%%%%$+++++",
	"+++++#%%%%%%%%%%%%%%%%%%%%%%%%%%%%$+++++",
	"+++++$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$+++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };
    
    /**
     * Stored at VOVER_ICON.
     */
    static String[] voverPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++++++++++++++++++++++++++++##$++++++",
	"+++++++++++++++++++++++++++++++#%$++++++",
	"+++++++++++++++++++++++++++++++#%$++++++",
	"+++++++++++++++++++++++++++++++#%$++++++",
	"+++++++++++++++++++++++++++++++#%$++++++",
	"+++++++++++++++++++++++##$+++++#%$++++++",
	"+++++++++++++++++++++++#%$+++++#%$++++++",
	"+++++++++++++++++++++++#%$+++++#%$++++++",
	"+++++++++++++++++++++++#%$+++++#%$++++++",
	"+++++++++++++++##$+++++#%$+++++#%$++++++",
	"+++++++++++++++#%$+++++#%$+++++#%$++++++",
	"+++++++++++++++#%$+++++#%$++++#%%%$+++++",
	"+++++++++++++++#%$+++++#%$++++#%%%$+++++",
	"+++++++##$+++++#%$++++#%%%$+++#%%%$+++++",
	"+++++++#%$+++++#%$++++#%%%$+++#%%%$+++++",
	"+++++++#%$+++++#%$++++#%%%$+++#%%%$+++++",
	"+++++++#%$++++#%%%$+++#%%%$+++#%%%$+++++",
	"+++++++#%$++++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++$$$$$+++$$$$$+++$$$$$+++$$$$$+++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };

    /**
     * Stored at APPBAR_ICON.
     */
    static String[] appbarPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++####$++++++++++++##$++++++++++++++",
	"++++++#%%%$++++++++++++#%$++++++++++++++",
	"++++++#%%%$++++++++++++#%$++++++++++++++",
	"++++++#%%%$++++++++++++#%$++++++++++++++",
	"++++++#%%%$+++####$++++#%$+++++##$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++#%%%$+++#%%%$++++#%$+++++#%$++++++",
	"++++++$$$$$+++$$$$$++++$$$$++++$$$++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };

    /**
     * Stored at HOVER_ICON.
     */
    static String[] hoverPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++######+++++++++++++++++++++++++++++",
	"+++++#%%%%%######$++++++++++++++++++++++",
	"+++++#%%%%%%%%%%%$++++++++++++++++++++++",
	"+++++#%%%%%$$$$$$$++++++++++++++++++++++",
	"+++++$$$$$$+++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++##########+++++++++++++++++++++++++",
	"+++++#%%%%%%%%%#########$+++++++++++++++",
	"+++++#%%%%%%%%%%%%%%%%%%$+++++++++++++++",
	"+++++#%%%%%%%%%$$$$$$$$$$+++++++++++++++",
	"+++++$$$$$$$$$$+++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++##############+++++++++++++++++++++",
	"+++++#%%%%%%%%%%%%%###############$+++++",
	"+++++#%%%%%%%%%%%%%%%%%%%%%%%%%%%%$+++++",
	"+++++#%%%%%%%%%%%%%$$$$$$$$$$$$$$$$+++++",
	"+++++$$$$$$$$$$$$$$+++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };
    
    /**
     * Stored at HSTACK_ICON.
     */
    static String[] hstackPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++#####$######$++++++++++++++++++++++",
	"+++++#%%%%$#%%%%%$++++++++++++++++++++++",
	"+++++#%%%%$#%%%%%$++++++++++++++++++++++",
	"+++++#%%%%$#%%%%%$++++++++++++++++++++++",
	"+++++$$$$$$$$$$$$$++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++######$#####$######$+++++++++++++++",
	"+++++#%%%%%$#%%%%$#%%%%%$+++++++++++++++",
	"+++++#%%%%%$#%%%%$#%%%%%$+++++++++++++++",
	"+++++#%%%%%$#%%%%$#%%%%%$+++++++++++++++",
	"+++++$$$$$$$$$$$$$$$$$$$$+++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"+++++#########$#########$#########$+++++",
	"+++++#%%%%%%%%$#%%%%%%%%$#%%%%%%%%$+++++",
	"+++++#%%%%%%%%$#%%%%%%%%$#%%%%%%%%$+++++",
	"+++++#%%%%%%%%$#%%%%%%%%$#%%%%%%%%$+++++",
	"+++++$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$+++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };
    
    /**
     * Stored at VSTACK_ICON.
     */
    static String[] vstackPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++####$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++++++++++#%%%$+++++",
	"++++++++++++++++++++++####$+++#%%%$+++++",
	"++++++++++++++++++++++#%%%$+++$$$$$+++++",
	"++++++++++++++++++++++#%%%$+++####$+++++",
	"++++++++++++++++++++++#%%%$+++#%%%$+++++",
	"++++++++++++++####$+++#%%%$+++#%%%$+++++",
	"++++++++++++++#%%%$+++$$$$$+++#%%%$+++++",
	"++++++++++++++#%%%$+++####$+++#%%%$+++++",
	"++++++++++++++$$$$$+++#%%%$+++#%%%$+++++",
	"++++++####$+++####$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++$$$$$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++####$+++++",
	"++++++#%%%$+++#%%%$+++$$$$$+++#%%%$+++++",
	"++++++$$$$$+++$$$$$+++####$+++#%%%$+++++",
	"++++++####$+++####$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++#%%%$+++#%%%$+++#%%%$+++#%%%$+++++",
	"++++++$$$$$+++$$$$$+++$$$$$+++$$$$$+++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };
    
    /**
     * Stored at PIE_ICON.
     */
    static String[] piePixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++########++++++++++++++++",
	"++++++++++++++##%%%%%%%%##++++++++++++++",
	"++++++++++++##%%%%%%%%%%%%##++++++++++++",
	"+++++++++++#%%%%%%%%%%%%%%%%%+++++++++++",
	"++++++++++#%%%%%%%%%%%%%%%%%%%++++++++++",
	"+++++++++#%%%%%%%%%%%%%%%%%%%%$+++++++++",
	"++++++++++$%%%%%%%%%%%%%%%%%%$$+++++++++",
	"++++++++#++$$%%%%%%%%%%%%%%$$+++++++++++",
	"++++++++###++$$%%%%%%%%%%$$++##$++++++++",
	"++++++++#%%##++$$%%%%%%$$++##%%$++++++++",
	"+++++++#%%%%%##++$$%%$$++##%%%%%$+++++++",
	"+++++++#%%%%%%%##++$$++##%%%%%%%$+++++++",
	"+++++++#%%%%%%%%%##++##%%%%%%%%%$+++++++",
	"+++++++#%%%%%%%%%%%$+#%%%%%%%%%%$+++++++",
	"++++++++#%%%%%%%%%%$+#%%%%%%%%%$++++++++",
	"++++++++#%%%%%%%%%%$+#%%%%%%%%%$++++++++",
	"++++++++#%%%%%%%%%%$+#%%%%%%%%%$++++++++",
	"+++++++++#%%%%%%%%%$+#%%%%%%%%$+++++++++",
	"+++++++++#%%%%%%%%%$+#%%%%%%%%$+++++++++",
	"++++++++++%%%%%%%%%$+#%%%%%%%$++++++++++",
	"+++++++++++%%%%%%%%$+#%%%%%%$+++++++++++",
	"++++++++++++$$%%%%%$+#%%%%$$++++++++++++",
	"++++++++++++++$$%%%$+#%%$$++++++++++++++",
	"++++++++++++++++$$$$+$$$++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };

    /**
     * Stored at LINE_ICON.
     */
    static String[] linePixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++#%%$+++++++++++++++#%$++++++++++++++",
	"++++#%%$+++++++++++++++#%$++++++++++++++",
	"+++++#%%$+++++++++++++#%%%$+++++++++++++",
	"+++++#%%$+++++++++++++#%%%$+++++++++++++",
	"++++++#%%$+++++++++++#%%#%%$++++++++++++",
	"++++++#%%$+++++++++++#%%#%%$++++++++++++",
	"+++++++#%%$+++++++++#%%$+#%%$+++++++++++",
	"+++++++#%%$+++++++++#%%$+#%%$+++++++++++",
	"++++++++#%%$+++++++#%%$+++#%%$++++++++++",
	"++++++++#%%$+++++++#%%$+++#%%$++++++++++",
	"+++++++++#%%$+++++#%%$+++++#%%$+++++++++",
	"+++++++++#%%$+++++#%%$+++++#%%$+++++++++",
	"++++++++++#%%$+++#%%$+++++++#%%$++++++++",
	"++++++++++#%%$+++#%%$+++++++#%%$++++++++",
	"+++++++++++#%%$+#%%$+++++++++#%%$+++++++",
	"+++++++++++#%%$+#%%$+++++++++#%%$+++++++",
	"++++++++++++#%%#%%$+++++++++++#%%$++++++",
	"++++++++++++#%%#%%$+++++++++++#%%$++++++",
	"+++++++++++++#%%%$+++++++++++++#%%$+++++",
	"+++++++++++++#%%%$+++++++++++++#%%$+++++",
	"++++++++++++++#%$+++++++++++++++#%%$++++",
	"++++++++++++++#%$+++++++++++++++#%%$++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };

    /**
     * Stored at LINEBAR_ICON.
     */
    static String[] linebarPixmap = {
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++#####++++++#%$++++++++++++++++++",
	"++++++++#%%%$+++++#%%%$+++++++++++++++++",
	"++++++++#%%%$++++#%%#%%$++++++++++++++++",
	"++++++++#%%%$+++#%%$+#%%$+++++++++++++++",
	"++++++++#%%%$++#%%$+++#%%$++++++++++++++",
	"++++++++#%%%$+#%%$+++++#%%$+++++++++++++",
	"++++++++#%%%$#%%$+++++++#%%$++++++++++++",
	"++++++++#%%%$%%$+++++++++#%%$+++++++++++",
	"++++++++#%%%$%$+++++++++++#%%$++++++++++",
	"++++++++#%%%$$+++++++++++++#%%$+++++++++",
	"++++++++#%%%$+++++#####+++++#%%$++++++++",
	"++++++++#%%%$+++++#%%%$++++++#%%$+++++++",
	"+++++++##%%%$+++++#%%%$+++++++#%%$++++++",
	"++++++#%#%%%$+++++#%%%$++++++++#%%$+++++",
	"+++++#%%#%%%$+++++#%%%$+++++++++#%%$++++",
	"++++#%%$#%%%$+++++#%%%$++++++++++#%%$+++",
	"+++#%%$+#%%%$+++++#%%%$+++++#####+#%%$++",
	"++++++++#%%%$+++++#%%%$+++++#%%%$+++++++",
	"++++++++#%%%$+++++#%%%$+++++#%%%$+++++++",
	"++++++++#%%%$+++++#%%%$+++++#%%%$+++++++",
	"++++++++#%%%$+++++#%%%$+++++#%%%$+++++++",
	"++++++++#%%%$+++++#%%%$+++++#%%%$+++++++",
	"++++++++#$$$$+++++#$$$$+++++#$$$$+++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
	"++++++++++++++++++++++++++++++++++++++++",
    };

    /**
     *  Constructs a ToolBar with the default color scheme.
     */
    public ToolBar() {
	// Light grey icons with a pale blue highlight.
	this(Color.lightGray, new Color(200, 200, 230));
    }

    /**
     *  Constructs a ToolBar.
     *
     *  @param iconColor	icon background color
     *  @param highlightColor 	mouse over icon highlight color
     */
    public ToolBar(Color iconColor, Color highlightColor) {
	// Only the base colours are stored here. The derived colours and images are built in
	// addNotify, because createImage needs the peer.
	this.iconColor = iconColor;
	this.highlightColor = highlightColor;
	
	// Four entries, one per character in pixmapChars.
	pixmapColors = new Color[4];
	
	highlightColors = new Color[4];
	
	pushedColors = new Color[4];
	
	activeIcon = new boolean[MAX_CHARTS];

	for (int i = 0; i < MAX_CHARTS; i++)
	    activeIcon[i] = false;

	// paint, getIconIndex and findToolbarSize measure button labels with this font, so changing it
	// changes the layout in all three.
	setFont(new Font("Helvetica", Font.BOLD, 12));
	
    }

    /**
     *  Returns the toolbar's orientation: HORIZONTAL or VERTICAL.
     */
    public int getOrientation() {
	return orientation;
    }

    /**
     *  Sets the orientation to either HORIZONTAL or VERTICAL.
     *
     *  @param orientation	either HORIZONTAL or VERTICAL
     */
    // the orientation will be either horizontal or vertical
    public void setOrientation(int orientation) {
	// Dropping offscreen makes paint allocate a new buffer at the new size. findToolbarSize
	// recomputes that size before the layout is invalidated.
	if (orientation == HORIZONTAL || orientation == VERTICAL) {
	    this.orientation = orientation;
	    offscreen = null;
	    findToolbarSize();
	    invalidate();
	}
    }

    /**
     *  Shows the icon for the named chart type.
     *
     *  @param chartType   name of the chart type
     */
    public void activateChartType(String chartType) {

	int index;
	// The loop body is empty; index ends at iconNames.length when no name matches.
	for (index = 0;
	     index < iconNames.length && !iconNames[index].equals(chartType);
	     index++);

	// Unknown chart names, and icons already shown, are ignored. A known name also updates
	// iconCount, which getIconIndex and mouseDown rely on to separate icons from buttons.
	if (index < iconNames.length && !activeIcon[index]) {
	    activeIcon[index] = true;
	    iconCount++;
	    findToolbarSize();
	    invalidate();
	    repaint();
	}
    }

    /**
     *  Hides the icon for the named chart type.
     *
     *  @param chartType   name of the chart type
     */
    public void deactivateChartType(String chartType) {

	int index;
	// Same linear search as in activateChartType.
	for (index = 0;
	     index < iconNames.length && !iconNames[index].equals(chartType);
	     index++);

	// Icons already hidden are ignored, so iconCount counts the shown ones.
	if (index < iconNames.length && activeIcon[index]) {
	    activeIcon[index] = false;
	    iconCount--;
	    findToolbarSize();
	    invalidate();
	    repaint();
	}

    }

    /**
     *  Adds a button to the toolbar.  At most MAX_BUTTONS buttons
     *  can be added.
     *
     *  @param buttonName    name as displayd on the button
     */
    public void addButton(String buttonName) {

	// A null name, or a name past MAX_BUTTONS, is dropped without notice. The size is recomputed,
	// but this method does not request a repaint.
	if (buttonName != null && buttonCount < MAX_BUTTONS) {
	    buttonNames[buttonCount] = buttonName;
	    // The post-increment marks the new slot active and then advances buttonCount to include
	    // it.
	    activeButton[buttonCount++] = true;
	    findToolbarSize();
	}
    }

    /**
     *  Activate the named button.  Buttons are active when added.
     *
     *  @param buttonName    name as displayd on the button
     */
    public void activateButton(String buttonName) {

	// Only the first button with a matching label changes; a label that matches no button is
	// ignored.
	for (int i = 0; i < buttonCount; i++) {
	    if (buttonNames[i].equals(buttonName)) {
		activeButton[i] = true;
		repaint();
		break;
	    }
	}
    }

    /**
     *  Deactivate the named button.
     *
     *  @param buttonName    name as displayd on the button
     */
    public void deactivateButton(String buttonName) {

	// Only the first match is deactivated. paint draws an inactive button as pushed, and mouseDown
	// ignores clicks on it.
	for (int i = 0; i < buttonCount; i++) {
	    if (buttonNames[i].equals(buttonName)) {
		activeButton[i] = false;
		repaint();
		break;
	    }
	}
    }

    /**
     *  Set the GUI state to include the named chart types.  All buttons
     *  remain active.
     *
     *  @param chartTypes   array of  chart type names as follows:
     *                      "pie", "vbar", "hbar", "line", "vstackbar",
     *                      "hstackbar", "linebar", "voverbar", "hoverbar",
     *                      "appbar".
     */
    public void setChartTypes(String[] chartTypes) {

	// Icon state is rebuilt from scratch while buttons stay as they are. Names not in iconNames
	// are skipped, and duplicates count once because each icon is checked only once: {"pie",
	// "pie", "x"} gives iconCount 1.
	iconCount = 0;

	// These interim sizes are overwritten by findToolbarSize below.
	if (orientation == HORIZONTAL) {
	    toolbarWidth = 0;
	    toolbarHeight = iconHeight;
	}
	else {
	    toolbarWidth = iconWidth;
	    toolbarHeight = 0;
	}
	
	for (int icon = 0; icon < iconNames.length; icon++) {

	    activeIcon[icon] = false;

	    for (int j = 0; j < chartTypes.length; j++) {

		if (iconNames[icon].equals(chartTypes[j])) {
		    activeIcon[icon] = true;
		    iconCount++;
		    break;
		}
		
	    }
	}

	findToolbarSize();
	invalidate();
	repaint();
	
    }

    /**
     *  Set the current icon, which causes the icon to be highlighted.
     *
     *  @param currentIcon   name of current icon
     */
    public void setCurrentIcon(String currentIcon) {
	// The name is not checked. A name that matches no icon or button just leaves everything
	// unhighlighted.
	this.currentIcon = currentIcon;
	repaint();
    }
    
    /**
     * Returns null when createImage does, as before addNotify. A pixmap larger than width by
     * height is clipped to the image.
     */
    Image createIcon(String[] pixmap, Color[] colors, int width, int height) {

	// assemble the icon pixel by pixel.

	Image image = createImage(width, height);

	if (image == null)
	    return null;

	Graphics gc = image.getGraphics();

	for (int row = 0; row < pixmap.length; row++) {

	    for (int col = 0; col < pixmap[row].length(); col++) {

		// Maps a character to its colour by position, so '%' (index 3) takes colors[3]. A
		// character not in pixmapChars is drawn red.
		int index = pixmapChars.indexOf(pixmap[row].charAt(col));

		if (index >= 0)
		    gc.setColor(colors[index]);
		else
		    gc.setColor(Color.red);
		// A line from a point to itself draws that single pixel.
		gc.drawLine(col, row, col, row);
	    }
	}

	return image;

    }

    /**
     *  Set the icon image background color.
     *
     *  @param iconColor	icon background pixmap color
     */
    public void setIconColor(Color iconColor) {

	// A null colour is ignored. Both the normal and pushed image sets are rebuilt because both are
	// derived from this colour; the highlight set is left alone.
	if (iconColor != null) {    
	    this.iconColor = iconColor;

	    borderHighlight = iconColor.brighter();
	    borderShadow = iconColor.darker();

	    setColors(iconColor, pixmapColors);

	    setPushedColors(iconColor, pushedColors);

	    makeIconImages();
	    
	    repaint();
	}	
    }

    /**
     *  Returns the icon image background color.
     *
     *  @return    icon background color.
     */
    public Color getIconColor() {
	return iconColor;
    }

    /**
     *  Set the mouse over icon image background color (highlight color).
     *
     *  @param highlightColor	icon background pixmap color
     */
    public void setHighlightColor(Color highlightColor) {

	// Only the highlight colour set and images are rebuilt. A null colour is ignored.
	if (highlightColor != null) {
	    
	    this.highlightColor = highlightColor;
	    
	    setColors(highlightColor, highlightColors);

	    makeHighlightImages();

	    repaint();
	    
	}
	
    }

    /**
     *  Returns the icon image mouse over background color (highlight color).
     *
     *  @return    icon highlight background color color.
     */
    public Color getHighlightColor() {
	return highlightColor;
    }

    /**
     * The pushed base is 32 darker on each channel, clamped at 0: lightGray (192,192,192) gives
     * (160,160,160). The four pushed colours are then derived from it.
     */
    void setPushedColors(Color iconColor, Color[] pushedColors) {

	int r, g, b;
	
	r = iconColor.getRed() - 32;
	if (r < 0) r = 0;
	
	g = iconColor.getGreen() - 32;
	if (g < 0) g = 0;
	
	b = iconColor.getBlue() - 32;
	if (b < 0) b = 0;
	
	pushedColor = new Color(r, g, b);

	setColors(pushedColor, pushedColors);

    }

    /**
     * The parameters shadow the fields of the same names, so this fills whichever array is passed
     * in. Entries are the base colour, base minus 96, base plus 32 and base minus 32, each channel
     * clamped to 0..255. For lightGray that gives 192, 96, 224 and 160.
     */
    void setColors(Color iconColor, Color[] pixmapColors) {

	if (iconColor != null) {
	
	    int r, g, b;
	
	    pixmapColors[0] = iconColor;
	    
	    r = iconColor.getRed() - 96;
	    if (r < 0) r = 0;
	    
	    g = iconColor.getGreen() - 96;
	    if (g < 0) g = 0;
	    
	    b = iconColor.getBlue() - 96;
	    if (b < 0) b = 0;
	    
	    pixmapColors[1] = new Color(r, g, b);

	    r = iconColor.getRed() + 32;
	    if (r > 255) r = 255;
	    
	    g = iconColor.getGreen() + 32;
	    if (g > 255) g = 255;
	    
	    b = iconColor.getBlue() + 32;
	    if (b > 255) b = 255;
	    
	    pixmapColors[2] = new Color(r, g, b);

	    r = iconColor.getRed() - 32;
	    if (r < 0) r = 0;
	    
	    g = iconColor.getGreen() - 32;
	    if (g < 0) g = 0;
	    
	    b = iconColor.getBlue() - 32;
	    if (b < 0) b = 0;
	    
	    pixmapColors[3] = new Color(r, g, b);
		
	}

    }

    /**
     * The arrays are allocated once and refilled in place. This reads pixmapColors and
     * pushedColors, so setColors and setPushedColors must run first, as setIconColor arranges.
     */
    void makeIconImages() {

	if (iconImages == null)
	    iconImages = new Image[MAX_ICONS];

	iconImages[PIE_ICON] = createIcon(piePixmap, pixmapColors,
					  iconWidth, iconHeight);
	
	iconImages[VBAR_ICON] = createIcon(vbarPixmap, pixmapColors,
					   iconWidth, iconHeight);

	iconImages[HBAR_ICON] = createIcon(hbarPixmap, pixmapColors,
					   iconWidth, iconHeight);

	iconImages[LINE_ICON] = createIcon(linePixmap, pixmapColors,
					   iconWidth, iconHeight);

	iconImages[VSTACK_ICON] = createIcon(vstackPixmap, pixmapColors,
					     iconWidth, iconHeight);

	iconImages[HSTACK_ICON] = createIcon(hstackPixmap, pixmapColors,
					     iconWidth, iconHeight);

	iconImages[LINEBAR_ICON] = createIcon(linebarPixmap, pixmapColors,
					      iconWidth, iconHeight);

	iconImages[VOVER_ICON] = createIcon(voverPixmap, pixmapColors,
					    iconWidth, iconHeight);

	iconImages[HOVER_ICON] = createIcon(hoverPixmap, pixmapColors,
					    iconWidth, iconHeight);

	iconImages[APPBAR_ICON] = createIcon(appbarPixmap, pixmapColors,
					     iconWidth, iconHeight);

	if (pushedImages == null)
	    pushedImages = new Image[MAX_ICONS];

	pushedImages[PIE_ICON] = createIcon(piePixmap, pushedColors,
					    iconWidth, iconHeight);

	pushedImages[VBAR_ICON] = createIcon(vbarPixmap, pushedColors,
					     iconWidth, iconHeight);

	pushedImages[HBAR_ICON] = createIcon(hbarPixmap, pushedColors,
					     iconWidth, iconHeight);

	pushedImages[LINE_ICON] = createIcon(linePixmap, pushedColors,
					     iconWidth, iconHeight);

	pushedImages[VSTACK_ICON] = createIcon(vstackPixmap, pushedColors,
					       iconWidth, iconHeight);

	pushedImages[HSTACK_ICON] = createIcon(hstackPixmap, pushedColors,
					       iconWidth, iconHeight);

	pushedImages[LINEBAR_ICON] = createIcon(linebarPixmap, pushedColors,
						iconWidth, iconHeight);

	pushedImages[VOVER_ICON] = createIcon(voverPixmap, pushedColors,
					      iconWidth, iconHeight);

	pushedImages[HOVER_ICON] = createIcon(hoverPixmap, pushedColors,
					      iconWidth, iconHeight);

	pushedImages[APPBAR_ICON] = createIcon(appbarPixmap, pushedColors,
					       iconWidth, iconHeight);

    }

    /**
     * Reads highlightColors, which setHighlightColor fills just before calling this.
     */
    void makeHighlightImages() {

	if (highlightImages == null)
	    highlightImages = new Image[MAX_ICONS];

	highlightImages[PIE_ICON] = createIcon(piePixmap, highlightColors,
					       iconWidth, iconHeight);
	
	highlightImages[VBAR_ICON] = createIcon(vbarPixmap, highlightColors,
						iconWidth, iconHeight);

	highlightImages[HBAR_ICON] = createIcon(hbarPixmap, highlightColors,
						iconWidth, iconHeight);

	highlightImages[LINE_ICON] = createIcon(linePixmap, highlightColors,
						iconWidth, iconHeight);

	highlightImages[VSTACK_ICON] = createIcon(vstackPixmap,
						  highlightColors,
						  iconWidth, iconHeight);

	highlightImages[HSTACK_ICON] = createIcon(hstackPixmap,
						  highlightColors,
						  iconWidth, iconHeight);

	highlightImages[LINEBAR_ICON] = createIcon(linebarPixmap,
						   highlightColors,
						   iconWidth, iconHeight);

	highlightImages[VOVER_ICON] = createIcon(voverPixmap, highlightColors,
					   iconWidth, iconHeight);

	highlightImages[HOVER_ICON] = createIcon(hoverPixmap, highlightColors,
					   iconWidth, iconHeight);

	highlightImages[APPBAR_ICON] = createIcon(appbarPixmap,
						  highlightColors,
						  iconWidth, iconHeight);

    }

    /**
     *  This method is called internally as part of the standard AWT
     *  component sequence.  At this point the peer exists, so the icon
     *  images can be created.
     */
    @Override
    public void addNotify() {
	// The peer must exist before createIcon's createImage can return an image. The setters then
	// derive every colour set and build all three image sets.
	super.addNotify();

	setIconColor(iconColor);
	setHighlightColor(highlightColor);

    }

    /**
     *  ToolBar overrides this method to paint without clearing the
     *  background first.
     */
    @Override
    public void update(Graphics g) {
	// The background is not cleared, because paint covers the toolbar area with a single draw of
	// the offscreen buffer.
	paint(g);
    }

    /**
     *  This method is called internally to handle all painting for
     *  this component.
     */
    @Override
    public void paint(Graphics g) {

	// size() is the older AWT name for getSize().
	int width = size().width;
	int height = size().height;

	// Nothing is drawn while the component has no area.
	if (width == 0 || height == 0)
	    return;

	// The buffer is made again when the toolbar has grown or shrunk since it was made.
	if (offscreen == null || offscreen.getWidth(this) != toolbarWidth
	    || offscreen.getHeight(this) != toolbarHeight)
	    offscreen = createImage(toolbarWidth, toolbarHeight);

	// The whole strip is drawn into the buffer first and copied to the screen in one step at the
	// end.
	Graphics gc = offscreen.getGraphics();

	// x, y is where to paint the icon.
	int icon = 0;
	// x and y advance one slot per drawn item. icon counts slots the same way getIconIndex numbers
	// them, so it can be compared with mouseIcon.
	int x = 0;
	int y = 0;
	// In vertical mode the borders span the full column width, which can be wider than an icon
	// when a button label is long.
	int iconDelta = iconWidth; // width of button plus border
	int borderDelta = 0;
	if (orientation == VERTICAL)
	    iconDelta = toolbarWidth; // width of button plus border
	
	// Icons are walked in constant order, so shown icons appear in that order whatever order they
	// were activated in.
	for (int chart = 0; chart < MAX_CHARTS; chart++) {
		
	    if (activeIcon[chart]) {

		// Pushed takes precedence over highlighted; the current chart type is highlighted even
		// when the pointer is elsewhere.
		int pushed = NORMAL;
		if (icon == mouseIcon && iconState == PUSHED)
		    pushed = PUSHED;
		else if (iconNames[chart].equals(currentIcon) ||
			 (icon == mouseIcon && iconState == HIGHLIGHT))
		    pushed = HIGHLIGHT;


		// fill the background - only in vertical mode
		if (orientation == VERTICAL && toolbarWidth > iconWidth) {

		    if (pushed == PUSHED)
			gc.setColor(pushedColor);
		    else if (pushed == HIGHLIGHT)
			gc.setColor(highlightColor);
		    else
			gc.setColor(iconColor);

		    gc.fillRect(x, y, toolbarWidth, iconHeight);

		    // Centres the icon in a wider column: toolbarWidth 60 and iconWidth 40 give an offset
		    // of 10. In horizontal mode it stays 0.
		    borderDelta = (toolbarWidth - iconWidth) / 2;
		}

		if (pushed == PUSHED)
		    gc.drawImage(pushedImages[chart], x + borderDelta, y, this);
		else if (pushed == HIGHLIGHT)
		    gc.drawImage(highlightImages[chart], x + borderDelta, y, this);
		else
		    gc.drawImage(iconImages[chart], x + borderDelta, y, this);

		// border top and left
		if (pushed == PUSHED)
		    gc.setColor(pushedColor.darker());
		else if (pushed == HIGHLIGHT)
		    gc.setColor(highlightColor.brighter());
		else
		    gc.setColor(borderHighlight);
		// The top and left edges are light and the bottom and right dark, giving a raised look;
		// pushed reverses the shades so the slot looks sunk.
		gc.drawLine(x, y, x + iconDelta - 1, y);
		gc.drawLine(x, y, x, y + iconHeight - 1);

		if (pushed == PUSHED)
		    gc.setColor(pushedColor.brighter());
		else if (pushed == HIGHLIGHT)
		    gc.setColor(highlightColor.darker());
		else
		    gc.setColor(borderShadow);
		gc.drawLine(x + iconDelta - 1, y, x + iconDelta - 1, y + iconHeight - 1);
		gc.drawLine(x, y + iconHeight - 1, x + iconDelta - 1, y + iconHeight - 1);

		// Slots advance along x when horizontal and along y when vertical.
		icon++;

		if (orientation == HORIZONTAL) {
		    x += iconWidth;
		} else {
		    y += iconHeight;
		}
	    }
	}

	// draw buttons
	FontMetrics fontMetrics = getFontMetrics(getFont());
	
	for (int i = 0; i < buttonCount; i++) {

	    int buttonWidth;

	    // Each horizontal button is as wide as its label plus margins: a 30-pixel label gives 38.
	    // findToolbarSize and getIconIndex use the same sum.
	    if (orientation == HORIZONTAL)
		buttonWidth = fontMetrics.stringWidth(buttonNames[i]) +
		    textMargin * 2;
	    else
		buttonWidth = toolbarWidth;
	    
	    // An inactive button is drawn as pushed, so it reads as unavailable.
	    int pushed = NORMAL;
	    if (icon == mouseIcon && iconState == PUSHED ||
		!activeButton[i])
		pushed = PUSHED;
	    else if (currentIcon.equals(buttonNames[i]) ||
		     (icon == mouseIcon && iconState == HIGHLIGHT))
		pushed = HIGHLIGHT;

	    // Index 0 of each colour set is its base colour, so a button's face matches the icon
	    // backgrounds.
	    if (pushed == PUSHED)
		gc.setColor(pushedColors[0]);
	    else if (pushed == HIGHLIGHT)
		gc.setColor(highlightColors[0]);
	    else
		gc.setColor(pixmapColors[0]);
	    gc.fillRect(x, y, buttonWidth, iconHeight);

	    // border top and left
	    if (pushed == PUSHED)
		gc.setColor(pushedColor.darker());
	    else if (pushed == HIGHLIGHT)
		gc.setColor(highlightColor.brighter());
	    else
		gc.setColor(borderHighlight);
	    // Same bevel as the icons, using the button's own width.
	    gc.drawLine(x, y, x + buttonWidth - 1, y);
	    gc.drawLine(x, y, x, y + iconHeight - 1);

	    if (pushed == PUSHED)
		gc.setColor(pushedColor.brighter());
	    else if (pushed == HIGHLIGHT)
		gc.setColor(highlightColor.darker());
	    else
		gc.setColor(borderShadow);
	    gc.drawLine(x + buttonWidth - 1, y, x + buttonWidth - 1, y + iconHeight - 1);
	    gc.drawLine(x, y + iconHeight - 1, x + buttonWidth - 1, y + iconHeight - 1);

	    if (pushed == PUSHED)
		gc.setColor(pushedColors[2]);
	    else if (pushed == HIGHLIGHT)
		gc.setColor(highlightColors[2]);
	    else
		gc.setColor(pixmapColors[2]);
	    // The label is drawn twice, first one pixel down and right in the light colour, then in
	    // the dark colour, which gives an embossed look. Vertical centring: iconHeight 30, font
	    // height 15 and ascent 12 give a baseline at 7 + 12 = 19.
	    gc.drawString(buttonNames[i], x + textMargin + 1,
			  y + (iconHeight - fontMetrics.getHeight()) / 2 +
			  fontMetrics.getAscent() + 1);

	    if (pushed == PUSHED)
		gc.setColor(pushedColors[1]);
	    else if (pushed == HIGHLIGHT)
		gc.setColor(highlightColors[1]);
	    else
		gc.setColor(pixmapColors[1]);
	    gc.drawString(buttonNames[i], x + textMargin,
			  y + (iconHeight - fontMetrics.getHeight()) / 2 +
			  fontMetrics.getAscent());

	    // Buttons continue along the same axis as the icons.
	    if (orientation == HORIZONTAL)
		x += buttonWidth;
	    else
		y += iconHeight;
	    
	    icon++;
	}

	// paint the offscreen image to the real screen
	g.drawImage(offscreen, (size().width - toolbarWidth) / 2,
		    (size().height - toolbarHeight) / 2, this);
	// Frees only the buffer's graphics context; g belongs to the caller.
	gc.dispose();

    }

    @Override
    public boolean mouseMove(Event evt, int x, int y) {

	// Converts to strip coordinates with the same centring that paint uses.
	int tx = x - (size().width - toolbarWidth) / 2;
	int ty = y - (size().height - toolbarHeight) / 2;

	// ignore movement while an icon is pushed, waiting for
	// the response from a submitted action
	if (iconState == PUSHED && mouseIcon >= 0) {
	    return true;
	}
	    
	// The pointer is outside the strip, so the current hover state is kept as it is.
	if (tx < 0 || tx > toolbarWidth) {
	    return true;
	}

	if (ty < 0 || ty >= toolbarHeight) {
	    return true;
	}

	// In horizontal mode a point past the last button gives -1, which still sets the highlight
	// state but matches no slot when painting.
	int icon = getIconIndex(tx, ty);

	iconState = HIGHLIGHT;

	// Repaints only when the pointer moves to a different slot.
	if (mouseIcon != icon) {
	    mouseIcon = icon;
	    repaint();
	}

	return true;
    }

    @Override
    public boolean mouseDown(Event evt, int x, int y) {

	// Uses the same centring translation as mouseMove.
	int tx = x - (size().width - toolbarWidth) / 2;
	int ty = y - (size().height - toolbarHeight) / 2;

	if (tx < 0 || tx > toolbarWidth) {
	    return true;
	}

	if (ty < 0 || ty > toolbarHeight) {
	    return true;
	}

	// get real icon index

	int icon = getIconIndex(tx, ty);

	// if clicking on an inactive button, ignore

	if (icon >= iconCount && !activeButton[icon - iconCount])
	    return true;

	// While a slot is pushed, further clicks are ignored until mouseUp or mouseExit clears the
	// pushed state.
	if (icon < 0 || iconState == PUSHED)
	    return true;

	iconState = PUSHED;
	mouseIcon = icon;

	// get chart type
	String chartType;

	// Maps a slot number back to an icon constant by counting shown icons. With activeIcon true at
	// 0, 3 and 7 and mouseIcon 1, the count reaches 1 at constant 3, giving "line".
	if (mouseIcon < iconCount) {
	    
	    int count = -1;

	    for (icon = 0; icon < activeIcon.length; icon++) {
		if (activeIcon[icon])
		    count++;
		if (count == mouseIcon)
		    break;
	    }

	    chartType = iconNames[icon];
	    // Clicking a chart icon makes it current; clicking a button leaves currentIcon unchanged.
	    currentIcon = chartType;
	}
	else
	    chartType = buttonNames[mouseIcon - iconCount];

	// The argument is the icon name or button label; the event travels up through the standard AWT
	// event delivery.
	deliverEvent(new Event(this, Event.ACTION_EVENT, chartType));
	repaint();

	return true;
    }

    @Override
    public boolean mouseUp(Event evt, int x, int y) {

	int tx = x - (size().width - toolbarWidth) / 2;
	int ty = y - (size().height - toolbarHeight) / 2;

	// A release outside the toolbar ends the pushed state, as leaving the component does.
	if (tx < 0 || tx > toolbarWidth) {
	    // Outside the strip the release resets the state through mouseExit, so no slot stays
	    // pushed.
	    return mouseExit(evt, x, y);
	}

	if (ty < 0 || ty > toolbarHeight) {
	    return mouseExit(evt, x, y);
	}

	// A release inside the strip ends the pushed state and highlights the slot under the pointer.
	int icon = getIconIndex(tx, ty);

	if (iconState != HIGHLIGHT) {
	    iconState = HIGHLIGHT;
	    mouseIcon = icon;
	    repaint();
	}
	
	return true;
    }

    /**
     * Horizontal: icons occupy fixed-width cells, then buttons follow at their label widths. With
     * iconCount 3, iconWidth 40 and buttons 38 and 58 wide, tx 170 passes 158 and falls before
     * 216, giving slot 4. Beyond the last button the result is -1. Vertical: every slot is one
     * row, so the result is ty / iconHeight.
     */
    private int getIconIndex(int tx, int ty) {

	int icon = -1;

	if (orientation == HORIZONTAL) {
	    
	    if (tx >= iconCount * iconWidth) {
		FontMetrics fontMetrics = getFontMetrics(getFont());
		int buttonX = iconCount * iconWidth;
		for (int i = 0; i < buttonCount; i++) {
		    buttonX += fontMetrics.stringWidth(buttonNames[i]) + textMargin * 2;
		    if (tx < buttonX) {
			icon = iconCount + i;
			break;
		    }
		}
	    }
	    else
		icon = tx / iconWidth;

	}
	else
	    icon = ty / iconHeight;

	return icon;
    }

    @Override
    public boolean mouseExit(Event evt, int x, int y) {

	// deactivate when leaving the toolbar, whether or not
	// a response from a submitted action has returned.

	mouseIcon = -1;
	// Clearing both values lets the next mouseDown through and removes any highlight.
	iconState = -1;
	repaint();

	return true;
    }

    /**
     * Horizontal width is the icon cells plus each button's label width and margins. Vertical
     * width is the wider of iconWidth and the widest label, and the height is one row per icon and
     * button: 2 icons and 3 buttons give 150.
     */
    private void findToolbarSize() {

	FontMetrics fontMetrics = getFontMetrics(getFont());

	if (orientation == HORIZONTAL) {
	    toolbarWidth = iconCount * iconWidth;
	    for (int i = 0; i < buttonCount; i++) {
		toolbarWidth += fontMetrics.stringWidth(buttonNames[i]) +
		    textMargin * 2;
	    }
	    toolbarHeight = iconHeight;
	}
	else {
	    toolbarWidth = iconWidth;

	    for (int i = 0; i < buttonCount; i++) {
		if (toolbarWidth < fontMetrics.stringWidth(buttonNames[i]) +
		    textMargin * 2) {
		    toolbarWidth = fontMetrics.stringWidth(buttonNames[i]) +
			    textMargin * 2;
		}
	    }
	    toolbarHeight = iconHeight * (iconCount + buttonCount);
	}
	
    }

    @Override
    public Dimension minimumSize() {
	// Reporting the preferred size as the minimum keeps layouts from shrinking the strip below its
	// content.
	return preferredSize();
    }

    @Override
    public Dimension preferredSize() {
	// Recomputed on each call so the result follows the current icons, buttons, orientation and
	// font.
	findToolbarSize();
	return new Dimension(toolbarWidth, toolbarHeight);
    }

}
