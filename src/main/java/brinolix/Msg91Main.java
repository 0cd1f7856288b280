/*
 * Sends one message to a list of phone numbers through the messaging service's bulk send endpoint,
 * after removing repeated numbers, and prints the reply. Nothing is returned, and failures are
 * printed rather than thrown.
 */
package brinolix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.stream.Collectors;

public class Msg91Main{
    public Msg91Main(String phones, String sourceph, String message){
        // Drop duplicate numbers from the comma-separated list
        String numbers = Arrays.stream(phones.split(","))
        .distinct()
        .collect(Collectors.joining(","));
        // The deduplicated list goes in mobiles: "98,97,98" becomes "98,97", keeping first
        // occurrences in order. distinct compares exact strings, so " 98" and "98" both stay.
        String mUrl = System.getProperty("msg91.url", "https://control.msg91.com")+"/api/sendhttp.php?authkey=YOUR_AUTH_KEY&mobiles="+numbers+"&message="+message.trim()+"&route=4&sender="+sourceph;
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String StrLine = "";
            while ((StrLine = buffReader.readLine()) != null) {
                // Reply lines go to standard output only.
                System.out.println(StrLine);
            }
            buffReader.close();
        }catch (IOException ex) {
            System.out.println(ex);
        }
    }
}
