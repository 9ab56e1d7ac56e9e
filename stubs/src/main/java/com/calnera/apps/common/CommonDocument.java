/* Stand-in for the PLM platform's document bean CommonDocument: its selectables; a document business object of the store. */
package com.calnera.apps.common;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class CommonDocument extends DomainObject {

    /** The abstract type that every document type derives from. */
    public static final String TYPE_DOCUMENTS = Store.get().schemaName("type_DOCUMENTS");

    public CommonDocument() {
        super();
    }

    public CommonDocument(String objectId) {
        super(objectId);
    }

    /**
     * A copy of the document (see cloneObject: files are not the store's concern) under a name of its own,
     * connected into the folder by the folder's document relationship; the map receives nothing.
     */
    public DomainObject clone(Context context, DomainObject folder, Map<String, Object> details) throws FrameworkException {
        String name = getInfo(context, SELECT_NAME) + "-" + Long.toString(System.nanoTime(), 36);
        DomainObject copy = cloneObject(context, name, getInfo(context, SELECT_REVISION), null, true, false);
        if (folder != null) {
            String relationship = folder instanceof DocumentHolder ? ((DocumentHolder) folder).getDocumentRelationshipType()
                    : RELATIONSHIP_VAULTED_OBJECTS;
            DomainRelationship.connect(context, folder, new matrix.db.RelationshipType(relationship), copy);
        }
        return copy;
    }

    /** Whether a document object is a version object (of another document). */
    public static final String SELECT_IS_VERSION_OBJECT = "attribute[Is Version Object]";

    /** The names of the files of the document's active versions (the titles of its Active Version objects). */
    public static final String SELECT_FILE_NAMES_OF_ACTIVE_VERSION = "from[Active Version].to.attribute[Title]";

    /**
     * Creates the document (type, name, revision, policy, vault), makes this the handle on it and connects it to the
     * parent by a connection of the relationship, the parent on the from-end where isFrom is "true"; the title,
     * description, language, attributes and last value are not kept by the stand-in.
     */
    public CommonDocument createAndConnect(Context context, String type, String name, String revision, String policy,
            String title, String vault, String description, String language, DomainObject parent, String relationship,
            String isFrom, Map<?, ?> attributes, String unused) throws FrameworkException {
        createAndConnect(context, type, name, revision, policy, vault, relationship, parent, "true".equalsIgnoreCase(isFrom));
        return this;
    }

    /**
     * Makes a version object of the document for the file: an object of the document's type
     * and policy Version, under a name drawn at random, titled the title given (the file's name where none is), an Is
     * Version Object, with the attributes given; the document's Active Version and Latest Version connections lead to it.
     * Answers its id.
     */
    public String createVersion(Context context, String title, String fileName, Map<?, ?> attributes) throws FrameworkException {
        try {
            Store.Obj document = stored();
            Store.Obj version = Store.get().create(document.type, getUniqueName(context), "1", Store.get().schemaName("policy_Version"),
                    document.vault, context.getUser());
            version.attributes.put(ATTRIBUTE_TITLE, title == null || title.isEmpty() ? fileName : title);
            version.attributes.put("Is Version Object", "True");
            if (attributes != null) {
                attributes.forEach((name, value) -> version.attributes.put(String.valueOf(name), String.valueOf(value)));
            }
            Store.get().connect(RELATIONSHIP_ACTIVE_VERSION, document.id, version.id, context.getUser());
            Store.get().connect(RELATIONSHIP_LATEST_VERSION, document.id, version.id, context.getUser());
            return version.id;
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * Makes the next version of the document's file of that name: the next revision of its active version object (the one
     * titled so), titled the new file's name, with the attributes given; the document's Active Version and Latest Version
     * connections move on to it. Answers its id; throws where the document has no active version of that file.
     */
    public String reviseVersion(Context context, String fileName, String newFileName, Map<?, ?> attributes) throws FrameworkException {
        try {
            Store.Obj document = stored();
            for (Store.Rel active : Store.get().rels(document.id, RELATIONSHIP_ACTIVE_VERSION, true)) {
                Store.Obj version = Store.get().object(active.to);
                if (version != null && fileName != null && fileName.equals(version.attributes.get(ATTRIBUTE_TITLE))) {
                    matrix.db.BusinessObject current = new matrix.db.BusinessObject(version.id);
                    Store.Obj next = Store.get().object(current.revise(context, current.getNextSequence(context), version.vault).getObjectId());
                    next.attributes.put(ATTRIBUTE_TITLE, newFileName == null || newFileName.isEmpty() ? fileName : newFileName);
                    if (attributes != null) {
                        attributes.forEach((name, value) -> next.attributes.put(String.valueOf(name), String.valueOf(value)));
                    }
                    Store.get().moveTo(active.id, next.id);
                    for (Store.Rel latest : Store.get().rels(document.id, RELATIONSHIP_LATEST_VERSION, true)) {
                        if (latest.to.equals(version.id)) {
                            Store.get().moveTo(latest.id, next.id);
                        }
                    }
                    return next.id;
                }
            }
            throw new FrameworkException("The document '" + document.name + "' has no version of the file '" + fileName + "'");
        } catch (FrameworkException e) {
            throw e;
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /**
     * The files to check out of the documents: each file of each document (as checked in through the file server), by
     * its document's id, file name, format, lock (whether the mode, checkout, locks it), path ("": a file of the file
     * server) and version (none: no version-control store, "" and 0).
     */
    public static Map<String, Object> checkout(Context context, java.util.List<?> objectIds, String mode) throws FrameworkException {
        java.util.List<String[]> found = new java.util.ArrayList<>();
        for (Object objectId : objectIds) {
            for (matrix.db.File file : new DomainObject((String) objectId).getFiles(context)) {
                found.add(new String[] {(String) objectId, file.getName(), file.getFormat()});
            }
        }
        Map<String, Object> files = new java.util.HashMap<>();
        files.put("objectIds", found.stream().map(f -> f[0]).toArray(String[]::new));
        files.put("fileNames", found.stream().map(f -> f[1]).toArray(String[]::new));
        files.put("formats", found.stream().map(f -> f[2]).toArray(String[]::new));
        files.put("locks", found.stream().map(f -> String.valueOf("checkout".equals(mode))).toArray(String[]::new));
        files.put("paths", found.stream().map(f -> "").toArray(String[]::new));
        files.put("vcVersions", found.stream().map(f -> "").toArray(String[]::new));
        files.put("vcIndexs", new long[found.size()]);
        return files;
    }

    public static final String SELECT_ACTIVE_FILE_VERSION_ID = "from[Active Version].to.id";
    public static final String SELECT_TITLE = "attribute[Title]";

    /** Deletes the file of the format from the document; throws where it has no such file. */
    public void deleteFile(Context context, String fileName, String format) throws FrameworkException {
        try {
            Store.Obj document = stored();
            synchronized (Store.get()) {
                if (!document.files.removeIf(file -> file[0].equals(format) && file[1].equals(fileName))) {
                    throw new FrameworkException("The document " + document.name + " has no file '" + fileName + "' of format '" + format + "'");
                }
            }
            Store.get().record(document.id, context.getUser(), "delete file", "format", format, "file", fileName);
        } catch (FrameworkException e) {
            throw e;
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Deletes the file versions (objects) of the document; the flag (whether files go too) changes nothing here. */
    public void deleteVersion(Context context, String[] versionIds, boolean deleteFiles) throws FrameworkException {
        for (String versionId : versionIds) {
            new DomainObject(versionId).deleteObject(context);
        }
    }

    /** Whether a document moves its files into version objects, its active version objects and their checkin reason. */
    public static final String SELECT_MOVE_FILES_TO_VERSION = "attribute[Move Files To Version]";
    public static final String SELECT_ACTIVE_FILE_VERSION_CHECKINREASON = "from[Active Version].to.attribute[Checkin Reason]";
    public static final String ATTRIBUTE_CHECKIN_REASON = Store.get().schemaName("attribute_CheckinReason");
    public static final String RELATIONSHIP_ACTIVE_VERSION = Store.get().schemaName("relationship_ActiveVersion");
    public static final String RELATIONSHIP_LATEST_VERSION = Store.get().schemaName("relationship_LatestVersion");

    /** Whether the document's policy allows file versions: the store keeps no policy settings, so no. */
    public static boolean allowFileVersioning(Context context, String objectId) throws FrameworkException {
        return false;
    }

    /** Copies the files of the format from the other object to this document: the store keeps no files, so none. */
    public void copyDocumentFiles(Context context, String format, matrix.db.BusinessObject from, boolean zip)
            throws FrameworkException {
    }

    /** Whether a new document starts in work (IN_WORK) rather than private: the system setting; none is set here (false). */
    public static boolean isDocumentStateInWorkOnCreation(Context context) throws FrameworkException {
        return false;
    }

    /** The document family of a type: DOCUMENTS where the type is one (or derives from it) in the store's schema, else the type itself. */
    public static String getParentType(Context context, String type) throws FrameworkException {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(TYPE_DOCUMENTS)) {
                return TYPE_DOCUMENTS;
            }
        }
        return type;
    }

    /*
     * The access members below read the document's select map (format.file.name, its active versions' file names
     * SELECT_FILE_NAMES_OF_ACTIVE_VERSION, locked, locker, vcfile, vcmodule); the store checks no access rules (every
     * access is granted, as current.access[...]), so a document's files and its lock decide.
     */

    /** Whether the user may view the document's files: it has files. */
    public static boolean canView(Context context, Map objectMap) throws FrameworkException {
        return hasFiles(objectMap);
    }

    /** Whether the user may download the document's files: it has files. */
    public static boolean canDownload(Context context, Map objectMap) throws FrameworkException {
        return hasFiles(objectMap);
    }

    /** Whether the user may check out the document's files: it has files and no other user locked it. */
    public static boolean canCheckout(Context context, Map objectMap) throws FrameworkException {
        return hasFiles(objectMap) && !lockedByOther(context, objectMap);
    }

    /** Whether the user may check new versions of the document's files in: it has files and no other user locked it. */
    public static boolean canCheckin(Context context, Map objectMap) throws FrameworkException {
        return hasFiles(objectMap) && !lockedByOther(context, objectMap);
    }

    /** Whether the user may add files: no other user locked the document. */
    public static boolean canAddFiles(Context context, Map objectMap) throws FrameworkException {
        return !lockedByOther(context, objectMap);
    }

    /** Whether the select map lists files of the document: its own or its active versions'. */
    static boolean hasFiles(Map objectMap) {
        return listed(objectMap.get("format.file.name")) || listed(objectMap.get(SELECT_FILE_NAMES_OF_ACTIVE_VERSION));
    }

    private static boolean listed(Object value) {
        if (value instanceof java.util.Collection) {
            return ((java.util.Collection<?>) value).stream().anyMatch(CommonDocument::listed);
        }
        return value != null && !value.toString().isEmpty();
    }

    /** Whether the select map shows the document locked by another user than the context's. */
    static boolean lockedByOther(Context context, Map objectMap) {
        return "TRUE".equalsIgnoreCase(String.valueOf(objectMap.get("locked"))) && !context.getUser().equals(objectMap.get("locker"));
    }

    /** The number of files the select map lists under SELECT_FILE_NAMES_OF_ACTIVE_VERSION (one value or a list). */
    public static int getFileCount(Context context, Map objectMap) throws FrameworkException {
        Object names = objectMap.get(SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
        if (names instanceof java.util.Collection) {
            return ((java.util.Collection<?>) names).size();
        }
        return names == null || names.toString().isEmpty() ? 0 : 1;
    }

    /** The format of the document's files: that of its first file, the platform's default format (generic) where it has none. */
    public static String getFileFormat(Context context, DomainObject document) throws FrameworkException {
        matrix.db.FileList files = document.getFiles(context);
        return files.isEmpty() ? FORMAT_GENERIC : files.get(0).getFormat();
    }

    public static final String SELECT_SUSPEND_VERSIONING = "attribute[Suspend Versioning]";
    public static final String FORMAT_GENERIC = "generic";
    public static final String SELECT_MASTER_ID = "to[Active Version].from.id";

    /** A copy of the document held by the holder (see clone(Context, DomainObject, Map)); the maps receive nothing. */
    @SuppressWarnings("rawtypes")
    public DomainObject clone(Context context, DocumentHolder holder, Map details, Map attributes) throws FrameworkException {
        return clone(context, holder instanceof DomainObject ? (DomainObject) holder : null, null);
    }

    /** The document's next revision, of that revision label (the flag, whether to reconnect, changes nothing here). */
    public DomainObject revise(Context context, String revision, boolean reconnect) throws FrameworkException {
        return new DomainObject(reviseObject(context, revision, true));
    }

    /** Deletes the documents (by id). */
    public static void deleteDocuments(Context context, String[] ids) throws FrameworkException {
        for (String id : ids) {
            try {
                new matrix.db.BusinessObject(id).remove(context);
            } catch (matrix.util.MatrixException e) {
                throw new FrameworkException(e);
            }
        }
    }
}
