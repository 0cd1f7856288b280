/*
 * Shows the details of one bill of lading chosen in ModList. onCreate reads the extras and maps
 * the label to a task flag ("Arrival Notice" to A, "Delivery Order" to D, "Containers" to C), then
 * starts myTask. On a background thread, myTask builds a SQL query for the B/L number and calls
 * the matching fill method. That method builds an IblInfoMD from the clip value and the query and
 * copies its fields into the txtval strings, which are then posted to the twelve text views on the
 * UI thread. The fields taskflag, qry, the two buffers and the txtval strings are shared between
 * onCreate, the task and the fill methods.
 */
package com.zalsadex.icligmblinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import brinolix.IblInfoMD;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ModDetails extends AppCompatActivity {

    /**
     * Each view shows the txtval string with the same number; the pairing is fixed in myTask's UI
     * runnable.
     */
    TextView tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14,tv15;
    ProgressBar pBar2 ;
    /**
     * txtval4 to txtval6 start as null, and the other txtval strings start empty; a fill method
     * overwrites only the ones it sets.
     */
    String blno="",mblist="",llable="",txtval4,txtval5,txtval6,txtval7="",
            txtval8="",txtval9="",txtval10="",txtval11="",txtval12="",txtval13="",
            txtval14="",txtval15="",taskflag="",qry="";
    Connection  conte = null ;
    Statement stmtad = null ;
    /**
     * The container fill uses these two buffers: the task appends a header line, servconC appends
     * the rows, and the task empties both again afterwards.
     */
    StringBuffer sBuffer5 = new StringBuffer();
    StringBuffer sBuffer4 = new StringBuffer();
    ResultSet rset = null ;
    String mcompany= "", mcustkeyid ="", mclip="",mcat="";
    String mcustcode ="";
    int mcatid=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pBar2 = findViewById(R.id.progressBar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        llable = intent.getStringExtra("lable");
        blno = intent.getStringExtra("blno");
        mblist=intent.getStringExtra("bills");
        mcompany= intent.getStringExtra("company");
        mcustkeyid= intent.getStringExtra("custkeyid");
        mclip= intent.getStringExtra("clip");
        mcat= intent.getStringExtra("spinner");
        // Integer.parseInt throws NumberFormatException if the "spinnerid" extra is missing or not
        // numeric, which stops the screen from being created.
        mcatid=Integer.parseInt(intent.getStringExtra("spinnerid"));
        // Category id 3 keeps the "custkeyid" extra as a key id; any other id also copies it into
        // mcustcode. mcustkeyid already holds the extra from the unconditional read above in both
        // cases.
        if(mcatid==3)
        {
            mcustkeyid= intent.getStringExtra("custkeyid");
        }
        else
        {
            mcustcode=intent.getStringExtra("custkeyid");
        }

        setTitle(llable+"\n B/L No.: "+blno);

        tv5 =findViewById(R.id.textView5);
        tv4 = findViewById(R.id.textView4);
        tv5.setTextSize(12);
        tv4.setTextSize(12);

        tv6 =findViewById(R.id.textView6);
        tv6.setTextSize(12);
        tv7 =findViewById(R.id.textView7);
        tv7.setTextSize(12);
        tv8 =findViewById(R.id.textView8);
        tv8.setTextSize(12);
        tv9 =findViewById(R.id.textView9);
        tv9.setTextSize(12);
        tv10 =findViewById(R.id.textView10);
        tv10.setTextSize(12);
        tv11 =findViewById(R.id.textView11);
        tv11.setTextSize(12);
        tv12 =findViewById(R.id.textView12);
        tv12.setTextSize(12);
        tv13 =findViewById(R.id.textView13);
        tv13.setTextSize(12);
        tv14 =findViewById(R.id.textView14);
        tv14.setTextSize(12);
        tv15 =findViewById(R.id.textView15);
        tv15.setTextSize(12);

        // Labels are compared ignoring case. A label that matches none of the three starts no
        // task, and the views keep their layout text.
        if(llable.equalsIgnoreCase("Arrival Notice")){
            taskflag="A";
            new myTask().execute();}

        if((llable.equalsIgnoreCase("Delivery Order"))){

            taskflag="D";
            new myTask().execute();}

        if((llable.equalsIgnoreCase("Containers"))){

            taskflag="C";
            new myTask().execute();}

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "© Example Software Company", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up intent carries back the extras that ModList reads, so ModList can rebuild its B/L
        // list from "bills" and pass the same values on again.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, ModList.class);
            intent.putExtra("key",blno);
            intent.putExtra("bills",mblist);
            intent.putExtra("company",mcompany);
            intent.putExtra("custkeyid",mcustkeyid);
            intent.putExtra("clip",mclip);
            intent.putExtra("spinner",mcat);
            intent.putExtra("spinnerid",String.valueOf(mcatid));

            NavUtils.navigateUpTo(this,intent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value){
        if(value==null){
            return null;
        }
        return value.replace("\\","\\\\").replace("'","''");
    }

    /**
     * Fills the arrival-notice strings. Progress goes to 10 before the IblInfoMD is built, 50
     * after, and 100 once the strings are set. Only txtval4 to txtval8, txtval12 and txtval13
     * change; the rest keep their earlier values.
     */
    private void servcon(){
            pBar2.setProgress(10);
            IblInfoMD iblmod= new IblInfoMD(mclip,qry,"blimoda");
            pBar2.setProgress(50);

                txtval8 = "Importer\n" + iblmod.importer ;
                txtval7 = "Consignee\n" + iblmod.consignee;
                txtval5 = "Vessel\n" + iblmod.vessel;
                txtval4 = "Voyage\n" + iblmod.voyage;
                txtval6 = "IGM No.: "+iblmod.igm;
                txtval12= "Place of Discharge\n"+iblmod.pod;
                txtval13="Port of Loading\n"+iblmod.pol;
            pBar2.setProgress(100);
    }
    /**
     * Fills the delivery-order strings from a "blimodd" IblInfoMD. txtval4 takes the vessel field
     * and txtval14 takes vessel2.
     */
    private void servconD(){
            pBar2.setProgress(10);
            IblInfoMD iblmod = new IblInfoMD(mclip, qry, "blimodd");
            pBar2.setProgress(50);
            txtval5 = "D/O No.:" + iblmod.dono;
            txtval4 = "Vessel:" + iblmod.vessel;
            txtval6 = "IGM No.: " + iblmod.igm;
            txtval7 = "Importer\n" + iblmod.importer;
            txtval8 = "Consignee\n" + iblmod.consignee;
            txtval9 = "Line No.\n" + iblmod.line;
            txtval10 = "Packages\n" + iblmod.packages;
            txtval11 = "Marks\n" + iblmod.marks;
            txtval15 = "Description\n" + iblmod.description;
            txtval12 = "UNO/IMO\n" + iblmod.uno;
            txtval14 = "Vessel\n" + iblmod.vessel2;
            txtval13 = "CHA\n" + iblmod.cha;
            pBar2.setProgress(100);
    }

    /**
     * Appends one newline-led row to each buffer after the header the task already put there. For
     * example, txtval5 becomes "Container No./Seal/FCL-LCL" followed by a newline and cont1.
     */
    private void servconC(){
            pBar2.setProgress(10);
            IblInfoMD iblmod = new IblInfoMD(mclip, qry, "blimodc");
            pBar2.setProgress(50);
            sBuffer5.append("\n"+iblmod.cont1);
            sBuffer4.append("\n"+iblmod.cont2);

            txtval5=sBuffer5.toString();
            txtval4=sBuffer4.toString();
            pBar2.setProgress(100);
    }

    /**
     * Each execution handles the flag that was set on the UI thread before execute(). The branches
     * are checked one after another.
     */
    public class myTask extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... params) {
            if(taskflag.equals("D")) {
                // Joins the delivery-order details to cargo and vessel, left-joins the CFS and CHA
                // masters, and filters on the escaped B/L number.
                qry = "SELECT cargo.VESSEL_NO, cargo.VOYAGE_NO, vessel.IGM_RTN, ifnull(date_format(vessel.IGM_DT,'%d/%m/%Y'),'-') as igmdt,date_format(vessel.ARR_DT,'%d/%m/%Y') as arr_dt,  cargo.IMP_NM, cargo.IMP_ADD1, cargo.IMP_ADD2, cargo.IMP_ADD3, cargo.CONS_NM, cargo.CONS_ADD1, cargo.CONS_ADD2, cargo.CONS_ADD3, cargo.CARGONATUR,cargo.LINE_NO,cargo.ITEMTYPE, cargo.CARGOMOVEM, cargo.TOT_PKG, cargo.PKG_TYPE, cargo.GROSS_WT, cargo.MARKS, cargo.GOODS_DESC, cargo.UNO_CODE, cargo.IMO_CODE, vessel.VESSEL_NM, cargo.PSHIP, cargo.PDEST, cargo.UQC, DOPORT_DET.DO_NO, date_format(DOPORT_DET.DO_DT,'%d/%m/%Y') AS dodate,CHAMAST.CHA_NAME,DOPORT_DET.CHACODE,   CFSMAST.CFS_NAME, CFSMAST.ADDRESS, CFSMAST.CITY AS CFSCITY, CFSMAST.PIN AS CFSPIN, CFSMAST.TEL, CFSMAST.FAX FROM (((icligmimp.DOPORT_DET INNER JOIN (icligmimp.cargo INNER JOIN icligmimp.vessel ON (cargo.PARKEYID=vessel.KEYID))  ON (DOPORT_DET.PARKEYID=cargo.KEYID)) LEFT JOIN icligmimp.CFSMAST ON DOPORT_DET.DOCODE=CFSMAST.CFS_CODE) LEFT JOIN icligmimp.CHAMAST ON DOPORT_DET.CHACODE=CHAMAST.CHA_NO) where cargo.mbl_no='"+escapeSql(blno)+"' ";
                servconD();
                // The flag is cleared after the fill, so the later flag checks in this same call
                // do not match again.
                taskflag="";
                qry="";
            }
            if(taskflag.equals("A"))
            {
                qry = "Select vessel.vessel_no,vessel.voyage_no,cargo.imp_nm,ifnull(cargo.cons_nm,''),ifnull(vessel.igm_rtn,'-'),ifnull(DATE_FORMAT(vessel.igm_dt, '%d/%m/%Y'),'-'),cargo.line_no,cargo.itemtype,ifnull(cargo.pdest,'-'),ifnull(cargo.pship,'-'),ifnull(vessel.terminal,'-'),ifnull(DATE_FORMAT(vessel.arr_dt, '%d/%m/%Y'),'-') from cargo left join vessel on vessel.keyid=cargo.parkeyid where cargo.mbl_no='" + escapeSql(blno)+"'";
                servcon();
                taskflag="";
                qry="";
            }
            if(taskflag.equals("C"))
            {

                // The headers go in before servconC runs so they form the first line of each
                // column.
                sBuffer5.append("Container No./Seal/FCL-LCL");
                sBuffer4.append("Packages/Gr.Wt./ISO Code");

                qry="Select containe.VESSEL_NO,containe.VOYAGE_NO,containe.IGM_RTN,ifnull(DATE_FORMAT(containe.igm_dt, '%d/%m/%Y'),'-'),containe.CONT_NO,containe.SEAL_NO,containe.TOT_PKG,containe.CONT_WT,containe.contwtkg,containe.LINE_NO,containe.ITMTYP,containe.ISO_CODE,containe.ctyp,containe.CUST_HS_CD,containe.CUST_IMO,containe.CONT_STATU,containe.CONTAGENT from containe  left join cargo on cargo.keyid=containe.parkeyid where cargo.mbl_no='"+escapeSql(blno)+"'";
                servconC();
                taskflag="";
                // Emptying the buffers stops a later container run from repeating this header and
                // these rows.
                sBuffer5.setLength(0);
                sBuffer4.setLength(0);
            }

            // The views are only touched on the UI thread. All twelve are set on every run,
            // including the ones the current flag did not fill.
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {

                                  tv5.setText(txtval5);
                                  tv4.setText(txtval4);
                                  tv6.setText(txtval6);
                                  tv7.setText(txtval7);
                                  tv8.setText(txtval8);
                                  tv9.setText(txtval9);
                                  tv10.setText(txtval10);
                                  tv11.setText(txtval11);
                                  tv12.setText(txtval12);
                                  tv13.setText(txtval13);
                                  tv14.setText(txtval14);
                                  tv15.setText(txtval15);
                                }
            });
            return null;
        }
    }
}
