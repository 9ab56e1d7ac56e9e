/* Stand-in for the platform's icon bean: the small and large icon files of an object, below the server's icon folders. */
package com.lanvebex.basicServicesClasses.beans;

public class Icon {

    private final String small;
    private final String large;

    public Icon(String small, String large) {
        this.small = small;
        this.large = large;
    }

    /** The small icon's file. */
    public String getSmall() {
        return small;
    }

    /** The large icon's file. */
    public String getLarge() {
        return large;
    }

    /** The URL of the small icon on the server at the base URL. */
    public String getSmallUrl(String baseUrl) {
        return baseUrl + "/snresources/images/icons/small/" + small;
    }

    /** The URL of the large icon on the server at the base URL. */
    public String getLargeUrl(String baseUrl) {
        return baseUrl + "/snresources/images/icons/large/" + large;
    }
}
