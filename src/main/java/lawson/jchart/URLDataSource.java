package lawson.jchart;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/* A DataSource that retrieves all information from
   a URL. The parameters are read from a text document
   of "parameter=value" lines */

public class URLDataSource extends AppletDataSource {
    protected URL docBase;
    Hashtable hashtable;
    
    public URLDataSource(URL docBase, URL valUrl) {
        // With no URL nothing is read, the table stays empty and docBase stays null.
        hashtable = new Hashtable();
        if (valUrl == null)
            return;
        this.docBase = docBase;
        // Read URL parameters
        try {
            readURLData(valUrl);
        }
        catch (IOException e) {
	    // A read failure goes into errorMessage instead of being thrown; entries read before it
	    // stay.
	    String s="Error reading data from URL: "+valUrl;
            errorMessage = s;
        }
    }

    protected URL getDocumentBase() {
        return docBase;
    }

    protected void readURLData(URL valUrl) throws IOException {
        // Open a URL connection
        URLConnection connection = valUrl.openConnection();
        DataInputStream dataStream = new DataInputStream( connection.getInputStream() );
        // Read line by line
        String line;
        try {
            while ( (line = dataStream.readLine()) != null) {
                int index;
                // Find the equals sign in the "parameter=value" string;
                // lines starting with '#' are comments
                if ( (line.length() == 0) ||
                                (index = line.indexOf('=')) < 0 ||
                                line.charAt(0) == '#')
                    continue;
                // Extract parameter-value
                String key = stripSpace(line.substring(0, index));
                String value;
                // An '=' at the end of the line gives a null value, so the line is ignored.
                if (index < line.length()-1)
                    value = stripSpace(line.substring(index+1, line.length()));
                else value = null;
                // Put the parameter/value into the hashtable
                // Note that additional white space in the parameter
                // has been stripped.
                if (key != null && value != null) {
                    // An "error" key in any case sets errorMessage and is kept out of the table.
                    if (key.equalsIgnoreCase("error"))
                        errorMessage = stripQuotes(value);
                    // Only put parameters in table; procedure below will sort through them
                    else hashtable.put(key.toLowerCase(),value);
                }
            }
        }
        finally {
            try {
                dataStream.close();
            }
            catch (IOException ignored) {}
        }
    }
    
    // Look through the HashTable for the requested parameter,
    // taking into account the non-generic context.
    protected String getParameter(String chart, String parameter) {
        if (parameter == null)
            return null;
        String val = null;
        // A "chart.parameter" entry takes precedence over the plain parameter.
        if (chart != null)
            val = (String)
                    hashtable.get((chart + "." + parameter).toLowerCase());
        if (val == null)
            val = (String)hashtable.get(parameter.toLowerCase());
        // An empty value counts as absent.
        if (val != null && val.length() == 0)
            val = null;
        return val;
    }

}
