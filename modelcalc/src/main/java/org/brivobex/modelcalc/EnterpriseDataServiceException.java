/*
 * Unchecked error for data service failures, carrying either a cause or a message.
 */
package org.brivobex.modelcalc;

public class EnterpriseDataServiceException extends RuntimeException {
    private static final long serialVersionUID = 8036340980112422022L;

    public EnterpriseDataServiceException(Throwable cause) {
        super(cause);
    }

    public EnterpriseDataServiceException(String message) {
        super(message);
    }

    /**
     * The message is the code, a full-width comma and then the text, so 500 and "down" give
     * "500，down".
     */
    public EnterpriseDataServiceException(int code, String message) {
        this(code + "，" + message);
    }
}
