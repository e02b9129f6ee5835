package lawson.jchart;

import java.awt.Polygon;
import java.awt.Rectangle;

/*
 * This class holds the bounds of a data value on a chart.
 */

class DataBounds {
  public Rectangle ovalBounds;
  public Polygon bounds;
  public DataValue dataValue;
  public int startAngle;
  public int angleWidth;
  public int radius;
  public int type;

  public static final int VALUE = 0;
  public static final int LABEL = 1;

  public DataBounds(DataValue val, int[] x, int[] y, int n, int type) {
    dataValue = val;
    if (type == VALUE || type == LABEL)
      this.type = type;
    else
      this.type = VALUE;
    bounds = new Polygon(x, y, n);
  }

  public DataBounds(DataValue val, Polygon p, int type) {
    dataValue = val;
    if (type == VALUE || type == LABEL)
      this.type = type;
    else
      this.type = VALUE;
    bounds = p;
  }

  public DataBounds(DataValue val, Rectangle bounds, int sAngle, int angWidth,
                    int type) {
    dataValue = val;
    if (type == VALUE || type == LABEL)
      this.type = type;
    else
      this.type = VALUE;
    ovalBounds = bounds;
    startAngle = sAngle;
    angleWidth = angWidth;
    // Angles are in degrees. A start outside 0..359 becomes 0, and a width outside 0..360 becomes
    // 0.
    if (startAngle < 0 || startAngle >= 360)
      startAngle = 0;
    if (angleWidth < 0 || angleWidth > 360)
      angleWidth = 0;
  }

  public Rectangle getBounds() {
    if (bounds != null)
      return bounds.getBoundingBox();
    else if (ovalBounds != null)
      return ovalBounds;
    else
      return null;
  }

  /**
   * Polygons use their own test. For arcs, the point is rescaled so the oval becomes a circle, its
   * angle is tested against the arc, and its distance is compared with the oval radius in that
   * direction. The second angle test handles wrap-around: start 300 with width 90 ends at 390, so
   * a point at 20° passes because 20 <= 30.
   */
  public boolean inside(int x, int y) {
    int vx, vy, vradius;
    double angle1, angle2;
    double xdiam, ydiam;
    double ovalRadius;

    if (bounds != null)
      return bounds.inside(x, y);
    else if (ovalBounds != null) {
      // Offset of the point from the oval's center.
      vx = x - (ovalBounds.x + ovalBounds.width / 2);
      vy = y - (ovalBounds.y + ovalBounds.height / 2);
      vradius = (int)Math.sqrt( (double) (vx * vx + vy * vy));

      // radius of the oval in the direction of the point

      angle1 = Math.atan2( (double)vx, (double)vy) - Math.PI / 2; // rotate by 90 deg
      xdiam = ovalBounds.width / 2;
      ydiam = ovalBounds.height / 2;
      ovalRadius = (xdiam * ydiam) /
                      Math.sqrt( (xdiam * xdiam) * (Math.sin(angle1) * Math.sin(angle1)) +
                                 (ydiam * ydiam) * (Math.cos(angle1) * Math.cos(angle1)));

      // scale vx and vy to compute distorted circle

      vx = vx * Math.max(ovalBounds.width, ovalBounds.height) / ovalBounds.width;
      vy = vy * Math.max(ovalBounds.width, ovalBounds.height) / ovalBounds.height;

      // use angle of distorted circle to determine if point inside this pie/arc section

      angle1 = Math.atan2( (double)vx, (double)vy) * 180.0 / Math.PI - 90.0;
      if (angle1 < 0.0)
        angle1 += 360.0;
      angle2 = startAngle + angleWidth;
      if (! ( (angle1 >= startAngle && angle1 <= angle2) ||
             (angle1 >= 0.0 && angle1 <= angle2 - 360.0)))
        return false;

      // we are inside this pie section, test against the radius to see if it really is

      if (vradius < ovalRadius)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public void setDataValue(DataValue dval) {
    dataValue = dval;
  }

  public DataValue getDataValue() {
    return dataValue;
  }

  public int getType() {
    return type;
  }
}
