package com.lanvebex.enovia.document;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.fcs.mcs.Checkout;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.PreCheckin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;

/**
 * The document operations of the document services and importers (the schema names of the domain constants).
 * A document keeps its files in its generic format; each file also stands as a version object (same type and
 * name, policy Version, its Title the file name) that the document reaches through Active Version (the file's
 * current version) and Latest Version; the older versions of a file are the earlier revisions of its version
 * object.
 */
public class Document implements DomainConstants {

    public static final String POLICY_DOCUMENT = "Document";
    public static final String POLICY_VERSION = "Version";
    public static final String ATTRIBUTE_CHECKIN_REASON = "Checkin Reason";
    public static final String ATTRIBUTE_PROXY_URL = "ProxyItem.Proxy_URL";
    public static final String RELATIONSHIP_ACTIVE_VERSION = "Active Version";
    public static final String RELATIONSHIP_LATEST_VERSION = "Latest Version";
    public static final String RELATIONSHIP_REFERENCE_DOCUMENT = "Reference Document";
    public static final String FORMAT_GENERIC = "generic";
    /** The interface that marks a document whose file was downloaded to be opened for edit. */
    public static final String INTERFACE_OPEN = "DOCMOpenedDocument";

    /** The physical id of an object (its key in the file updates). */
    public static final Select SELECT_ID = new Select("id", "physicalid", ExpressionType.BUS, null, false);
    /** The document whose active file a version object is ("" for an older version of a file). */
    public static final Select SELECT_FILE_MASTER_DOCUMENT_ID = new Select("fileMasterDocumentId",
            "to[" + RELATIONSHIP_ACTIVE_VERSION + "].from.physicalid", ExpressionType.BUS, null, false);

    private static final String TICKET_URL = "ticketURL";
    private static final String TICKET = "ticket";
    private static final String TICKET_PARAM = "ticketparamname";
    private static final String TICKET_PARAM_NAME = "__fcs__jobTicket";
    private static final String FILES_RELATED_DATA = "files";

    /**
     * Sets the document's maturity state (a state of its policy, e.g. IN_WORK or PRIVATE).
     */
    public static void setState(Context context, String documentId, String state) throws FoundationException {
        ObjectEditUtil.setState(context, documentId, state);
    }

    /** Creates a document (type and policy Document when not given) with the attributes and basics of the updates; its id. */
    public static String createDocument(Context context, String name, String type, String revision, String policy,
            Map<String, String> updates) throws FoundationException {
        // Copied so that removing "vault" leaves the caller's map as it was; the vault goes to
        // create on its own, the rest as attributes.
        Map<String, String> attributes = new HashMap<>(updates);
        String vault = attributes.remove("vault");
        return ObjectEditUtil.create(context, isEmpty(type) ? TYPE_DOCUMENT : type, name, revision,
                isEmpty(policy) ? POLICY_DOCUMENT : policy, vault, null, false, false, attributes);
    }

    /** Modifies the document's attributes and basics (name, owner, ...). */
    public static void modifyDocumentInfo(Context context, String id, Map<String, String> updates) throws FoundationException {
        ObjectEditUtil.modify(context, id, updates, false);
    }

    /** Deletes the document with the version objects of its files. */
    public static void deleteDocument(Context context, String id) throws FoundationException {
        // The version objects are found through the document's Active Version links, so they must
        // be read and deleted before the document itself.
        for (String versionId : getActiveVersionIds(context, id)) {
            ObjectEditUtil.delete(context, versionId);
        }
        ObjectEditUtil.delete(context, id);
    }

    /** The values of the selects on the object, by select name. */
    public static Map<String, String> getInfo(Context context, String id, List<? extends Selectable> selects) throws FoundationException {
        Dataobject object = new Dataobject();
        object.setId(id);
        // Copied because print takes a List<Selectable>, not a list of a subtype; print fills the
        // object with the selects' values.
        ObjectUtil.print(context, object, null, new ArrayList<Selectable>(selects), true);
        Map<String, String> info = new HashMap<>();
        for (Selectable select : selects) {
            String value = DataelementMapAdapter.getDataelementValue(object, select.getName());
            // A select without a value maps to "", never to null, so every select name is a key of
            // the result.
            info.put(select.getName(), value == null ? "" : value);
        }
        return info;
    }

