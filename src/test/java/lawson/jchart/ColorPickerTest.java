/*
 * Drives OptionsDialog's colour controls with simulated clicks. A click on the chart background
 * swatch opens the colour picker showing the current colour. A click on a palette swatch closes
 * the picker and writes that colour both to the swatch and to the parameters the dialog returns.
 */
package lawson.jchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import org.junit.Test;

public class ColorPickerTest {

    @Test
    public void aSwatchOpensThePickerAndTakesThePickedColor() throws Exception {
        OptionsDialog dialog = new OptionsDialog();
        ChartParameters params = new ChartParameters();
        // A known starting colour lets the test check the picker's current swatch.
        params.chartBgColor = Color.yellow;
        dialog.setParameters(params);
        dialog.show();
        try {
            AppletHost.click(dialog.chartBg, 2, 2);
            AppletHost.settle();
            assertTrue(dialog.colorPicker.isShowing());
            assertEquals(Color.yellow, dialog.colorPicker.current.getForeground());

            // The palette is the picker's second child, and any of its swatches will do; the third
            // is used.
            Container palette = (Container) dialog.colorPicker.getComponent(1);
            ColorSwatch picked = (ColorSwatch) palette.getComponent(2);
            AppletHost.click(picked, 2, 2);
            AppletHost.settle();
            assertFalse(dialog.colorPicker.isShowing());
            assertEquals(picked.getForeground(), dialog.chartBg.getForeground());
            assertEquals(picked.getForeground(), dialog.getParameters().chartBgColor);
        }
        finally {
            // Disposes of the dialog even when an assertion fails.
            dialog.dispose();
        }
    }
}
