/*
 * Lets the user pick a B/L number and then a document type, and opens ModDetails for that pair.
 * onCreate reads the extras, splits "bills" on '|' into the B/L list and shows three fixed labels.
 * Tapping a B/L stores it in blno and puts it in the title. Tapping a label needs blno to be set
 * first; it then records the label and runs myTask, which packs every extra and starts ModDetails.
 * Up returns to MainActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ModList extends AppCompatActivity {

    /**
     * blno stays null until a B/L row is tapped, and the label click handler checks it.
     */
    String llable,blno;
    ArrayAdapter<String> arrayAdapter,arrayAdapterB;
    String taskflag="";
    String mcompany= "", mcustkeyid ="", mclip="",mcat="",mcustcode="",mblist="";
    int mcatid=0;
    ArrayList<String> bl_list = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final List<String> simpleList = new ArrayList<String>();

        Intent intent = getIntent();
        mcompany= intent.getStringExtra("company");
        mclip= intent.getStringExtra("clip");
        mcat= intent.getStringExtra("spinner");
        mblist=intent.getStringExtra("bills");
        // Integer.parseInt throws if "spinnerid" is missing or not numeric.
        mcatid=Integer.parseInt(intent.getStringExtra("spinnerid"));
        if(mcatid==3)
        {
            mcustkeyid= intent.getStringExtra("custkeyid");
        }
        else
        {
            mcustcode=intent.getStringExtra("custkeyid");
        }

        setTitle("B/L Selection");
        // These strings must match the labels that ModDetails compares to choose its task.
        simpleList.add("Arrival Notice");
        simpleList.add("Delivery Order");
        simpleList.add("Containers");

        // split takes a regex, so the pipe is escaped; a bare | would match the empty string. For
        // example, "B1|B2" gives B1 and B2. An empty "bills" gives one empty row, which the
        // isEmpty check in the label click handler rejects.
        String[] blcol=mblist.split("\\|");

        for(int i=0;i<blcol.length;i++)
        {
            bl_list.add(blcol[i]);
        }

        arrayAdapterB = new ArrayAdapter<String>(ModList.this, android.R.layout.simple_list_item_1, bl_list);

        final ListView blv = findViewById(R.id.blistbox);
        blv.setAdapter(arrayAdapterB);

        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, simpleList);
        final ListView alv = findViewById(R.id.modlistbox);
        alv.setAdapter(arrayAdapter);

        blv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null row becomes the text "Empty", which then counts as a selected B/L.
                blno = (blv.getItemAtPosition(position) == null) ? "Empty" : blv.getItemAtPosition(position).toString();
                setTitle(blno);
            }
        });

        alv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null or empty blno shows a toast instead of opening details.
                if(!(blno==null)&&!(blno.isEmpty()))
                {
                    llable = (alv.getItemAtPosition(position) == null) ? "Empty" : alv.getItemAtPosition(position).toString();
                    taskflag="D";
                    new myTask().execute();
                }
                else
                {
                    Toast.makeText(ModList.this, "Please select B/L", Toast.LENGTH_SHORT).show();
                }
            }
        });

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

        if (id == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class myTask extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... params) {
            if (taskflag.equals("D")) {
                Intent intent = new Intent(ModList.this, ModDetails.class);
                intent.putExtra("lable", llable);
                intent.putExtra("blno", blno);
                intent.putExtra("bills",mblist);
                intent.putExtra("company",mcompany);
                // Sends the key id for category 3 and the code otherwise, which matches how
                // ModDetails splits the same extra.
                intent.putExtra("custkeyid",mcatid==3 ? mcustkeyid : mcustcode);
                intent.putExtra("clip",mclip);
                intent.putExtra("spinner",mcat);
                intent.putExtra("spinnerid",String.valueOf(mcatid));
                startActivity(intent);
            }
            return null;
        }
    }

}
