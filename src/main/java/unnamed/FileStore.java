package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The file system a HeaderFile is saved through in place of the local one.
 */
public interface FileStore
{
	boolean isDirectory(String path) throws IOException;

	void createDirectory(String path) throws IOException;

	boolean fileExists(String path) throws IOException;

	void deleteFile(String path) throws IOException;

	RandomAccessFile openFile(String path, String mode) throws IOException;
}
