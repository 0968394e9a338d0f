/* Stand-in for the app's content server (its backend, not to be had): a small HTTP server on this machine that builds its answers from the folders of images under stubs/content. */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * POST /KIND.php (background, sticker, art) with the form fields key and keytoken answers
 * {"thumbnail_bg":[{"category_name", "category_list":[{image_url, thumb_url, is_pro}]}]}: one
 * category per folder of content/KIND, one item per image, is_pro 1 for a name that starts with
 * "pro_". GET /KIND/CATEGORY/FILE serves the image.
 *
 * POST /poster.php answers {"poster_category":[{cat_id, name, ratio, "poster_list":[{post_id,
 * post_thumb, poster_ratio, poster_is_pro}]}]} from the folders of content/poster: post_thumb is the
 * full address /poster/thumb_image/CATEGORY/FILE, served like /poster/medium_image/CATEGORY/FILE,
 * and a ratio comes from the picture's size.
 */
public class ContentServer {

    private static HttpServer server;

    /** Serves root on 127.0.0.1:port; a second call, or a port already served, changes nothing. */
    public static synchronized void start(File root, int port) throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/", exchange -> {
            try {
                handle(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private static void handle(File root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.endsWith(".php")) {
            Map<String, String> form = parseForm(exchange);
            File kind = new File(root, path.substring(0, path.length() - ".php".length()));
            if (form.getOrDefault("key", "").isEmpty() || form.getOrDefault("keytoken", "").isEmpty()) {
                send(exchange, 403, "{\"error\":\"key and keytoken are required\"}".getBytes(StandardCharsets.UTF_8));
            } else if (!kind.isDirectory()) {
                send(exchange, 404, new byte[0]);
            } else if (kind.getName().equals("poster")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/poster/thumb_image/";
                send(exchange, 200, posters(kind, base).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, categories(kind).getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        File file = new File(root, path.replaceFirst("^poster/(thumb|medium)_image/", "poster/"));
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static String categories(File kind) {
        StringBuilder json = new StringBuilder("{\"thumbnail_bg\":[");
        File[] folders = sorted(kind.listFiles(File::isDirectory));
        for (int c = 0; c < folders.length; c++) {
            json.append(c == 0 ? "" : ",").append("{\"category_name\":\"").append(folders[c].getName())
                    .append("\",\"category_list\":[");
            File[] images = sorted(folders[c].listFiles(File::isFile));
            for (int i = 0; i < images.length; i++) {
                String url = folders[c].getName() + "/" + images[i].getName();
                json.append(i == 0 ? "" : ",").append("{\"image_url\":\"").append(url)
                        .append("\",\"thumb_url\":\"").append(url)
                        .append("\",\"is_pro\":").append(images[i].getName().startsWith("pro_") ? 1 : 0).append("}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private static String posters(File kind, String base) throws IOException {
        StringBuilder json = new StringBuilder("{\"poster_category\":[");
        File[] folders = sorted(kind.listFiles(File::isDirectory));
        int postId = 0;
        for (int c = 0; c < folders.length; c++) {
            File[] images = sorted(folders[c].listFiles(File::isFile));
            json.append(c == 0 ? "" : ",").append("{\"cat_id\":").append(c + 1).append(",\"name\":\"")
                    .append(folders[c].getName()).append("\",\"ratio\":\"")
                    .append(images.length == 0 ? "1:1" : ratio(images[0])).append("\",\"poster_list\":[");
            for (int i = 0; i < images.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"post_id\":").append(++postId)
                        .append(",\"post_thumb\":\"").append(base).append(folders[c].getName()).append("/").append(images[i].getName())
                        .append("\",\"poster_ratio\":\"").append(ratio(images[i]))
                        .append("\",\"poster_is_pro\":").append(images[i].getName().startsWith("pro_") ? 1 : 0).append("}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    /** "W:H" of the picture, reduced. */
    private static String ratio(File image) throws IOException {
        BufferedImage picture = ImageIO.read(image);
        int w = picture.getWidth(), h = picture.getHeight(), a = w, b = h;
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return (w / a) + ":" + (h / a);
    }

    private static File[] sorted(File[] files) {
        File[] list = files == null ? new File[0] : files;
        Arrays.sort(list);
        return list;
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8.name()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
