/*
 * Sends a one-time-code message to a phone through the messaging service whose base URL comes from
 * a system property, and echoes the raw reply to standard output. The GET request is built by
 * plain concatenation, and nothing is returned or stored.
 */
package brinolix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class Msg91Andy{
    public Msg91Andy(String phone, String sourceph, String message){        
        // Only message is trimmed; phone and sender are inserted unchanged.
        String mUrl = System.getProperty("msg91.url", "http://control.msg91.com")+"/api/sendotp.php?authkey=YOUR_AUTH_KEY&message="+message.trim()+"&sender="+sourceph+"&mobile="+phone;
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String StrLine = "";
            while ((StrLine = buffReader.readLine()) != null) {
                // Each reply line is printed as it is read; an I/O failure prints the exception
                // instead.
                System.out.println(StrLine);
            }
            buffReader.close();
        }catch (IOException ex) {
            System.out.println(ex);
        }
    }
}
