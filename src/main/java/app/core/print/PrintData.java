package app.core.print;

import com.dantsu.escposprinter.EscPosPrinterSize;
import com.dantsu.escposprinter.connection.DeviceConnection;

/**
 * A receipt ready to print: the printer connection (null for the first paired printer), the
 * printer's size and the formatted text.
 */
public class PrintData extends EscPosPrinterSize {
    private final DeviceConnection connection;
    private String textToPrint;

    public PrintData(DeviceConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        this.connection = connection;
    }

    public DeviceConnection getConnection() {
        return connection;
    }

    public String getTextToPrint() {
        return textToPrint;
    }

    public void setTextToPrint(String textToPrint) {
        this.textToPrint = textToPrint;
    }
}
