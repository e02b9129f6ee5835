package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ColorPickerTest {

    /** Clicks the component as the AWT does: a press, then a release. */
    static void click(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void aSwatchOpensThePickerAndTakesThePickedColor() throws Exception {
        OptionsDialog dialog = new OptionsDialog();
        ChartParameters params = new ChartParameters();
        params.chartBgColor = Color.yellow;
        dialog.setParameters(params);
        dialog.show();
        try {
            click(dialog.chartBg);
            AppletHost.settle();
            assertTrue(dialog.colorPicker.isShowing());
            assertEquals(Color.yellow, dialog.colorPicker.current.getForeground());

            Container palette = (Container) dialog.colorPicker.getComponent(1);
            ColorSwatch picked = (ColorSwatch) palette.getComponent(2);
            click(picked);
            AppletHost.settle();
            assertFalse(dialog.colorPicker.isShowing());
            assertEquals(picked.getForeground(), dialog.chartBg.getForeground());
            assertEquals(picked.getForeground(), dialog.getParameters().chartBgColor);
        }
        finally {
            dialog.dispose();
        }
    }
}
