/*
 * Requests bills for a client address from the IblInfo endpoint, sending the address, an encoded
 * query and the app name, and keeps the value of the mbills reply line. The whole reply is read,
 * so a later mbills line replaces an earlier one. On an I/O failure the exception is printed and
 * mbills stays null.
 */
package brinolix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IblInfo2{
  
    public String mbills;
    
    public IblInfo2(String clip, String qry, String app){
        StringBuilder sb = new StringBuilder(System.getProperty("servcon.url", "https://portal.example/ServCon") + "/IblInfo?");
		try{
            qry = URLEncoder.encode(qry, "UTF-8");
            sb.append("clip=").append(clip);
			sb.append("&logqry=").append(qry);
            // app is appended as given, while qry went through URLEncoder, so spaces in qry arrive
            // as plus signs.
            sb.append("&app=").append(app);
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(IblInfo2.class.getName()).log(Level.SEVERE, null, ex);
		}
        String mUrl = sb.toString();
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String StrLine = "";
            while ((StrLine = buffReader.readLine()) != null) {
                StrLine = StrLine.trim();
                if(!StrLine.equals("")){
                    if(StrLine.contains("mbills")){
                        // The six characters of "mbills" are dropped before trimming, so "mbills
                        // 12,15" becomes "12,15".
                        mbills = StrLine.substring(6).trim();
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
