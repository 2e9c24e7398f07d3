// Stand-in for the ESC/POS printer library, which no registry here serves: a buffered byte connection to a printer.
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class DeviceConnection {

    protected OutputStream outputStream;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public abstract DeviceConnection connect() throws EscPosConnectionException;

    public abstract DeviceConnection disconnect();

    /** Adds bytes to the buffer; nothing is sent before {@link #send()}. */
    public void write(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    /** Sends the buffered bytes to the printer and empties the buffer. */
    public void send() throws EscPosConnectionException {
        try {
            outputStream.write(buffer.toByteArray());
            outputStream.flush();
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to send data to the printer: " + e.getMessage());
        } finally {
            buffer.reset();
        }
    }
}
