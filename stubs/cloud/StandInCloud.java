package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Stand-in for the OSS bucket "drone" and its download host: one HTTP server over a folder, whose
 * files are the objects (key = path under the folder) and whose subfolders are "folder" objects
 * (key ending in "/"). The SDK addresses a bucket on an IP endpoint path style, so every request
 * path is /drone/key:
 * <ul>
 * <li>GET /drone?prefix=..&delimiter=.. lists objects in OSS's ListBucketResult XML;</li>
 * <li>HEAD /drone/key answers 200 or 404 (object exists);</li>
 * <li>GET /drone/key sends the file with its Content-Length.</li>
 * </ul>
 * Start: {@code java cloud.StandInCloud [--host 127.0.0.1] [--port 8080] [--root DIR]} (see README).
 */
public class StandInCloud {
    private static final String BUCKET = "drone";
    private final File root;
    private final HttpServer server;

    public StandInCloud(String host, int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/" + BUCKET, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        int port = 8080;
        File root = new File("target/cloud");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--host")) host = args[++i];
            else if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--root")) root = new File(args[++i]);
        }
        StandInCloud cloud = new StandInCloud(host, port, root);
        cloud.start();
        System.out.println("stand-in cloud over " + root.getAbsolutePath() + ": -Doss.endpoint=" + cloud.endpoint()
                + " -Dfirmware.url=" + cloud.downloadUrl());
    }

    public void start() {
        root.mkdirs();
        server.start();
    }

    public String endpoint() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The base URL that an object key is appended to for a plain download. */
    public String downloadUrl() {
        return endpoint() + "/" + BUCKET + "/";
    }

    /**
     * Every method but GET is answered as HEAD, so a PUT or DELETE changes no file, unlike OSS; a
     * missing key gets 404 with no error body, where OSS sends an XML error for GET.
     */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(Math.min(path.length(), BUCKET.length() + 2));
        File file = new File(root, key);
        boolean exists = key.endsWith("/") ? file.isDirectory() : file.isFile();
        boolean get = exchange.getRequestMethod().equals("GET");
        try {
            if (key.isEmpty() && get) {
                byte[] xml = list(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/xml");
                exchange.sendResponseHeaders(200, xml.length);
                exchange.getResponseBody().write(xml);
            } else if (!exists) {
                exchange.sendResponseHeaders(404, -1);
            } else if (get && file.isFile()) {
                // The whole file goes out with 200 whatever Range header came, unlike OSS, which
                // answers a Range with part of the object.
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                // HEAD, or a folder object, which has no content
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.isFile() ? file.length() : 0));
                exchange.sendResponseHeaders(200, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** Keys under the prefix; with a delimiter, deeper keys fold into their common prefix. */
    private String list(Map<String, String> query) {
        // Only prefix and delimiter are read: marker and max-keys are ignored, so every match
        // comes in one answer with IsTruncated false, unlike OSS, which pages its listings.
        String prefix = query.containsKey("prefix") ? query.get("prefix") : "";
        String delimiter = query.get("delimiter");
        TreeSet<String> keys = new TreeSet<>();
        collect(root, "", keys);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder contents = new StringBuilder();
        TreeSet<String> commonPrefixes = new TreeSet<>();
        for (String key : keys) {
            if (!key.startsWith(prefix)) continue;
            int cut = delimiter == null || delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (cut >= 0) {
                commonPrefixes.add(key.substring(0, cut + delimiter.length()));
                continue;
            }
            File file = new File(root, key);
            contents.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>")
                    .append(iso.format(new Date(file.lastModified()))).append("</LastModified><ETag>\"")
                    .append(Integer.toHexString(key.hashCode())).append("\"</ETag><Type>Normal</Type><Size>")
                    .append(file.isFile() ? file.length() : 0).append("</Size><StorageClass>Standard</StorageClass></Contents>");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult><Name>")
                .append(BUCKET).append("</Name><Prefix>").append(escape(prefix)).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys>");
        if (delimiter != null) xml.append("<Delimiter>").append(escape(delimiter)).append("</Delimiter>");
        xml.append("<IsTruncated>false</IsTruncated>").append(contents);
        for (String common : commonPrefixes) {
            xml.append("<CommonPrefixes><Prefix>").append(escape(common)).append("</Prefix></CommonPrefixes>");
        }
        return xml.append("</ListBucketResult>").toString();
    }

    private static void collect(File dir, String path, TreeSet<String> keys) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                keys.add(path + child.getName() + "/");
                collect(child, path + child.getName() + "/", keys);
            } else {
                keys.add(path + child.getName());
            }
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
