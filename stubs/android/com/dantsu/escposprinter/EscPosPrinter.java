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
import java.util.Locale;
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
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z-]+)\\s*=\\s*(['\"])(.*?)\\2");

    private final DeviceConnection connection;

    /** One aligned part of a line: its bytes, its printed width in columns and the style it starts with. */
    private static final class Segment {
        final char align;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int width;
        boolean block;
        boolean styled;
        int startSize;
        int startUnderline;

        Segment(char align) {
            this.align = align;
        }
    }

    /** The text style in force while a line is parsed. */
    private static final class Style {
        int bold;
        int underline;
        int size;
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
        if (!connection.isConnected()) {
            connection.connect();
        }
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
        for (String line : (text == null ? "" : text).split("\n")) {
            writeLine(out, parseLine(line.replace("\r", "")));
        }
        return out.toByteArray();
    }

    private List<Segment> parseLine(String line) throws EscPosParserException {
        List<Segment> segments = new ArrayList<>();
        Style style = new Style();
        Matcher m = ALIGN.matcher(line);
        int start = 0;
        char align = 'L';
        while (m.find()) {
            if (m.start() > start) {
                segments.add(parseSegment(align, line.substring(start, m.start()), style));
            }
            align = m.group(1).charAt(0);
            start = m.end();
        }
        segments.add(parseSegment(align, line.substring(start), style));
        return segments;
    }

    private Segment parseSegment(char align, String content, Style style) throws EscPosParserException {
        Segment seg = new Segment(align);
        seg.startSize = style.size;
        seg.startUnderline = style.underline;
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < content.length()) {
            Matcher m = content.charAt(i) == '<' ? TAG.matcher(content).region(i, content.length()) : null;
            if (m == null || !m.lookingAt()) {
                text.append(content.charAt(i++));
                continue;
            }
            writeText(seg, text, style);
            boolean closing = !m.group(1).isEmpty();
            String name = m.group(2).toLowerCase(Locale.ROOT);
            Map<String, String> attributes = attributes(m.group(3));
            i = m.end();
            switch (name) {
                case "b":
                    style.bold = closing ? 0 : 1;
                    write(seg.bytes, ESC, 'E', style.bold);
                    seg.styled = true;
                    break;
                case "u":
                    style.underline = closing ? 0 : "double".equals(attributes.get("type")) ? 2 : 1;
                    write(seg.bytes, ESC, '-', style.underline);
                    seg.styled = true;
                    break;
                case "font":
                    style.size = closing ? 0 : sizeCode(attributes.get("size"));
                    write(seg.bytes, GS, '!', style.size);
                    seg.styled = true;
                    break;
                case "img":
                case "barcode":
                    int end = indexOfIgnoreCase(content, "</" + name + ">", i);
                    if (closing || end < 0) {
                        throw new EscPosParserException("Unmatched <" + name + "> tag.");
                    }
                    String body = content.substring(i, end).trim();
                    byte[] raw = name.equals("img") ? hexToBytes(body) : barcode(attributes, body);
                    seg.bytes.write(raw, 0, raw.length);
                    seg.block = true;
                    i = end + name.length() + 3;
                    break;
                default:
                    throw new EscPosParserException("Unknown tag: " + m.group());
            }
        }
        writeText(seg, text, style);
        return seg;
    }

    private void writeText(Segment seg, StringBuilder text, Style style) {
        if (text.length() == 0) {
            return;
        }
        String s = text.toString();
        byte[] bytes = s.getBytes(CHARSET);
        seg.bytes.write(bytes, 0, bytes.length);
        seg.width += s.codePointCount(0, s.length()) * (((style.size >> 4) & 0x07) + 1);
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
                writePadding(out, start - cursor, seg);
                cursor = start + seg.width;
            }
            out.write(seg.bytes.toByteArray(), 0, seg.bytes.size());
        }
        out.write(LF);
        // Formatting does not carry over to the next line.
        if (segments.stream().anyMatch(s -> s.styled)) {
            write(out, ESC, 'E', 0);
            write(out, ESC, '-', 0);
            write(out, GS, '!', 0);
        }
        if (block) {
            write(out, ESC, 'a', 0);
        }
    }

    private static void writePadding(ByteArrayOutputStream out, int count, Segment seg) {
        if (count <= 0) {
            return;
        }
        boolean styled = seg.startSize != 0 || seg.startUnderline != 0;
        if (styled) {
            write(out, GS, '!', 0);
            write(out, ESC, '-', 0);
        }
        for (int i = 0; i < count; i++) {
            out.write(' ');
        }
        if (styled) {
            write(out, GS, '!', seg.startSize);
            write(out, ESC, '-', seg.startUnderline);
        }
    }

    /** GS h / GS w / GS H then GS k 73: a Code 128 (code set B) barcode. */
    private byte[] barcode(Map<String, String> attributes, String data) throws EscPosParserException {
        if (!"128".equals(attributes.getOrDefault("type", "128"))) {
            throw new EscPosParserException("Unsupported barcode type: " + attributes.get("type"));
        }
        if (data.isEmpty() || !data.chars().allMatch(c -> c >= 32 && c <= 126)) {
            throw new EscPosParserException("Invalid Code 128 data: " + data);
        }
        byte[] payload = ("{B" + data.replace("{", "{{")).getBytes(CHARSET);
        if (payload.length > 255) {
            throw new EscPosParserException("Barcode data too long.");
        }
        int modules = 11 * data.length() + 35;
        int width = attributes.containsKey("width") ? mmToPx(number(attributes, "width")) / modules : 3;
        int height = attributes.containsKey("height") ? mmToPx(number(attributes, "height")) : mmToPx(10f);
        int hri = switch (attributes.getOrDefault("text", "none")) {
            case "none" -> 0;
            case "above" -> 1;
            case "below" -> 2;
            case "both" -> 3;
            default -> throw new EscPosParserException("Unknown barcode text position: " + attributes.get("text"));
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, GS, 'h', Math.max(1, Math.min(255, height)));
        write(out, GS, 'w', Math.max(2, Math.min(6, width)));
        write(out, GS, 'H', hri);
        write(out, GS, 'k', 73, payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static int sizeCode(String size) throws EscPosParserException {
        if (size == null) {
            return 0x00;
        }
        return switch (size.toLowerCase(Locale.ROOT)) {
            case "normal" -> 0x00;
            case "wide" -> 0x10;
            case "tall" -> 0x01;
            case "big" -> 0x11;
            default -> throw new EscPosParserException("Unknown font size: " + size);
        };
    }

    private static float number(Map<String, String> attributes, String name) throws EscPosParserException {
        try {
            return Float.parseFloat(attributes.get(name).trim());
        } catch (NumberFormatException e) {
            throw new EscPosParserException("Invalid " + name + ": " + attributes.get(name));
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            attributes.put(m.group(1).toLowerCase(Locale.ROOT), m.group(3));
        }
        return attributes;
    }

    private static byte[] hexToBytes(String hex) throws EscPosParserException {
        if (hex.length() % 2 != 0) {
            throw new EscPosParserException("Odd-length image hex.");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new EscPosParserException("Invalid image hex at " + (2 * i));
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    private static int indexOfIgnoreCase(String text, String needle, int from) {
        for (int i = from; i + needle.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, needle, 0, needle.length())) {
                return i;
            }
        }
        return -1;
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}
