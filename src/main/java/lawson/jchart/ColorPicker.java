package lawson.jchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

/**
 * The color chooser of the options dialog: a palette of color swatches under a swatch showing the
 * color it was opened with. A click on a palette swatch sends an ACTION_EVENT, whose argument is
 * the color, to each color listener, and hides the picker.
 */
public class ColorPicker extends Dialog {

    /**
     * Palette hues, one column each; the rows run from dark to light, and a last row of grays
     * follows.
     */
    static final float[] hues = {0.0f, 0.08f, 0.17f, 0.33f, 0.5f, 0.62f, 0.75f, 0.85f};
    static final float[][] shades = {{1.0f, 0.5f}, {1.0f, 0.8f}, {1.0f, 1.0f}, {0.5f, 1.0f}};

    ColorSwatch current;
    Vector colorListeners = new Vector();

    public ColorPicker(Frame owner, boolean modal) {
        super(owner, "Colors", modal);
        setLayout(new BorderLayout(4, 4));

        Panel currentPanel = new Panel();
        // BorderLayout sets the swatch's bounds; ColorSwatch.resize only sets its preferred size.
        currentPanel.setLayout(new BorderLayout(4, 0));
        currentPanel.add("West", new Label("Current:"));
        current = new ColorSwatch(false);
        currentPanel.add("Center", current);
        add("North", currentPanel);

        Panel palette = new Panel();
        palette.setLayout(new GridLayout(shades.length + 1, hues.length, 2, 2));
        for (int row = 0; row < shades.length; row++) {
            for (int i = 0; i < hues.length; i++) {
                addSwatch(palette, Color.getHSBColor(hues[i], shades[row][0], shades[row][1]));
            }
        }
        for (int i = 0; i < hues.length; i++) {
            float b = (float) i / (hues.length - 1);
            addSwatch(palette, new Color(b, b, b));
        }
        add("Center", palette);
        pack();
    }

    void addSwatch(Panel palette, Color c) {
        ColorSwatch swatch = new ColorSwatch(true);
        swatch.setForeground(c);
        palette.add(swatch);
    }

    /**
     * Adds a component whose handleEvent gets the chosen colors.
     */
    public void addColorListener(Component theComponent) {
        if (theComponent != null) {
            colorListeners.addElement(theComponent);
        }
    }

    /**
     * Shows the color the picker is opened with.
     */
    public void setColor(Color c) {
        current.setForeground(c);
    }

    public boolean handleEvent(Event event) {
        if (event.id == Event.WINDOW_DESTROY) {
            hide();
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * A palette swatch posts its color here. It is handed on to the listeners from a copy of the
     * list, so a listener may add or remove listeners meanwhile. The action is consumed, or the
     * owner would take the swatch for one of its own.
     */
    public boolean action(Event event, Object arg) {
        if (event.target instanceof ColorSwatch && arg instanceof Color) {
            current.setForeground((Color) arg);
            Event colorEvent = new Event(this, Event.ACTION_EVENT, arg);
            Component[] listeners = new Component[colorListeners.size()];
            colorListeners.copyInto(listeners);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].handleEvent(colorEvent);
            }
            hide();
        }
        return true;
    }
}
