package unnamed;

import java.io.File;

/////////////////////////////////////////////////////////////////////////////////////////
//
// class FileLocation
//
/////////////////////////////////////////////////////////////////////////////////////////

/**
 * <p>Title: FileLocation</p>
 * <p>Description: A FileLocation object represents the pathname of a file within a
 * file system.</p>
 */

public class FileLocation
  extends ExtendedFile
{

  /**
   * Adds no state of its own; each constructor passes straight to ExtendedFile.
   */
  public FileLocation(File f)
  {

    super(f);

  }

  /**
   * Lets the parent be given as a Location rather than a File.
   */
  public FileLocation(Location parent, String child)
  {

    super(parent, child);

  }

  public FileLocation(File parent, String child)
  {

    super(parent, child);

  }

}   // End FileLocation
