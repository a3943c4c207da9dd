/*
 * Reads and writes a fixed-size header at the start of a file: a six-byte marker, then the entries
 * serialised by the base class, then bytes of value -1 filling the rest up to headerSize. save
 * writes these bytes directly to a local file or, when a FileStore is given, through that store;
 * load reads exactly headerSize bytes and hands them to validateHeader, which checks the marker
 * and calls parseEntries. Saving and loading a given file must use the same headerSize, and entry
 * bytes must not begin with -1, since parsing stops there.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class HeaderFile extends HeaderBase {
	/**
	 * Compared byte by byte at offset 0 by validateHeader.
	 */
	public static final byte[] HEADER_ID = { 1, 2, 3, 4, 5, 6 };
	private final String storeMark = "Y";
	private File file;
	private int headerSize;
	private FileStore fileStore;

	public HeaderFile(File file, int headerSize, FileStore fileStore) {
		this.file = file;
		this.headerSize = headerSize;
		this.fileStore = fileStore;
	}

	/**
	 * With a headerSize of 512 and 40 bytes of entries, bytes 0 to 5 hold the marker, 6 to 45 the
	 * entries and 46 to 511 are set to -1; if marker and entries exceed headerSize, arraycopy
	 * throws instead of truncating.
	 */
	public final byte[] toBytes() {
		int offset = 0;
		offset += HeaderFile.HEADER_ID.length;
		byte[] data = super.toBytes();
		byte[] headerBytes = new byte[headerSize];
		System.arraycopy(HeaderFile.HEADER_ID, 0, headerBytes, 0, HeaderFile.HEADER_ID.length);
		System.arraycopy(data, 0, headerBytes, offset, data.length);

		// pad the unused rest of the header
		for(int i = offset+data.length; i<headerBytes.length; i++)
			headerBytes[i] = -1;

		return headerBytes;
	}

	public final void validateHeader(byte[] headerData) throws HeaderException {
		int offset = 0;
	
		// Check ID
		for (int i = 0; headerData != null && i < HeaderFile.HEADER_ID.length; i++) {
			// An array shorter than the marker fails here as well, rather than raising an index
			// error.
			if ((headerData.length <= i) || (headerData[i] != HeaderFile.HEADER_ID[i])) {
				throw new HeaderFormatException("Header ID not found");
			}
	
		}
		offset += HeaderFile.HEADER_ID.length;
	
		// parse the header
		parseEntries(headerData, offset);
	}

	/**
	 * Clears first, so the parsed entries replace the current ones; each entry's length must be
	 * positive or the offset never advances.
	 */
	public final void parseEntries(byte[] headerData, int offset) throws HeaderException {
		clearEntries();

		// Parse entries until the padding starts.
		while (offset < headerData.length && headerData[offset] != -1) 
		{
			HeaderEntry entry = EntryFactory.createEntry(headerData, offset);
			
			addEntry(entry);
			offset += entry.getLength();
		}

	}

	/**
	 * A header too large for headerSize makes toBytes throw before any file is opened or written.
	 */
	public final void save() throws IOException {
		if (fileStore == null) // write directly to the local file
		{
			// create directory if necessary
			File headerfile_dir = file.getParentFile();
			if ((headerfile_dir != null) && (!headerfile_dir.exists()))
				headerfile_dir.mkdirs();

			// delete existing file if it happens to be a directory
			if (file.exists()&&file.isDirectory()) 
            file.delete();

			byte[] headerBytes = toBytes();
			if (!file.exists()) {
				OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
				try {
					os.write(headerBytes);
				} finally {
					os.close();
				}
			}
			else {
				// An existing file is overwritten in place from offset 0, so any bytes after the
				// header are kept.
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				try {
					raf.seek(0);
					raf.write(headerBytes);
				} finally {
					raf.close();
				}
			}

		}
		else {
			// write through the file store
			String headerFilePath = file.getPath();

			// create directory if necessary
			File headerfile_dir = file.getParentFile();
			if ((headerfile_dir != null) && (!fileStore.isDirectory(headerfile_dir.getPath())))
				fileStore.createDirectory(headerfile_dir.getPath());

			// delete existing file
			if (fileStore.fileExists(headerFilePath))
				fileStore.deleteFile(headerFilePath);

			byte[] headerBytes = toBytes();
			RandomAccessFile raf = fileStore.openFile(headerFilePath, "rw");
			try {
				raf.seek(0);
				raf.write(headerBytes);
			} finally {
				raf.close();
			}
		}
	}

	public final void load() throws IOException {
		FileInputStream fis = new FileInputStream(file);
		InputStream is = new BufferedInputStream(fis, headerSize);
		byte headerBytes[] = new byte[this.headerSize];
		try {
			int offset = 0;
			int toRead = headerSize;
			// read may return fewer bytes than asked, so it loops until headerSize bytes are read;
			// reaching end of stream first throws a HeaderFormatException.
			do {
				int cnt = is.read(headerBytes, offset, toRead - offset);
				if (cnt == -1)
					throw new HeaderFormatException("Fail to read header for file '" + file.toString() + "'");

				offset += cnt;
			} while (offset != toRead);
		} finally {
			is.close();
		}
		validateHeader(headerBytes);
	}
}
