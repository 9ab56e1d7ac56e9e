package com.lanvebex.basicServicesClasses.masks;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * The stored mask pages: a mask of the DS category is the page object of its name, whose content is its JSON
 * layout (see MaskPage); a version names the page NAME.VERSION, none the current mask.
 */
public class MaskPagesImpl {

    public enum MaskCategory { DS }

    /** The stored mask page of the category and name, or null when there is no such page (or its content is no layout). */
    public static MaskPage getMaskPage(Context context, MaskCategory category, String name, String version) {
        // For example, name "Part" with version "2" reads the page "Part.2". A null or empty
        // version reads "Part".
        String tPage = version == null || version.isEmpty() ? name : name + "." + version;
        try {
            // An absent page is answered null before its content is read.
            if (MqlUtil.mqlCommand(context, "list page $1", tPage).isEmpty()) return null;
            String holdContent = MqlUtil.mqlCommand(context, "print page $1 select $2 dump $3", tPage, "content", "");
            JsonObject holdLayout = Json.createReader(new java.io.StringReader(holdContent)).readObject();
            return new MaskPage(category, context.getTenant(), name, version, holdLayout);
        } catch (FrameworkException | JsonException e) {
            return null;
        }
    }
}
