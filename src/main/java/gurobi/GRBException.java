package gurobi;

/**
 * The exception thrown by every failing call.  It carries the
 * optimizer's error code (see <code>GRB.Error</code>).
 */

public class GRBException extends Exception {
    private int errorcode;

    GRBException(int code) {
        errorcode = code;
    }

    GRBException(String message, int code) {
        super(message);
        errorcode = code;
    }

    /**
     * Query the error code of this exception.
     * @return The error code.
     */

    public int getErrorCode() { return errorcode; }
}
