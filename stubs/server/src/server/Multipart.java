// Part of the replacement server (see Server.java): reads a multipart/form-data body into the request's
// text fields and file parts.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Cuts the raw body at each boundary and stores each part's bytes in files, with its filename,
 * when its header names a filename, or else as UTF-8 text in body.
 */
final class Multipart {
    static void parse(Server.Request r, String contentType) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] b = r.raw, sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(b, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = value(head, "name"), file = value(head, "filename");
            if (file != null) {
                r.files.put(name, content);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.body.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String value(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
