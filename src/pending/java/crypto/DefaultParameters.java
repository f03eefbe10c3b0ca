/*
 * Builds the default AES-SIV parameters once at class load: a 64-byte key with the TINK variant,
 * which AesSivRegistration stores as the AES256_SIV template.
 */
package crypto;

import app.effects.UnsupportedBranchException;

import params.ParametersBuilder;

public abstract class DefaultParameters {
    public static final AesSivParameters defaultParameters;

    static {
        AesSivParameters parameters;
        try {
            ParametersBuilder builder = AesSivParameters.builder();
            builder.setKeySize(64);
            builder.variant = Variant.TINK;
            parameters = builder.build();
        } catch (Exception e) {
            // Any build failure is rethrown as UnsupportedBranchException, so initialization of
            // this class fails.
            throw new UnsupportedBranchException(e);
        }

        defaultParameters = parameters;
    }
}
