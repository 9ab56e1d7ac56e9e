/* Stand-in for the office integration client's login request: the user who logs in to the integration engine. */
package ds.enovia.apps.msf.BusinessObjects.Login;

public class LoginRequest {

    private final String userName;

    public LoginRequest(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
