// Stand-in for the frame-list server that the frame lists ask (.../api/user_api/7) and whose pictures Glide
// fetches: answers from the files in stubs/server/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FrameServer {
    private final HttpsServer server;
    private final File data;

    private FrameServer(HttpsServer server, File data) {
        this.server = server;
        this.data = data;
    }

    public static FrameServer start(int port, File keystore) throws Exception {
        return start(port, keystore, new File("stubs/server/data"));
    }

    public static FrameServer start(int port, File keystore, File data) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        FrameServer fs = new FrameServer(https, data);
        https.createContext("/", fs::handle);
        https.start();
        return fs;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean list = path.endsWith("/api/user_api/7");
        File f = new File(data, list ? "user_api_7.json" : new File(path).getName());
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", list ? "application/json; charset=utf-8" : "image/png");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443, new File(args.length > 1 ? args[1] : "target/frames.jks"));
        System.out.println("Frame server running; Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
