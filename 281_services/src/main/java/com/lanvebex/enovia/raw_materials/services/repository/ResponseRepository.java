/*
 * Turns endpoint outcomes into JAX-RS Responses whose body is a serialized RMResponse. Success
 * maps have their message translated in the session language before serialization. Exceptions are
 * reduced to a text, optionally split into an error code and a resource key, and then passed
 * through the overloads down to the four-argument method that translates the key and joins it to
 * the code. Every response produced on the exception path carries BAD_REQUEST and success false.
 */
package com.lanvebex.enovia.raw_materials.services.repository;

import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.EMPTY_STRING;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.MDL_EXCEPTION_PREFIX;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.MESSAGE;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.STRING_RESOURCE_FILE;

import com.lanvebex.enovia.raw_materials.services.util.RawMaterialServiceUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MessageUtil;

import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class ResponseRepository
{

    public static Response buildSuccessResponse(Context context, Response.Status status,
            Map<String, Object> result)
    {
        // Only a String message is translated; a missing or non-String value leaves the map as
        // given.
        Object object = result.get(MESSAGE);

        if (object != null && object instanceof String)
        {
            // Writes into the caller's map, so the translated text replaces the key in that same
            // map.
            result.put(MESSAGE, getNLSMessage(context, (String) object));
        }

        String response = RawMaterialServiceUtil.getJsonString(new RMResponse(status.getStatusCode(), result, true));
        return Response.status(status).entity(response).build();
    }

    // The message may hold several resource keys joined by "&&"; their translations are concatenated.
    private static String getNLSMessage(Context context, String object)
    {
        // For "a&&b" the result is the translation of a followed directly by the translation of b,
        // with no separator.
        String[] keys = object.split("&&");

        String usefullMessage = EMPTY_STRING;

        for(String key: keys)
        {
            usefullMessage = usefullMessage.concat(EnoviaResourceBundle.getProperty(context,STRING_RESOURCE_FILE,new Locale(context.getSession().getLanguage()), key));
        }
        return usefullMessage;
    }

    /**
     * An exception without a message is answered with the exception's own text.
     */
    public static Response buildErrorResponse(Context context,  Exception ex)
    {
        String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        // Messages of the form "MdlException: <prefix>::<key>" carry a prefix and a resource key.
        if (message.startsWith(MDL_EXCEPTION_PREFIX))
        {
            // For "MdlException: E1::badKey" the split yields an empty string and "E1::badKey", so
            // index 1 keeps the text after the prefix.
            message = message.split(MDL_EXCEPTION_PREFIX)[1];
            if (message.contains("::"))
            {
                // Only the first two segments are used: "E1" becomes the error code and "badKey"
                // the resource key.
                String[] errorCodeAndArgument = message.split("::");
                return buildErrorResponse(context, Response.Status.BAD_REQUEST, errorCodeAndArgument [0],errorCodeAndArgument [1]);
            }
        }
        // Any other text, prefix removed if it was there, is treated as a resource key with no
        // error code.
        return buildErrorResponse(context, Response.Status.BAD_REQUEST, message);
    }

    public static Response buildErrorResponse(Context context, Response.Status status, String message)
    {
        // An empty error code makes the final message the translation alone, because trim removes
        // the leading space.
        return buildErrorResponse(context, Response.Status.BAD_REQUEST, EMPTY_STRING, message);
    }

    public static Response buildErrorResponse(Context context, Response.Status status, String errorCode, String message)
    {
        // Without a context (no login) there is no session language: the key is answered as it is.
        message = context == null ? message : EnoviaResourceBundle.getProperty(context,STRING_RESOURCE_FILE,new Locale(context.getSession().getLanguage()), message);
        Map<String, Object> res = new HashMap<>();
        // With code "E1" and translation "Bad input" this yields "E1 Bad input"; with an empty
        // code, " Bad input" trims to "Bad input".
        res.put(MESSAGE, errorCode.concat(" ").concat(message).trim());
        String response = RawMaterialServiceUtil.getJsonString(new RMResponse(status.getStatusCode(), res, false));
        return Response.status(status).entity(response).build();
    }

    /**
     * Substitutes arguments into the message for key through MessageUtil, using the context locale
     * instead of the session language; context must not be null here because getLocale is called
     * on it.
     */
    public static Response buildErrorResponse(Context context, Response.Status status, String[] arguments, String key) throws Exception
    {
        String message = MessageUtil.getMessage(context, null, key, arguments, null, context.getLocale(), STRING_RESOURCE_FILE);
        Map<String, Object> res = new HashMap<>();
        res.put(MESSAGE, message.trim());
        String response = RawMaterialServiceUtil.getJsonString(new RMResponse(status.getStatusCode(), res, false));
        return Response.status(status).entity(response).build();
    }

}
