// Stand-in for Apple's MusicKit Android auth SDK AuthIntentBuilder: the intent for the Apple Music
// app's authorization screen, carrying the developer token.
package com.apple.android.sdk.authentication;

import android.content.Context;
import android.content.Intent;

public class AuthIntentBuilder {
    public static final String ACTION_AUTHORIZE = "com.apple.android.music.AUTHORIZE";
    public static final String EXTRA_DEVELOPER_TOKEN = "developer_token";

    private final Context context;
    private final String developerToken;

    AuthIntentBuilder(Context context, String developerToken) {
        this.context = context;
        this.developerToken = developerToken;
    }

    public Intent build() {
        return new Intent(ACTION_AUTHORIZE)
                .putExtra(EXTRA_DEVELOPER_TOKEN, developerToken)
                .putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
    }
}
