/*
 * Publishes create and detach operations for usages placed under requirement specifications,
 * chapters and requirements as annotated procedures. Each procedure is a one-line delegation: it
 * asks dsreqFactory, with the caller's context, for the service tied to one root-type and
 * content-type pair, then calls createReqUsages or deleteReqUsage on it. For two content types
 * under the same root, only the factory getter differs in the code. Create procedures pass the
 * root id and the raw JSON body through and return a StringList, while detach procedures take a
 * content id instead of a body and return a JSON object builder. No exception is caught here, so
 * service failures reach the caller as thrown.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsreq.interfaces.dsreqFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * All members are static and hold no state, so the class needs no instance.
 */
public class dsreqAuthoringContentTypes {
    /*---------------------------------APIs for REQUIREMENT USAGE -------------------------------*/
    @content(rootType = "dsreq:RequirementSpecification",
            contentType = "dsreq:RequirementUsage",
            operation = content.ContentOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create a Requirement Usage below a Requirement Specification",
            description = "Create a Requirement Usage using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dsreq:RequirementUsage",
            tag = "default")
    public static StringList createRequirementUsagesFromReqSpec(@context Context context, @rootID String rootId, JsonObject jsonBody)
            throws Exception {
        // The root id comes in through @rootID while jsonBody is the unannotated body, handed on
        // untouched with no check made here.
        return dsreqFactory.getRequirementUsagesFromReqSpecServices(context).createReqUsages(context, rootId, jsonBody);
    }

    /**
     * Detach declares an empty body template, so its only inputs are the root id and the content
     * id of the usage to remove.
     */
    @content(rootType = "dsreq:RequirementSpecification",
            contentType = "dsreq:RequirementUsage",
            operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach a Requirement usage",
            description = "Detach a Requirement usage from a Requirement Specification",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dsreq:Requirement",
            tag = "default")
    public static ENOXJsonObjectBuilder detachRequirementUsagesFromReqSpec(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
        // Uses the same factory getter as the create procedure for this pair, so changing which
        // service handles requirement usages under a specification means changing both calls.
        return dsreqFactory.getRequirementUsagesFromReqSpecServices(context).deleteReqUsage(context, rootId, contentId);
    }

    /*---------------------------------APIs for CHAPTER USAGE -----------------------------------*/
    @content(rootType = "dsreq:RequirementSpecification",
            contentType = "dsreq:ChapterUsage",
            operation = content.ContentOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create a Chapter Usage below a Requirement Specification",
            description = "Create a Chapter Usage using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dsreq:ChapterUsage",
            tag = "default")
    public static StringList createChapterUsagesFromReqSpec(@context Context context, @rootID String rootId, JsonObject jsonBody)
            throws Exception {
        // The method name matches the requirement-usage case; only the factory getter differs, so
        // that getter decides how chapter usages are created.
        return dsreqFactory.getChapterUsagesFromReqSpecServices(context).createReqUsages(context, rootId, jsonBody);
    }

    /**
     * The OpenAPI response declared for this and every other detach is dsreq:Requirement, while
     * each create procedure declares its content type.
     */
    @content(rootType = "dsreq:RequirementSpecification",
            contentType = "dsreq:ChapterUsage",
            operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach a Chapter usage",
            description = "Detach a Chapter usage from a Requirement Specification",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dsreq:Requirement",
            tag = "default")
    public static ENOXJsonObjectBuilder detachChapterUsagesFromReqSpec(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
        // Returns whatever builder deleteReqUsage produces, without adding fields.
        return dsreqFactory.getChapterUsagesFromReqSpecServices(context).deleteReqUsage(context, rootId, contentId);
    }

