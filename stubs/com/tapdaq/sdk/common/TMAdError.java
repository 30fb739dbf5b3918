// Stand-in for the Tapdaq SDK's ad error: a code and a message.
package com.tapdaq.sdk.common;

public class TMAdError {
    private final String mMessage;

    public TMAdError(int code, String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
