// Stand-in for the SMS gateway (msg91's HTTP API), which can't be had here: HTTP on this machine (port 8090) with
// /api/sendotp.php, /api/sendhttp.php and /api/verifyRequestOTP.php. It delivers a message by printing
// "SMS to <number>: <text>" on its output (stubs/start.sh keeps it in /tmp/icligm-stubs/sms.log). No database.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

    static final Map<String, String> lastOtp = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.createContext("/api/sendotp.php", ex -> Portal.answer(ex, () -> {
            Map<String, String> p = required(Portal.params(ex), "authkey", "mobile", "message");
            String otp = String.valueOf(1000 + random.nextInt(9000));
            lastOtp.put(p.get("mobile"), otp);
            deliver(p.get("mobile"), p.get("message").replace("##OTP##", otp));
            return "success: OTP sent to " + p.get("mobile") + "\n";
        }));
        server.createContext("/api/sendhttp.php", ex -> Portal.answer(ex, () -> {
            Map<String, String> p = required(Portal.params(ex), "authkey", "mobiles", "message");
            String[] numbers = p.get("mobiles").split(",");
            for (String number : numbers) {
                deliver(number, p.get("message"));
            }
            return "success: sent to " + numbers.length + " numbers\n";
        }));
        server.createContext("/api/verifyRequestOTP.php", ex -> Portal.answer(ex, () -> {
            Map<String, String> p = required(Portal.params(ex), "authkey", "mobile", "otp");
            return p.get("otp").equals(lastOtp.get(p.get("mobile")))
                    ? "success: OTP verified\n" : "error: OTP not matched\n";
        }));
        server.start();
        System.out.println("SMS gateway stand-in on http://127.0.0.1:8090/api");
    }

    /**
     * This stub checks only that each named parameter is present and non-empty, so any authkey
     * passes, unlike msg91, which rejects a request whose authkey is not valid.
     */
    static Map<String, String> required(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.getOrDefault(name, "").isEmpty()) {
                throw new IllegalArgumentException("error: missing " + name);
            }
        }
        return p;
    }

    static void deliver(String number, String text) {
        System.out.println("SMS to " + number + ": " + text);
        System.out.flush();
    }
}
