/*
 * Describes a content source. A source has an id, reports outcomes to a Listener, and is
 * initialised from credentials and an API address; initialisation can fail with a
 * ContentSourceException. It also offers login, logout, refresh, a search query and a subscription
 * key. The Listener has one callback per outcome, and each callback passes back the source
 * involved.
 */
package fi.eldelin.fuugo.template.api.contentsource;

import fi.eldelin.fuugo.utils.Error;
import fi.eldelin.fuugo.utils.login.SubscriptionKey;

public interface ContentSource {

    public String getId();

    void setListener(Listener callback);
    /**
     * Failure is reported by throwing ContentSourceException with a message, rather than through
     * the listener.
     */
    void init(InitParams params) throws ContentSourceException;
    void disconnect();

    void refresh();
    void logout();
    boolean isLoggedIn();
    SubscriptionKey getSubscriptionKey();
    void login();
    void setSearchQuery(String query);


    // ********************************************

    /**
     * Listener relays events to given callback.
     */
    public interface Listener {

        void onInitialized(ContentSource source);

        void onError(ContentSource source, Error error);

        void onLoggedIn(ContentSource source);

        void onReady(ContentSource source);

        void onRefreshed(ContentSource source);

        void onLoggedOut(ContentSource source);
    }



    // ********************************************

    public static class InitParams {
        /**
         * Plain public fields with no checks. The username, password and apiUrl fields stay null
         * unless assigned.
         */
        public String username;
        public String password;
        public String apiUrl;
        public boolean rememberLogin;
    }


    // ********************************************

    public static class ContentSourceException extends Exception {

        public ContentSourceException(String message) {
            super(message);
        }
    }

}
