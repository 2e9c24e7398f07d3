// Stand-in for the ESC/POS printer library, which no registry here serves: the receipt markup cannot be parsed.
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {

    public EscPosParserException(String message) {
        super(message);
    }
}
