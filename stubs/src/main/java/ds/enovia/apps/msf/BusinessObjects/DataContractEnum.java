/* Stand-in for the office integration client's kinds of request. */
package ds.enovia.apps.msf.BusinessObjects;

public enum DataContractEnum {
    Login
}
