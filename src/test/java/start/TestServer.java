package start;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.json.Json;
import javax.json.JsonObject;

import org.eclipse.jetty.server.ServerConnector;

/** The server start, started once for all tests on a free port, and calls to it. */
public final class TestServer {

    /**
     * This one server is shared by all tests, started on the first call to url, and not stopped in
     * this class.
     */
    private static org.eclipse.jetty.server.Server server;

    private TestServer() {
    }

    /**
     * This is synchronized so that tests calling from several threads start only one server.
     */
    public static synchronized String url(String path) throws Exception {
        if (server == null) {
            server = Server.start(0);
        }
        // Port 0 was asked for, so the bound port is read back from the first connector.
        return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path;
    }

    public static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a request with the given method, body (or null) and header name/value pairs. */
    public static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url(path)))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // Headers come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Sends a JSON body (or null) as the user creator, with the further header name/value pairs. */
    public static HttpResponse<String> asCreator(String method, String path, String body, String... headers) throws Exception {
        // The four slots hold the JSON content type and the creator's credentials, then the
        // caller's pairs follow. A repeated name is added as a second header, not put in place of
        // the first.
        String[] all = new String[headers.length + 4];
        System.arraycopy(new String[] {"Content-Type", "application/json", "Authorization", basic("creator", "creator")}, 0, all, 0, 4);
        System.arraycopy(headers, 0, all, 4, headers.length);
        return send(method, path, body, all);
    }

    /** A new session of the server, as the header pairs that send back its cookie and the CSRF token it holds. */
    public static String[] csrfSession() throws Exception {
        HttpResponse<String> token = send("GET", "/resources/v1/modeler/performancecharacteristic/dimensions_and_units/csrf", null);
        // Only the cookie's name=value before the first ';' is sent back. A response without
        // Set-Cookie throws NoSuchElementException.
        return new String[] {"Cookie", token.headers().firstValue("Set-Cookie").get().split(";")[0], "ENO_CSRF_TOKEN",
                json(token).getString("CSRFToken")};
    }

    /**
     * Checks the content in as the object's file of that format and name, as a client does: 022's upload ticket, the
     * file server's upload, and the receipt moved to the vault.
     */
    public static void checkIn(String objectId, String format, String fileName, String content) throws Exception {
        String[] xml = {"authorization", basic("creator", "creator"), "content-type", "application/xml"};
        String ticket = send("POST", "/resources/plmprovider/file/getUploadTicket", "<fileRequest><objectId>" + objectId
                + "</objectId><format>" + format + "</format><fileName>" + fileName + "</fileName></fileRequest>", xml).body();
        // The ticket is taken from between <ticket><ticket> and </ticket><url>, and its &amp; is
        // unescaped, because the form field carries it as plain text.
        String receipt = send("POST", "/servlet/fcs/checkin", "--upload\r\nContent-Disposition: form-data; name=\"__fcs__jobTicket\"\r\n\r\n"
                + ticket.replaceAll(".*<ticket><ticket>(.*)</ticket><url>.*", "$1").replace("&amp;", "&") + "\r\n--upload\r\n"
                + "Content-Disposition: form-data; name=\"bfile0\"; filename=\"" + fileName + "\"\r\n\r\n" + content
                + "\r\n--upload--\r\n", "Content-Type", "multipart/form-data; boundary=upload").body();
        // The receipt goes back inside XML, so each & is escaped again.
        String moved = send("POST", "/resources/plmprovider/file/moveFileToVault", "<fileReceipt><receipt>"
                + receipt.replace("&", "&amp;") + "</receipt></fileReceipt>", xml).body();
        // Only the exact answer <results>1</results> counts as checked in; any other answer fails
        // with both texts.
        if (!moved.equals("<results>1</results>")) {
            throw new IllegalStateException(fileName + " was not checked in: " + receipt + " " + moved);
        }
    }

    public static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }
}
