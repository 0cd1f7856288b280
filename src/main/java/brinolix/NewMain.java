/*
 * Entry point that runs one bills lookup with a fixed query and prints the result.
 */
package brinolix;

public class NewMain {

    public static Msg91Andy Msg91AndyObj;
    public static Msg91Main Msg91MainObj;
    public static ServCon ServConObj;
    public static IblInfo IblInfoObj;
    public static IblInfo2 IblInfo2Obj;
        
    public static void main(String[] args) {
        String Qry = "Select bl_no from doport_det where chacode=1234 order by keyid desc  LIMIT 200";
        // clip comes from the clip system property when it is set. The printed value is "null" if
        // the lookup found no mbills line or failed.
        IblInfo2Obj=new IblInfo2(System.getProperty("clip", "203.0.113.15"),Qry,"blim2");
        System.out.println(IblInfo2Obj.mbills);
    }
    
}
