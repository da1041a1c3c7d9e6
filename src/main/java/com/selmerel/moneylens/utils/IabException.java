package com.selmerel.moneylens.utils;

/** Exception thrown when something went wrong with in-app billing. */
public class IabException extends Exception {
    /**
     * Holds the result this exception was built from. Its message also becomes the exception's
     * message.
     */
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    /**
     * All other constructors end up here. The result's getMessage() supplies the Throwable
     * message, so r must not be null.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
}
