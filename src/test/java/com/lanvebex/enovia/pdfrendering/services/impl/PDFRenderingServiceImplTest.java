/*
 * Tests PDFRenderingServiceImpl.generatePDF as a SOAP client of a JobManagementServer started
 * once, at the address read from the enoPDFRendering bundle. Each test gets a new temp folder and
 * a cleared engine. Tests that need rendering install render(), which joins the ticket's inputs
 * into its output file and sets the job's end status. The cases cover online jobs whose PDF
 * replaces the document, the XML ticket's content, offline jobs recorded as objects, excluded file
 * types, a refused output folder, folder permissions and an unreachable server.
 */
package com.lanvebex.enovia.pdfrendering.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.lanvebex.enovia.jobmanagementservice.JobStatus;
import com.lanvebex.enovia.pdfrendering.PDFRenderingJob;

import matrix.db.Context;
import matrix.util.StringList;
import standin.jobserver.JobManagementServer;

/**
 * The PDF rendering as a client of the rendering server's job management service (SOAP): the stand-in of
 * that server runs at the address of the setting; the test plays its transformation engine.
 */
public class PDFRenderingServiceImplTest {

    /**
     * Metadata key under which a submitted job carries its XML job ticket; render and the ticket
     * test parse the value found there.
     */
    private static final String TICKET = "Adlib.SystemManager.CustomXmlJobTicketTemplate";

    /**
     * Shared by all tests; withoutTheJobServerNoJobIsSubmitted stops the server and reassigns this
     * field with a new one on the same address.
     */
    private static String address;
    private static JobManagementServer server;
    private static Context context;
    /**
     * Recreated before each test, so one test's documents and PDFs never meet another's.
     */
    private File folder;

    @BeforeClass
    public static void startJobServer() throws Exception {
        address = ResourceBundle.getBundle("enoPDFRendering").getString("enoPDFRendering.Settings.JobManagementServiceURL");
        server = JobManagementServer.start(address);
        context = new Context("", "creator", "creator");
    }

    @AfterClass
    public static void stopJobServer() {
        server.stop();
    }

    @Before
    public void newFolder() throws Exception {
        folder = Files.createTempDirectory("pdfrendering-").toFile();
        // Clears any engine an earlier test installed, so this test's jobs are only rendered if it
        // installs its own.
        server.setEngine(null);
    }

