// Stand-in for the Tapdaq SDK's logging levels.
package com.tapdaq.sdk.helpers;

public enum TLogLevel {
    ERROR,
    DEBUG
}
