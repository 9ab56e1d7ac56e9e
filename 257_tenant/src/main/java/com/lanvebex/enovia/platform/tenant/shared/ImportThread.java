package com.lanvebex.enovia.platform.tenant.shared;

import java.io.File;
import java.util.concurrent.BlockingQueue;

import matrix.db.Context;

/**
 * Import Thread
 */
public class ImportThread implements Runnable {
    Context _ctx = null;
    BlockingQueue<Object> _jobCounter = null;
    PopulateFromTenantBriefcase _parent = null;
    String _type;
    File _bdir;
    String _o;

    /**
     * constructor
     *
     * @param ctx           The import context
     * @param parent        The processing parent
     * @param jobCounter    The job counter for import process
     * @param type          "bus" for objects, anything else for connections
     * @param bdir          The briefcase blackbox dir
     * @param o             The object name
     * @throws Exception    Thrown on execution
     */
    public ImportThread(Context ctx, PopulateFromTenantBriefcase parent,
                        BlockingQueue<Object> jobCounter, String type, File bdir, String o) throws Exception {

        // acquire a frame context for this thread
        _ctx = ctx.getFrameContext("ImportThread");

        // copy needed params
        _parent = parent;
        _jobCounter = jobCounter;
        _type = type;
        _bdir = bdir;
        _o = o;
    }

    /**
     * @see Runnable#run
     */
    @Override
    public void run() {
        // Each run puts exactly one item on the queue, whether it succeeds or fails, so the parent
        // can count finished jobs by taking from it. A failure is handed over as the queued
        // exception rather than thrown from this thread.
        Exception ex = null;
        try {
            if ("bus".equals(_type)) {
                _parent.importBus(_ctx, _bdir, _o, false);
            } else {
                _parent.importConnection(_ctx, _bdir, _o);
            }

        } catch (Exception e) {
            ex = e;
        }
        try {
            // on success put the dummy marker
            // on failure put the exception
            if (ex == null) {
                _jobCounter.put(PopulateFromTenantBriefcase.dummy);
            } else {
                _jobCounter.put(ex);
            }
        } catch (Exception rte) {
        }
        return;
    }
}
