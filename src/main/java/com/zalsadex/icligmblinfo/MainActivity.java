/*
 * Runs the sign-in screen. Clicking the sign-in button validates the email, customer ID, password
 * and spinner category, and only if all four pass does it start myTask. The task uses the spinner
 * position as the category id and builds a lookup query from the escaped email and password.
 * servcon runs IblInfo with that query and copies its status, company, key and clip into fields. A
 * runnable on the UI thread then either opens Main2Activity with those values and the category as
 * extras, or shows a failure message. The click handler's fields are shared with the background
 * task, so they must be set before it executes.
 */
package com.zalsadex.icligmblinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import brinolix.IblInfo;

public class MainActivity extends AppCompatActivity {
 EditText cusid,pwd,emailValidate;
 Button s;
 TextView textViewsi;
 String emailPattern,mcusid,mpwd,mcustkeyid,mclip,mcompany,email;
    private Spinner spinner;
 ProgressBar pBar;
/**
 * Holds the result of the checks in onClick; each failed check clears it and overwrites the
 * message, so only the last failure's text stays visible.
 */
boolean isValid = false;
 /**
  * Boolean.parseBoolean gives true only for "true", ignoring case; null or any other status string
  * counts as a failed sign-in.
  */
 boolean mstatus = false;
 String mlogqry = "";
 int mcatid = 0;
 // Sign-in categories; the position is used as the category id
 private static final String[] paths = {"Please Select", "CFS", "CHA", "Importer","Yard"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("ICLIGM - SignIn");
        cusid = findViewById(R.id.cusidText);
        pwd = findViewById(R.id.pwdText);
        emailValidate =findViewById(R.id.emailText);
        textViewsi = findViewById(R.id.TextViewsi);


        pBar = findViewById(R.id.progressBar);


        spinner = findViewById(R.id.siCateg);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this,
                android.R.layout.simple_spinner_item, paths);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);


        s = findViewById(R.id.button2);
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset first so a result from an earlier click cannot carry over.
                isValid = false;
                email = emailValidate.getText().toString().trim();

                mcusid = cusid.getText().toString().trim();
                mpwd = pwd.getText().toString().trim();

                // The email check is the only one that can set isValid to true; every later check
                // can only clear it.
                if(isValidEmail(email)){
                   isValid = true;
                }else{
                    isValid = false;
                    textViewsi.setText("Invalid Email ID");
                    textViewsi.setTextColor(Color.parseColor("maroon"));
                }

                // For example, "42" passes, while "0", "-5" and "12a" all fail.
                if(mcusid.equals("")||!isPositiveNumber(mcusid)){
                    isValid = false;
                    textViewsi.setText("Invalid Customer ID");
                    textViewsi.setTextColor(Color.parseColor("maroon"));
                }

                // The password is trimmed before this check, so "  ab " counts as two characters
                // and is rejected.
                if(mpwd.equals("")||(mpwd.length()<3)){
                    isValid = false;
                    textViewsi.setText("Invalid Password");
                    textViewsi.setTextColor(Color.parseColor("maroon"));
                }


              // With this ArrayAdapter the item id equals the position, so position 0, "Please
              // Select", is rejected.
              if(spinner.getSelectedItemId()<1){
                  isValid = false;
                  textViewsi.setText("Please Select Sign In Category");
                  textViewsi.setTextColor(Color.parseColor("maroon"));

              }


                if(isValid){

                    Toast.makeText(MainActivity.this, "Please Wait...", Toast.LENGTH_LONG).show();
                    new myTask().execute();

                }



            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "\u00a9 Sample Software Co.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }


    /**
     * Returns false for null or empty input; otherwise the whole string must match Android's
     * EMAIL_ADDRESS pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Values outside int range, such as "99999999999", throw NumberFormatException and so return
     * false.
     */
    private static boolean isPositiveNumber(String value) {
        try {
            return Integer.parseInt(value) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Escapes a value for use inside a single-quoted SQL string literal
    static String escapeSql(String value) {
        // Backslashes are doubled and single quotes are doubled, so a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Constructs IblInfo with the customer ID and the login query, then copies its results into
     * the fields that the UI-thread runnable reads.
     */
    private void servcon(){
        IblInfo mibl = new IblInfo(mcusid,mlogqry,"");
        pBar.setProgress(50);
        mstatus = Boolean.parseBoolean(mibl.mstatus);
        mcompany = mibl.mcompany;
        mcustkeyid = mibl.mcustkeyid;
        mclip = mibl.mclip;

        pBar.setProgress(70);
        }



    public class myTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {



            // The position maps to the paths array: 1 is CFS, 2 CHA, 3 Importer and 4 Yard.
            mcatid = (int) spinner.getSelectedItemId();
            pBar.setProgress(10);

            if(spinner.getSelectedItemId()==1){
                 // Each category looks up its master table by email, and the password is compared
                 // against that table's code or id column.
                 mlogqry = "Select cfs_code from cfsmast where email='"+escapeSql(email)+"' and cfs_code='"+escapeSql(mpwd)+"'";
            }
            if(spinner.getSelectedItemId()==2){
                mlogqry = "Select cha_no from chamast where email='"+escapeSql(email)+"' and cha_no='"+escapeSql(mpwd)+"'";
            }
            if(spinner.getSelectedItemId()==3){
               mlogqry = "Select keyid from custmast where email='"+escapeSql(email)+"' and cust_id='"+escapeSql(mpwd)+"'";
            }
            if(spinner.getSelectedItemId()==4){
                mlogqry = "Select yard_id from yardmast where email='"+escapeSql(email)+"' and yard_id='"+escapeSql(mpwd)+"'";
            }

            pBar.setProgress(20);
                   // This call runs on the task's background thread, and the UI update below waits
                   // until it returns.
                   servcon();


            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(mstatus) {

                        textViewsi.setText("Cust ID OK");
                        isValid = true;
                        pBar.setProgress(80);
                        Intent mainint = new Intent(MainActivity.this,Main2Activity.class);
                        mainint.putExtra("company", mcompany);
                        // The key goes out as received; Main2Activity parses it as an integer only
                        // for category 3.
                        mainint.putExtra("custkeyid", mcustkeyid);
                        mainint.putExtra("clip", mclip);
                        // Sent as a string because Main2Activity reads it with getStringExtra and
                        // then parseInt.
                        mainint.putExtra("spinnerid", String.valueOf(mcatid));
                        mainint.putExtra("spinner", spinner.getSelectedItem().toString());

                        pBar.setProgress(90);

                        startActivity(mainint);
                        pBar.setProgress(100);
                    }else{
                        // On failure the progress bar returns to zero and isValid is cleared.
                        textViewsi.setText("Cust ID FAILED" );
                        isValid = false;
                        pBar.setProgress(0);
                    }
                }

            });

            return null ;
        }


    }




}
