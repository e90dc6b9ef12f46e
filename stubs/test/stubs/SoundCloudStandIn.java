/*
 * Answers the app's HTTP requests with JSON built from catalogue rows held in memory. start()
 * loads the rows and starts the server only on the first call in a JVM, and later calls just set
 * the property again. handle() routes each request by its path. Every URL in the answers
 * (next_href, uri, artwork_url) is built from base, so follow-up requests also reach this server.
 * An unknown path, an unknown id or a malformed number gives a 404 with an empty body.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SoundCloud web API (api.soundcloud.com, api-v2.soundcloud.com), which can't be
 * reached here: a JDK HTTP server on a free loopback port that computes the app's answers from
 * the catalogue stubs/test/catalogue.tsv (id, title, username, genre key, duration ms, likes,
 * plays, artwork path or null). start() points the app at it through the "soundcloud.api"
 * setting. Served: /tracks.json search, /tracks/ID, /tracks/ID/stream (a silent WAV as long as
 * the track), /charts by genre with offset and limit, and /artworks/* (one cover image).
 */
public class SoundCloudStandIn {
    private static final List<String[]> tracks = new ArrayList<>();
    private static String base;

    public static synchronized String start() throws IOException {
        if (base == null) {
            for (String line : Files.readAllLines(Paths.get("stubs/test/catalogue.tsv"))) {
                tracks.add(line.split("\t"));
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", SoundCloudStandIn::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("soundcloud.api", base);
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = null;
        try {
            if (path.equals("/tracks.json")) {
                body = search(query.getOrDefault("q", ""), Integer.parseInt(query.getOrDefault("limit", "50")));
            } else if (path.equals("/charts")) {
                body = charts(query.getOrDefault("genre", "").replace("soundcloud:genres:", ""),
                        Integer.parseInt(query.getOrDefault("offset", "0")), Integer.parseInt(query.getOrDefault("limit", "20")));
            } else if (path.startsWith("/artworks/")) {
                body = Files.readAllBytes(Paths.get("stubs/test/artwork.png"));
            } else if (path.startsWith("/tracks/")) {
                String[] parts = path.split("/");
                String[] track = find(parts[2]);
                if (track != null && parts.length == 3) {
                    body = json(track, "favoritings_count").toString().getBytes(StandardCharsets.UTF_8);
                } else if (track != null && parts.length == 4 && parts[3].equals("stream")) {
                    // SoundCloud streams the track's real audio, but here a 3000 ms track gets
                    // 24000 samples at the 8-bit zero level (byte 128), a 24044-byte WAV.
                    body = silence(Long.parseLong(track[4]));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Tracks whose title or username holds every word of q, case ignored, at most limit. */
    private static byte[] search(String q, int limit) throws JSONException {
        JSONArray result = new JSONArray();
        for (String[] track : tracks) {
            String text = (track[1] + " " + track[2]).toLowerCase();
            boolean all = true;
            for (String word : q.toLowerCase().trim().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all && result.length() < limit) {
                result.put(json(track, "favoritings_count"));
            }
        }
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One page of a genre's chart, with next_href null on the last page. */
    private static byte[] charts(String genre, int offset, int limit) throws JSONException {
        List<String[]> inGenre = new ArrayList<>();
        for (String[] track : tracks) {
            if (track[3].equals(genre)) {
                inGenre.add(track);
            }
        }
        JSONArray collection = new JSONArray();
        for (int i = offset; i < Math.min(offset + limit, inGenre.size()); i++) {
            collection.put(new JSONObject().put("track", json(inGenre.get(i), "likes_count")));
        }
        Object next = offset + limit < inGenre.size() ? base + "/charts?kind=top&genre=soundcloud:genres:" + genre
                + "&offset=" + (offset + limit) + "&limit=" + limit : JSONObject.NULL;
        return new JSONObject().put("collection", collection).put("next_href", next).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String[] find(String id) {
        for (String[] track : tracks) {
            if (track[0].equals(id)) {
                return track;
            }
        }
        return null;
    }

    private static JSONObject json(String[] track, String likesKey) throws JSONException {
        return new JSONObject().put("id", Long.parseLong(track[0])).put("title", track[1])
                .put("user", new JSONObject().put("username", track[2]))
                .put("duration", Long.parseLong(track[4])).put(likesKey, Long.parseLong(track[5]))
                .put("playback_count", Long.parseLong(track[6]))
                .put("artwork_url", track[7].equals("null") ? JSONObject.NULL : base + track[7])
                .put("uri", base + "/tracks/" + track[0]);
    }

    /** A mono 8 kHz 8-bit WAV of silence lasting the given milliseconds. */
    private static byte[] silence(long durationMs) {
        int samples = (int) (durationMs * 8);
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(samples);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 128);
        return wav;
    }
}
