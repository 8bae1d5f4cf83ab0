package com.gt.ocp;

/**
 * Application level exceptions....
 * 
 * 
 */
public class OCPApplicationException extends Throwable {

    /**
     * Changing this breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -398965693818497804L;

    private String exceptionMessage = "";
    private Exception exceptionObject = null;
    /**
     * The only constructor overwrites all four field defaults.
     */
    private String exceptionDescription = "Application Error";
    /**
     * 5001 is the code that MessageDialogActivity displays.
     */
    private int errorCode = 0;

    /**
     * Constructor....
     * 
     * @param exceptionMessage
     * @param exceptionObject
     * @param exceptionDescription
     * @param errorCode
     */
    public OCPApplicationException(String exceptionMessage,
            Exception exceptionObject, String exceptionDescription,
            int errorCode) {
        this.exceptionMessage = exceptionMessage;
        this.exceptionObject = exceptionObject;
        this.exceptionDescription = exceptionDescription;
        this.errorCode = errorCode;
    }

    /**
     * @return the exceptionMessage
     */
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * @param exceptionMessage
     *            the exceptionMessage to set
     */
    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    /**
     * @return the exceptionObject
     */
    public Exception getExceptionObject() {
        return exceptionObject;
    }

    /**
     * @param exceptionObject
     *            the exceptionObject to set
     */
    public void setExceptionObject(Exception exceptionObject) {
        this.exceptionObject = exceptionObject;
    }

    /**
     * @return the exceptionDescription
     */
    public String getExceptionDescription() {
        return exceptionDescription;
    }

    /**
     * @param exceptionDescription
     *            the exceptionDescription to set
     */
    public void setExceptionDescription(String exceptionDescription) {
        this.exceptionDescription = exceptionDescription;
    }

    /**
     * @return the errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode
     *            the errorCode to set
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {

        // A null cause prints as "null", and there is no spaced separator before the code. For
        // example: "msg -:- null -:- desc-:-5001."
        return exceptionMessage + " -:- " + exceptionObject + " -:- "
                + exceptionDescription + "-:-" + errorCode + ".";
    }

}
