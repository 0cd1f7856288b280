/*
 * Walks the app's screens under Robolectric against the local portal: sign-in on MainActivity,
 * welcome and bill list on Main2Activity, bill and module choice on ModList, then ModDetails. Each
 * helper opens or clicks one screen and returns the Intent that screen started, which the next
 * helper opens. So chaBills, chooseBill, module and details chain into a full path from sign-in to
 * a detail screen. AsyncTasks go to a paused executor and run only when settle drains it and then
 * the main looper. Any click that starts portal work must therefore be followed by settle before
 * its message or Intent is read.
 */
package com.zalsadex.icligmblinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// The app's jobs, screen by screen, against the portal stand-in of stubs/ (stubs/start.sh)
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Queues AsyncTask work instead of running it, so each test decides when background work
     * happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void runAsyncTasksHere() {
        // Runs before any activity is built, so tasks started during onCreate are also held until
        // settle.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private void settle() {
        // Background work runs first, then the main looper, so results posted back to the UI
        // thread get delivered.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and settle then lets any
        // work it started finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private String text(Activity activity, int id) {
        // Works only for TextView ids, including EditText and Button; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MainActivity signIn(String cusid, String email, String pwd, int category) {
        MainActivity main = open(MainActivity.class, null);
        ((EditText) main.findViewById(R.id.cusidText)).setText(cusid);
        ((EditText) main.findViewById(R.id.emailText)).setText(email);
        ((EditText) main.findViewById(R.id.pwdText)).setText(pwd);
        ((Spinner) main.findViewById(R.id.siCateg)).setSelection(category);
        // button2 submits the form, and settle lets the portal check finish before the caller
        // reads the message or the next Intent. The category is a Spinner position: 0 means none
        // chosen, and 2 yields the spinner extra CHA.
        main.findViewById(R.id.button2).performClick();
        settle();
        return main;
    }

    private Intent next(Activity activity) {
        // Removes and returns the next started Intent, or null when nothing was started, so a
        // second call won't see the same Intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent billList(Intent signedIn) {
        // Presses Main2Activity's list button and returns the Intent for ModList that carries the
        // bills.
        Main2Activity main2 = open(Main2Activity.class, signedIn);
        main2.findViewById(R.id.button).performClick();
        settle();
        return next(main2);
    }

    private Intent chaBills() {
        // Customer 102 with code 1234 in category 2 is the CHA customer, whose bills arrive as
        // MBL1002|MBL1001.
        return billList(next(signIn("102", "desk@swift.example", "1234", 2)));
    }

    private ModList chooseBill(Intent bills, int position) {
        ModList modList = open(ModList.class, bills);
        ListView list = modList.findViewById(R.id.blistbox);
        // No settle follows this click; position 1 of the CHA list is MBL1001, as the title check
        // shows.
        list.performItemClick(null, position, position);
        return modList;
    }

    private Intent module(ModList modList, int position) {
        ListView modules = modList.findViewById(R.id.modlistbox);
        // Module positions map to screens: 0 is the arrival notice, 1 the delivery order and 2 the
        // containers.
        modules.performItemClick(null, position, position);
        settle();
        return next(modList);
    }

    @Test
    public void signInChecksShowTheirMessages() {
        // Each call breaks one field in turn: an email without a domain, customer id 0, a
        // two-character password, then no category.
        assertEquals("Invalid Email ID", text(signIn("102", "desk", "1234", 2), R.id.TextViewsi));
        assertEquals("Invalid Customer ID", text(signIn("0", "desk@swift.example", "1234", 2), R.id.TextViewsi));
        assertEquals("Invalid Password", text(signIn("102", "desk@swift.example", "12", 2), R.id.TextViewsi));
        MainActivity noCategory = signIn("102", "desk@swift.example", "1234", 0);
        assertEquals("Please Select Sign In Category", text(noCategory, R.id.TextViewsi));
        assertEquals(null, next(noCategory));
    }

    @Test
    public void signInOpensMain2WithThePortalsCustomer() {
        Intent signedIn = next(signIn("102", "desk@swift.example", "1234", 2));
        assertEquals(Main2Activity.class.getName(), signedIn.getComponent().getClassName());
        // Company and custkeyid come from the portal's customer row and query, and clip is that
        // customer's database host.
        assertEquals("SWIFT CLEARING AGENTS", signedIn.getStringExtra("company"));
        assertEquals("1234", signedIn.getStringExtra("custkeyid"));
        assertEquals("127.0.0.1", signedIn.getStringExtra("clip"));
        assertEquals("CHA", signedIn.getStringExtra("spinner"));
    }

    @Test
    public void signInThatThePortalRefusesFails() {
        // 9999 is a well-formed code that the portal's query rejects, and 999 is a customer it
        // doesn't know; both must show the same message.
        MainActivity wrongCode = signIn("102", "desk@swift.example", "9999", 2);
        assertEquals("Cust ID FAILED", text(wrongCode, R.id.TextViewsi));
        assertEquals(null, next(wrongCode));
        assertEquals("Cust ID FAILED", text(signIn("999", "desk@swift.example", "1234", 2), R.id.TextViewsi));
    }

    @Test
    public void eachCategoryListsItsBills() {
        // Each row holds customer id, email, password, category position and the expected bills
        // joined by '|'. Category 1 gets its bills in the other order, and the password with an
        // apostrophe must still sign in.
        String[][] customers = {
                {"101", "cfs@harbour.example", "CFS01", "1", "MBL1001|MBL1002"},
                {"102", "desk@swift.example", "1234", "2", "MBL1002|MBL1001"},
                {"103", "ops@acme.example", "IMP07", "3", "MBL1002|MBL1001"},
                {"104", "gate@eastyard.example", "YD01", "4", "MBL1002|MBL1001"},
                {"105", "gate@dsouza.example", "D'SOUZA", "4", "MBL1003"}};
        for (String[] customer : customers) {
            Intent signedIn = next(signIn(customer[0], customer[1], customer[2], Integer.parseInt(customer[3])));
            Main2Activity main2 = open(Main2Activity.class, signedIn);
            assertTrue(text(main2, R.id.textView).startsWith("Welcome " + signedIn.getStringExtra("company")));
            main2.findViewById(R.id.button).performClick();
            settle();
            Intent bills = next(main2);
            assertEquals(ModList.class.getName(), bills.getComponent().getClassName());
            assertEquals(customer[4], bills.getStringExtra("bills"));
            // The key from sign-in must be passed on to ModList unchanged.
            assertEquals(signedIn.getStringExtra("custkeyid"), bills.getStringExtra("custkeyid"));
        }

        Intent signedIn = next(signIn("102", "desk@swift.example", "1234", 2));
        String portal = System.getProperty("servcon.url");
        // Points servcon.url at port 1 of this machine, where the portal doesn't listen, so the
        // failed bill request must still start ModList, with empty bills. The finally block
        // restores the portal address for later tests.
        System.setProperty("servcon.url", "http://127.0.0.1:1/ServCon");
        try {
            assertEquals("", billList(signedIn).getStringExtra("bills"));
        } finally {
            System.setProperty("servcon.url", portal);
        }
    }

    @Test
    public void signOutGoesBackToSignIn() {
        Main2Activity main2 = open(Main2Activity.class, next(signIn("102", "desk@swift.example", "1234", 2)));
        // The Intent is read without settle, so sign-out must start MainActivity with no
        // background work.
        main2.findViewById(R.id.buttonsout).performClick();
        assertEquals(MainActivity.class.getName(), next(main2).getComponent().getClassName());
    }

    @Test
    public void modListAsksForABillThenOpensTheModule() {
        ModList modList = open(ModList.class, chaBills());
        assertEquals(2, ((ListView) modList.findViewById(R.id.blistbox)).getCount());
        // With no bill chosen, module 1 starts nothing and a toast asks for a bill.
        assertEquals(null, module(modList, 1));
        assertEquals("Please select B/L", ShadowToast.getTextOfLatestToast());

        // A fresh bill list is opened and row 1 chosen, after which the title shows the bill and
        // the module Intent carries label, bill and key.
        modList = chooseBill(chaBills(), 1);
        assertEquals("MBL1001", modList.getTitle().toString());
        Intent details = module(modList, 1);
        assertEquals(ModDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Delivery Order", details.getStringExtra("lable"));
        assertEquals("MBL1001", details.getStringExtra("blno"));
        assertEquals("1234", details.getStringExtra("custkeyid"));
        assertTrue(modList.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    }

    private ModDetails details(int module) {
        // Runs the whole chain for bill MBL1001 of the CHA customer and opens the chosen module's
        // details, settled.
        return open(ModDetails.class, module(chooseBill(chaBills(), 1), module));
    }

    @Test
    public void arrivalNoticeShowsTheBill() {
        ModDetails arrival = details(0);
        // Each field shows its caption, a newline, then the portal's value.
        assertEquals("Importer\nACME IMPORTS LTD", text(arrival, R.id.textView8));
        assertEquals("Consignee\nSUNRISE TRADERS", text(arrival, R.id.textView7));
        assertEquals("Vessel\nV1001", text(arrival, R.id.textView5));
        assertEquals("Voyage\nVY22E", text(arrival, R.id.textView4));
        // Number and date are joined by a space, as in the portal's igm field.
        assertEquals("IGM No.: IGM2201 01/03/2026", text(arrival, R.id.textView6));
        assertEquals("Place of Discharge\nINNSA", text(arrival, R.id.textView12));
        assertEquals("Port of Loading\nCNSHA", text(arrival, R.id.textView13));
        assertTrue(arrival.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    }

    @Test
    public void deliveryOrderShowsTheBill() {
        ModDetails order = details(1);
        assertEquals("D/O No.:DO501 05/03/2026", text(order, R.id.textView5));
        assertEquals("Vessel:V1001", text(order, R.id.textView4));
        assertEquals("Vessel\nMSC ALTAIR", text(order, R.id.textView14));
        assertEquals("Line No.\n12", text(order, R.id.textView9));
        // Count, package type and weight are joined by spaces, from TOT_PKG PKG_TYPE GROSS_WT.
        assertEquals("Packages\n40 CTN 1250.500", text(order, R.id.textView10));
        assertEquals("Description\nCOTTON YARN", text(order, R.id.textView15));
        assertEquals("UNO/IMO\nZZZZZ/ZZZ", text(order, R.id.textView12));
        assertEquals("CHA\nSWIFT CLEARING AGENTS", text(order, R.id.textView13));
    }

    @Test
    public void containersShowEachContainer() {
        ModDetails containers = details(2);
        // Each container is a '/'-joined triple, and containers are separated by '; ', as the
        // portal builds cont1 and cont2.
        assertEquals("Container No./Seal/FCL-LCL\nTGHU1234567/SL7781/FCL; MSKU7654321/SL7782/FCL",
                text(containers, R.id.textView5));
        assertEquals("Packages/Gr.Wt./ISO Code\n25/800.000/22G1; 15/450.500/22G1", text(containers, R.id.textView4));
    }

    @Test
    public void floatingButtonsShowTheCopyright() {
        // MainActivity's snackbar text differs from that of the other two screens.
        Activity[] screens = {open(MainActivity.class, null), open(ModList.class, chaBills()), details(0)};
        String[] copyrights = {"\u00a9 Sample Software Co.", "\u00a9 Example Software Company", "\u00a9 Example Software Company"};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(R.id.fab).performClick();
            // Only the looper is idled, because showing the snackbar starts no background work.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(copyrights[i], text(screens[i], android.support.design.R.id.snackbar_text));
        }
    }
}
