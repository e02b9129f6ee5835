/*
 * Extends DataValue with an optional URL for the value and one for the label, both null until set;
 * the setters ignore null, so a URL once attached stays.
 */
package lawson.jchart;

import java.net.URL;

public class URLDataValue extends DataValue {

    protected URL valueURL = null;
    protected URL labelURL = null;

    public URLDataValue(double v, String l) {
	super(v, l);
    }

    public void setValueURL(URL valUrl) {
	if (valUrl != null)
	    valueURL = valUrl;
    }

    public URL getValueURL() {
	return valueURL;
    }

    public void setLabelURL(URL lblUrl) {
	if (lblUrl != null)
	    labelURL = lblUrl;
    }

    public URL getLabelURL() {
	return labelURL;
    }

}
