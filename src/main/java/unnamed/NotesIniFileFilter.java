/*
 * A file chooser filter that lists directories, so the user can browse, and shows only files named
 * notes.ini.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class NotesIniFileFilter extends FileFilter
{

    public final boolean accept(File f)
    {
        boolean accept = false;

        if(f.isDirectory())
        {
            accept = true;
        }
        else
        {
            // The name is lowercased first, so NOTES.INI and Notes.Ini also match.
            String fn = f.getName().toLowerCase();

            if("notes.ini".equals(fn))
            {
                accept = true;
            }
        }

        return(accept);
    }

    public final String getDescription() { return("notes.ini"); }

}
