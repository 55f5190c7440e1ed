package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads response bodies as text.
 */
public class StreamUtil {

    /** A buffered stream over the body; a missing body (null) reads as empty. */
    public static InputStream wrapInputStream(InputStream in) {
        return in == null ? new ByteArrayInputStream(new byte[0]) : new BufferedInputStream(in);
    }

    /** Reads the reader to its end; the caller closes it. */
    public static String readAsString(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }
}
