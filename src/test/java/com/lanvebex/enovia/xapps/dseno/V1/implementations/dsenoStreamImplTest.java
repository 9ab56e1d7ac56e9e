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

    private static synchronized Path install() throws Exception {
        if (install == null) {
            install = Files.createTempDirectory("h39a-matrixinstall");
            System.setProperty("MATRIXINSTALL", install.toString());
        }
        return install;
    }

    @Test
    public void anImageOfTheInstallationFolderIsCheckedIntoTheObject() throws Exception {
        Path images = Files.createDirectories(install().resolve("distrib/ematrix/common/images"));
        Files.writeString(images.resolve("h39a-logo.png"), "logo");
        Store.Obj object = Store.get().create("Part", "h39a-part-" + System.nanoTime(), "A", "EC Part", "vplm", "creator");

        HttpResponse<String> checkedIn = TestServer.asCreator("POST",
                "/plm/resources/v1/modeler/dseno/invoke/dseno:checkinFileUsingDirectory",
                "{\"streamID\":\"" + object.id + "\",\"fileName\":\"h39a-logo.png\",\"fileFormat\":\"generic\"}");

        assertEquals(checkedIn.body(), 200, checkedIn.statusCode());
        String files = TestServer.send("POST", "/resources/plmprovider/file/getFiles", "<fileRequest><objectId>" + object.id
                + "</objectId><format>generic</format></fileRequest>", "authorization", TestServer.basic("creator", "creator"),
                "content-type", "application/xml").body();
        assertTrue(files, files.contains("<name>h39a-logo.png</name><url>http"));
    }

    @Test
    public void anImageOnlyInThe3DSpaceImagesFolderIsCheckedIn() throws Exception {
        Path images = Files.createDirectories(install().resolve("distrib/3DSpace/common/images"));
        Files.writeString(images.resolve("h57f-logo.png"), "logo");
        Store.Obj object = Store.get().create("Part", "h57f-part-" + System.nanoTime(), "A", "EC Part", "vplm", "creator");

        HttpResponse<String> checkedIn = TestServer.asCreator("POST",
                "/plm/resources/v1/modeler/dseno/invoke/dseno:checkinFileUsingDirectory",
                "{\"streamID\":\"" + object.id + "\",\"fileName\":\"h57f-logo.png\",\"fileFormat\":\"generic\"}");

        assertEquals(checkedIn.body(), 200, checkedIn.statusCode());
    }
}