    /** The engine: writes the ticket's inputs, one after the other, into its output and ends the job so. */
    private static void render(JobManagementServer.Job job, JobStatus end) {
        try {
            // Each JOB:DOCINPUT in the ticket names a FOLDER and FILENAME, and these are read and
            // appended in document order.
            Document ticket = parse(job.metadata.get(TICKET));
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            NodeList inputs = ticket.getElementsByTagName("JOB:DOCINPUT");
            for (int i = 0; i < inputs.getLength(); i++) {
                Element input = (Element) inputs.item(i);
                pdf.write(Files.readAllBytes(new File(input.getAttribute("FOLDER"), input.getAttribute("FILENAME")).toPath()));
            }
            Element output = (Element) ticket.getElementsByTagName("JOB:DOCOUTPUT").item(0);
            // Only a successful end writes the output file, so a failed job leaves no PDF behind.
            if (end == JobStatus.COMPLETED_SUCCESSFUL) {
                Files.write(new File(output.getAttribute("FOLDER"), output.getAttribute("FILENAME")).toPath(), pdf.toByteArray());
            }
            // The server reports this status for the job, which is how the test ends it as
            // completed or failed.
            job.status = end;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Turns off fetching of an external DTD the ticket may declare, so parsing needs no
        // network access.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Writes a UTF-8 file of the given name into this test's folder and returns it.
     */
    private File document(String name, String content) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A minimal job: the input directory is the document's full path plus the online flag, and
     * everything else stays at its defaults.
     */
    private static PDFRenderingJob job(File document, boolean online) {
        PDFRenderingJob job = new PDFRenderingJob();
        job.setInputDirectory(document.getPath());
        job.setOnlineMode(online);
        return job;
    }

    /**
     * Creates a Document business object with a random name so repeated runs do not collide, and
     * returns its id.
     */
    private static String newDocumentObject() throws Exception {
        DomainObject document = DomainObject.newInstance(context);
        document.createObject(context, "Document", "PDF-" + UUID.randomUUID(), "A", "Document", "eService Production");
        return document.getObjectId();
    }

    @Test
    public void anOnlineJobIsRenderedByTheJobServerAndThePdfReplacesTheDocument() throws Exception {
        server.setEngine(job -> render(job, JobStatus.COMPLETED_SUCCESSFUL));
        File document = document("spec.v2.docx", "the specification");
        PDFRenderingJob job = job(document, true);

        // With the engine above completing the job, submission and processing both happen within
        // this call.
        List<PDFRenderingJob> done = new PDFRenderingServiceImpl().generatePDF(context, Collections.singletonList(job));

        assertEquals(1, done.size());
        assertNotNull(job.getJobId());
        // Only the last extension is replaced: spec.v2.docx gives spec.v2.pdf in the same folder.
        File pdf = new File(folder, "spec.v2.pdf");
        assertEquals(pdf.getPath(), job.getOutputDirectory());
        assertEquals("the specification", read(pdf));
        assertFalse("the document gives way to its PDF", document.exists());
        // A completed job is removed from the server, so looking it up by its id finds nothing.
        assertNull("the completed job is released", server.job(job.getJobId()));
    }

    @Test
    public void theJobTicketNamesTheSharedFoldersAndTheJobsSettings() throws Exception {
        File document = document("plan.docx", "the plan");
        File appendix = document("appendix.txt", "the appendix");
        // Offline and with no engine, so the job stays on the server, where the test can read its
        // ticket.
        PDFRenderingJob job = job(document, false);
        job.setObjectId(newDocumentObject());
        job.setIncludeFiles(new StringList(appendix.getPath()));
        job.setEnableTOC(true);
        job.setHeaderMap(Collections.singletonMap("TEXTCENTER", "Controlled copy"));
        job.setQRCodeText("PLM document plan A.1");

        new PDFRenderingServiceImpl().generatePDF(context, Collections.singletonList(job));

        JobManagementServer.Job submitted = server.job(job.getJobId());
        assertEquals("true", submitted.metadata.get("Adlib.SystemManager.ExclusiveXmlJobTicketEnabled"));
        assertEquals("PLMRepository", submitted.key.getRepositoryId());
        Document ticket = parse(submitted.metadata.get(TICKET));
        NodeList inputs = ticket.getElementsByTagName("JOB:DOCINPUT");
        // Three inputs in order: the main document, the included appendix, then the QR code page.
        assertEquals(3, inputs.getLength());
        Element main = (Element) inputs.item(0);
        assertEquals("plan", main.getAttribute("BOOKMARK"));
        // The main document is copied under a generated name: an underscore, 36 hex-and-dash
        // characters and its own extension. Its BOOKMARK keeps the base name plan.
        assertTrue(main.getAttribute("FILENAME").matches("_[0-9a-f-]{36}\\.docx"));
        assertTrue(main.getAttribute("FOLDER").startsWith("/tmp/PDFRendering/Input/"));
        assertEquals("the plan", read(new File(main.getAttribute("FOLDER"), main.getAttribute("FILENAME"))));
        Element included = (Element) inputs.item(1);
        assertEquals("appendix.txt", included.getAttribute("FILENAME"));
        // Included files keep their own name but share the main document's input folder.
        assertEquals(main.getAttribute("FOLDER"), included.getAttribute("FOLDER"));
        // The QR code (setting QRCodeLocation End) comes last: its page, wrapped as a document, beside its image.
        Element qrCode = (Element) inputs.item(2);
        assertEquals("QR Code.rtf", qrCode.getAttribute("FILENAME"));
        String qrPage = read(new File(qrCode.getAttribute("FOLDER"), "QR Code.rtf"));
        assertTrue(qrPage, qrPage.startsWith("<html><body>") && qrPage.endsWith("</body></html>"));
        assertTrue(qrPage.contains("src='QRCode.jpg'"));
        assertTrue(new File(qrCode.getAttribute("FOLDER"), "QRCode.jpg").length() > 0);
        Element output = (Element) ticket.getElementsByTagName("JOB:DOCOUTPUT").item(0);
        // The job's output directory is the ticket's output folder and file name joined by the
        // file separator.
        assertEquals(job.getOutputDirectory(), output.getAttribute("FOLDER") + File.separator + output.getAttribute("FILENAME"));
        assertEquals("999999999", ((Element) ticket.getElementsByTagName("JOB:TOC").item(0)).getAttribute("INSERTIONPAGENUMBER"));
        assertEquals("Controlled copy", ((Element) ticket.getElementsByTagName("JOB:HEADER").item(0)).getAttribute("TEXTCENTER"));
    }

    @Test
    public void anOfflineJobIsRecordedAsAJobObjectOfTheDocument() throws Exception {
        // A document object is needed because the offline job is recorded as an object related to
        // it.
        String documentId = newDocumentObject();
        File document = document("report.docx", "the report");
        PDFRenderingJob job = job(document, false);
        job.setObjectId(documentId);
        job.setMode("DCL");

        new PDFRenderingServiceImpl().generatePDF(context, Collections.singletonList(job));

        // Fetches objects of type PDFRenderingJob over the relationship of that name, one level
        // from the document, with the selects checked below.
        MapList jobs = DomainObject.newInstance(context, documentId).getRelatedObjects(context, "PDFRenderingJob",
                "PDFRenderingJob", new StringList(new String[] {"id", "name", "revision", "owner", "interface",
                        "attribute[PDFRenderingJobStatus]", "attribute[PDFRenderingResponseCode]",
                        "attribute[PDFRenderingOutputPath]", "attribute[FileName]"}),
                new StringList(), true, false, (short) 1, "", "", 0);
        assertEquals(1, jobs.size());
        Map<?, ?> recorded = (Map<?, ?>) jobs.get(0);
        // The job object takes the server's job id as its name, with revision "-", owner creator
        // and mode DCL as its interface.
        assertEquals(job.getJobId(), recorded.get("name"));
        assertEquals("-", recorded.get("revision"));
        assertEquals("creator", recorded.get("owner"));
        assertEquals("DCL", recorded.get("interface"));
        assertEquals("Ready", recorded.get("attribute[PDFRenderingJobStatus]"));
        assertEquals("0", recorded.get("attribute[PDFRenderingResponseCode]"));
        assertEquals(job.getOutputDirectory(), recorded.get("attribute[PDFRenderingOutputPath]"));
        assertEquals(document.getPath(), recorded.get("attribute[FileName]"));
        assertTrue("the document stays", document.exists());
        // With no engine the job stays READY on the server and, unlike a completed online job, is
        // not removed.
        assertEquals("the job waits on the server", JobStatus.READY, server.job(job.getJobId()).status);
    }

    @Test
    public void aFailedOnlineJobLeavesTheDocumentAndIsReleased() throws Exception {
        server.setEngine(job -> render(job, JobStatus.COMPLETED_FAILED));
        File document = document("broken.docx", "cannot be rendered");
        PDFRenderingJob job = job(document, true);

        new PDFRenderingServiceImpl().generatePDF(context, Collections.singletonList(job));

        assertTrue(document.exists());
        // A failed render writes no PDF, so no broken.pdf appears beside the document.
        assertFalse(new File(folder, "broken.pdf").exists());
        // The output path stays under the shared output folder instead of pointing at the
        // document's folder.
        assertTrue(job.getOutputDirectory().startsWith("/tmp/PDFRendering/Output/"));
        assertNull(server.job(job.getJobId()));
    }

    @Test
    public void anExcludedFileTypeIsNotSubmitted() throws Exception {
        // The .dwg file should be skipped as an excluded type while the .txt is submitted, so the
        // server gains one job.
        File drawing = document("bracket.dwg", "a drawing");
        File note = document("note.txt", "a note");
        PDFRenderingJob excluded = job(drawing, false);
        PDFRenderingJob rendered = job(note, false);
        rendered.setObjectId(newDocumentObject());
        int before = server.jobs().size();

        new PDFRenderingServiceImpl().generatePDF(context, Arrays.asList(excluded, rendered));

        // The excluded job is skipped before a ticket is built, so it gets neither a ticket nor a
        // job id.
        assertNull(excluded.getJobTicket());
        assertNull(excluded.getJobId());
        assertNotNull(rendered.getJobId());
        assertEquals(before + 1, server.jobs().size());
    }

    @Test
    public void anOutputFolderOutsideTheSharedOutputFolderIsRefused() throws Exception {
        PDFRenderingJob job = job(document("escape.docx", "content"), false);
        job.setObjectId(newDocumentObject());
        // A relative path that climbs out with .. must be refused before anything is submitted;
        // the random suffix keeps runs apart.
        job.setOutputDirectory(".." + File.separator + "escaped-" + UUID.randomUUID());
        int before = server.jobs().size();
        try {
            new PDFRenderingServiceImpl().generatePDF(context, Collections.singletonList(job));
            fail("an output folder outside the shared one was accepted");
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Error while creating the folder"));
        }
        assertEquals(before, server.jobs().size());
    }

    @Test
    public void aJobFolderIsOpenToTheGroupButNotWritableByOthers() throws Exception {
        // The returned name is relative to the given parent, so the test resolves it against
        // folder.
        String made = new PDFRenderingServiceImpl().createTempFolder(context, folder.getPath());

        java.util.Set<java.nio.file.attribute.PosixFilePermission> permissions =
                Files.getPosixFilePermissions(new File(folder, made).toPath());
        // Needs a POSIX file system, since getPosixFilePermissions throws otherwise. Only
        // GROUP_WRITE present and OTHERS_WRITE absent are checked.
        assertTrue(permissions.toString(), permissions.contains(java.nio.file.attribute.PosixFilePermission.GROUP_WRITE));
        assertFalse(permissions.toString(), permissions.contains(java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void withoutTheJobServerNoJobIsSubmitted() throws Exception {
        PDFRenderingJob job = job(document("offline.docx", "content"), true);
        // Stopped after the job is built, so generatePDF meets an unreachable address; finally
        // starts a new server on the same address for later tests.
        server.stop();
        try {
            new PDFRenderingServiceImpl().generatePDF(context, Collections.singletonList(job));
            fail("the jobs were taken without a job server");
        } catch (Exception expected) {
            // Failing to reach the server must leave the job without an id.
            assertNull(job.getJobId());
        } finally {
            server = JobManagementServer.start(address);
        }
    }
}
