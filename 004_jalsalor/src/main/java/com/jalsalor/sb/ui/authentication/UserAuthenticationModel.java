package com.jalsalor.sb.ui.authentication;

import com.jalsalor.sb.frameworks.connection.Authentication;

/**
 * UserAuthenticationModel, model for user details.
 */
public class UserAuthenticationModel {

    /**
     * Stays null until the view copies in the dialog input, which happens only when Authenticate
     * is pressed.
     */
    private String myUsername = null;

    private String myPassword = null;

    /**
     * Default constructor.
     */
    public UserAuthenticationModel() {

    }

    /**
     * Returns an instance of Authentication i.e. encapsulated username/password
     * tuple.
     *
     * @return the Authentication object
     */
    public Authentication getAuthentication() {
        // Returns null unless both fields are set. An empty string counts as set, so empty
        // credentials still produce an Authentication.
        if (myUsername != null && myPassword != null) {
            return new Authentication(myUsername, myPassword);
        }
        return null;
    }

    /**
     * @return Returns the username.
     */
    public String getUsername() {
        return myUsername;
    }

    /**
     * @param username The username to set.
     */
    public void setUsername(final String username) {
        myUsername = username;
    }

    /**
     * @return Returns the password.
     */
    public String getPassword() {
        return myPassword;
    }

    /**
     * @param password The password to set.
     */
    public void setPassword(final String password) {
        myPassword = password;
    }
}
