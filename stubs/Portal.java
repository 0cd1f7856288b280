// Stand-in for the portal ServCon, which can't be had here: HTTP on this machine (port 8089) with /ServCon/IblInfo,
// which runs the app's SQL on a customer's MariaDB database at host clip and answers one "name value" line per field,
// and /ServCon/AndyCon, which registers a mobile user. Its own data is in the database servcon. Started by stubs/start.sh.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Portal {

    // For each app of IblInfoMD: a field and the columns that mean it, joined by '/' where the spec has one.
    static final Map<String, String[]> FIELDS = Map.of(
            "blimoda", new String[]{"importer IMP_NM", "consignee CONS_NM", "vessel VESSEL_NO", "voyage VOYAGE_NO",
                    "igm IGM_RTN IGM_DT", "pod PDEST", "pol PSHIP"},
            "blimodd", new String[]{"dono DO_NO DODATE", "vessel2 VESSEL_NM", "vessel VESSEL_NO", "igm IGM_RTN IGMDT",
                    "importer IMP_NM", "consignee CONS_NM", "line LINE_NO", "packages TOT_PKG PKG_TYPE GROSS_WT",
                    "description GOODS_DESC", "marks MARKS", "uno UNO_CODE/IMO_CODE", "cha CHA_NAME"},
            "blimodc", new String[]{"cont1 CONT_NO/SEAL_NO/CONT_STATU", "cont2 TOT_PKG/CONT_WT/ISO_CODE"});

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/ServCon/IblInfo", ex -> answer(ex, () -> iblInfo(params(ex))));
        server.createContext("/ServCon/AndyCon", ex -> answer(ex, () -> andyCon(params(ex))));
        server.start();
        System.out.println("Portal stand-in on http://127.0.0.1:8089/ServCon");
    }

    static Connection db(String host, String name) throws SQLException {
        return DriverManager.getConnection("jdbc:mariadb://" + host + ":3306/" + name, "portal", "portal");
    }

    static String iblInfo(Map<String, String> p) throws SQLException {
        String clip = p.get("clip");
        String company = null;
        if (p.containsKey("cusid")) {
            try (Connection c = db("127.0.0.1", "servcon");
                 PreparedStatement st = c.prepareStatement("select company, clip from customers where cusid = ?")) {
                st.setString(1, p.get("cusid"));
                ResultSet rs = st.executeQuery();
                if (!rs.next()) {
                    return "mstatus false\n";
                }
                company = rs.getString(1);
                clip = rs.getString(2);
            }
        }
        List<String[]> rows = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        try (Connection c = db(clip, "icligmimp");
             ResultSet rs = c.createStatement().executeQuery(p.get("logqry"))) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                labels.add(md.getColumnLabel(i).toLowerCase().replace("_", ""));
            }
            while (rs.next()) {
                String[] row = new String[labels.size()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = Objects.toString(rs.getString(i + 1), "-");
                }
                rows.add(row);
            }
        }
        if (company != null) {
            return rows.isEmpty() ? "mstatus false\n"
                    : "mstatus true\nmcompany " + company + "\nmcustkeyid " + rows.get(0)[0] + "\nmclip " + clip + "\n";
        }
        if ("blim2".equals(p.get("app"))) {
            List<String> bills = new ArrayList<>();
            rows.forEach(row -> bills.add(row[0]));
            return "mbills " + String.join("|", bills) + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (String spec : FIELDS.getOrDefault(p.get("app"), new String[0])) {
            String[] parts = spec.split(" ", 2);
            String sep = parts[1].contains("/") ? "/" : " ";
            List<String> values = new ArrayList<>();
            for (String[] row : rows) {
                List<String> cols = new ArrayList<>();
                for (String name : parts[1].split(sep)) {
                    String want = name.toLowerCase().replace("_", "");
                    for (int i = 0; i < labels.size(); i++) {
                        if (labels.get(i).contains(want)) {
                            cols.add(row[i]);
                            break;
                        }
                    }
                }
                values.add(String.join(sep, cols));
            }
            out.append(parts[0]).append(' ').append(String.join("; ", values)).append('\n');
        }
        return out.toString();
    }

    static String andyCon(Map<String, String> p) throws SQLException {
        try (Connection c = db("127.0.0.1", "servcon")) {
            PreparedStatement add = c.prepareStatement(
                    "insert ignore into mobusers (mobile, name, desig, depart) values (?, ?, ?, ?)");
            add.setString(1, p.get("mobile"));
            add.setString(2, p.get("name"));
            add.setString(3, p.get("desig"));
            add.setString(4, p.get("depart"));
            add.executeUpdate();
            PreparedStatement key = c.prepareStatement("select keyid from mobusers where mobile = ?");
            key.setString(1, p.get("mobile"));
            ResultSet rs = key.executeQuery();
            rs.next();
            return "pcusid " + rs.getInt(1) + "\n";
        }
    }

    interface Handler {
        String handle() throws Exception;
    }

    static Map<String, String> params(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    // Sends the handler's lines: a refused request's error line, or a failure with status 500. SmsGateway uses it too.
    static void answer(HttpExchange ex, Handler handler) throws java.io.IOException {
        int status = 200;
        String body;
        try {
            body = handler.handle();
        } catch (IllegalArgumentException e) {
            body = e.getMessage() + "\n";
        } catch (Exception e) {
            status = 500;
            body = e + "\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
