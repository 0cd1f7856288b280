/*
 * Sends contact details (mobile, name, designation, department) to the AndyCon endpoint and keeps
 * the id from the reply. The reply is read line by line in the constructor, and a line containing
 * pcusid supplies mcompregkeyid. Failures are printed or logged, which leaves it null.
 */
package brinolix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServCon{
    
    public String mcompregkeyid;
    
    public ServCon(String mobile, String cnam, String cdsg, String cdep, String cdum){        
        String mUrl = System.getProperty("servcon.url", "https://portal.example/ServCon")+"/AndyCon?mobile="+mobile+"&name="+cnam+"&desig="+cdsg+"&depart="+cdep;    
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String StrLine = "";
            while ((StrLine = buffReader.readLine()) != null) {
                StrLine = StrLine.trim();
                if(!StrLine.equals("")){
                    if(StrLine.contains("pcusid")){
                        // The six name characters are cut but the rest is not trimmed, so "pcusid
                        // 42" yields " 42" with its leading space. A later pcusid line replaces an
                        // earlier one.
                        mcompregkeyid = StrLine.trim().substring(6);
                    }
                }
            }
            buffReader.close();
        }catch (IOException ex) {
            System.out.println(ex);
        } catch (SecurityException ex) {
            Logger.getLogger(ServCon.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
