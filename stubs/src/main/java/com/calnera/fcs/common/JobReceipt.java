/*
 * Stand-in for the platform file server's receipt of a finished job, which the client hands back to the main
 * server: the files an upload kept (each its store, location, format and name), in the stand-in's plain form
 * (receipt=ID&file=STORE|LOCATION|FORMAT|NAME&...). The main server's members (Checkin, CheckinEnd of
 * com.calnera.fcs.mcs) open only a receipt that the file server gave here.
 */
package com.calnera.fcs.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.calnera.fcs.fcs.FcsContext;

public class JobReceipt {

    private static final Map<String, JobReceipt> GIVEN = new ConcurrentHashMap<>();

    private final MCSInfo mcsInfo = new MCSInfo();
    private final JobTicket ticket;
    private final List<Object> responses = new ArrayList<>();
    private String exported;

    public JobReceipt() {
        this(null);
    }

    /** The receipt of the ticket's job. */
    public JobReceipt(JobTicket ticket) {
        this.ticket = ticket;
    }

    /** Adds a file that the job kept. */
    public void addFile(JobTicket.FileEntry file) {
        responses.add(file);
    }

    /** The receipt as the text the main server reads; given once, the same text after. */
    public synchronized String getExportStr() {
        if (exported == null) {
            StringBuilder form = new StringBuilder("receipt=").append(UUID.randomUUID());
            for (Object response : responses) {
                JobTicket.FileEntry file = (JobTicket.FileEntry) response;
                form.append("&file=").append(URLEncoder.encode(file.getStore() + "|" + file.getLocation() + "|" + file.getFormat()
                        + "|" + file.getName(), StandardCharsets.UTF_8));
            }
            exported = form.toString();
            GIVEN.put(exported, this);
        }
        return exported;
    }

    /** Opens a receipt as the client handed it back: one that the file server gave here, else refused. */
    public static JobReceipt open(String exported) throws FcsException {
        JobReceipt receipt = exported == null ? null : GIVEN.get(exported.trim());
        if (receipt == null) {
            throw new FcsException("The receipt cannot be opened: it was not given by this server's file server");
        }
        return receipt;
    }

    /** The ticket of the job. */
    public JobTicket getTicket() {
        return ticket;
    }

    public MCSInfo getMCSInfo() {
        return mcsInfo;
    }

    /** The answers, one a file of the job (each a JobTicket.FileEntry). */
    public List<Object> getResponses() {
        return responses;
    }

    /** The request's own parameters to send on with the receipt. */
    public List<FcsContext.UserParam> getExtraRequestParams() {
        return new ArrayList<>();
    }
}
