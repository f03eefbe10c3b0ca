// Stand-in for Apple's MusicKit Android auth SDK (com.apple.android.sdk.authentication): the
// sign-in runs in the Apple Music app, which this stand-in does not have. It only makes the
// AuthenticationManager that builds the request intent and reads the result intent.
package com.apple.android.sdk.authentication;

import android.content.Context;

public final class AuthenticationFactory {
    private AuthenticationFactory() {}

    public static AuthenticationManager createAuthenticationManager(Context context) {
        return new AuthenticationManager(context);
    }
}
