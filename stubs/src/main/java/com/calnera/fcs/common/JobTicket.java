/*
 * Stand-in for the platform file server's job ticket: the job (action, store, files) that the main server writes
 * for the file server. The platform seals it with its key; no key stands here. The stand-in's own ticket-issuing
 * members (PreCheckin, CheckinStart, Checkout of com.calnera.fcs.mcs) write a ticket in a plain form of its own
 * (action=checkin&store=STORE&count=N&... / action=checkout&file=...&ticket=ID) and keep it: open answers only a
 * ticket issued here. The files of a store are kept in its folder under the file server's root, the setting
 * plm.fcs.root (plm-fcs in the temporary folder where it is not set).
 */
package com.calnera.fcs.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class JobTicket {

    /** A file of a job: where the file server keeps it (store, location) and its format and name. */
    public static class FileEntry {

        private final String store;
        private final String location;
        private final String format;
        private final String name;

        public FileEntry(String store, String location, String format, String name) {
            this.store = store;
            this.location = location;
            this.format = format == null ? "" : format;
            this.name = name;
        }

        public String getStore() {
            return store;
        }

        public String getLocation() {
            return location;
        }

        public String getFormat() {
            return format;
        }

        public String getName() {
            return name;
        }

        /** Its path under the file server's root. */
        public Path getPath() throws FcsException {
            return JobTicket.path(store, location);
        }
    }

    private static final Map<String, JobTicket> ISSUED = new ConcurrentHashMap<>();

    private final String action;
    private final String store;
    private final int count;
    private final List<FileEntry> files;
    private final List<String[]> targets;
    private final String archiveName;
    private String exported;

    private JobTicket(String action, String store, int count, List<FileEntry> files, List<String[]> targets, String archiveName) {
        this.action = action;
        this.store = store;
        this.count = count;
        this.files = files;
        this.targets = targets;
        this.archiveName = archiveName == null ? "" : archiveName;
    }

    /**
     * Issues a ticket to upload count files (0: any number) into the store; targets, where given, are the files
     * the upload is for (each object id, format and file name), which the receipt names in turn.
     */
    public static String checkin(String store, int count, List<String[]> targets) {
        JobTicket ticket = new JobTicket("checkin", store, count, Collections.emptyList(), targets, null);
        StringBuilder form = new StringBuilder("action=checkin&store=").append(encode(store)).append("&count=").append(count);
        for (String[] target : targets) {
            form.append("&target=").append(encode(String.join("|", target)));
        }
        return ticket.issue(form);
    }

    /** Issues a ticket to download the files (several in one archive of that name). */
    public static String checkout(List<FileEntry> files, String archiveName) {
        JobTicket ticket = new JobTicket("checkout", "", files.size(), files, Collections.emptyList(), archiveName);
        StringBuilder form = new StringBuilder("action=checkout");
        for (FileEntry file : files) {
            form.append("&file=").append(encode(file.getStore() + "|" + file.getLocation() + "|" + file.getFormat() + "|" + file.getName()));
        }
        if (!ticket.archiveName.isEmpty()) {
            form.append("&archive=").append(encode(ticket.archiveName));
        }
        return ticket.issue(form);
    }

    private String issue(StringBuilder form) {
        exported = form.append("&ticket=").append(UUID.randomUUID()).toString();
        ISSUED.put(exported, this);
        return exported;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Opens a ticket as the client sent it: one that the stand-in issued, else refused. */
    public static JobTicket open(String exported) throws FcsException {
        JobTicket ticket = exported == null ? null : ISSUED.get(exported.trim());
        if (ticket == null) {
            throw new FcsException("The job ticket cannot be opened: it was not issued by this server");
        }
        return ticket;
    }

    /** checkin or checkout. */
    public String getAction() {
        return action;
    }

    /** The store the upload goes to. */
    public String getStore() {
        return store;
    }

    /** The number of files to upload (0: any number), or to download. */
    public int getFileCount() {
        return count;
    }

    /** The files to download. */
    public List<FileEntry> getFiles() {
        return files;
    }

    /** The files the upload is for: each object id, format and file name. */
    public List<String[]> getTargets() {
        return targets;
    }

    /** The name of the archive of a download of several files ("" where none is given). */
    public String getArchiveName() {
        return archiveName;
    }

    public String getExportString() {
        return exported;
    }

    /** The file server's root folder: the setting plm.fcs.root, else plm-fcs in the temporary folder. */
    public static Path root() {
        return Paths.get(System.getProperty("plm.fcs.root", Paths.get(System.getProperty("java.io.tmpdir"), "plm-fcs").toString()));
    }

    /** The path of a store's file; a store or location that is no plain name is refused. */
    public static Path path(String store, String location) throws FcsException {
        for (String name : new String[] {store, location}) {
            if (name == null || name.isEmpty() || name.equals(".") || name.equals("..") || name.contains("/") || name.contains("\\")) {
                throw new FcsException("Not a name of a store or a file: " + name);
            }
        }
        return root().resolve(store).resolve(location);
    }

    /** The base URL of the file server (…/servlet/fcs): the setting plm.fcs.url, else the server start's on localhost. */
    public static String serverUrl() {
        return System.getProperty("plm.fcs.url", "http://localhost:" + System.getProperty("plm.port", "8080") + "/servlet/fcs");
    }

    /** The base URL of the file server served with the main server of that URL (its scheme, host and port). */
    public static String serverUrl(String mainServerUrl) {
        try {
            java.net.URI uri = java.net.URI.create(mainServerUrl);
            if (uri.getScheme() != null && uri.getAuthority() != null) {
                return uri.getScheme() + "://" + uri.getAuthority() + "/servlet/fcs";
            }
        } catch (IllegalArgumentException e) {
            // not a URL: the setting's
        }
        return serverUrl();
    }
}
