package com.gt.ocp.billing.enc;

/**
 * Exception thrown when encountering an invalid Base64 input character.
 * 
 */
public class Base64DecoderException extends Exception {
    /**
     * A fixed version id keeps serialized instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException( String s ) {
        super( s );
    }
    private static final String TAG = "Base64DecoderException";
}
