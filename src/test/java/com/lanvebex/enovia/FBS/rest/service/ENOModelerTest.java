package com.lanvebex.enovia.FBS.rest.service;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

public class ENOModelerTest {

    private static final String AUTH = TestServer.basic("creator", "creator");

    private static void show(HttpResponse<String> r) {
        System.out.println("=> " + r.statusCode() + " " + r.headers().firstValue("content-type").orElse("") + " " + r.headers().firstValue("content-disposition").orElse("") + " | " + (r.body().length() > 300 ? r.body().substring(0, 300) : r.body()));
    }

    private static HttpResponse<String> form(String path, String body) throws Exception {
        return TestServer.send("POST", "/resources/ENO" + path, body, "authorization", AUTH, "content-type", "application/x-www-form-urlencoded");
    }

    @Test
    public void explore() throws Exception {
        Store.Obj a = Store.get().create("Part", "eno-a-" + System.nanoTime(), "A", "", "", "creator");
        a.attributes.put("Title", "Wheel");
        show(form("/ENOSnapshotService/DownloadImage", "imageBase64=data:image/png;base64,aGVsbG8%3D&imageName=my%22chart&imageExt=png"));
        show(TestServer.send("GET", "/resources/ENO/ENOWidgetDataService/ENOObjectViewDetails/getObjectDetails/" + a.id + "?selectable=name:attribute[Title]", null, "authorization", AUTH));
        show(TestServer.send("GET", "/resources/ENO/ENOWidgetDataService/ENOObjectViewDetails/getProperties?objectId=" + a.id + "&attributeReaderList=name,type", null, "authorization", AUTH));
        show(form("/ENOWidgetDataService/ENOObjectViewDetails/getProperties", "objectId=" + a.id + "&attributeReaderList=revision"));
        show(TestServer.send("GET", "/resources/ENO/ENOWidgetDataService/ENOObjectViewDetails/getProjectFolders?objectId=" + a.id, null, "authorization", AUTH));
        String type = "EnoType" + System.nanoTime();
        Store.Obj b = Store.get().create(type, "eno-b", "A", "", "", "creator");
        Store.Obj c = Store.get().create(type, "eno-c", "A", "", "", "creator");
        c.attributes.put("Title", "Cee");
        show(form("/ENOWidgetDataService/ENOGenericDataService", "webServiceObject=" + java.net.URLEncoder.encode("{\"viewID\":\"v1\",\"lang\":\"en\",\"widgetDataReader\":{\"typeName\":\"" + type + "\",\"widgetAttributeReaderObj\":[{\"AttributeName\":\"attribute[Title]\",\"adminType\":\"false\"}]}}", "UTF-8")));
        show(form("/ENOWidgetDataService/ENOGenericDataService", "webServiceObject=" + java.net.URLEncoder.encode("{\"viewID\":\"v2\",\"lang\":\"en\",\"widgetDataReader\":{\"typeName\":\"" + type + "\",\"widgetAttributeReaderObj\":[{\"AttributeName\":\"type\",\"adminType\":\"Type\"}]}}", "UTF-8") + "&filterList=" + java.net.URLEncoder.encode("name == eno-c", "UTF-8")));
        show(form("/ENOWidgetDataService/ENODataTagger", "webServiceObject=" + java.net.URLEncoder.encode("{\"viewID\":\"v1\",\"itr\":0}", "UTF-8")));
        show(form("/ENOWidgetDataService/ENODataTagger", "webServiceObject=" + java.net.URLEncoder.encode("{\"viewID\":\"nope\",\"itr\":0}", "UTF-8")));
        show(form("/ENOWidgetDataService/ENOGenericDataService", "webServiceObject=" + java.net.URLEncoder.encode("{\"viewID\":\"v3\",\"lang\":\"en\",\"jpoName\":\"NoProgram:noMethod\"}", "UTF-8")));
        show(form("/ENOWidgetDataService/ENOGenericTableService", "webServiceObject=" + java.net.URLEncoder.encode("{\"viewID\":\"v4\",\"lang\":\"en\",\"timeZone\":\"0\",\"jpoName\":\"NoProgram:noMethod\",\"tableName\":\"T\"}", "UTF-8")));
        show(form("/ENOWidgetDataService/ENOThumbnailService", "objectList=" + a.physicalId + "&MCSUrl=http://x/&dataMode=all"));
        show(TestServer.send("GET", "/resources/ENO/ENOMailService/ENOGlobalMailingList", null, "authorization", AUTH));
        show(TestServer.send("GET", "/resources/ENO/ENOMailService/ENOProjectMailingList/" + a.id, null, "authorization", AUTH));
        show(TestServer.send("GET", "/resources/ENO/ENODocumentService/DownloadDocument/" + a.id, null, "authorization", AUTH));
        show(form("/ENOMailService/ENOMailing", "to=a&to=b&subject=s&message=m"));
    }
}
