/*
 * Asks the remote IblInfo endpoint about a customer and fills four public string fields from its
 * line-based reply, all inside the constructor. The request URL starts from the servcon.url system
 * property, then the reply is read to its end and each non-blank line is matched against the field
 * names. A field with no matching line stays null, as do all fields after a read failure. Errors
 * are logged or printed rather than thrown, so callers must check for null.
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

public class IblInfo{
  
    /**
     * Each holds the text after its field name on the reply line, or null if no such line came
     * back.
     */
    public String mstatus, mcompany, mcustkeyid, mclip;
    
    public IblInfo(String cusid, String qry, String app){
        StringBuilder sb = new StringBuilder(System.getProperty("servcon.url", "https://portal.example/ServCon") + "/IblInfo?");
		try{
            // Only the query is percent-encoded. If UTF-8 were unsupported, the exception is
            // logged and the request still goes out with no parameters after the question mark.
            qry = URLEncoder.encode(qry, "UTF-8");
            sb.append("cusid=").append(cusid);
			sb.append("&logqry=").append(qry);
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(IblInfo.class.getName()).log(Level.SEVERE, null, ex);
		}
        String mUrl = sb.toString();
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String StrLine = "";
            // Each line is a field name followed by its value
            while ((StrLine = buffReader.readLine()) != null) {
                StrLine = StrLine.trim();
                if(!StrLine.equals("")){
                    if(StrLine.contains("mstatus")){
                        // The length of the field name is cut from the front, so the name must
                        // start the line: "mstatus active" gives "active".
                        mstatus = StrLine.substring(7).trim();
                    }
                    if(StrLine.contains("mcustkeyid")){
                        mcustkeyid = StrLine.substring(10).trim();
                    }
                    if(StrLine.contains("mcompany")){
                        mcompany = StrLine.substring(8).trim();
                    }
                    if(StrLine.contains("mclip")){
                        mclip = StrLine.substring(5).trim();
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
