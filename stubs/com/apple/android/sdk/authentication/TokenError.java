// Stand-in for Apple's MusicKit Android auth SDK TokenError: why no token came back.
package com.apple.android.sdk.authentication;

public enum TokenError {
    UNKNOWN,
    USER_CANCELLED,
    NO_SUBSCRIPTION,
    SUBSCRIPTION_EXPIRED,
    TOKEN_FETCH_ERROR
}
