/*
 * Replacement for the NCMB SDK (see NCMB): an error with the server's error code.
 */
package com.nifty.cloud.mb;

public class NCMBException extends Exception {
    private final String code;

    public NCMBException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
