// Stand-in for the ESC/POS printer library, which no registry here serves: turns the receipt markup into ESC/POS bytes and sends them.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscPosPrinter extends EscPosPrinterSize {

    private static final Charset CHARSET = Charset.forName("windows-1252");
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    private static final Pattern ALIGN = Pattern.compile("\\[([LCR])]");
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z]+)([^<>]*)>");
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)='([^']*)'");

    private final DeviceConnection connection;

    /** One aligned part of a line: its bytes, its printed width in columns and whether it holds an image or barcode. */
    private static final class Segment {
        final char align;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int width;
        boolean block;

        Segment(char align) {
            this.align = align;
        }
    }

    public EscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM,
            int printerNbrCharactersPerLine) throws EscPosConnectionException {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        if (connection == null) {
            throw new EscPosConnectionException("No printer connection.");
        }
        this.connection = connection;
    }

    public EscPosPrinter printFormattedText(String text)
            throws EscPosConnectionException, EscPosParserException {
        byte[] bytes = parseFormattedText(text);
        connection.connect();
        connection.write(bytes);
        connection.send();
        return this;
    }

    public EscPosPrinter disconnectPrinter() {
        connection.disconnect();
        return this;
    }

    /** The ESC/POS bytes for the markup: init, then each line laid out and ended with LF. */
    byte[] parseFormattedText(String text) throws EscPosParserException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ESC, '@');
        for (String line : text.split("\n")) {
            writeLine(out, parseLine(line));
        }
        return out.toByteArray();
    }

    private List<Segment> parseLine(String line) throws EscPosParserException {
        List<Segment> segments = new ArrayList<>();
        Matcher m = ALIGN.matcher(line);
        int start = 0;
        char align = 'L';
        while (m.find()) {
            if (m.start() > start) {
                segments.add(parseSegment(align, line.substring(start, m.start())));
            }
            align = m.group(1).charAt(0);
            start = m.end();
        }
        segments.add(parseSegment(align, line.substring(start)));
        return segments;
    }

    private Segment parseSegment(char align, String content) throws EscPosParserException {
        Segment seg = new Segment(align);
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < content.length()) {
            Matcher m = content.charAt(i) == '<' ? TAG.matcher(content).region(i, content.length()) : null;
            if (m == null || !m.lookingAt()) {
                text.append(content.charAt(i++));
                continue;
            }
            writeText(seg, text);
            boolean closing = !m.group(1).isEmpty();
            String name = m.group(2);
            Map<String, String> attributes = attributes(m.group(3));
            i = m.end();
            // Only the b, u, font, img and barcode tags are handled here, so a qrcode tag, which
            // the library prints, throws as an unknown tag in this stub.
            switch (name) {
                case "b":
                    write(seg.bytes, ESC, 'E', closing ? 0 : 1);
                    break;
                // The library draws a single underline for a plain <u> and a double one only for
                // type='double', while this stub sends the double underline for every <u>.
                case "u":
                    // only <u type='double'> is sent
                    write(seg.bytes, ESC, '-', closing ? 0 : 2);
                    break;
                case "font":
                    // only the normal size is sent, which ESC @ has already set
                    break;
                case "img":
                case "barcode":
                    int end = content.indexOf("</" + name + ">", i);
                    if (end < 0) {
                        throw new EscPosParserException("Unmatched <" + name + "> tag.");
                    }
                    String body = content.substring(i, end);
                    byte[] raw = name.equals("img") ? hexToBytes(body) : barcode(attributes.get("width"), body);
                    seg.bytes.write(raw, 0, raw.length);
                    seg.block = true;
                    i = end + name.length() + 3;
                    break;
                default:
                    throw new EscPosParserException("Unknown tag: " + m.group());
            }
        }
        writeText(seg, text);
        return seg;
    }

    private void writeText(Segment seg, StringBuilder text) {
        if (text.length() == 0) {
            return;
        }
        String s = text.toString();
        byte[] bytes = s.getBytes(CHARSET);
        seg.bytes.write(bytes, 0, bytes.length);
        seg.width += s.codePointCount(0, s.length());
        text.setLength(0);
    }

    /** Lays the segments into one line: by padding with spaces, or with ESC a when it holds an image or barcode. */
    private void writeLine(ByteArrayOutputStream out, List<Segment> segments) {
        boolean block = segments.stream().anyMatch(s -> s.block);
        int cursor = 0;
        int rest = segments.stream().mapToInt(s -> s.width).sum();
        for (Segment seg : segments) {
            if (block) {
                write(out, ESC, 'a', seg.align == 'C' ? 1 : seg.align == 'R' ? 2 : 0);
            } else {
                rest -= seg.width;
                int limit = Math.max(cursor, printerNbrCharactersPerLine - rest - seg.width);
                int start = seg.align == 'L' || seg.width == 0 ? cursor
                        : seg.align == 'R' ? limit
                        : Math.min(limit, Math.max(cursor, (printerNbrCharactersPerLine - seg.width) / 2));
                for (int i = cursor; i < start; i++) {
                    out.write(' ');
                }
                cursor = start + seg.width;
            }
            out.write(seg.bytes.toByteArray(), 0, seg.bytes.size());
        }
        out.write(LF);
        if (block) {
            write(out, ESC, 'a', 0);
        }
    }

    /** GS h / GS w / GS H then GS k 73: a Code 128 (code set B) barcode, its text above it. */
    private byte[] barcode(String widthMM, String data) {
        byte[] payload = ("{B" + data).getBytes(CHARSET);
        int modules = 11 * data.length() + 35;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, GS, 'h', mmToPx(10f));
        // The library's type and height attributes are ignored here, so every barcode is Code 128
        // with a fixed 10 mm height.
        write(out, GS, 'w', Math.max(2, Math.min(6, mmToPx(Float.parseFloat(widthMM)) / modules)));
        write(out, GS, 'H', 1);
        write(out, GS, 'k', 73, payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            attributes.put(m.group(1), m.group(2));
        }
        return attributes;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}
