/*
 * Paints a small square in its foreground colour and, when built active, works as a button: a
 * press redraws the bevel sunken, and the release posts an ACTION_EVENT carrying that colour, then
 * redraws it raised.
 */
package lawson.jchart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

public class ColorSwatch extends Canvas
{
    Dimension prefSize = new Dimension(16,16);
    boolean active = false;
    boolean pressed = false;

    public ColorSwatch(boolean _active)
    {
        active = _active;
    }

    public void setForeground(Color c)
    {
        super.setForeground(c);
        repaint();
    }

    public void paint(Graphics g)
    {
        g.setColor(getForeground());
        // The fill covers the whole area, and the bevel below is drawn at width-1 by height-1
        // because draw3DRect covers one pixel more than its arguments.
        g.fillRect(0, 0, size().width, size().height);
        g.setColor(getBackground());
        // Inactive swatches always look sunken.
        if (active)
            g.draw3DRect(0, 0, size().width - 1, size().height - 1, !pressed);
        else
            g.draw3DRect(0, 0, size().width - 1, size().height - 1, false);
    }

    public boolean mouseDown(Event evt, int x, int y)
    {
        if (active)
        {
            pressed = true;
            repaint();
        }
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y)
    {
        if (active)
        {
            // The event's argument is the swatch colour, so a handler learns which colour was
            // picked.
            deliverEvent(new Event(this, Event.ACTION_EVENT, getForeground()));
            pressed = false;
            repaint();
        }
        return true;
    }

    // Layout Manager support
    public void resize(int w, int h)
    {
	    // Only the stored size changes, and minimumSize returns this same object.
	    prefSize.width = w;
        prefSize.height = h;
    }

    public void resize(Dimension d)
    {
        resize(d.width, d.height);
    }

    public Dimension minimumSize()
    {
        return preferredSize();
    }

    public Dimension preferredSize()
    {
        return prefSize;
    }
}
