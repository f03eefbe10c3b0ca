// Stand-in for Apple's MusicKit Android auth SDK TokenResult: a music user token or an error.
package com.apple.android.sdk.authentication;

public class TokenResult {
    private final String musicUserToken;
    private final TokenError error;

    TokenResult(String musicUserToken, TokenError error) {
        this.musicUserToken = musicUserToken;
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public String getMusicUserToken() {
        return musicUserToken;
    }

    public TokenError getError() {
        return error;
    }
}
