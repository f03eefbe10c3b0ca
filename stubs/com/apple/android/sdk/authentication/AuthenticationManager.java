// Stand-in for Apple's MusicKit Android auth SDK AuthenticationManager: builds the intent that
// asks the Apple Music app for a music user token and reads the token, or the error, from the
// intent that app returns.
package com.apple.android.sdk.authentication;

import android.content.Context;
import android.content.Intent;

public class AuthenticationManager {
    /** Extras of the result intent that the Apple Music app returns. */
    public static final String EXTRA_MUSIC_USER_TOKEN = "music_user_token";
    public static final String EXTRA_ERROR = "error";

    private final Context context;

    AuthenticationManager(Context context) {
        this.context = context;
    }

    public AuthIntentBuilder createIntentBuilder(String developerToken) {
        return new AuthIntentBuilder(context, developerToken);
    }

    /** A result with a token is a success; one without is an error (the named one, else UNKNOWN). */
    public TokenResult handleTokenResult(Intent data) {
        String token = data.getStringExtra(EXTRA_MUSIC_USER_TOKEN);
        if (token != null) {
            return new TokenResult(token, null);
        }
        TokenError error = TokenError.UNKNOWN;
        String name = data.getStringExtra(EXTRA_ERROR);
        if (name != null) {
            try {
                error = TokenError.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // an error this stand-in does not name stays UNKNOWN
            }
        }
        return new TokenResult(null, error);
    }
}
