/*
 * Builds a small window showing three centered text rows and a Close button stacked in one column.
 * Clicking the button or pressing Enter on it hides the window. Color setters forward to the
 * button and its panel so the last row matches the window.
 */
package lawson.jchart;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*
 * Title       : VersionDialog
 * Description : This class presents the Chart VersionDialog.  It is
 *               a derived type of Frame.
 */
class VersionDialog extends Frame {
   /**
    * Being static, this string can be read without constructing a window; the second label shows
    * it after a fixed prefix.
    */
   public static final String version = "10.1.0.20.1781 2019-10-07 19:57:40";

   Button okButton;
   Panel buttonPanel;

   public VersionDialog()

   {
      this("About This Chart");
   }

   public VersionDialog(String title) {
      super(title);

      // Four rows in one column: the three labels, then the button panel, in the order they are
      // added below.
      GridLayout layout = new GridLayout(4, 1);
      setLayout(layout);

      Label    tmpLabel = new Label("Northwind JChart", Label.CENTER);
      tmpLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
      add(tmpLabel);

      tmpLabel = new Label("VERSION: " + version, Label.CENTER);
      tmpLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      add(tmpLabel);

      tmpLabel = new Label("Copyright 1999-2001 Northwind Labs",
                           Label.CENTER);
      tmpLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      add(tmpLabel);

      // The panel's default flow layout keeps the button at its preferred size instead of
      // stretching it across the grid cell.
      buttonPanel = new Panel();
      okButton = new Button("Close");

      buttonPanel.add(okButton);
      okButton.setFont(new Font("SansSerif", Font.BOLD, 12));
      // Hiding rather than disposing keeps the window intact, so it can be shown again.
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            setVisible(false);
         }

      });
      okButton.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
               setVisible(false);
            }
         }

      });
      add(buttonPanel);

      // Must come after all components are added, since it sizes the window from their preferred
      // sizes.
      pack();
   }

   public Color getButtonFgColor() {
      return okButton.getForeground();
   }

   public void setButtonFgColor(Color fgcolor) {
      okButton.setForeground(fgcolor);
   }

   public Color getButtonBgColor() {
      return okButton.getBackground();
   }

   public void setButtonBgColor(Color bgcolor) {
      okButton.setBackground(bgcolor);
   }

   /**
    * A null color is ignored entirely, so existing colors stay as they were.
    */
   public void setBackground(Color color) {
      if (color != null) {
         super.setBackground(color);
         buttonPanel.setBackground(color);
         okButton.setBackground(color);
      }
   }
}
