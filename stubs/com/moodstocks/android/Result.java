/*
 * Stand-in for the image-recognition SDK's scan result: the value that a recognised image carries.
 */
package com.moodstocks.android;

public class Result {
    private final String value;

    public Result(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
