/*
 * Stand-in for the PLM platform's program jpo.plmprovider.File, the files of objects (022's
 * /resources/plmprovider/file): each method takes its packed argument map ("request" or "Key", a FileRequest or
 * FileRequestWrapper; "receipt") and answers from the store as the user: getFiles, getUrl and getCheckOutURLs the
 * files of the object(s) (those of the request's format and file names, as checked in through the file server, each
 * with its download URL, see com.calnera.fcs.mcs.FileURL), getFilesAsZip a zip archive of them (OBJECTID.zip, read
 * where the file server keeps them). An object the store does not
 * hold is an error. getUploadTicket issues a check-in ticket of the stand-in's plain form (CheckinStart) for the file
 * server served with the main server; moveFileToVault checks the files of the file server's receipt in (CheckinEnd).
 */
package jpo.plmprovider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.calnera.apps.plmprovider.FileRequest;
import com.calnera.apps.plmprovider.FileRequestWrapper;
import com.calnera.apps.plmprovider.FileResponse;
import com.calnera.apps.plmprovider.RawFileResponse;
import com.calnera.apps.plmprovider.Ticket;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;
import com.calnera.fcs.mcs.FileURL;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.File;
import matrix.db.JPO;
import matrix.db.Store;
import matrix.db.TicketWrapper;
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (FileResponse.FileInfo info : files.file) {
                // the file as the file server keeps it (its store and location, see Checkin)
                for (String[] kept : Store.get().object(info.objectId).files) {
                    if (kept[0].equals(info.format) && kept[1].equals(info.name)) {
                        zip.putNextEntry(new ZipEntry(info.name));
                        zip.write(java.nio.file.Files.readAllBytes(JobTicket.path(kept[2], kept[3])));
                        zip.closeEntry();
                    }
                }
            }
            zip.finish();
        }
        RawFileResponse response = new RawFileResponse();
        response.name = requests.get(0).objectId + ".zip";
        response.data = bytes.toByteArray();
        return response;
    }

    /** A ticket (and the file server's URL) to upload the request's files (one of any name where it names none) into its object's format (the upload's where it names none). */
    public Ticket getUploadTicket(Context context, String[] args) throws Exception {
        FileRequest request = (FileRequest) argument(args, "Key");
        if (request == null || request.objectId == null || !new BusinessObject(request.objectId).exists(context)) {
            throw new MatrixException("No object with id '" + (request == null ? null : request.objectId) + "'");
        }
        List<BusinessObjectProxy> files = new ArrayList<>();
        for (String name : request.fileName.isEmpty() ? List.of("") : request.fileName) {
            files.add(new BusinessObjectProxy(request.objectId, request.format, name, false, false));
        }
        TicketWrapper wrapper = CheckinStart.doIt(context, "", files);
        Ticket ticket = new Ticket();
        ticket.ticket = wrapper.getExportString();
        ticket.url = wrapper.getActionURL();
        return ticket;
    }

    /** Checks the files of the file server's receipt into the objects that its ticket named; answers their number. */
    public String moveFileToVault(Context context, String[] args) throws Exception {
        String receipt = (String) argument(args, "receipt");
        if (receipt == null) {
            throw new MatrixException("No receipt given");
        }
        CheckinEnd.doIt(context, receipt);
        return String.valueOf(JobReceipt.open(receipt).getTicket().getTargets().size());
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
                info.url = FileURL.getFileURLs(context, "", List.of(new BusinessObjectProxy(request.objectId, info.format, info.name, false, false)))[0];
                response.file.add(info);
            }
        }
    }
}
