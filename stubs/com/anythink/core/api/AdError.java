package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK: why a load or a show failed. */
public class AdError {
    private final String code;
    private final String desc;

    public AdError( String code, String desc ) {
        this.code = code;
        this.desc = desc;
    }

    /** The SDK's own name for its full error text; it returns the text rather than printing it. */
    public String printStackTrace() {
        return toString();
    }

    @Override
    public String toString() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
