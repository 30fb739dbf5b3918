// Stand-in for the InMobi SDK's answer to a failed ad request.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String mMessage;

    public InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
