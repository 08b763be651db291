/*
 * StubApiServer is a stand-in for the app's web API, not the real server (which cannot be had).
 * It answers the endpoints the app calls from the catalogue file stubs/api-server/catalogue.json
 * and serves placeholder audio (WAV) and cover (PNG) files from stubs/api-server/media/. Only the
 * JDK's com.sun.net.httpserver and Gson are used.
 *
 * Routes (GET; lists are {"data":[...]}, pages of 10 from ?offset=, default 0):
 *   genres                          all genres
 *   books/popular?offset=           all books, highest star first (ties by id)
 *   books/recommended?offset=&genre_ids=1,3   books having any given genre; all books without ids
 *   books?genre_id=&offset=         books of a genre
 *   books?author_id=&offset=        books of an author
 *   books?reader_id=&offset=        books of a reader (exactly one of the three ids is required)
 *   books/{id}                      one book with its chapters
 *   audio/{chapterId}.wav           the chapter's audio file (the catalogue's "file")
 *   images/{n}.png                  cover-(n % 4).png
 * Unknown ids and paths answer 404 {"error":"..."}; a bad offset or id answers 400.
 * The catalogue stores links as paths ("/audio/3.wav"); answers make them absolute with this
 * server's own base URL, http://127.0.0.1:<actual port>.
 *
 * Catalogue location: system property stub.catalogue, else catalogue.json found by walking up
 * from this class's location (directly or under stubs/api-server/), else
 * stubs/api-server/catalogue.json relative to the working directory. Media: media/ beside it.
 *
 * Run alone: java -cp gson.jar stubs/api-server/stubs/api/StubApiServer.java [port]  (from the repo root)
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubApiServer {
    public static final int DEFAULT_PORT = 8089;
    static final int PAGE_SIZE = 10;
    private static final int COVER_COUNT = 4;
    private static final Pattern BOOK = Pattern.compile("/books/([^/]+)");
    private static final Pattern AUDIO = Pattern.compile("/audio/([^/]+)\\.wav");
    private static final Pattern IMAGE = Pattern.compile("/images/([^/]+)\\.png");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path mediaDir;
    private final Map<Integer, JsonObject> genres = new HashMap<>();
    private final Map<Integer, JsonObject> authors = new HashMap<>();
    private final Map<Integer, JsonObject> readers = new HashMap<>();
    private final List<JsonObject> genreList = new ArrayList<>();
    /** Books in catalogue order, each with its chapters. */
    private final List<JsonObject> books = new ArrayList<>();
    private final Map<Integer, JsonObject> booksById = new HashMap<>();
    /** Chapter id to media file name. */
    private final Map<Integer, String> audioFiles = new HashMap<>();

    private StubApiServer(int port) throws IOException {
        Path catalogue = findCatalogue();
        mediaDir = catalogue.toAbsolutePath().getParent().resolve("media");
        loadCatalogue(catalogue);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at port (0 picks a free one). */
    public static StubApiServer start(int port) {
        try {
            StubApiServer stub = new StubApiServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("Stub API server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubApiServer stub = start(port);
        System.out.println("Stub API server (stand-in, not the real API) on http://127.0.0.1:" + stub.port() + "/");
    }

    private static Path findCatalogue() throws IOException {
        String property = System.getProperty("stub.catalogue");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        try {
            CodeSource source = StubApiServer.class.getProtectionDomain().getCodeSource();
            if (source != null && source.getLocation() != null) {
                for (Path dir = Paths.get(source.getLocation().toURI()).toAbsolutePath(); dir != null;
                     dir = dir.getParent()) {
                    for (Path candidate : new Path[]{dir.resolve("catalogue.json"),
                            dir.resolve("stubs/api-server/catalogue.json")}) {
                        if (Files.isRegularFile(candidate)) {
                            return candidate;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // An unusual class location: fall back to the working directory.
        }
        Path fallback = Paths.get("stubs/api-server/catalogue.json");
        if (!Files.isRegularFile(fallback)) {
            throw new IOException("catalogue.json not found (set -Dstub.catalogue=...)");
        }
        return fallback;
    }

    private void loadCatalogue(Path file) throws IOException {
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            catalogue = gson.fromJson(reader, JsonObject.class);
        }
        for (JsonElement element : catalogue.getAsJsonArray("genres")) {
            genres.put(element.getAsJsonObject().get("id").getAsInt(), element.getAsJsonObject());
            genreList.add(element.getAsJsonObject());
        }
        for (JsonElement element : catalogue.getAsJsonArray("authors")) {
            authors.put(element.getAsJsonObject().get("id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonElement element : catalogue.getAsJsonArray("readers")) {
            readers.put(element.getAsJsonObject().get("id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonElement element : catalogue.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            books.add(book);
            booksById.put(book.get("id").getAsInt(), book);
            for (JsonElement chapter : book.getAsJsonArray("chapters")) {
                JsonObject c = chapter.getAsJsonObject();
                audioFiles.put(c.get("id").getAsInt(), c.get("file").getAsString());
            }
        }
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The Book model's fields; chapters only when withChapters. */
    private JsonObject bookJson(JsonObject book, boolean withChapters) {
        JsonObject out = new JsonObject();
        out.add("id", book.get("id"));
        out.add("name", book.get("name"));
        out.add("description", book.get("description"));
        out.add("star", book.get("star"));
        out.add("author", authors.get(book.get("authorId").getAsInt()));
        out.add("reader", readers.get(book.get("readerId").getAsInt()));
        if (withChapters) {
            JsonArray chapters = new JsonArray();
            for (JsonElement element : book.getAsJsonArray("chapters")) {
                JsonObject c = element.getAsJsonObject();
                JsonObject chapter = new JsonObject();
                chapter.add("id", c.get("id"));
                chapter.add("name", c.get("name"));
                chapter.addProperty("link", baseUrl() + c.get("link").getAsString());
                chapter.add("time", c.get("time"));
                chapters.add(chapter);
            }
            out.add("chapters", chapters);
        }
        out.add("dateCreated", book.get("dateCreated"));
        out.addProperty("image", baseUrl() + book.get("image").getAsString());
        out.add("language", book.get("language"));
        JsonArray bookGenres = new JsonArray();
        for (JsonElement id : book.getAsJsonArray("genreIds")) {
            bookGenres.add(genres.get(id.getAsInt()));
        }
        out.add("genres", bookGenres);
        return out;
    }

    private static Set<Integer> genreIdsOf(JsonObject book) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement id : book.getAsJsonArray("genreIds")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private JsonObject page(List<JsonObject> selected, int offset) {
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(offset + PAGE_SIZE, selected.size()); i++) {
            data.add(bookJson(selected.get(i), false));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private List<JsonObject> filter(Predicate<JsonObject> predicate) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject book : books) {
            if (predicate.test(book)) {
                selected.add(book);
            }
        }
        return selected;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, "method not allowed");
                return;
            }
            route(exchange);
        } catch (BadRequest e) {
            sendError(exchange, 400, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        Matcher m;
        if (path.equals("/genres")) {
            JsonObject out = new JsonObject();
            JsonArray data = new JsonArray();
            genreList.forEach(data::add);
            out.add("data", data);
            sendJson(exchange, 200, out);
        } else if (path.equals("/books/popular")) {
            List<JsonObject> selected = new ArrayList<>(books);
            selected.sort(Comparator.comparingDouble((JsonObject b) -> -b.get("star").getAsDouble())
                    .thenComparingInt(b -> b.get("id").getAsInt()));
            sendJson(exchange, 200, page(selected, offset(query)));
        } else if (path.equals("/books/recommended")) {
            Set<Integer> wanted = new HashSet<>();
            String ids = query.get("genre_ids");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) {
                        wanted.add(number(id.trim()));
                    }
                }
            }
            List<JsonObject> selected = filter(book -> wanted.isEmpty()
                    || genreIdsOf(book).stream().anyMatch(wanted::contains));
            sendJson(exchange, 200, page(selected, offset(query)));
        } else if (path.equals("/books")) {
            String[] filters = {"genre_id", "author_id", "reader_id"};
            String by = null;
            for (String name : filters) {
                if (query.containsKey(name)) {
                    if (by != null) {
                        throw new BadRequest("give only one of genre_id, author_id, reader_id");
                    }
                    by = name;
                }
            }
            if (by == null) {
                throw new BadRequest("give one of genre_id, author_id, reader_id");
            }
            int id = number(query.get(by));
            int offset = offset(query);
            switch (by) {
                case "genre_id":
                    if (!genres.containsKey(id)) {
                        sendError(exchange, 404, "unknown genre " + id);
                        return;
                    }
                    sendJson(exchange, 200, page(filter(book -> genreIdsOf(book).contains(id)), offset));
                    break;
                case "author_id":
                    if (!authors.containsKey(id)) {
                        sendError(exchange, 404, "unknown author " + id);
                        return;
                    }
                    sendJson(exchange, 200, page(filter(book -> book.get("authorId").getAsInt() == id), offset));
                    break;
                default:
                    if (!readers.containsKey(id)) {
                        sendError(exchange, 404, "unknown reader " + id);
                        return;
                    }
                    sendJson(exchange, 200, page(filter(book -> book.get("readerId").getAsInt() == id), offset));
            }
        } else if ((m = BOOK.matcher(path)).matches()) {
            JsonObject book = booksById.get(number(m.group(1)));
            if (book == null) {
                sendError(exchange, 404, "unknown book " + m.group(1));
                return;
            }
            sendJson(exchange, 200, bookJson(book, true));
        } else if ((m = AUDIO.matcher(path)).matches()) {
            String file = audioFiles.get(number(m.group(1)));
            if (file == null) {
                sendError(exchange, 404, "unknown chapter " + m.group(1));
                return;
            }
            sendFile(exchange, mediaDir.resolve(file), "audio/wav");
        } else if ((m = IMAGE.matcher(path)).matches()) {
            int n = number(m.group(1));
            sendFile(exchange, mediaDir.resolve("cover-" + Math.floorMod(n, COVER_COUNT) + ".png"), "image/png");
        } else {
            sendError(exchange, 404, "not found: " + path);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(key, value);
        }
        return out;
    }

    private static int offset(Map<String, String> query) {
        String value = query.get("offset");
        if (value == null || value.isEmpty()) {
            return 0;
        }
        int offset = number(value);
        if (offset < 0) {
            throw new BadRequest("negative offset " + offset);
        }
        return offset;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BadRequest("not a number: " + value);
        }
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        sendJson(exchange, status, body);
    }

    private void sendFile(HttpExchange exchange, Path file, String contentType) throws IOException {
        if (!Files.isRegularFile(file)) {
            sendError(exchange, 404, "missing media file " + file.getFileName());
            return;
        }
        send(exchange, 200, Files.readAllBytes(file), contentType);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of 0 would mean a chunked body to HttpServer; -1 means no body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }
}