    /** Prints the selects on the documents of the collection. */
    public static Datacollection getDocumentInfo(Context context, Datacollection documents, List<? extends Selectable> selects)
            throws FoundationException {
        return ObjectUtil.print(context, documents, null, new ArrayList<Selectable>(selects), true);
    }

    /**
     * The documents related to the parent by the relationship: with direction "from" (the default) the parent is on
     * the from-end, with "to" on the to-end.
     */
    public static Datacollection getRelatedDocuments(Context context, String parentId, String relationship, String direction,
            List<? extends Selectable> selects) throws FoundationException {
        Dataobject parent = new Dataobject();
        parent.setId(parentId);
        // Any direction but "to" in any case, null and "" included, puts the parent on the
        // from-end.
        boolean parentOnFrom = !"to".equalsIgnoreCase(direction);
        // Only this method defaults an empty relationship to Reference Document; getParents and
        // connectToParent take it as given.
        return ObjectUtil.expand(context, parent, expandData(isEmpty(relationship) ? RELATIONSHIP_REFERENCE_DOCUMENT : relationship,
                parentOnFrom), new ArrayList<Selectable>(selects));
    }

    /** The objects that the documents are related to by the relationship, seen as parents (see getRelatedDocuments). */
    public static Datacollections getParents(Context context, Datacollection documents, List<? extends Selectable> selects,
            String relationship, String direction) throws FoundationException {
        boolean parentOnFrom = !"to".equalsIgnoreCase(direction);
        // The flag is the inverse of getRelatedDocuments': this expansion starts at the documents,
        // the other end of the same connection.
        return ObjectUtil.expand(context, documents, expandData(relationship, !parentOnFrom), new ArrayList<Selectable>(selects));
    }

    /** Sets the physical ids of each document's parents (see getParents) as the values of the field on it. */
    public static void getParentIds(Context context, Datacollection documents, String fieldName, String relationship,
            String direction) throws FoundationException {
        List<Selectable> selects = new ArrayList<>();
        selects.add(SELECT_ID);
        for (Dataobject document : documents.getDataobjects()) {
            // Expanded one document at a time so that each result collection is known to hold that
            // document's parents.
            Datacollection one = new Datacollection();
            one.getDataobjects().add(document);
            List<String> ids = new ArrayList<>();
            for (Datacollection parents : getParents(context, one, selects, relationship, direction).getDatacollections()) {
                for (Dataobject parent : parents.getDataobjects()) {
                    ids.add(parent.getId());
                }
            }
            // A document without parents gets an empty list of values.
            DataelementMapAdapter.setDataelementValues(document, fieldName, ids);
        }
    }

    /**
     * Connects the document to the parent by the relationship (the parent on the from-end for direction "from", the
     * default); the connection id, "" where no parent is given.
     */
    public static String connectToParent(Context context, String documentId, String parentId, String relationship, String direction)
            throws FoundationException {
        // Checked before the relationship, so a call without a parent succeeds and connects
        // nothing even when no relationship is given.
        if (isEmpty(parentId)) {
            return "";
        }
        if (isEmpty(relationship)) {
            throw new FoundationUserException("Error: parentRelName parameter is required to link a parent.");
        }
        // For "to" the document is the from-end, otherwise the parent is.
        return "to".equalsIgnoreCase(direction) ? ObjectEditUtil.connect(context, documentId, relationship, parentId, null, false)
                : ObjectEditUtil.connect(context, parentId, relationship, documentId, null, false);
    }

    /** Removes the connection of connectToParent. */
    public static void disconnectFromParent(Context context, String documentId, String parentId, String relationship, String direction)
            throws FoundationException {
        // The direction must match the one given to connectToParent, or the ends are named the
        // wrong way round.
        if ("to".equalsIgnoreCase(direction)) {
            ObjectEditUtil.disconnect(context, documentId, relationship, parentId);
        } else {
            ObjectEditUtil.disconnect(context, parentId, relationship, documentId);
        }
    }

