/*
 * Runs one print job off the UI thread. doInBackground opens an EscPosPrinter on the given
 * connection, or else on the first paired Bluetooth printer, prints the formatted text and returns
 * a status message. onPostExecute shows that message as a long toast. Connection and parsing
 * failures become the message.
 */
package app.core.print;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

/**
 * Prints a receipt in the background, then tells the user how it went.
 */
public class PrintTask extends AsyncTask<PrintData, Void, String> {
    private final Context context;

    public PrintTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(PrintData... params) {
        // Only the first argument is read, so execute must be given at least one PrintData.
        PrintData data = params[0];
        DeviceConnection connection = data.getConnection() != null ? data.getConnection() : BluetoothPrintersConnections.selectFirstPaired();
        EscPosPrinter printer = null;
        try {
            printer = new EscPosPrinter(connection, data.getPrinterDpi(), data.getPrinterWidthMM(), data.getPrinterNbrCharactersPerLine());
            printer.printFormattedText(data.getTextToPrint());
            return "Nota berhasil dicetak";
        } catch (EscPosConnectionException | EscPosParserException e) {
            return "Gagal mencetak: " + e.getMessage();
        } finally {
            // printer is still null when its constructor failed, so there is nothing to
            // disconnect; otherwise the link is closed after both success and failure.
            if (printer != null) {
                printer.disconnectPrinter();
            }
        }
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
