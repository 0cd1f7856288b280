/*
 * Shows the bill-of-lading screen for a signed-in user and hands the fetched bill list on to the
 * ModList screen. onCreate copies the sign-in values from the launching intent into fields, and
 * myTask later reads those fields on a background thread. The taskflag field picks what myTask
 * does: "L" on creation sets a welcome message, and "B" on the button press builds a query for the
 * sign-in category. For "B", servcon runs IblInfo2 with that query, and the pipe-delimited result
 * goes to ModList together with the sign-in extras. The sign-out button closes the connection if
 * one is held and returns to MainActivity.
 */
package com.zalsadex.icligmblinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import brinolix.IblInfo2;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class Main2Activity extends AppCompatActivity {
     /**
      * These m-prefixed fields are filled from the launching intent in onCreate and later read by
      * myTask off the UI thread.
      */
     String mcompany = "";
     String mclip = "";
     String mcat = "";
     String mcustcode = "";
     String mbls = "";
    /**
     * Only category id 3 uses mcustkeyid; every other category identifies the user by mcustcode
     * instead.
     */
    int mcustkeyid = 0;
    int mcatid = 0;


    Connection conte = null;
    Statement stmtad = null;
    ArrayAdapter<String> arrayAdapter;

    ArrayList<String> bl_list = new ArrayList<>();
    /**
     * Must be set before each myTask execution, because the task reads it when it runs rather than
     * when it is created.
     */
    String  taskflag = "";
    /**
     * Built in myTask for the chosen category and then consumed by servcon.
     */
    String blqry = "";

    Button b,sout;
    ProgressBar pBar2;
    String tmp ;
    TextView tvv;
    Spanned txtval;
    String [] splitString;
    String [] bl_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pBar2 = findViewById(R.id.progressBar);

        tvv = findViewById(R.id.textView);
        tvv.setTextColor(Color.DKGRAY);
        tvv.setTextSize(18);
        Intent mintx = getIntent();
        mcompany = mintx.getStringExtra("company");
        mclip = mintx.getStringExtra("clip");
        mcat= mintx.getStringExtra("spinner");
        // MainActivity sends this as String.valueOf of the spinner position, e.g. "3"; a missing
        // or non-numeric extra makes parseInt throw.
        mcatid = Integer.parseInt(mintx.getStringExtra("spinnerid"));

        // Importers are identified by a numeric key, the other categories by a code
        if(mcatid==3){
            mcustkeyid = Integer.parseInt(mintx.getStringExtra("custkeyid"));
        }else{
            mcustcode = mintx.getStringExtra("custkeyid");
        }

        ListView blv = findViewById(R.id.blist);
        setTitle("ICLIGM - B/L List");


        taskflag = "L";

        // The first run uses flag "L", which only sets the welcome text and starts no query.
        new myTask().execute();
            arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, bl_list);

        b = findViewById(R.id.button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bl_list.clear();
                // Switching the flag to "B" makes the next task build the bill query and open
                // ModList.
                taskflag ="B";

                new myTask().execute();
            }
        });


        sout =findViewById(R.id.buttonsout);
        sout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Main2Activity.this, "Signing out", Toast.LENGTH_SHORT).show();
                try {
                    // The connection is closed only when one has been assigned.
                    if (conte != null) {
                        conte.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }


                Intent sintent = new Intent(Main2Activity.this,MainActivity.class);
                startActivity(sintent);

            }
        });


        arrayAdapter.notifyDataSetChanged();

    }

    /**
     * Runs IblInfo2 with the clip, the query and "blim2", stores mbills or an empty string when it
     * is null, and splits the result on pipes into splitString.
     */
    private void servcon(){
        IblInfo2 mibl = new IblInfo2(mclip,blqry,"blim2");
        pBar2.setProgress(50);
        mbls = mibl.mbills == null ? "" : mibl.mbills;

        // The pipe is escaped because split takes a regular expression, where a bare | means
        // alternation; "A1|B2" yields ["A1", "B2"].
        splitString  = mbls.split("\\|");  //splits the string on the pipe delimiter.

        pBar2.setProgress(70);

        pBar2.setProgress(90);


    }

    public class myTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (taskflag.equals("L")) {

                txtval= Html.fromHtml("Welcome "+ mcompany + " (Signed In as:"+mcat+"),<p>Click on Proceed button in order get your B/L List.</p><p><u>a Sample Software product (sample-software.example)</u></p>");

            }

            // Ids 1 to 4 each select their own table and column; any other id leaves blqry as it
            // was before.
            if (taskflag.equals("B")) {

                pBar2.setProgress(10);
                txtval= Html.fromHtml("Loading");
                if(mcatid==1){

                    blqry = "Select mbl_no from cargo where dest_code='"+MainActivity.escapeSql(mcustcode)+"' order by keyid,mbl_no desc  LIMIT 200";

                }
                if(mcatid==2){

                    blqry = "Select bl_no from doport_det where chacode='"+MainActivity.escapeSql(mcustcode)+"' order by keyid desc  LIMIT 200";

                }

                if(mcatid==3){

                    // The numeric key is concatenated unquoted and matched against three customer
                    // columns, with a 100-row limit instead of 200.
                    blqry = "Select mbl_no from cargo where custkeyidcon=" + mcustkeyid + " or custkeyidnoti=" + mcustkeyid + " or custkeyidimp=" + mcustkeyid + " order by keyid desc  LIMIT 100";

                }

                if(mcatid==4){

                    blqry = "Select bl_no from doport_det where yard_id='"+MainActivity.escapeSql(mcustcode)+"' order by keyid desc  LIMIT 200";

                }

                pBar2.setProgress(20);
                servcon();
                pBar2.setProgress(95);

                 txtval= Html.fromHtml("Please Select B/L");

                Intent intent = new Intent(Main2Activity.this,ModList.class);
                intent.putExtra("key", tmp);
                intent.putExtra("company", mcompany);
                // The key is sent back in the same form it arrived in, so the receiver can apply
                // the same category-3 rule.
                intent.putExtra("custkeyid", mcatid==3 ? String.valueOf(mcustkeyid) : mcustcode);
                intent.putExtra("clip", String.valueOf(mclip));
                intent.putExtra("spinnerid", String.valueOf(mcatid));
                // The raw pipe-delimited string is passed, not the split array.
                intent.putExtra("bills", mbls);
                intent.putExtra("spinner", mcat);

                pBar2.setProgress(100);
                startActivity(intent);


            }


            // Whichever message the branch set last is shown; for "B" that is "Please Select B/L",
            // set after the bill fetch.
            Main2Activity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tvv.setText(txtval);
                }
            });

            return null;
        }


    }


}