    /*-----------------------------APIs for REQUIREMENT USAGE within CHAPTER ---------------------*/
    @content(rootType = "dsreq:Chapter",
            contentType = "dsreq:RequirementUsage",
            operation = content.ContentOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create a Requirement Usage below a Chapter",
            description = "Create a Requirement Usage using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dsreq:RequirementUsage",
            tag = "default")
    public static StringList createRequirementUsagesFromChapter(@context Context context, @rootID String rootId, JsonObject jsonBody)
            throws Exception {
        // Here the root id names a chapter rather than a specification, matching the dsreq:Chapter
        // root type declared above.
        return dsreqFactory.getRequirementUsagesFromChapterServices(context).createReqUsages(context, rootId, jsonBody);
    }

    /**
     * Mirrors the specification-level detach but resolves its service through the chapter-scoped
     * getter.
     */
    @content(rootType = "dsreq:Chapter",
            contentType = "dsreq:RequirementUsage",
            operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach a Requirement usage",
            description = "Detach a Requirement usage from a Chapter",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dsreq:Requirement",
            tag = "default")
    public static ENOXJsonObjectBuilder detachRequirementUsagesFromChapter(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
        // The root id is the chapter and the content id is the requirement usage under it.
        return dsreqFactory.getRequirementUsagesFromChapterServices(context).deleteReqUsage(context, rootId, contentId);
    }

    /*------------------APIs for CHAPTER USAGE within CHAPTER ---------------------*/
    @content(rootType = "dsreq:Chapter",
            contentType = "dsreq:ChapterUsage",
            operation = content.ContentOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create a Chapter Usage below a Chapter",
            description = "Create a Chapter Usage using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dsreq:ChapterUsage",
            tag = "default")
    public static StringList createChapterUsagesFromChapter(@context Context context, @rootID String rootId, JsonObject jsonBody)
            throws Exception {
        // Both the root type and the content's type family are chapters here; the
        // chapter-from-chapter getter keeps this pair apart from the specification case.
        return dsreqFactory.getChapterUsagesFromChapterServices(context).createReqUsages(context, rootId, jsonBody);
    }

    /**
     * Removes a chapter usage whose root is itself a chapter, using the content id supplied with
     * the request.
     */
    @content(rootType = "dsreq:Chapter",
            contentType = "dsreq:ChapterUsage",
            operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach a Chapter usage",
            description = "Detach a Chapter usage from another Chapter",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dsreq:Requirement",
            tag = "default")
    public static ENOXJsonObjectBuilder detachChapterUsagesFromChapter(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
        // The content id picks the chapter usage to detach, and the root id names the chapter it
        // hangs from.
        return dsreqFactory.getChapterUsagesFromChapterServices(context).deleteReqUsage(context, rootId, contentId);
    }

    /*---------------------APIs for SubRequirement USAGE within Requirement ------------------------*/
    @content(rootType = "dsreq:Requirement",
            contentType = "dsreq:SubRequirementUsage",
            operation = content.ContentOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create a SubRequirement Usage below a Requirement",
            description = "Create a SubRequirement Usage using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dsreq:SubRequirementUsage",
            tag = "default")
    public static StringList createSubRequirementUsagesFromRequirement(@context Context context, @rootID String rootId, JsonObject jsonBody)
            throws Exception {
        // Sub-requirement usages are the only content here rooted at dsreq:Requirement, and they
        // use their own getter.
        return dsreqFactory.getSubRequirementUsagesFromRequirementServices(context).createReqUsages(context, rootId, jsonBody);
    }

    /**
     * Detaches a sub-requirement usage, given its content id, from the parent requirement named by
     * the root id.
     */
    @content(rootType = "dsreq:Requirement",
            contentType = "dsreq:SubRequirementUsage",
            operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach a Requirement usage",
            description = "Detach a Requirement usage from another Requirement",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dsreq:Requirement",
            tag = "default")
    public static ENOXJsonObjectBuilder detachSubRequirementUsagesFromRequirement(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
        return dsreqFactory.getSubRequirementUsagesFromRequirementServices(context).deleteReqUsage(context, rootId, contentId);
    }
}
