/* Stand-in for the PLM platform's navigator helper UINavigatorUtil: type icons of the framework settings, an object's history. */
package com.calnera.apps.framework.ui;

import matrix.db.Context;

public class UINavigatorUtil {

    /**
     * The icon file of a type in the given size (small where none is given): the framework setting
     * emxFramework.SIZEIcon.SYMBOLIC_TYPE (emxFramework.properties, e.g. emxFramework.smallIcon.type_ChangeOrder) of the type
     * or the nearest type it derives from; "" where none is set.
     */
    public static String getTypeIconProperty(Context context, String type, String size) {
        String prefix = "emxFramework." + (size == null || size.isEmpty() ? "small" : size) + "Icon.";
        matrix.db.Store store = matrix.db.Store.get();
        for (String kind = type; kind != null && !kind.isEmpty(); kind = store.parentType(kind)) {
            try {
                return java.util.ResourceBundle.getBundle("emxFramework", java.util.Locale.ROOT).getString(prefix + store.symbolicName("type", kind));
            } catch (java.util.MissingResourceException e) {
                // none for this type: its parent's
            }
        }
        return "";
    }

    /** A random id of the length, in hexadecimal digits, from the named random number generator. */
    public static String generateRandomId(String algorithm, int length) throws java.security.NoSuchAlgorithmException {
        java.security.SecureRandom random = java.security.SecureRandom.getInstance(algorithm);
        StringBuilder id = new StringBuilder(length);
        while (id.length() < length) {
            id.append(Character.forDigit(random.nextInt(16), 16));
        }
        return id.toString();
    }

    /**
     * The history of the object, one entry of each list per history entry of the store: "action" the event,
     * "user" as "user: agent", "time" as "time: when", "state" as "state: the state then", and "description"
     * the event's details as "name: text" pairs.
     */
    public static java.util.HashMap getHistoryData(Context context, String objectId)
            throws com.calnera.apps.domain.util.FrameworkException {
        matrix.db.Store.Obj obj = matrix.db.Store.get().object(objectId);
        if (obj == null) {
            throw new com.calnera.apps.domain.util.FrameworkException("No business object with id '" + objectId + "'");
        }
        String[] keys = {"action", "user", "time", "state", "description"};
        java.util.HashMap<String, matrix.util.StringList> data = new java.util.HashMap<>();
        for (String key : keys) {
            data.put(key, new matrix.util.StringList());
        }
        synchronized (matrix.db.Store.get()) {
            for (matrix.db.Store.Event event : obj.history) {
                data.get("action").add(event.event);
                data.get("user").add("user: " + event.agent);
                data.get("time").add("time: " + event.time.toInstant());
                data.get("state").add("state: " + event.state);
                StringBuilder description = new StringBuilder();
                for (String[] detail : event.details) {
                    description.append(description.length() == 0 ? "" : " ")
                            .append(detail[0].substring(detail[0].lastIndexOf('/') + 1)).append(": ").append(detail[1]);
                }
                data.get("description").add(description.toString());
            }
        }
        return data;
    }

    /** The string resource bundle of a registered application suite: the stand-in registers no suites (empty). */
    public static String getStringResourceFileId(Context context, String suite) {
        return "";
    }

    public static String getTypeIconProperty(Context context, String type) {
        return getTypeIconProperty(context, type, "");
    }

    /** Whether the object meets the access settings (access expression, function...): the store defines none, so it does. */
    public static boolean checkAccessForSettings(Context context, matrix.db.BusinessObject object, java.util.HashMap requestMap,
            java.util.Map settings) {
        return true;
    }

    /** Whether the server runs in the cloud (for tenants): on premise, as the stand-in's sessions run, it does not. */
    public static boolean isCloud(Context context) throws matrix.util.MatrixException {
        return context.isTenant();
    }

    /** The folder on the server where uploaded images are kept: one under the temporary folder. */
    public static String commonImageUploadPath(Context context) {
        java.io.File folder = new java.io.File(System.getProperty("java.io.tmpdir"), "plm-images");
        folder.mkdirs();
        return folder.getPath() + java.io.File.separator;
    }

    /** Writes the Base64 image to the file. */
    public static void convertStringToImage(String encodedImage, String path) throws java.io.IOException {
        java.nio.file.Files.write(java.nio.file.Paths.get(path), java.util.Base64.getMimeDecoder().decode(encodedImage));
    }

    /** The release information shown in the about box: none is known to the stand-in (an empty object). */
    public static javax.json.JsonObject getAbout3DExpInfo() {
        return javax.json.Json.createObjectBuilder().build();
    }

    /** The directory of a registered application suite: the stand-in registers no suites (empty). */
    public static String getRegisteredDirectory(Context context, String suiteKey) {
        return "";
    }

    /** The parameters of the request, the first value of each. */
    public static java.util.HashMap<String, String> getRequestParameterMap(javax.servlet.http.HttpServletRequest request) {
        java.util.HashMap<String, String> parameters = new java.util.HashMap<>();
        request.getParameterMap().forEach((name, values) -> parameters.put(name, values.length == 0 ? "" : values[0]));
        return parameters;
    }

    /** Whether the top frame (one search) of the navigator is on: the stand-in serves no navigator frames. */
    public static boolean isTopFrameEnabled(Context context) {
        return false;
    }

    /** The key's text in the string resource bundle for the language (the key itself where the bundle lacks it). */
    public static String getI18nString(String key, String bundle, String language) {
        return com.calnera.apps.domain.util.EnoviaResourceBundle.getProperty(null, bundle, new java.util.Locale(language), key);
    }

    /** The text of an administrative name in the language (see EnoviaResourceBundle.getAdminI18NString). */
    public static String getAdminI18NString(Context context, String adminType, String name, String language)
            throws com.calnera.apps.domain.util.FrameworkException {
        return com.calnera.apps.domain.util.EnoviaResourceBundle.getAdminI18NString(context, adminType, name, language);
    }

    /** The same, without a context. */
    public static String getAdminI18NString(String adminType, String name, String language)
            throws com.calnera.apps.domain.util.FrameworkException {
        return getAdminI18NString(null, adminType, name, language);
    }

    /** The text of a state of a policy in the language (see EnoviaResourceBundle.getStateI18NString). */
    public static String getStateI18NString(String policy, String state, String language)
            throws com.calnera.apps.domain.util.FrameworkException {
        return com.calnera.apps.domain.util.EnoviaResourceBundle.getStateI18NString(null, policy, state, language);
    }

    /** The text of a name that belongs to another one (see EnoviaResourceBundle.getMXI18NString). */
    public static String getMXI18NString(String name, String owner, String language, String kind)
            throws com.calnera.apps.domain.util.FrameworkException {
        return com.calnera.apps.domain.util.EnoviaResourceBundle.getMXI18NString(null, name, owner, language, kind);
    }

    /** The href with the suite's directory macros resolved: the stand-in registers no suites, so the href as given. */
    public static String parseHREF(Context context, String href, String suite) throws com.calnera.apps.domain.util.FrameworkException {
        return href;
    }

    /** The URL of an image of a registered suite: the stand-in registers no suites, so the image as given. */
    public static String parseImageURL(Context context, String image, String suite) {
        return image;
    }
}
