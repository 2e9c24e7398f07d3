// Stand-in for the ESC/POS printer library, which no registry here serves: the printer cannot be reached.
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {

    public EscPosConnectionException(String message) {
        super(message);
    }
}
