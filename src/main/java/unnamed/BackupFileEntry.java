/*
 * Builds a backup file entry as a set of named header fields and keeps the file's bytes in memory
 * as a list of copied chunks. The constructor chosen decides which of four field shapes is set.
 * Each constructor records the header size right after setting its fields, and getSize adds the
 * bytes appended since then. getContent joins the chunks into the DATA field and then lets the
 * base class serialize, except for entries that carry FROM_FILE, which serialize without data.
 * reset drops the chunks and the data count so the entry can be filled again.
 */
package unnamed;

import java.util.Vector;

/**
 * Class BackupFileEntry constructs backup file entry headers and collects
 * their data.
 *
 */
public class BackupFileEntry extends HeaderBase
{
    /**
     * Each element is a byte array copied in appendData, kept in the order it was appended;
     * getContent concatenates them in that order.
     */
    private Vector chunks =
        new Vector(
            10);
    private int dataSize = 0;
    private int headerSize;

    public BackupFileEntry(
        String fileName,
        String backupJob,
        long lastModified,
        String comp,
        String version,
        long seq,
        long size,
        String type,
        int dbBlockSize)
    {
        setField("FILE_NAME", fileName);
        setField("BACKUP_JOB", backupJob);
        setField("LAST_MODIFIED", Long.toString(lastModified));
        // CHECKSUM starts at -1 and DATA at "0" until setChecksum and getContent overwrite them.
        setLongField("CHECKSUM", (long) -1);
        setLongField("SEQ", seq);
        setLongField("OSIZE", size);
        setField("CRYPTO", comp);
        setField("CLIENT_VERSION", version);
        setField("DATA", "0");
        setField("TYPE", type);
        setField("DBSIZE", Integer.toString(dbBlockSize));
        // Measured once, from the fields set so far; getSize keeps this value while the data
        // grows.
        headerSize =
            super.getSize();
    }

    public BackupFileEntry(
        String fileName,
        String backupJob,
        long lastModified,
        String version)
    {
        setField("FILE_NAME", fileName);
        setField("BACKUP_JOB", backupJob);
        setField("LAST_MODIFIED", Long.toString(lastModified));
        setField("CLIENT_VERSION", version);

        headerSize =
            super.getSize();
    }

    public BackupFileEntry(
        String backupJob,
        String fromFile,
        String toFile,
        long lastModified,
        String version)
    {
        setField("BACKUP_JOB", backupJob);
        setField("FROM_FILE", fromFile);
        setField("TO_FILE", toFile);
        setField("LAST_MODIFIED", Long.toString(lastModified));
        setField("CLIENT_VERSION", version);

        headerSize =
            super.getSize();
    }

    public BackupFileEntry(
        String backupJob,
        String fromJob,
        String fromFile,
        String toJob,
        String toFile,
        String version)
    {
        setField("BACKUP_JOB", backupJob);
        setField("FROM_BJOB", fromJob);
        setField("FROM_FILE", fromFile);
        setField("TO_BJOB", toJob);
        setField("TO_FILE", toFile);
        setField("CLIENT_VERSION", version);

        headerSize =
            super.getSize();
    }

    public final void setChecksum(long checksum)
    {
        setLongField("CHECKSUM", checksum);
    }

    public final void appendData(
        byte[] data,
        int offset,
        int len)
    {
        // Null data or a zero length adds nothing; a negative length fails at the array allocation
        // below.
        if(data == null) return;
        if(len == 0) return;

        byte b[] =
            new byte[len];

        // Copies the slice, so later writes to the caller's buffer don't change the stored chunk;
        // arraycopy throws if fewer than len bytes remain after offset.
        System.arraycopy(data, offset, b, 0, len);
        chunks.add(b);
        // Because the copy above succeeded, at least len bytes remained, so this adds len: a
        // 100-byte array with offset 20 and len 50 adds 50.
        dataSize += (data.length - offset) < len ? (data.length - offset) : len;
    }

    public final void setCompressedSize(long compressedSize)
    {
        setLongField("CSIZE", compressedSize);
    }

    public final int getSize()
    {
        return headerSize + dataSize;
    }

    public final byte[] getContent()
    {
        // The two constructors that set FROM_FILE give entries with no payload, so DATA assembly
        // is skipped for them.
        if(getField(
            "FROM_FILE") != null) return super.getContent();

        // dataSize equals the summed chunk lengths, so the loop fills the buffer exactly.
        byte buffer[] =
            new byte[dataSize];
        int offset =
            0;
        byte b[] =
            null;

        for(int i = 0;
            i < chunks.size();
            i++)
        {
            b = (byte[]) (chunks
                .elementAt(i));
            System.arraycopy(b, 0, buffer, offset, b.length);
            offset += b.length;
        }

        // DATA is replaced on each call, so a second getContent rebuilds it from the same chunks.
        setDataField("DATA", buffer);

        return super.getContent();
    }

    public final void reset()
    {
        // headerSize isn't touched here.
        chunks.clear();
        dataSize = 0;
        super.reset();
    }
}
