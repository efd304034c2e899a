/*
 * Subclasses RandomAccessFile and collects small writes in a 64 KiB array. Only write, seek and
 * close are overridden, so other calls act on the file without draining this buffer first.
 */
package com.lanberen.souyunbrowser.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 带写缓冲的 RandomAccessFile：写入先进缓冲区，seek 和 close 前写到文件
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

    private final byte[] mBuffer = new byte[64 * 1024];
    private int mCount;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    private void flushBuffer() throws IOException {
        if (mCount > 0) {
            super.write(mBuffer, 0, mCount);
            mCount = 0;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Drains the buffer first when the new bytes would overflow it. For example, with mCount
        // 60000 and len 8000, 8000 is more than 5536, so the 60000 bytes go out and the 8000 are
        // copied to offset 0.
        if (len > mBuffer.length - mCount) {
            flushBuffer();
        }
        // A write of 64 KiB or more bypasses the buffer and goes straight to the file after the
        // flush above.
        if (len >= mBuffer.length) {
            super.write(b, off, len);
        } else {
            System.arraycopy(b, off, mBuffer, mCount, len);
            mCount += len;
        }
    }

    @Override
    public void seek(long pos) throws IOException {
        flushBuffer();
        super.seek(pos);
    }

    @Override
    public void close() throws IOException {
        try {
            flushBuffer();
        } finally {
            super.close();
        }
    }
}
