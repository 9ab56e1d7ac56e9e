package com.lanvebex.enovia.xapps.dseno.V1.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * dseno's stream procedure checkinFileUsingDirectory checks an image of the installation's images folder (under the
 * server setting MATRIXINSTALL) into an object, through the kernel's check-in from the server: 022's plmprovider then
 * lists the file with its download URL.
 */
public class dsenoStreamImplTest {

    /** One installation folder for the class: dseno keeps the MATRIXINSTALL it reads first. */
    private static Path install;

    /**
     * Synchronized and lazy so that both tests share one folder. dseno keeps the first
     * MATRIXINSTALL it reads, so a second folder set later would never be searched.
     */
    private static synchronized Path install() throws Exception {
        if (install == null) {
            install = Files.createTempDirectory("h39a-matrixinstall");
            // Set before the first check-in, because the procedure reads it from the server
            // settings when it runs.
            System.setProperty("MATRIXINSTALL", install.toString());
        }
        return install;
    }

    /** Writes the image into the images folder under the installation and checks it into a new part. */
    private static HttpResponse<String> checkIn(String imagesFolder, String fileName, Store.Obj object) throws Exception {
        // createDirectories does not fail on an existing folder, so reruns and tests sharing a
        // folder still pass.
        Path images = Files.createDirectories(install().resolve(imagesFolder));
        Files.writeString(images.resolve(fileName), "logo");
        // Only the file name is sent, and the procedure must find the file under one of the
        // installation's images folders. streamID is the store id of the target object.
        return TestServer.asCreator("POST", "/plm/resources/v1/modeler/dseno/invoke/dseno:checkinFileUsingDirectory",
                "{\"streamID\":\"" + object.id + "\",\"fileName\":\"" + fileName + "\",\"fileFormat\":\"generic\"}");
    }

    @Test
    public void anImageOfTheInstallationFolderIsCheckedIntoTheObject() throws Exception {
        // The nanoTime suffix keeps each run's part distinct in the shared store.
        Store.Obj object = Store.get().create("Part", "h39a-part-" + System.nanoTime(), "A", "EC Part", "vplm", "creator");

        HttpResponse<String> checkedIn = checkIn("distrib/ematrix/common/images", "h39a-logo.png", object);

        assertEquals(checkedIn.body(), 200, checkedIn.statusCode());
        String files = TestServer.send("POST", "/resources/plmprovider/file/getFiles", "<fileRequest><objectId>" + object.id
                + "</objectId><format>generic</format></fileRequest>", "authorization", TestServer.basic("creator", "creator"),
                "content-type", "application/xml").body();
        // The name must be followed directly by an http URL, which proves a download URL was
        // produced and not just a listing.
        assertTrue(files, files.contains("<name>h39a-logo.png</name><url>http"));
    }

    @Test
    public void anImageOnlyInThe3DSpaceImagesFolderIsCheckedIn() throws Exception {
        Store.Obj object = Store.get().create("Part", "h57f-part-" + System.nanoTime(), "A", "EC Part", "vplm", "creator");

        // The file is written only to the 3DSpace folder under a name not used elsewhere, so this
        // passes only if that folder is searched too.
        HttpResponse<String> checkedIn = checkIn("distrib/3DSpace/common/images", "h57f-logo.png", object);

        assertEquals(checkedIn.body(), 200, checkedIn.statusCode());
    }
}
