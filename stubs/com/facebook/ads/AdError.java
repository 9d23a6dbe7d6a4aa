// Stand-in for Facebook Audience Network's AdError: why an ad did not load.
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
