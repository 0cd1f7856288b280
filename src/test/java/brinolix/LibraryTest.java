/*
 * Calls the library's entry points as a caller would and checks their results. ServCon
 * registration must yield a stable numeric key per mobile. The OTP and list messages sent through
 * Msg91Andy, VerOtpAndy and Msg91Main are checked by reading back the SMS log. NewMain's console
 * output is checked by capturing System.out.
 */
package brinolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.Test;

// The library as a caller uses it, against the stand-ins of stubs/ (stubs/start.sh)
public class LibraryTest {

    // What the SMS gateway stand-in delivered to a number: its "SMS to <number>: <text>" lines
    private static List<String> smsTo(String number) throws IOException {
        // Rereads the whole log on every call, so a test that wants only its own messages must
        // take the count beforehand, as the list test does. Paths.get throws NullPointerException
        // when the sms.log property is unset.
        return Files.readAllLines(Paths.get(System.getProperty("sms.log"))).stream()
                .filter(line -> line.startsWith("SMS to " + number + ": ")).collect(Collectors.toList());
    }

    @Test
    public void registrationGivesAKeyThatTheMobileKeeps() {
        String key = new ServCon("9800000001", "ASHA+RAO", "MANAGER", "IMPORTS", "").mcompregkeyid;
        // The key may carry surrounding whitespace, so only its trimmed form must be all digits;
        // the key itself serves as the failure message.
        assertTrue(key, key.trim().matches("\\d+"));
        // Registering the same mobile again must return the same key, while a second mobile must
        // get a different one.
        assertEquals(key, new ServCon("9800000001", "ASHA+RAO", "MANAGER", "IMPORTS", "").mcompregkeyid);
        assertTrue(!key.equals(new ServCon("9800000002", "RAVI", "CLERK", "ACCOUNTS", "").mcompregkeyid));
    }

    @Test
    public void otpSentBySmsVerifiesAndAWrongOneDoesNot() throws IOException {
        // The message is URL-encoded, so %23%23OTP%23%23 arrives as the ##OTP## placeholder that
        // the gateway fills with the code.
        new Msg91Andy("9800000003", "ICLIGM", "Your+OTP+is+%23%23OTP%23%23");
        List<String> sms = smsTo("9800000003");
        Matcher otp = Pattern.compile("Your OTP is (\\d+)$").matcher(sms.get(sms.size() - 1));
        assertTrue(sms.toString(), otp.find());
        // Adding one modulo 10000 always gives a different code for the gateway's 1000 to 9999
        // range: 1234 becomes 1235, and 9999 becomes 0.
        String wrong = String.valueOf((Integer.parseInt(otp.group(1)) + 1) % 10000);
        assertTrue(new VerOtpAndy("9800000003", wrong).preponse.startsWith("error"));
        assertTrue(new VerOtpAndy("9800000003", otp.group(1)).preponse.startsWith("success"));
        // The correct code for another mobile must still fail, because verification is kept per
        // number.
        assertTrue(new VerOtpAndy("9800000004", otp.group(1)).preponse.startsWith("error"));
    }

    @Test
    public void smsGoesOnceToEachNumberOfTheList() throws IOException {
        int before5 = smsTo("9800000005").size(), before6 = smsTo("9800000006").size();
        // 9800000005 appears twice in the list but must receive exactly one message; only lines
        // added after the counts above are compared.
        new Msg91Main("9800000005,9800000006,9800000005", "ICLIGM", "Your+D%2FO+is+ready");
        List<String> to5 = smsTo("9800000005"), to6 = smsTo("9800000006");
        assertEquals(List.of("SMS to 9800000005: Your D/O is ready"), to5.subList(before5, to5.size()));
        assertEquals(List.of("SMS to 9800000006: Your D/O is ready"), to6.subList(before6, to6.size()));
    }

    @Test
    public void newMainPrintsTheChasBills() {
        // The original System.out is kept so that the finally block restores it even if main
        // throws. The autoflushing stream captures everything main prints.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            NewMain.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("MBL1002|MBL1001", printed.toString().trim());
    }
}
