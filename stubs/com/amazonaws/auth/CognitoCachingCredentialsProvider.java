/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.auth.CognitoCachingCredentialsProvider
 * (Cognito identity sign-in, a remote service): keeps the identity pool and region it is given and
 * fetches no credentials.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }
}