    /** The files (version objects) of each document, one collection a document; only the file of the id where one is given. */
    public static Datacollections getDocumentFilesInfo(Context context, Datacollection documents, String fileId,
            List<? extends Selectable> selects) throws FoundationException {
        Datacollections files = ObjectUtil.expand(context, documents, expandData(RELATIONSHIP_ACTIVE_VERSION, true),
                new ArrayList<Selectable>(selects));
        // Only a null fileId keeps every file; any other value keeps just the file of that id, and
        // a document's collection without it is left empty.
        if (fileId != null) {
            for (Datacollection documentFiles : files.getDatacollections()) {
                documentFiles.getDataobjects().removeIf(file -> !fileId.equals(file.getId()));
            }
        }
        return files;
    }

    /**
     * The versions of each file of the documents (see getDocumentFilesInfo), one collection a file: the earlier
     * revisions of its version object, and the file's current version too where includeLatestVersion is "true".
     */
    public static Datacollections getFileVersions(Context context, Datacollection documents, String fileId,
            List<? extends Selectable> selects, String includeLatestVersion) throws FoundationException {
        Datacollections versions = new Datacollections();
        // No selects here: only the file ids are needed, and the asked selects go on the versions.
        for (Datacollection documentFiles : getDocumentFilesInfo(context, documents, fileId, new ArrayList<Selectable>()).getDatacollections()) {
            for (Dataobject file : documentFiles.getDataobjects()) {
                Datacollection fileVersions = new Datacollection();
                // All revisions of the version object, the file's current one among them, which is
                // kept only when includeLatestVersion is "true" in any case.
                for (String revisionId : split(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", file.getId(), "revisions.physicalid", "|"))) {
                    if (!revisionId.equals(file.getId()) || "true".equalsIgnoreCase(includeLatestVersion)) {
                        Dataobject version = new Dataobject();
                        version.setId(revisionId);
                        fileVersions.getDataobjects().add(version);
                    }
                }
                // A file with no earlier revisions still adds an empty collection, so the
                // collections follow the files in order.
                versions.getDatacollections().add(ObjectUtil.print(context, fileVersions, null, new ArrayList<Selectable>(selects), true));
            }
        }
        return versions;
    }

    /**
     * A ticket to download (or check out, locking them) the files of the documents: the files in each document's
     * "files" related data, else all its files; one archive, named zipName, else (useObjectNameForZip) after the first
     * document. lightweight, fileStream, useDOCMParamSettings and isFilesFacet shape what the client does with the
     * ticket, not the ticket.
     */
    public static Dataobject requestDownloadTicket(Context context, Datacollection documents, String serverUrl, boolean checkout,
            String zipName, boolean fileStream, boolean useObjectNameForZip, boolean lightweight, Boolean useDOCMParamSettings,
            Boolean isFilesFacet) throws FoundationException {
        try {
            ArrayList<BusinessObjectProxy> files = new ArrayList<>();
            for (Dataobject document : documents.getDataobjects()) {
                // An empty "files" related data means every generic-format file of the document.
                List<Dataobject> selected = RelateddataMapAdapter.getRelatedData(document, FILES_RELATED_DATA);
                List<String> names = new ArrayList<>();
                if (selected.isEmpty()) {
                    names.addAll(split(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", document.getId(), "format[" + FORMAT_GENERIC + "].file.name", "|")));
                } else {
                    for (Dataobject file : selected) {
                        String title = DataelementMapAdapter.getDataelementValue(file, "title");
                        // A selected file without a title takes the Title attribute of its version
                        // object.
                        names.add(isEmpty(title) ? MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", file.getId(), "attribute[" + ATTRIBUTE_TITLE + "]") : title);
                    }
                }
                for (String name : names) {
                    // Each proxy names the document, not the version object, and the file by name;
                    // the checkout flag asks for the lock.
                    files.add(new BusinessObjectProxy(document.getId(), FORMAT_GENERIC, name, checkout, false));
                }
            }
            // Reached also for an empty document collection, before any ticket is asked.
            if (files.isEmpty()) {
                throw new FoundationUserException("There is no file to download.");
            }
            String archiveName = zipName;
            if (isEmpty(archiveName) && useObjectNameForZip) {
                // documents has at least one entry here, since files is not empty.
                archiveName = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", documents.getDataobjects().get(0).getId(), "name");
            }
            TicketWrapper ticket = Checkout.doIt(context, checkout, "", archiveName, serverUrl, files, checkout);
            return ticketObject(ticket);
        } catch (FoundationException e) {
            throw e;
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /** Marks the document as opened for edit (see INTERFACE_OPEN). */
    public static void addOpenInterface(Context context, String documentId) throws FoundationException {
        // An empty or null id is ignored without an error.
        if (!isEmpty(documentId)) {
            MqlUtil.mqlCommand(context, "modify bus $1 add interface $2", documentId, INTERFACE_OPEN);
        }
    }

    /** A ticket to upload fileCount files for the object (none for a bulk upload) into the store (the policy's where none is given). */
    public static Dataobject requestCheckinTicket(Context context, String serverUrl, String id, String store, String policy, int fileCount)
            throws FoundationException {
        try {
            // storeOf takes the policy's store when no store is given, and the Document policy
            // when no policy is given either.
            return ticketObject(PreCheckin.doIt(context, storeOf(context, store, policy), id, fileCount));
        } catch (FoundationException e) {
            throw e;
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /** ticketCount tickets of one file each (see requestCheckinTicket), their values in order. */
    public static Dataobject requestCheckinTickets(Context context, String serverUrl, String id, String store, String policy, int ticketCount)
            throws FoundationException {
        Dataobject tickets = new Dataobject();
        List<String> urls = new ArrayList<>();
        List<String> exports = new ArrayList<>();
        // One ticket of one file per request; a ticketCount of 0 or less still returns the
        // parameter name, with empty url and ticket lists.
        for (int i = 0; i < ticketCount; i++) {
            Dataobject ticket = requestCheckinTicket(context, serverUrl, id, store, policy, 1);
            urls.add(DataelementMapAdapter.getDataelementValue(ticket, TICKET_URL));
            exports.add(DataelementMapAdapter.getDataelementValue(ticket, TICKET));
        }
        // The two lists pair by index: the i-th URL goes with the i-th ticket.
        DataelementMapAdapter.setDataelementValues(tickets, TICKET_URL, urls);
        DataelementMapAdapter.setDataelementValues(tickets, TICKET, exports);
        DataelementMapAdapter.setDataelementValue(tickets, TICKET_PARAM, TICKET_PARAM_NAME);
        return tickets;
    }

    /** One ticket to upload count files of several documents (see requestCheckinTicket). */
    public static Dataobject requestBulkCheckinTickets(Context context, String serverUrl, String store, String policy, int count)
            throws FoundationException {
        // A null id binds the ticket to no object, so it can carry files of several documents.
        return requestCheckinTicket(context, serverUrl, null, store, policy, count);
    }

    /**
     * Adds the files (each a map of its Title, format, Checkin Reason...) uploaded under the receipt to the document;
     * the ids of their version objects, in order.
     */
    public static List<String> addFiles(Context context, String documentId, String receipt, List<Map<String, String>> files)
            throws FoundationException {
        // The version objects and their links exist before the check-in runs; a failing check-in
        // does not remove them.
        List<String> ids = addFilesWithoutCheckin(context, documentId, files, new ArrayList<String>(), false);
        try {
            List<BusinessObjectProxy> proxies = new ArrayList<>();
            for (Map<String, String> file : files) {
                proxies.add(new BusinessObjectProxy(documentId, formatOf(file), file.get(ATTRIBUTE_TITLE), keepLocked(file), false));
            }
            // Every exception here is wrapped, a FoundationException too.
            Checkin.doIt(context, receipt, proxies);
        } catch (Exception e) {
            throw new FoundationException(e);
        }
        return ids;
    }

    /**
     * Adds the files to the document as addFiles does, before their check-in (which the caller does once for all, by
     * the correlation ids, collected into correlationIds); a file of a name that the document already has is refused
     * unless the document is new.
     */
    public static List<String> addFilesWithoutCheckin(Context context, String documentId, List<Map<String, String>> files,
            List<String> correlationIds, boolean newDocument) throws FoundationException {
        // Titles repeated within files are not checked against each other, since existing is not
        // extended in the loop.
        List<String> existing = newDocument ? new ArrayList<String>()
                : split(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", documentId, "from[" + RELATIONSHIP_ACTIVE_VERSION + "].to.attribute[" + ATTRIBUTE_TITLE + "]", "|"));
        // The version object takes the document's type and name: basics[0] is the type, basics[1]
        // the name.
        String[] basics = split(MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", documentId, "type", "name", "|")).toArray(new String[0]);
        List<String> ids = new ArrayList<>();
        for (Map<String, String> file : files) {
            String title = file.get(ATTRIBUTE_TITLE);
            if (existing.contains(title)) {
                // Thrown part way: the files before this one already have their version objects
                // and links.
                throw new FoundationUserException("The document already has a file named " + title + ".");
            }
            String versionId = ObjectEditUtil.create(context, basics[0], basics[1], null, POLICY_VERSION, null, null, false, false,
                    versionAttributes(file));
            // A new file's version object is both the active and the latest version.
            ObjectEditUtil.connect(context, documentId, RELATIONSHIP_ACTIVE_VERSION, versionId, null, false);
            ObjectEditUtil.connect(context, documentId, RELATIONSHIP_LATEST_VERSION, versionId, null, false);
            // A correlation id is collected only where the file map holds "filecorrelationid".
            addCorrelationId(file, correlationIds);
            ids.add(versionId);
        }
        return ids;
    }

    /** Checks in a new version of the document's file of the Title in the updates (uploaded under the receipt); the new version's id. */
    public static String updateDocumentFile(Context context, String documentId, String receipt, Map<String, String> updates)
            throws FoundationException {
        // withFileId finds the version object by Title, so an unknown Title fails before any
        // check-in.
        return updateFile(context, documentId, receipt, withFileId(context, documentId, updates));
    }

    /** updateDocumentFile before the check-in (see addFilesWithoutCheckin). */
    public static String updateDocumentFileWithoutCheckin(Context context, String documentId, Map<String, String> updates,
            List<String> correlationIds) throws FoundationException {
        // Collected before the lookup, so the id is in the list even when withFileId throws.
        addCorrelationId(updates, correlationIds);
        return reviseFile(context, documentId, withFileId(context, documentId, updates));
    }

    /** Checks in a new version of the document's file whose version object's id the updates hold (under SELECT_ID); its id. */
    public static String updateFile(Context context, String documentId, String receipt, Map<String, String> updates)
            throws FoundationException {
        try {
            List<BusinessObjectProxy> proxies = new ArrayList<>();
            proxies.add(new BusinessObjectProxy(documentId, formatOf(updates), updates.get(ATTRIBUTE_TITLE), keepLocked(updates), false));
            // The content is checked in first; the version object is revised only after the
            // check-in has succeeded.
            Checkin.doIt(context, receipt, proxies);
        } catch (Exception e) {
            throw new FoundationException(e);
        }
        return reviseFile(context, documentId, updates);
    }

    /** Modifies the attributes of a file's version object (Title, Checkin Reason). */
    public static void modifyFileInfo(Context context, String fileId, Map<String, String> updates) throws FoundationException {
        ObjectEditUtil.modify(context, fileId, versionAttributes(updates), false);
    }

    /** Removes the file from the document: its content and its version object. */
    public static void deleteFile(Context context, String documentId, Dataobject file) throws FoundationException {
        // The document's file is found by this Title, so it must be read before the version object
        // is deleted.
        String title = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", file.getId(), "attribute[" + ATTRIBUTE_TITLE + "]");
        MqlUtil.mqlCommand(context, "delete bus $1 format $2 file $3", documentId, FORMAT_GENERIC, title);
        ObjectEditUtil.delete(context, file.getId());
    }

    /** Deletes one version (a revision of a file's version object). */
    public static void deleteVersion(Context context, Dataobject version) throws FoundationException {
        ObjectEditUtil.delete(context, version.getId());
    }

    public static void lockDocument(Context context, String id) throws FoundationException {
        MqlUtil.mqlCommand(context, "lock bus $1", id);
    }

    public static void unlockDocument(Context context, String id) throws FoundationException {
        MqlUtil.mqlCommand(context, "unlock bus $1", id);
    }

    /** Locks a file: its version object. */
    public static void lockFile(Context context, String fileId) throws FoundationException {
        MqlUtil.mqlCommand(context, "lock bus $1", fileId);
    }

    public static void unlockFile(Context context, String fileId) throws FoundationException {
        MqlUtil.mqlCommand(context, "unlock bus $1", fileId);
    }

    /** Reserves the document for the context user, with the comment. */
    public static void reserveDocument(Context context, String id, String comment) throws FoundationException {
        // A null comment is sent as "".
        MqlUtil.mqlCommand(context, "modify bus $1 reserve comment $2", id, comment == null ? "" : comment);
    }

    public static void unreserveDocument(Context context, String id) throws FoundationException {
        MqlUtil.mqlCommand(context, "modify bus $1 unreserve", id);
    }

    /** Whether the version is the document's active one (its file is the document's current file). */
    public static boolean isFilePresent(Context context, String versionId, String documentId) throws FoundationException {
        return getActiveVersionIds(context, documentId).contains(versionId);
    }

    /**
     * For making an older version the latest: LastFileId (the latest revision of the version object), DocFileName
     * and DocFileFormat (the document's current file), SelectedFileName and SelectedFileFormat (the older version's).
     */
    public static Map<String, String> getLatestFileInfo(Context context, String versionId, String documentId) throws FoundationException {
        // selected[0] is the id of the last revision, selected[1] this version's Title; an empty
        // Title leaves one entry, hence the size check below.
        List<String> selected = split(MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", versionId, "last.physicalid",
                "attribute[" + ATTRIBUTE_TITLE + "]", "|"));
        Map<String, String> info = new HashMap<>();
        info.put("LastFileId", selected.get(0));
        // DocFileName is the Title of the last revision, which may differ from the older
        // version's.
        info.put("DocFileName", MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", selected.get(0), "attribute[" + ATTRIBUTE_TITLE + "]"));
        info.put("DocFileFormat", FORMAT_GENERIC);
        info.put("SelectedFileName", selected.size() > 1 ? selected.get(1) : "");
        info.put("SelectedFileFormat", FORMAT_GENERIC);
        return info;
    }

    /** For each file (version object): its document, name and format, and its download URL where download is asked. */
    public static JsonObject getStreamInfo(Context context, String[] fileIds, String serverUrl, boolean download, boolean checkout)
            throws FoundationException {
        try {
            List<BusinessObjectProxy> proxies = new ArrayList<>();
            List<String[]> files = new ArrayList<>();
            for (String fileId : fileIds) {
                List<String> info = Arrays.asList(MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", fileId,
                        SELECT_FILE_MASTER_DOCUMENT_ID.getExpression(), "attribute[" + ATTRIBUTE_TITLE + "]", "|").split("\\|", -1));
                String[] file = { fileId, info.get(0), info.size() > 1 ? info.get(1) : "" };
                files.add(file);
                // For an older version the proxy's document id is "".
                proxies.add(new BusinessObjectProxy(file[1], FORMAT_GENERIC, file[2], checkout, false));
            }
            // urls[i] belongs to files[i]; the array is read only when download is set.
            String[] urls = download ? FileURL.getFileURLs(context, serverUrl, proxies) : new String[0];
            JsonArrayBuilder data = Json.createArrayBuilder();
            for (int i = 0; i < files.size(); i++) {
                JsonObjectBuilder file = Json.createObjectBuilder().add("physicalid", files.get(i)[0]).add("documentid", files.get(i)[1])
                        .add("filename", files.get(i)[2]).add("format", FORMAT_GENERIC);
                if (download) {
                    file.add("url", urls[i]);
                }
                data.add(file);
            }
            return Json.createObjectBuilder().add("data", data).build();
        } catch (FoundationException e) {
            throw e;
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * The client's notice of files whose derived outputs (thumbnails, viewables) are missing: the files (by physical id,
     * or objects with one) that the database knows. Making the outputs is the platform converter's work.
     */
    public static JsonObject notifyMissingDO(Context context, JsonArray files) throws FoundationException {
        JsonArrayBuilder known = Json.createArrayBuilder();
        JsonArrayBuilder unknown = Json.createArrayBuilder();
        for (JsonValue file : files) {
            // An entry that is neither an object nor a string, or an object without "physicalid",
            // gives "" and is listed as unknown.
            String id = file.getValueType() == JsonValue.ValueType.OBJECT ? ((JsonObject) file).getString("physicalid", "")
                    : file.getValueType() == JsonValue.ValueType.STRING ? ((javax.json.JsonString) file).getString() : "";
            // The "exists" select prints TRUE or FALSE, compared in any case.
            if (!id.isEmpty() && "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", id, "exists"))) {
                known.add(id);
            } else {
                unknown.add(id);
            }
        }
        return Json.createObjectBuilder().add("notified", known).add("unknown", unknown).build();
    }

    /** Asks for the thumbnail of the file of "physicalid": the file must exist; the converter that makes it is the platform's. */
    public static void generateFileThumbnail(Context context, JsonObject request) throws FoundationException {
        String id = request.getString("physicalid", "");
        // Only the file's existence is checked; nothing else is done here.
        if (id.isEmpty() || !"TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", id, "exists"))) {
            throw new FoundationUserException("Error: no file of id " + id + ".");
        }
    }

    /** The document of a file's version object ({"physicalid", "masterid"}, masterid "" where it is no active file). */
    public static JsonObject getMasterObject(Context context, String physicalId) throws FoundationException {
        String master = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", physicalId, SELECT_FILE_MASTER_DOCUMENT_ID.getExpression());
        return Json.createObjectBuilder().add("physicalid", physicalId).add("masterid", master).build();
    }

    /** Sets the title and URL of an external link document (ProxyItem) of the parent; the proxy as a data object. */
    public static Dataobject modifyDocumentProxyObject(Context context, String proxyId, String title, String url, String parentId)
            throws FoundationException {
        Map<String, String> updates = new HashMap<>();
        updates.put(ATTRIBUTE_TITLE, title);
        updates.put(ATTRIBUTE_PROXY_URL, url);
        ObjectEditUtil.modify(context, proxyId, updates, false);
        Dataobject proxy = new Dataobject();
        proxy.setId(proxyId);
        return proxy;
    }

    /** Disconnects the link document from the parent, and deletes it where no other object references it any more. */
    public static void deletOrDisconnectDocumentProxyObject(Context context, String proxyId, String parentId) throws FoundationException {
        // Disconnected first so that this parent's link is not counted by the check below.
        ObjectEditUtil.disconnect(context, parentId, RELATIONSHIP_REFERENCE_DOCUMENT, proxyId);
        // Empty output means no Reference Document connection leads to the proxy any more.
        if (MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", proxyId, "to[" + RELATIONSHIP_REFERENCE_DOCUMENT + "].from.id").isEmpty()) {
            ObjectEditUtil.delete(context, proxyId);
        }
    }

    /**
     * Exactly one of getFrom and getTo is set.
     */
    private static ExpandData expandData(String relationship, boolean getFrom) {
        ExpandData expandData = new ExpandData();
        expandData.setRelationshipPattern(relationship);
        expandData.setTypePattern("*");
        expandData.setGetFrom(getFrom);
        expandData.setGetTo(!getFrom);
        return expandData;
    }

    private static List<String> getActiveVersionIds(Context context, String documentId) throws FoundationException {
        return split(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", documentId,
                "from[" + RELATIONSHIP_ACTIVE_VERSION + "].to.physicalid", "|"));
    }

    /** Revises the file's version object (its id under SELECT_ID in the updates): the new revision becomes the active and latest one. */
    private static String reviseFile(Context context, String documentId, Map<String, String> updates) throws FoundationException {
        // The updates must hold the version object's id under SELECT_ID's expression, as
        // withFileId puts it.
        String versionId = updates.get(SELECT_ID.getExpression());
        String newVersionId = ObjectEditUtil.revise(context, versionId, null, false);
        // The old revision loses its Active and Latest Version links and the new one takes them,
        // so older revisions are reached only as revisions of the version object.
        ObjectEditUtil.disconnect(context, documentId, RELATIONSHIP_ACTIVE_VERSION, versionId);
        ObjectEditUtil.disconnect(context, documentId, RELATIONSHIP_LATEST_VERSION, versionId);
        ObjectEditUtil.connect(context, documentId, RELATIONSHIP_ACTIVE_VERSION, newVersionId, null, false);
        ObjectEditUtil.connect(context, documentId, RELATIONSHIP_LATEST_VERSION, newVersionId, null, false);
        // The Title and Checkin Reason go on the new revision; the old one keeps its own.
        ObjectEditUtil.modify(context, newVersionId, versionAttributes(updates), false);
        // The document, not the version object, is unlocked unless keepLocked is "true".
        if (!keepLocked(updates)) {
            MqlUtil.mqlCommand(context, "unlock bus $1", documentId);
        }
        return newVersionId;
    }

    /** The updates with the id of the document's active file of their Title (under SELECT_ID). */
    private static Map<String, String> withFileId(Context context, String documentId, Map<String, String> updates) throws FoundationException {
        String title = updates.get(ATTRIBUTE_TITLE);
        for (String versionId : getActiveVersionIds(context, documentId)) {
            // The first active file whose Title matches exactly, with case, wins; a null Title
            // matches none and ends in the exception.
            if (MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", versionId, "attribute[" + ATTRIBUTE_TITLE + "]").equals(title)) {
                // Copied so that the caller's map is left as it was.
                Map<String, String> withId = new HashMap<>(updates);
                withId.put(SELECT_ID.getExpression(), versionId);
                return withId;
            }
        }
        throw new FoundationUserException("The document has no file named " + title + ".");
    }

    /** The attributes of a version object among the file updates (Title, Checkin Reason). */
    private static Map<String, String> versionAttributes(Map<String, String> file) {
        Map<String, String> attributes = new HashMap<>();
        for (String name : Arrays.asList(ATTRIBUTE_TITLE, ATTRIBUTE_CHECKIN_REASON)) {
            // Null values are skipped, so an absent key leaves the attribute as it is, while "" is
            // still set.
            if (file.get(name) != null) {
                attributes.put(name, file.get(name));
            }
        }
        return attributes;
    }

    private static void addCorrelationId(Map<String, String> file, List<String> correlationIds) {
        if (file.get("filecorrelationid") != null) {
            correlationIds.add(file.get("filecorrelationid"));
        }
    }

    private static String formatOf(Map<String, String> file) {
        return isEmpty(file.get("format")) ? FORMAT_GENERIC : file.get("format");
    }

    private static boolean keepLocked(Map<String, String> file) {
        // Only "true" in any case keeps the lock; an absent or other value gives false.
        return "true".equalsIgnoreCase(file.get("keepLocked"));
    }

    private static String storeOf(Context context, String store, String policy) throws FoundationException {
        return isEmpty(store) ? MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", isEmpty(policy) ? POLICY_DOCUMENT : policy, "store")
                : store;
    }

    private static Dataobject ticketObject(TicketWrapper ticket) {
        Dataobject dataobject = new Dataobject();
        DataelementMapAdapter.setDataelementValue(dataobject, TICKET_URL, ticket.getActionURL());
        DataelementMapAdapter.setDataelementValue(dataobject, TICKET, ticket.getExportString());
        DataelementMapAdapter.setDataelementValue(dataobject, TICKET_PARAM, TICKET_PARAM_NAME);
        return dataobject;
    }

    private static List<String> split(String values) {
        List<String> list = new ArrayList<>();
        // Empty pieces are dropped: "" gives an empty list, and "a||b" gives [a, b].
        for (String value : values.split("\\|")) {
            if (!value.isEmpty()) {
                list.add(value);
            }
        }
        return list;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
