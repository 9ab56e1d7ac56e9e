package com.lanvebex.enovia.raw_materials.mdl.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.raw_materials.dto.BaseNode;
import com.lanvebex.enovia.spec_admin.dto.AdminConfiguration;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The raw material admin settings that the spec administration service saves and reads: the applicable types are
 * kept as JSON in the configuration page and read back as type nodes; content that is not such JSON reads as none.
 * Both cases run in one test, as they share the one configuration page.
 */
public class RawMaterialAdminConfigImplTest {

    /**
     * The service reads the page text from the "content" entry of the data map.
     */
    private static AdminConfiguration content(String content) {
        AdminConfiguration configuration = new AdminConfiguration();
        Map<String, Object> data = new HashMap<>();
        data.put("content", content);
        configuration.setData(data);
        return configuration;
    }

    @SuppressWarnings("unchecked")
    private static List<BaseNode> applicableTypes(RawMaterialAdminConfigImpl admin, Context context) throws Exception {
        return (List<BaseNode>) admin.getAdminConfiguration(context, "").get("applicableTypes");
    }

    @Test
    public void theSavedApplicableTypesAreReadBackAndUnreadableContentGivesNone() throws Exception {
        Context context = new Context("");
        RawMaterialAdminConfigImpl admin = new RawMaterialAdminConfigImpl();
        // A random suffix keeps the type unique per run. It is read back only by name, so no such
        // type need exist.
        String type = "htj_Alloy_" + UUID.randomUUID();
        // the configuration page comes with the application's installed data; it is put back afterwards
        String installed = Store.get().page("RawMaterialConfig");
        try {
            Map<String, Object> saved = admin.saveAdminConfiguration(context,
                    content("{\"notes\":\"htj\",\"applicableTypes\":[\"" + type + "\"]}"));
            assertEquals(true, saved.get("success"));
            List<BaseNode> types = applicableTypes(admin, context);
            assertEquals(1, types.size());
            assertEquals(type, types.get(0).getDbName());

            // Text that is not JSON is still saved. Reading it then gives an empty list rather
            // than an error.
            admin.saveAdminConfiguration(context, content("htj not json"));
            assertTrue(applicableTypes(admin, context).isEmpty());
        } finally {
            // The installed page is put back even when an assertion fails, since other tests read
            // the same page.
            Store.get().setPage("RawMaterialConfig", installed);
        }
    }
}
