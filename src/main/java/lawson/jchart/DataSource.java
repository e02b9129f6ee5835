/*
 * Abstract source of chart settings and data, with static helpers that parse parameter strings.
 * Subclasses supply the chart names, types, colours, prefs flag, parameters and datasets for each
 * chart name. The overloads without a name forward to "_default", and readChartParameters(String)
 * creates a fresh ChartParameters for the subclass to fill. errorMessage is set by subclasses, and
 * callers read it through getErrorMessage after getDatasets. The helpers turn comma lists,
 * booleans, hex colours, fonts and relative URLs into values, giving null or false on empty input.
 */
package lawson.jchart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class DataSource {

  protected String errorMessage = null;
  /**
   * Defaults for a source that configures nothing: one chart named "_default" drawn as "hbar".
   */
  public String[] chartNames = new String[] { "_default" };
  public String[] chartTypes = new String[] { "hbar" };
  public String targetWindow = "_top";
  public Color foregroundColor = Color.black;
  public Color backgroundColor = Color.white;

  public abstract String[] getChartNames();
  public abstract String getTargetWindow();
  public abstract Color getForegroundColor();
  public abstract Color getBackgroundColor();
  public abstract boolean showPrefsDialog();
  public abstract String[] getChartTypes(String chartName);

  public ChartParameters readChartParameters() {
    return readChartParameters("_default");
  }

  public ChartParameters readChartParameters(String chartName) {
    ChartParameters params = new ChartParameters();
    readChartParameters(chartName, params);
    return params;
  }

  public void readChartParameters(ChartParameters params) {
    readChartParameters("_default", params);
  }

  public abstract void readChartParameters(String chartName,
                                           ChartParameters params);

  public Dataset[] getDatasets() {
    return getDatasets("_default");
  }

  public abstract Dataset[] getDatasets(String chartName);

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Splits a comma list through readParamValues; an empty field between two commas becomes a null
   * entry.
   */
  public static String[] parseChartTypes(String typeStr) {
    Vector v = readParamValues(typeStr, ",");
    String[] typeStrs = new String[v.size()];
    v.copyInto(typeStrs);
    return typeStrs;
  }

  public static String[] parseChartNames(String nameStr) {
    Vector v = readParamValues(nameStr, ",");
    String[] nameStrs = new String[v.size()];
    v.copyInto(nameStrs);
    return nameStrs;
  }

  /**
   * Only true, on or yes, in any case, count as true; null, empty or any other text gives false.
   */
  public static boolean parseBoolean(String boolStr) {
    if (boolStr == null || boolStr.length() == 0)
      return false;
    if (boolStr.equalsIgnoreCase("true") || boolStr.equalsIgnoreCase("on") ||
        boolStr.equalsIgnoreCase("yes"))
      return true;
    else
      return false;
  }

  /**
   * Reads the string as a hexadecimal RGB number, so "FF0000" gives red; an unparsable string is
   * logged and gives null.
   */
  public static Color parseColor(String colorStr) {
    if (colorStr == null || colorStr.length() == 0)
      return null;
    try {
      int val = Integer.parseInt(colorStr, 16);
      Color color = new Color(val);
      return color;
    }
    catch (NumberFormatException e) {
      System.out.println("Bad color value: " + colorStr);
      return null;
    }
  }

  /**
   * Expects name-style-size, such as "Dialog-bold-12" for a 12 point bold Dialog font; any style
   * other than bold, italic or bolditalic becomes plain, and a size of zero or less gives null.
   */
  public static Font parseFont(String fontStr) {
    if (fontStr == null || fontStr.length() == 0)
      return null;
    Font font = null;
    StringTokenizer tk = new StringTokenizer(fontStr, "-");
    String name = tk.nextToken();
    String style = tk.nextToken();
    int size = Integer.parseInt(tk.nextToken());
    if (name != null && style != null && size > 0) {
      if (style.equalsIgnoreCase("bold"))
        font = new Font(name, Font.BOLD, size);
      else if (style.equalsIgnoreCase("italic"))
        font = new Font(name, Font.ITALIC, size);
      else if (style.equalsIgnoreCase("bolditalic"))
        font = new Font(name, Font.BOLD + Font.ITALIC, size);
      else
        font = new Font(name, Font.PLAIN, size);
    }
    return font;
  }

  public static URL parseURL(URL base, String urlStr) {
    if (urlStr == null || urlStr.length() == 0)
      return null;
    URL url = null;
    try {
      // A string that begins with one of these schemes, in any case, is taken as absolute; one
      // with a leading slash keeps the base's protocol, host and port, and a port of zero or less
      // is left out.
      if (urlStr.regionMatches(true, 0, "http", 0, 4) ||
          urlStr.regionMatches(true, 0, "javascript", 0, 10) ||
          urlStr.regionMatches(true, 0, "news", 0, 4) ||
          urlStr.regionMatches(true, 0, "gopher", 0, 6) ||
          urlStr.regionMatches(true, 0, "ftp", 0, 3)) {
        url = new URL(urlStr);
      }
      else {
        if (urlStr.regionMatches(0, "/", 0, 1)) {
          int port = base.getPort();
          if (port > 0)
            url = new URL(base.getProtocol(), base.getHost(), port, urlStr);
          else
            url = new URL(base.getProtocol(), base.getHost(), urlStr);
        }
        else if (base != null) {
          // Anything else goes in the directory of the base's file: base file "/charts/page.html"
          // and "img/a.gif" give "/charts/img/a.gif", while base file "/page.html" gives
          // "/img/a.gif" because a slash at index 0 leaves an empty prefix.
          String baseFile = base.getFile();
          String basePrefix;
          if (baseFile.lastIndexOf('/') > 0)
            basePrefix = baseFile.substring(0, baseFile.lastIndexOf('/'));
          else
            basePrefix = "";
          urlStr = basePrefix + "/" + urlStr;

          int port = base.getPort();
          if (port > 0)
            url = new URL(base.getProtocol(), base.getHost(), port, urlStr);
          else
            url = new URL(base.getProtocol(), base.getHost(), urlStr);
        }
      }
    }
    catch (MalformedURLException e) {
      System.out.println("Bad URL: " + urlStr);
      e.printStackTrace();
    }
    return url;
  }

  public static Image loadImage(Applet applet, String imageStr) {
    if (applet == null || imageStr == null || imageStr.length() == 0)
      return null;
    URL url = parseURL(applet.getDocumentBase(), imageStr);
    if (url == null)
      return null;

    Image image = null;
    try {
      image = applet.getImage(url);
      applet.prepareImage(image, applet);
      // Polls up to 20 times at 500 ms, about 10 seconds in all, until all bits have arrived, and
      // an interrupt ends the wait early; an image still incomplete afterwards is logged and gives
      // null.
      for (int i = 0; i < 20; i++) {
        if ( (applet.checkImage(image, applet) & ImageObserver.ALLBITS) != 0)
          break;
        try {
          Thread.sleep(500);
        }
        catch (InterruptedException e) {
          break;
        }
      }
    }
    catch (NullPointerException e) {
      System.out.println("Bad image URL: " + url.toString());
    }

    if ( image == null || (applet.checkImage(image, applet) & ImageObserver.ALLBITS) == 0) {
      image = null;
      System.out.println("Error loading image: " + url.toString());
    }
    return image;
  }

  /**
   * Splits inStr at the separator and trims each field. The separator also comes back as a token,
   * so two in a row or one at the start add a null, while a trailing one adds nothing: "a,,b"
   * gives a, null, b and ",a" gives null, a. A null inStr gives null.
   */
  protected static Vector readParamValues(String inStr, String separator) {
    Vector v = new Vector();
    StringTokenizer tk;
    String oldToken;
    String newToken;
    String token = separator;

    if (inStr == null)
      return null;
    if (separator == null || separator.length() == 0)
      separator = new String(",");

    for (tk = new StringTokenizer(inStr, separator, true);
         tk.hasMoreTokens(); ) {
      oldToken = token;
      token = tk.nextToken();
      if (token.equals(separator)) {
        if (oldToken.equals(separator))
          v.addElement(null);
        continue;
      }
      // A field ending in a backslash takes in the following separator and field, with the
      // backslash dropped: "a\,b,c" gives "a,b" and "c". The loop repeats while the joined field
      // again ends in a backslash.
      while (tk.hasMoreTokens() &&
             token.charAt(token.length() - 1) == '\\') {
        newToken = token.substring(0, token.length() - 1);
        token = newToken + tk.nextToken();
        if (tk.hasMoreTokens()) {
          oldToken = tk.nextToken();
          if (!oldToken.equals(separator))
            token += oldToken;
        }
      }
      v.addElement(stripSpace(token));
    }
    return v;
  }

  /**
   * Trims whitespace at both ends as judged by Character.isSpace; x1 and x2 end up as the first
   * and last non-space index.
   */
  protected static String stripSpace(String inputStr) {
    if (inputStr == null)
      return null;
    int x1 = -1, x2 = -1;
    for (int i = 0; i < (inputStr.length()); i++) {
      if (x1 < 0 && !Character.isSpace(inputStr.charAt(i)))
        x1 = i;
      if (!Character.isSpace(inputStr.charAt(i)))
        x2 = i;
    }
    // A string of spaces alone trims to an empty one.
    if (x1 < 0)
      return "";
    return inputStr.substring(x1, x2 + 1);
  }

  /**
   * Removes at most one double quote from each end, checking each end separately, so a lone quote
   * at either end is removed as well.
   */
  protected static String stripQuotes(String inputStr) {
    if (inputStr == null) {
      return null;
    }
    if (inputStr.startsWith("\""))
      inputStr = inputStr.substring(1);
    if (inputStr.endsWith("\""))
      inputStr = inputStr.substring(0, inputStr.length() - 1);
    return inputStr;
  }
}
