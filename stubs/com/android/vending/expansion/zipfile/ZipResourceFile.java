// Stands in for the APK expansion zip library's ZipResourceFile: reads zip entries straight from the file.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Entries here live in a private class, and this stub has no getAllEntries method, unlike the
 * library's ZipResourceFile, which exposes its entries as public ZipEntryRO objects and can list
 * them all.
 */
public class ZipResourceFile {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int LOCAL_SIGNATURE = 0x04034b50;
    private static final int EOCD_SIZE = 22;
    private static final int CENTRAL_HEADER_SIZE = 46;
    private static final int LOCAL_HEADER_SIZE = 30;
    private static final int METHOD_STORED = 0;
    private static final int METHOD_DEFLATED = 8;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final class Entry {
        File file;
        String name;
        int method;
        long compressedSize;
        long uncompressedSize;
        long dataOffset;
    }

    private final HashMap<String, Entry> mEntries = new HashMap<String, Entry>();

    public ZipResourceFile(String zipPath) throws IOException {
        addPatchFile(zipPath);
    }

    /** Adds the entries of another zip; they replace entries of the same name. */
    public void addPatchFile(String zipPath) throws IOException {
        File file = new File(zipPath);
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            readEntries(file, raf);
        } finally {
            raf.close();
        }
    }

    private void readEntries(File file, RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        if (fileLength < EOCD_SIZE) {
            throw new IOException("Not a zip file: " + file);
        }

        // The end-of-central-directory record sits at the end, followed by a comment of up to 64K.
        int tailLength = (int) Math.min(fileLength, EOCD_SIZE + 0xffff);
        byte[] tail = new byte[tailLength];
        raf.seek(fileLength - tailLength);
        raf.readFully(tail);
        ByteBuffer tailBuf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = -1;
        for (int i = tailLength - EOCD_SIZE; i >= 0; i--) {
            if (tailBuf.getInt(i) == EOCD_SIGNATURE) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new IOException("End of central directory not found: " + file);
        }

        int entryCount = tailBuf.getShort(eocd + 10) & 0xffff;
        long dirSize = tailBuf.getInt(eocd + 12) & 0xffffffffL;
        long dirOffset = tailBuf.getInt(eocd + 16) & 0xffffffffL;
        if (dirOffset + dirSize > fileLength) {
            throw new IOException("Bad central directory (zip64 is not supported): " + file);
        }

        byte[] dir = new byte[(int) dirSize];
        raf.seek(dirOffset);
        raf.readFully(dir);
        ByteBuffer dirBuf = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);

        byte[] localHeader = new byte[LOCAL_HEADER_SIZE];
        ByteBuffer localBuf = ByteBuffer.wrap(localHeader).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 0;
        for (int i = 0; i < entryCount; i++) {
            if (pos + CENTRAL_HEADER_SIZE > dir.length || dirBuf.getInt(pos) != CENTRAL_SIGNATURE) {
                throw new IOException("Bad central directory entry " + i + ": " + file);
            }
            int nameLength = dirBuf.getShort(pos + 28) & 0xffff;
            int extraLength = dirBuf.getShort(pos + 30) & 0xffff;
            int commentLength = dirBuf.getShort(pos + 32) & 0xffff;

            Entry entry = new Entry();
            entry.file = file;
            entry.method = dirBuf.getShort(pos + 10) & 0xffff;
            entry.compressedSize = dirBuf.getInt(pos + 20) & 0xffffffffL;
            entry.uncompressedSize = dirBuf.getInt(pos + 24) & 0xffffffffL;
            long localOffset = dirBuf.getInt(pos + 42) & 0xffffffffL;
            entry.name = new String(dir, pos + CENTRAL_HEADER_SIZE, nameLength, UTF8);

            // The local header has its own name and extra lengths, which may differ from the central ones.
            raf.seek(localOffset);
            raf.readFully(localHeader);
            if (localBuf.getInt(0) != LOCAL_SIGNATURE) {
                throw new IOException("Bad local header for " + entry.name + ": " + file);
            }
            int localNameLength = localBuf.getShort(26) & 0xffff;
            int localExtraLength = localBuf.getShort(28) & 0xffff;
            entry.dataOffset = localOffset + LOCAL_HEADER_SIZE + localNameLength + localExtraLength;

            mEntries.put(entry.name, entry);
            pos += CENTRAL_HEADER_SIZE + nameLength + extraLength + commentLength;
        }
    }

    /** The entry's uncompressed bytes, or null when there is no such entry. */
    public InputStream getInputStream(String entryName) throws IOException {
        Entry entry = mEntries.get(entryName);
        if (entry == null) {
            return null;
        }
        InputStream raw = new RangeInputStream(entry.file, entry.dataOffset, entry.compressedSize);
        if (entry.method == METHOD_STORED) {
            return raw;
        }
        if (entry.method == METHOD_DEFLATED) {
            final Inflater inflater = new Inflater(true);
            return new InflaterInputStream(raw, inflater) {
                @Override
                public void close() throws IOException {
                    super.close();
                    inflater.end();
                }
            };
        }
        raw.close();
        throw new IOException("Unsupported compression method " + entry.method + " for " + entryName);
    }

    /** A descriptor over a stored entry's bytes, or null for a missing or compressed entry. */
    public AssetFileDescriptor getAssetFileDescriptor(String entryName) {
        Entry entry = mEntries.get(entryName);
        if (entry == null || entry.method != METHOD_STORED) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(entry.file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry.dataOffset, entry.uncompressedSize);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Reads length bytes of a file starting at offset. */
    private static final class RangeInputStream extends InputStream {
        private final RandomAccessFile mFile;
        private long mRemaining;

        RangeInputStream(File file, long offset, long length) throws IOException {
            mFile = new RandomAccessFile(file, "r");
            mFile.seek(offset);
            mRemaining = length;
        }

        @Override
        public int read() throws IOException {
            if (mRemaining <= 0) {
                return -1;
            }
            int b = mFile.read();
            if (b >= 0) {
                mRemaining--;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (count == 0) {
                return 0;
            }
            if (mRemaining <= 0) {
                return -1;
            }
            int n = mFile.read(buffer, offset, (int) Math.min(count, mRemaining));
            if (n > 0) {
                mRemaining -= n;
            }
            return n;
        }

        @Override
        public int available() {
            return (int) Math.min(mRemaining, Integer.MAX_VALUE);
        }

        @Override
        public void close() throws IOException {
            mFile.close();
        }
    }
}
