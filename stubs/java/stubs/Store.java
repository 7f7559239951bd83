/*
 * The backend stand-in's store (see Backend): accounts with their settings, registered devices and
 * an outbox where every mail the server is asked to send is written as a text file. Kept as JSON
 * files in one folder, so a second start on the same folder sees the same accounts.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class Store {
    /** Space of a new, free account, in GB as the app reads user.disc_space (under 1 is "Free"). */
    static final String FREE_DISC_SPACE = "0.5";

    public static final class Account {
        public String email;
        public String name;
        public String lastName;
        public String password;
        public String accountType = "free";
        public String discSpace = FREE_DISC_SPACE;
        /** The end of a paid period (acc_end_date); a free account has none. */
        public String endDate = "";
        public String createTime;
        public String updateDateTime;
        public Map<String, Object> settings = new LinkedHashMap<>();
    }

    public static final class Mail {
        public String to;
        public String subject;
        public String body;
    }

    private final File dir;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    public final Map<String, Account> accounts;
    /** device id -> {user_id, firebase_id, device_os} */
    public final Map<String, Map<String, String>> devices;
    /** Invitations accepted through acceptCoadminRequest / acceptReportUserRequest (see Projects). */
    public final List<Map<String, String>> acceptedInvites = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The products the vendor offers for sale (package_list of the legacy getInitialInfo), each as
     * its fields: product_id, product_type, product_name, price, status, create_time,
     * product_identifier, period_days, unit, disc_space. Offered only; the stand-in sells nothing.
     */
    public final List<Map<String, String>> products = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Files the server made for download (form, report, drawing exports), by file name (see Forms). */
    public final Map<String, byte[]> generatedFiles = new java.util.concurrent.ConcurrentHashMap<>();

    Store(File dir) {
        this.dir = dir;
        dir.mkdirs();
        accounts = read("accounts.json", new TypeToken<LinkedHashMap<String, Account>>() { });
        devices = read("devices.json", new TypeToken<LinkedHashMap<String, Map<String, String>>>() { });
    }

    /** The store's folder (the file store keeps its objects under it). */
    File folder() {
        return dir;
    }

    private <T> T read(String name, TypeToken<T> type) {
        File file = new File(dir, name);
        try {
            if (file.exists()) {
                return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type.getType());
            }
            return gson.fromJson("{}", type.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized void save() {
        write("accounts.json", gson.toJson(accounts));
        write("devices.json", gson.toJson(devices));
    }

    private void write(String name, String text) {
        try {
            Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a mail into the outbox folder, one file a mail. */
    synchronized void mail(String to, String subject, String body) {
        File outbox = new File(dir, "outbox");
        outbox.mkdirs();
        int n = outbox.list().length + 1;
        write("outbox/" + String.format(Locale.US, "%04d.txt", n), "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n");
    }

    /** The mails in the outbox, oldest first. */
    public synchronized List<Mail> outbox() {
        List<Mail> mails = new ArrayList<>();
        File[] files = new File(dir, "outbox").listFiles();
        if (files == null) {
            return mails;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                String[] parts = text.split("\n\n", 2);
                String[] head = parts[0].split("\n");
                Mail mail = new Mail();
                mail.to = head[0].substring("To: ".length());
                mail.subject = head[1].substring("Subject: ".length());
                mail.body = parts.length > 1 ? parts[1].trim() : "";
                mails.add(mail);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return mails;
    }

    /** Server time in the app's format, UTC. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
