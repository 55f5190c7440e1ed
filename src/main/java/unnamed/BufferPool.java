/*
 * Keeps returned byte buffers for reuse, holding no more than sizeLimit bytes in total, with every
 * method synchronized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Byte buffers handed back after a download, kept for the next one up to sizeLimit bytes in all. */
public class BufferPool {
    private final int sizeLimit;
    private final List<byte[]> buffers = new ArrayList<>();
    private int currentSize;

    public BufferPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * This is first fit: the first stored buffer at least len long is returned, even when it is
     * much larger than len.
     */
    public synchronized byte[] obtain(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void recycle(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
        // The oldest buffers are dropped first until the total fits within sizeLimit again.
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
