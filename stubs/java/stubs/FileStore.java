/*
 * Part of the backend stand-in (see Backend): the app's file storage, which is S3 reached with
 * Cognito credentials (api.md section 5). A small S3-compatible store answering the AWS SDK's own
 * requests, path-style: PUT and GET (and HEAD, DELETE) of objects, each kept as a file under the
 * store's folder, files/<bucket>/<key>, with Last-Modified taken from the file and the ETag the MD5
 * of its bytes (the SDK checks both). Also the two Cognito Identity calls the credentials provider
 * makes (GetId, GetCredentialsForIdentity), answered with a made-up identity and session keys that
 * this store accepts (it checks no signature). Other stand-in code reads an object with
 * FileStore.read(store, bucket, key).
 */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class FileStore {
    private FileStore() {
    }

    /** Answers the request when it is an S3 or Cognito Identity call (true), else leaves it (false). */
    static boolean serve(Store store, HttpExchange exchange) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
            cognito(exchange, target.substring(target.indexOf('.') + 1));
            return true;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("AWS")) {
            return false;
        }
        // path-style: /<bucket>/<key>; the bucket itself may hold slashes (the backup folder)
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
        path = path.replaceAll("^/+", "");
        if (path.isEmpty() || path.contains("..")) {
            error(exchange, 400, "InvalidRequest", "no bucket or key");
            return true;
        }
        File file = new File(root(store), path);
        switch (exchange.getRequestMethod()) {
            case "PUT": {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
                String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
                if ((encoding != null && encoding.contains("aws-chunked")) || (sha != null && sha.startsWith("STREAMING-"))) {
                    body = unchunk(body);
                }
                synchronized (FileStore.class) {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), body);
                }
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                Backend.send(exchange, 200, "application/xml", new byte[0]);
                return true;
            }
            case "GET":
            case "HEAD": {
                if (!file.isFile()) {
                    error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                    return true;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Last-Modified", httpDate(new Date(file.lastModified())));
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                if (exchange.getRequestMethod().equals("HEAD")) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } else {
                    Backend.send(exchange, 200, "application/octet-stream", body);
                }
                return true;
            }
            case "DELETE":
                file.delete();
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return true;
            default:
                error(exchange, 405, "MethodNotAllowed", exchange.getRequestMethod());
                return true;
        }
    }

    /** The stored object's bytes, or null when there is none. */
    public static byte[] read(Store store, String bucket, String key) {
        File file = new File(new File(root(store), bucket), key);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores an object, as a PUT would (for stand-in code that makes files the app downloads). */
    public static void write(Store store, String bucket, String key, byte[] data) {
        File file = new File(new File(root(store), bucket), key);
        synchronized (FileStore.class) {
            file.getParentFile().mkdirs();
            try {
                Files.write(file.toPath(), data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The keys stored in a bucket (a bucket may be a folder path such as dalnoliauserdbbackup/x/y), sorted. */
    public static List<String> keys(Store store, String bucket) {
        List<String> keys = new ArrayList<>();
        String[] names = new File(root(store), bucket).list();
        if (names != null) {
            for (String name : names) {
                if (new File(new File(root(store), bucket), name).isFile()) {
                    keys.add(name);
                }
            }
        }
        java.util.Collections.sort(keys);
        return keys;
    }

    /**
     * cmd=dataBackupEmail (email, device_id): mails the account the CSV files its device put under
     * dalnoliauserdbbackup/<email>/<device_id>, each as an attachment line with its size and text.
     */
    static JsonObject dataBackupEmail(Store store, java.util.Map<String, String> p) {
        String email = Commands.key(p.get("email"));
        if (email.isEmpty() || !store.accounts.containsKey(email)) {
            return Commands.error(1, "Unknown user");
        }
        // the bucket the app names, as the S3 client side makes it: "_" dropped, lower case
        String folder = ("DALNOLIA_USER_DB_BACKUP/" + p.get("email") + "/" + p.getOrDefault("device_id", "")).replace("_", "").toLowerCase(Locale.US);
        List<String> files = keys(store, folder);
        if (files.isEmpty()) {
            return Commands.error(2, "No backup found");
        }
        StringBuilder body = new StringBuilder("Your data backup from device " + p.getOrDefault("device_id", "") + ":\n");
        for (String name : files) {
            byte[] data = read(store, folder, name);
            body.append("\n--- ").append(name).append(" (").append(data.length).append(" bytes) ---\n")
                .append(new String(data, StandardCharsets.UTF_8));
        }
        store.mail(email, "Data backup", body.toString());
        return Commands.ok(null);
    }

    private static File root(Store store) {
        return new File(store.folder(), "files");
    }

    /** The two calls of Cognito Identity's enhanced flow, JSON 1.1. */
    private static void cognito(HttpExchange exchange, String action) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            request = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject reply = new JsonObject();
        switch (action) {
            case "GetId": {
                String pool = request.has("IdentityPoolId") ? request.get("IdentityPoolId").getAsString() : "local";
                String region = pool.contains(":") ? pool.substring(0, pool.indexOf(':')) : "local";
                reply.addProperty("IdentityId", region + ":" + UUID.randomUUID());
                break;
            }
            case "GetCredentialsForIdentity": {
                String identity = request.has("IdentityId") ? request.get("IdentityId").getAsString() : "";
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", "LOCAL" + Math.abs(identity.hashCode()));
                credentials.addProperty("SecretKey", UUID.randomUUID().toString());
                credentials.addProperty("SessionToken", UUID.randomUUID().toString());
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                reply.addProperty("IdentityId", identity);
                reply.add("Credentials", credentials);
                break;
            }
            default: {
                reply.addProperty("__type", "UnknownOperationException");
                reply.addProperty("message", action);
                Backend.send(exchange, 400, "application/x-amz-json-1.1", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Backend.send(exchange, 200, "application/x-amz-json-1.1", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The payload of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(body, at, eol - at, StandardCharsets.US_ASCII);
            int semi = head.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? head : head.substring(0, semi)).trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void error(HttpExchange exchange, int code, String type, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + type + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>";
        Backend.send(exchange, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
