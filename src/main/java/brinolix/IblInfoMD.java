/*
 * Fetches detail data for a client address from the IblInfo endpoint, where the app argument
 * selects both the reply handling and which group of fields gets filled. The constructor sends the
 * request, then runs the one read loop whose app name matches. That loop consumes the stream to
 * its end. Every field starts null and stays null unless its name appears on a reply line. I/O and
 * security exceptions are printed or logged, not rethrown, which can leave some fields filled and
 * others null.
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

public class IblInfoMD{
    
    // Filled for app "blimoda"
    public String importer, consignee, vessel, voyage, igm, pod, pol;
    
    // Filled for app "blimodd"
    public String dono, line, packages, description, marks, uno, cha, vessel2;
    
    // Filled for app "blimodc"
    public String cont1, cont2;     
    
    /**
     * app must not be null: it is compared with equals below, and a NullPointerException there is
     * not caught.
     */
    public IblInfoMD(String clip, String qry, String app){
        StringBuilder sb = new StringBuilder(System.getProperty("servcon.url", "https://portal.example/ServCon") + "/IblInfo?");
		try{
            qry = URLEncoder.encode(qry, "UTF-8");
            sb.append("clip=").append(clip);
			sb.append("&logqry=").append(qry);
            sb.append("&app=").append(app);
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(IblInfoMD.class.getName()).log(Level.SEVERE, null, ex);
		}
        String mUrl = sb.toString();
        try{
            URL url = new URL(mUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            // An app value other than the three handled here leaves the reply unread and every
            // field null.
            if(app.equals("blimoda")){
                String StrLine = "";
                while ((StrLine = buffReader.readLine()) != null) {
                    StrLine = StrLine.trim();
                    if(!StrLine.equals("")){
                        // These checks are separate ifs, so a line containing several names
                        // assigns each matching field, each cut by the length of its own name.
                        if(StrLine.contains("importer")){
                            importer = StrLine.substring(8).trim();
                        }
                        if(StrLine.contains("consignee")){
                            consignee = StrLine.substring(9).trim();
                        }
                        if(StrLine.contains("vessel")){
                            vessel = StrLine.substring(6).trim();
                        }
                        if(StrLine.contains("voyage")){
                            voyage = StrLine.substring(6).trim();
                        }
                        if(StrLine.contains("igm")){
                            igm = StrLine.substring(3).trim();
                        }
                        if(StrLine.contains("pod")){
                            pod = StrLine.substring(3).trim();
                        }
                        if(StrLine.contains("pol")){
                            pol = StrLine.substring(3).trim();
                        }
                    }
                }  
            }
            if(app.equals("blimodd")){            
                String StrLine = "";
                while ((StrLine = buffReader.readLine()) != null) {
                    StrLine = StrLine.trim();
                    if(!StrLine.equals("")){
                        if(StrLine.contains("dono")){
                            dono = StrLine.substring(4).trim();
                        }
                        // A "vessel2" line also contains "vessel". Excluding it stops that line's
                        // text from overwriting vessel, and the later check stores it in vessel2
                        // instead.
                        if(StrLine.contains("vessel") && !StrLine.contains("vessel2")){
                            vessel = StrLine.substring(6).trim();
                        }
                        if(StrLine.contains("line")){
                            line = StrLine.substring(4).trim();
                        }
                        if(StrLine.contains("packages")){
                            packages = StrLine.substring(8).trim();
                        }
                        if(StrLine.contains("description")){
                            description = StrLine.substring(11).trim();
                        }
                        if(StrLine.contains("marks")){
                            marks = StrLine.substring(5).trim();
                        }
                        if(StrLine.contains("uno")){
                            uno = StrLine.substring(3).trim();
                        }
                        if(StrLine.contains("cha")){
                            cha = StrLine.substring(3).trim();
                        }
                        // The blimodd reply may also carry importer, consignee and igm, which
                        // reuse the fields that blimoda fills.
                        if(StrLine.contains("importer")){
                            importer = StrLine.substring(8).trim();
                        }
                        if(StrLine.contains("consignee")){
                            consignee = StrLine.substring(9).trim();
                        }
                        if(StrLine.contains("vessel2")){
                            // Seven characters are cut for the name, so "vessel2 ABC" gives "ABC".
                            vessel2 = StrLine.substring(7).trim();
                        }
                        if(StrLine.contains("igm")){
                            igm = StrLine.substring(3).trim();
                        }
                    }
                }  
            }
            if(app.equals("blimodc")){              
                String StrLine = "";
                while ((StrLine = buffReader.readLine()) != null) {
                    StrLine = StrLine.trim();
                    if(!StrLine.equals("")){
                        if(StrLine.contains("cont1")){
                            // "cont1 5" yields "5" after the five name characters are removed and
                            // the rest is trimmed.
                            cont1 = StrLine.substring(5).trim();
                        }
                        if(StrLine.contains("cont2")){
                            cont2 = StrLine.substring(5).trim();
                        }                    
                    }
                }
            }    
            buffReader.close();
        }catch (IOException ex) {
            // The exception text goes to standard output, and construction still completes
            // normally.
            System.out.println(ex);
        } catch (SecurityException ex) {
            Logger.getLogger(ServCon.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
