// Stand-in for the sign-in services (the publisher's login server, Piano's browser login and
// Auth0), which are not rebuilt here. It signs no one in: every attempt is refused.
package signin;

public class SignInService {

    public interface Callback {
        void onResult(boolean signedIn, String message);
    }

    /**
     * @param provider "whiz" (the login server), "piano" or "auth0"
     */
    public static void signIn(String provider, String url, Callback callback) {
        callback.onResult(false, "Sign-in (" + provider + ") is not available here");
    }
}
