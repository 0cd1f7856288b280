/*
 * Checks a one-time code for a phone against the messaging service's verify endpoint and stores
 * the reply text in preponse. Nothing is parsed, and preponse is null if the reply was empty or
 * the request failed.
 */
package brinolix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class VerOtpAndy{
    /**
     * Used as the loop variable, so after a completed read it holds null.
     */
    String response;
    public String preponse;

    public VerOtpAndy(String phone, String otp){        
        // otp is trimmed before sending; phone is inserted unchanged.
        String mUrl = System.getProperty("msg91.url", "https://control.msg91.com")+"/api/verifyRequestOTP.php?authkey=YOUR_AUTH_KEY&mobile="+phone+"&otp="+otp.trim();
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));           
            // Keeps the last line of the response
            while ((response = buffReader.readLine()) != null) {
                if(response!=null){
                    preponse=response;
                }
            }
            buffReader.close();
        }catch (IOException ex) {
            System.out.println(ex);
        }
    }   
}
