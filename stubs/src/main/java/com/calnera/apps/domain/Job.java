/*
 * Stand-in for the PLM platform's background job: a program's method to run with its arguments. Submitting it
 * records a Job object in the store (state Submitted); the stand-in has no background job runner, so the
 * program is not run and the job stays submitted.
 */
package com.calnera.apps.domain;

import java.util.LinkedHashMap;
import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class Job {

    private final String program;
    private final String method;
    private final String[] args;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private String jobId;

    public Job(String program, String method, String[] args, boolean unused) {
        this.program = program;
        this.method = method;
        this.args = args == null ? new String[0] : args.clone();
    }

    public void setTitle(String title) {
        set("Title", title);
    }

    public void setDescription(String description) {
        set("Description", description);
    }

    public void setContextObject(String contextObject) {
        set("Context Object", contextObject);
    }

    public void setActionOnCompletion(String action) {
        set("Action On Completion", action);
    }

    public void setAllowreexecute(String allow) {
        set("Allow Reexecute", allow);
    }

    public void setProgressPercent(int percent) {
        set("Progress Percent", String.valueOf(percent));
    }

    /** Records the job in the store, with the program, method, arguments and settings. */
    public void createAndSubmit(Context context) throws FrameworkException {
        Store.Obj job = Store.get().create("Job", program + "." + method + " " + System.nanoTime(), "", "Job",
                context.getVault().getName(), context.getUser());
        job.state = "Submitted";
        job.attributes.put("Program Name", program);
        job.attributes.put("Method Name", method);
        job.attributes.put("Arguments", String.join(" ", args));
        job.attributes.putAll(settings);
        jobId = job.id;
    }

    /** Watches the job's progress; no job runs here, so there is nothing to watch. */
    public void startMonitorThread(Context context) {
    }

    private void set(String attribute, String value) {
        settings.put(attribute, value == null ? "" : value);
        Store.Obj job = jobId == null ? null : Store.get().object(jobId);
        if (job != null) {
            job.attributes.put(attribute, settings.get(attribute));
        }
    }

    public Job(String program, String method, String[] args) {
        this(program, method, args, false);
    }

    public void setNotifyOwner(String notify) {
        set("Notify Owner", notify);
    }

    /** Records when the job started (now) on the submitted job. */
    public void setStartDate(Context context) throws FrameworkException {
        set("Start Date", new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US).format(new java.util.Date()));
    }
}
