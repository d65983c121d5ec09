/*
 * Tells whether a user is logged in by reading two saved preference strings.
 */
package ir.ralrivo.taralcatalog.Repository;

import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

public class UserRepository {

    public UserRepository() {
    }

    /**
     * True only when IS_LOGGED_IN is exactly "True" (case matters) and CUSTOMER_ID is anything
     * other than the text "false".
     */
    public Boolean IsUserLogged() {

        Boolean IsLogged = false;
        if (Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True") && !Snippets.getFromPrefs(Constants.CUSTOMER_ID).equals("false"))
            IsLogged = true;

        return IsLogged;

    }

}
