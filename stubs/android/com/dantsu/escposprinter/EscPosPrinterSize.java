// Stand-in for the ESC/POS printer library, which no registry here serves: a printer's resolution, paper width and line length.
package com.dantsu.escposprinter;

public class EscPosPrinterSize {

    protected final int printerDpi;
    protected final float printerWidthMM;
    protected final int printerNbrCharactersPerLine;

    public EscPosPrinterSize(int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
    }

    public int getPrinterDpi() {
        return printerDpi;
    }

    public float getPrinterWidthMM() {
        return printerWidthMM;
    }

    public int getPrinterNbrCharactersPerLine() {
        return printerNbrCharactersPerLine;
    }

    /** The printable width in dots. */
    public int getPrinterWidthPx() {
        return mmToPx(printerWidthMM);
    }

    /** A length in millimetres, in printer dots. */
    public int mmToPx(float mm) {
        return Math.round(mm / 25.4f * printerDpi);
    }
}
