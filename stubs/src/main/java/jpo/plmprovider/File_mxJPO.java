/*
 * Stand-in for the PLM platform's program jpo.plmprovider.File, the files of objects (022's
 * /resources/plmprovider/file): each method takes its packed argument map ("request" or "Key", a FileRequest or
 * FileRequestWrapper; "receipt") and answers from the store as the user: getFiles, getUrl and getCheckOutURLs the
 * files of the object(s) (those of the request's format and file names; the store keeps no files, so none, and no
 * URL of the file server), getFilesAsZip a zip archive of them (OBJECTID.zip, empty). An object the store does
 * not hold is an error. getUploadTicket and moveFileToVault command the file server, which is not here: they
 * refuse.
 */
package jpo.plmprovider;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import com.calnera.apps.plmprovider.FileRequest;
import com.calnera.apps.plmprovider.FileRequestWrapper;
import com.calnera.apps.plmprovider.FileResponse;
import com.calnera.apps.plmprovider.RawFileResponse;
import com.calnera.apps.plmprovider.Ticket;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.File;
import matrix.db.JPO;
import matrix.util.MatrixException;

public class File_mxJPO {

    public File_mxJPO(Context context, String[] args) {
    }

    public FileResponse getFiles(Context context, String[] args) throws Exception {
        FileResponse response = new FileResponse();
        addFiles(context, (FileRequest) argument(args, "request"), response);
        return response;
    }

    public FileResponse getUrl(Context context, String[] args) throws Exception {
        return getFiles(context, args);
    }

    public FileResponse getCheckOutURLs(Context context, String[] args) throws Exception {
        FileResponse response = new FileResponse();
        for (FileRequest request : wrapped(args)) {
            addFiles(context, request, response);
        }
        return response;
    }

    public RawFileResponse getFilesAsZip(Context context, String[] args) throws Exception {
        List<FileRequest> requests = wrapped(args);
        FileResponse files = new FileResponse();
        for (FileRequest request : requests) {
            addFiles(context, request, files);
        }
        if (!files.file.isEmpty()) {
            throw new MatrixException("The file server is not here: the files' content cannot be read");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.finish();
        }
        RawFileResponse response = new RawFileResponse();
        response.name = requests.get(0).objectId + ".zip";
        response.data = bytes.toByteArray();
        return response;
    }

    public Ticket getUploadTicket(Context context, String[] args) throws Exception {
        argument(args, "Key");
        throw new MatrixException("The file server is not here: no upload ticket can be issued");
    }

    public String moveFileToVault(Context context, String[] args) throws Exception {
        if (argument(args, "receipt") == null) {
            throw new MatrixException("No receipt given");
        }
        throw new MatrixException("The file server is not here: no uploaded file can be moved to the vault");
    }

    private static Object argument(String[] args, String key) throws Exception {
        return ((Map<?, ?>) JPO.unpackArgs(args)).get(key);
    }

    private static List<FileRequest> wrapped(String[] args) throws Exception {
        FileRequestWrapper wrapper = (FileRequestWrapper) argument(args, "Key");
        if (wrapper == null || wrapper.fileRequest.isEmpty()) {
            throw new MatrixException("The request names no object (fileRequest)");
        }
        return wrapper.fileRequest;
    }

    /** The files of the request's object of its format and file names (all where none is given). */
    private static void addFiles(Context context, FileRequest request, FileResponse response) throws Exception {
        if (request == null || request.objectId == null || request.objectId.isEmpty()) {
            throw new MatrixException("The request names no object (objectId)");
        }
        BusinessObject object = new BusinessObject(request.objectId);
        if (!object.exists(context)) {
            throw new MatrixException("No object with id '" + request.objectId + "'");
        }
        for (File file : object.getFiles(context)) {
            if ((request.format == null || request.format.equals(file.getFormat()))
                    && (request.fileName.isEmpty() || request.fileName.contains(file.getName()))) {
                FileResponse.FileInfo info = new FileResponse.FileInfo();
                info.objectId = request.objectId;
                info.format = file.getFormat();
                info.name = file.getName();
                response.file.add(info);
            }
        }
    }
}
