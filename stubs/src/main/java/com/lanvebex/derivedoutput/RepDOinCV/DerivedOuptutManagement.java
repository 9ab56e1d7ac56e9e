/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.RepDOinCV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;

import com.lanvebex.derivedoutput.dointerfaces.DownloadTicketData;
import com.lanvebex.derivedoutput.dointerfaces.IENODOStream;
import com.lanvebex.dopojo.ENODOInputReps;
import com.lanvebex.dopojo.FileInfo;
import com.lanvebex.dopojo.ReferencedObject;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The derived outputs of representations. */
public class DerivedOuptutManagement {

    public DerivedOuptutManagement(Context context) {
    }

    /** The derived outputs of each representation (by id): none here. */
    public Map<String, List<IENODOStream>> getAllDerivedOutput(Context context, List<String> ids) {
        return new HashMap<>();
    }

    /** The same, in bulk: none here. */
    public Map<String, List<IENODOStream>> getDerivedOutputBulk(List<String> ids, List<String> formats) {
        return new HashMap<>();
    }

    /** The streams of the unified format. */
    public List<IENODOStream> filterOnUnifiedFormat(List<IENODOStream> streams, String format) {
        List<IENODOStream> kept = new ArrayList<>();
        for (IENODOStream stream : streams) {
            if (format == null || format.equals(stream.getFormat())) {
                kept.add(stream);
            }
        }
        return kept;
    }

    /** Download tickets of the streams; the platform's file server may also deny access (AccessDeniedException). */
    public List<DownloadTicketData> getDerivedOutputTicket(List<IENODOStream> streams)
            throws MatrixException, java.nio.file.AccessDeniedException {
        throw new MatrixException("No file server: derived outputs cannot be downloaded");
    }

    public JsonObject getCheckinTicket(Context context, int fileCount) throws MatrixException {
        throw new MatrixException("No file server: derived outputs cannot be checked in");
    }

    public String deleteDOs(Context context, List<ENODOInputReps> representations) throws MatrixException {
        throw new MatrixException("No derived outputs to delete");
    }

    public String addDerivedOutput(Context context, ReferencedObject representation, JsonArray files, String ceStamp,
            String sourceType, FileInfo report, String reportTicket, List<String> correlationIds, String reportPath)
            throws MatrixException {
        throw new MatrixException("No file server: derived outputs cannot be added");
    }
}
