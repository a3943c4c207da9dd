package unnamed;

import java.io.IOException;

/** <p>a directory node of a browse tree whose entries are kept in a store.</p> */
public interface TreeContainer
{
	/** <p>the path of the directory this node stands for.</p> */
	String getPath ();

	/** <p>records a child directory under this node.</p> */
	void addChild (TreeContainer child) throws IOException;

	/** <p>stores a file entry under this node.</p> */
	void storeItem (FileEntry entry) throws IOException;

	/** <p>the store holding the whole tree.</p> */
	NodeOwner getStore ();
}
