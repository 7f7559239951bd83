package csv;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes comma-separated lines. A value holding a comma, a quote, a line break or leading or
 * trailing spaces is put in double quotes with its quotes doubled; a null value is written empty.
 * Lines end with "\n".
 */
public final class CsvWriter implements java.io.Closeable, java.io.Flushable {
    private final Writer out;

    public CsvWriter(Writer out) {
        this.out = out;
    }

    /** Writes one line; buffer is the scratch space the line is assembled in (cleared first). */
    public void writeLine(String[] values, StringBuilder buffer) throws IOException {
        buffer.setLength(0);
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buffer.append(',');
            }
            appendValue(buffer, values[i]);
        }
        buffer.append('\n');
        out.write(buffer.toString());
    }

    private static void appendValue(StringBuilder buffer, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        boolean quote = value.charAt(0) == ' ' || value.charAt(value.length() - 1) == ' ';
        for (int i = 0; !quote && i < value.length(); i++) {
            char c = value.charAt(i);
            quote = c == ',' || c == '"' || c == '\n' || c == '\r';
        }
        if (!quote) {
            buffer.append(value);
            return;
        }
        buffer.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"') {
                buffer.append('"');
            }
            buffer.append(c);
        }
        buffer.append('"');
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
