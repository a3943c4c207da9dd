/*
 * Picks a Swing icon for a file by matching the extension in its name against a fixed table of
 * image resources, falling back to one generic file icon. All icons are loaded once, while the
 * class initializes, from absolute classpath paths. Those paths are resolved through the class's
 * own Class object, which classForName finds by joining this class's package name with a simple
 * name. getIconForFile reduces a File to its last name component, and getIconForFileName takes the
 * text after the final dot, lowercases it and scans every table row. The loaded icons are shared
 * static state, so each call returns one of the same instances rather than a new one.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds no instance state; every member is static, so callers use it only through its static
 * methods.
 */
public class tt {
    /**
     * Fallback icon, returned for a null, empty or dotless name, a name ending in a dot, a
     * directory, and any extension no table row lists. It is declared before iconTable, so static
     * initialization loads it first. The leading slash makes getResource search from the classpath
     * root, not from this class's package folder. If the resource is absent, getResource yields
     * null and the ImageIcon constructor fails, which stops the whole class from initializing.
     */
    private static final Icon defaultFileIcon = new ImageIcon(classForName("tt").getResource("/image/fFile.gif"));
    

    /**
     * Each row pairs an ImageIcon in slot 0 with the extensions that select it in slots 1 onward.
     * The extensions are stored lowercase and without the dot, because lookups compare them with
     * equals against a lowercased extension. One extension may appear in several rows. For
     * example, "htx" is in the "htm" row and again in its own later row, so a lookup ends on the
     * later row and returns htx.gif. The trailing comma in the "pma" row is legal in Java array
     * initializers and adds no element. Every icon here is built eagerly, so a row naming an
     * absent image breaks loading of the whole class.
     */
    private static final Object[][] iconTable
        = {
            {new ImageIcon(classForName("tt").getResource("/icon/abr.gif")), "abr"},
            {new ImageIcon(classForName("tt").getResource("/icon/aca.gif")), "aca", "acg", "acs"},
            {new ImageIcon(classForName("tt").getResource("/icon/acf.gif")), "acf"},
            {new ImageIcon(classForName("tt").getResource("/icon/aco.gif")), "aco", "act"},
            {new ImageIcon(classForName("tt").getResource("/icon/acv.gif")), "acv", "atf"},
            {new ImageIcon(classForName("tt").getResource("/icon/acw.gif")), "acw"},
            {new ImageIcon(classForName("tt").getResource("/icon/ade.gif")), "ade"},
            {new ImageIcon(classForName("tt").getResource("/icon/adn.gif")), "adn"},
            {new ImageIcon(classForName("tt").getResource("/icon/ado.gif")), "ado", "ahs", "atn", "ava", "axt", "ffo"},
            {new ImageIcon(classForName("tt").getResource("/icon/adp.gif")), "adp"},
            {new ImageIcon(classForName("tt").getResource("/icon/ahu.gif")), "ahu", "asv", "cha"},
            {
                new ImageIcon(classForName("tt").getResource("/icon/aif.gif")),
                "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf", "mid", "midi", "mp3", "mpg",
                "m1v", "mp2", "mp2v", "mpa", "mpe", "mpeg", "mpv2", "rmi", "snd", "wav", "wax", "wm", "wma",
                "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx"
            },
            {new ImageIcon(classForName("tt").getResource("/icon/aim.gif")), "aim"},
            {new ImageIcon(classForName("tt").getResource("/icon/ais.gif")), "ais"},
            {new ImageIcon(classForName("tt").getResource("/icon/alv.gif")), "alv"},
            {new ImageIcon(classForName("tt").getResource("/icon/amp.gif")), "amp"},
            {new ImageIcon(classForName("tt").getResource("/icon/ams.gif")), "ams"},
            {
                new ImageIcon(classForName("tt").getResource("/icon/ani.gif")),
                "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt", "jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf", "sys", "tlb"
            },
            {new ImageIcon(classForName("tt").getResource("/icon/api.gif")), "api"},
            {new ImageIcon(classForName("tt").getResource("/icon/apl.gif")), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li"},
            {new ImageIcon(classForName("tt").getResource("/icon/asp.gif")), "asp", "ast"},
            {new ImageIcon(classForName("tt").getResource("/icon/audiocd.gif")), "audiocd"},
            {new ImageIcon(classForName("tt").getResource("/icon/bat.gif")), "bat"},
            {new ImageIcon(classForName("tt").getResource("/icon/bkf.gif")), "bkf"},
            {new ImageIcon(classForName("tt").getResource("/icon/blg.gif")), "blg"},
            {new ImageIcon(classForName("tt").getResource("/icon/blt.gif")), "blt"},
            {new ImageIcon(classForName("tt").getResource("/icon/bmp.gif")), "bmp"},
            {new ImageIcon(classForName("tt").getResource("/icon/box.gif")), "box"},
            {new ImageIcon(classForName("tt").getResource("/icon/bsc.gif")), "bsc"},
            {new ImageIcon(classForName("tt").getResource("/icon/c.gif")), "c"},
            {new ImageIcon(classForName("tt").getResource("/icon/cab.gif")), "cab"},
            {new ImageIcon(classForName("tt").getResource("/icon/cat.gif")), "cat"},
            {new ImageIcon(classForName("tt").getResource("/icon/cdf.gif")), "cdf"},
            {new ImageIcon(classForName("tt").getResource("/icon/cdp.gif")), "cdp"},
            {new ImageIcon(classForName("tt").getResource("/icon/cer.gif")), "cer", "crt", "der", "p7r", "p7b", "spc"},
            {new ImageIcon(classForName("tt").getResource("/icon/chm.gif")), "chm"},
            {new ImageIcon(classForName("tt").getResource("/icon/cht.gif")), "cht"},
            {new ImageIcon(classForName("tt").getResource("/icon/cil.gif")), "cil"},
            {new ImageIcon(classForName("tt").getResource("/icon/clp.gif")), "clp"},
            {new ImageIcon(classForName("tt").getResource("/icon/cnf.gif")), "cnf"},
            {new ImageIcon(classForName("tt").getResource("/icon/cov.gif")), "cov"},
            {new ImageIcon(classForName("tt").getResource("/icon/cpl.gif")), "cpl"},
            {new ImageIcon(classForName("tt").getResource("/icon/cpp.gif")), "cpp", "cxx"},
            {new ImageIcon(classForName("tt").getResource("/icon/crl.gif")), "crl"},
            {new ImageIcon(classForName("tt").getResource("/icon/csf.gif")), "csf"},
            {new ImageIcon(classForName("tt").getResource("/icon/csh.gif")), "csh"},
            {new ImageIcon(classForName("tt").getResource("/icon/csv.gif")), "csv"},
            {new ImageIcon(classForName("tt").getResource("/icon/db.gif")), "db", "386", "chk", "ocx", "sdb", "vxd"},
            {new ImageIcon(classForName("tt").getResource("/icon/ddf.gif")), "ddf"},
            {new ImageIcon(classForName("tt").getResource("/icon/desklink.gif")), "desklink"},
            {new ImageIcon(classForName("tt").getResource("/icon/dib.gif")), "dib"},
            {new ImageIcon(classForName("tt").getResource("/icon/dif.gif")), "dif", "slk"},
            {new ImageIcon(classForName("tt").getResource("/icon/divx.gif")), "divx"},
            {new ImageIcon(classForName("tt").getResource("/icon/dll.gif")), "dll"},
            {new ImageIcon(classForName("tt").getResource("/icon/doc.gif")), "doc"},
            {new ImageIcon(classForName("tt").getResource("/icon/dochtml.gif")), "dochtml", "dothtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/dot.gif")), "dot"},
            {new ImageIcon(classForName("tt").getResource("/icon/dsm.gif")), "dsm"},
            {new ImageIcon(classForName("tt").getResource("/icon/dsn.gif")), "dsn"},
            {new ImageIcon(classForName("tt").getResource("/icon/dsp.gif")), "dsp", "dsw"},
            {new ImageIcon(classForName("tt").getResource("/icon/dun.gif")), "dun", "pbk", "rnk"},
            {new ImageIcon(classForName("tt").getResource("/icon/dvd.gif")), "dvd"},
            {new ImageIcon(classForName("tt").getResource("/icon/eml.gif")), "eml", "userprofile"},
            {new ImageIcon(classForName("tt").getResource("/icon/exe.gif")), "exe"},
            {new ImageIcon(classForName("tt").getResource("/icon/fav.gif")), "fav"},
            {new ImageIcon(classForName("tt").getResource("/icon/fdf.gif")), "fdf", "xfdf"},
            {new ImageIcon(classForName("tt").getResource("/icon/fon.gif")), "fon"},
            {new ImageIcon(classForName("tt").getResource("/icon/fphtml.gif")), "fphtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/fpweb.gif")), "fpweb"},
            {new ImageIcon(classForName("tt").getResource("/icon/gif.gif")), "gif", "emf", "png", "wmf"},
            {new ImageIcon(classForName("tt").getResource("/icon/gix.gif")), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz"},
            {new ImageIcon(classForName("tt").getResource("/icon/gra.gif")), "gra"},
            {new ImageIcon(classForName("tt").getResource("/icon/grd.gif")), "grd"},
            {new ImageIcon(classForName("tt").getResource("/icon/grp.gif")), "grp"},
            {new ImageIcon(classForName("tt").getResource("/icon/h.gif")), "h"},
            {new ImageIcon(classForName("tt").getResource("/icon/hlp.gif")), "hlp", "msrcincident"},
            {new ImageIcon(classForName("tt").getResource("/icon/hpp.gif")), "hpp", "hxx"},
            {new ImageIcon(classForName("tt").getResource("/icon/hpf.gif")), "hpf", "pnq", "scm", "uin"},
            {new ImageIcon(classForName("tt").getResource("/icon/ht.gif")), "ht"},
            {new ImageIcon(classForName("tt").getResource("/icon/htm.gif")), "htm", "html", "htw", "htx", "stm", "url"},
            {new ImageIcon(classForName("tt").getResource("/icon/htt.gif")), "htt"},
            {new ImageIcon(classForName("tt").getResource("/icon/htx.gif")), "htx"},
            {new ImageIcon(classForName("tt").getResource("/icon/icc.gif")), "icc", "icm", "msc"},
            {new ImageIcon(classForName("tt").getResource("/icon/iii.gif")), "iii", "323", "uls"},
            {new ImageIcon(classForName("tt").getResource("/icon/ini.gif")), "ini", "css", "inf"},
            {new ImageIcon(classForName("tt").getResource("/icon/ins.gif")), "ins", "isp"},
            {new ImageIcon(classForName("tt").getResource("/icon/iqy.gif")), "iqy"},
            {new ImageIcon(classForName("tt").getResource("/icon/it.gif")), "it"},
            {new ImageIcon(classForName("tt").getResource("/icon/its.gif")), "its"},
            {new ImageIcon(classForName("tt").getResource("/icon/jar.gif")), "jar", "jnlp", "sst", "p7s"},
            {new ImageIcon(classForName("tt").getResource("/icon/java.gif")), "java", "idl", "vep"},
            {new ImageIcon(classForName("tt").getResource("/icon/job.gif")), "job"},
            {new ImageIcon(classForName("tt").getResource("/icon/jpg.gif")), "jpg", "jfif", "jpe", "jpeg"},
            {new ImageIcon(classForName("tt").getResource("/icon/js.gif")), "js", "jse"},
            {new ImageIcon(classForName("tt").getResource("/icon/livereg.gif")), "livereg"},
            {new ImageIcon(classForName("tt").getResource("/icon/lwv.gif")), "lwv"},
            {new ImageIcon(classForName("tt").getResource("/icon/m3u.gif")), "m3u"},
            {new ImageIcon(classForName("tt").getResource("/icon/mad.gif")), "mad"},
            {new ImageIcon(classForName("tt").getResource("/icon/maf.gif")), "maf"},
            {new ImageIcon(classForName("tt").getResource("/icon/mag.gif")), "mag"},
            {new ImageIcon(classForName("tt").getResource("/icon/mam.gif")), "mam"},
            {new ImageIcon(classForName("tt").getResource("/icon/mapimail.gif")), "mapimail"},
            {new ImageIcon(classForName("tt").getResource("/icon/maq.gif")), "maq"},
            {new ImageIcon(classForName("tt").getResource("/icon/mar.gif")), "mar"},
            {new ImageIcon(classForName("tt").getResource("/icon/mas.gif")), "mas"},
            {new ImageIcon(classForName("tt").getResource("/icon/mat.gif")), "mat"},
            {new ImageIcon(classForName("tt").getResource("/icon/mav.gif")), "mav"},
            {new ImageIcon(classForName("tt").getResource("/icon/maw.gif")), "maw"},
            {new ImageIcon(classForName("tt").getResource("/icon/mcr.gif")), "mcr", "que"},
            {new ImageIcon(classForName("tt").getResource("/icon/mda.gif")), "mda"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdb.gif")), "mdb"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdbhtml.gif")), "mdbhtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/mde.gif")), "mde"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdn.gif")), "mdn"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdp.gif")), "mdp"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdt.gif")), "mdt"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdw.gif")), "mdw"},
            {new ImageIcon(classForName("tt").getResource("/icon/mdz.gif")), "mdz"},
            {new ImageIcon(classForName("tt").getResource("/icon/mht.gif")), "mht", "mhtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/mmm.gif")), "mmm"},
            {new ImageIcon(classForName("tt").getResource("/icon/mov.gif")), "mov", "qt"},
            {new ImageIcon(classForName("tt").getResource("/icon/msg.gif")), "msg", "oft"},
            {new ImageIcon(classForName("tt").getResource("/icon/msi.gif")), "msi", "msp"},
            {new ImageIcon(classForName("tt").getResource("/icon/msstyles.gif")), "msstyles"},
            {new ImageIcon(classForName("tt").getResource("/icon/mswmm.gif")), "mswmm"},
            {new ImageIcon(classForName("tt").getResource("/icon/nfo.gif")), "nfo"},
            {new ImageIcon(classForName("tt").getResource("/icon/nsf.gif")), "nsf"},
            {new ImageIcon(classForName("tt").getResource("/icon/ntf.gif")), "ntf"},
            {new ImageIcon(classForName("tt").getResource("/icon/nmw.gif")), "nmw"},
            {new ImageIcon(classForName("tt").getResource("/icon/nws.gif")), "nws"},
            {new ImageIcon(classForName("tt").getResource("/icon/obj.gif")), "obj", "idb", "ilk", "pch", "pdb", "res", "sbr"},
            {new ImageIcon(classForName("tt").getResource("/icon/odl.gif")), "odl"},
            {new ImageIcon(classForName("tt").getResource("/icon/opx.gif")), "opx"},
            {new ImageIcon(classForName("tt").getResource("/icon/oqy.gif")), "oqy"},
            {new ImageIcon(classForName("tt").getResource("/icon/oss.gif")), "oss"},
            {new ImageIcon(classForName("tt").getResource("/icon/pdf.gif")), "pdf", "pdx"},
            {new ImageIcon(classForName("tt").getResource("/icon/pfm.gif")), "pfm"},
            {new ImageIcon(classForName("tt").getResource("/icon/pfx.gif")), "pfx", "p12"},
            {new ImageIcon(classForName("tt").getResource("/icon/pma.gif")), "pma", "pmc", "pml", "pmr", "pmw",},
            {new ImageIcon(classForName("tt").getResource("/icon/pmg.gif")), "pmg"},
            {new ImageIcon(classForName("tt").getResource("/icon/pot.gif")), "pot"},
            {new ImageIcon(classForName("tt").getResource("/icon/pothtml.gif")), "pothtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/ppa.gif")), "ppa"},
            {new ImageIcon(classForName("tt").getResource("/icon/pps.gif")), "pps"},
            {new ImageIcon(classForName("tt").getResource("/icon/ppt.gif")), "ppt"},
            {new ImageIcon(classForName("tt").getResource("/icon/ppthtml.gif")), "ppthtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/prf.gif")), "prf"},
            {new ImageIcon(classForName("tt").getResource("/icon/psd.gif")), "psd", "eps", "pxr", "raw"},
            {new ImageIcon(classForName("tt").getResource("/icon/psf.gif")), "psf"},
            {new ImageIcon(classForName("tt").getResource("/icon/psp.gif")), "psp"},
            {new ImageIcon(classForName("tt").getResource("/icon/pt.gif")), "pt"},
            {new ImageIcon(classForName("tt").getResource("/icon/pwz.gif")), "pwz"},
            {new ImageIcon(classForName("tt").getResource("/icon/qds.gif")), "qds"},
            {new ImageIcon(classForName("tt").getResource("/icon/ra.gif")), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm"},
            {
                new ImageIcon(classForName("tt").getResource("/icon/rar.gif")),
                "rar", "ace", "arj", "r00", "r01", "r02", "r03", "r04", "r05", "r06", "r07", "r08", "r09",
                "r10", "r11", "r12", "r13", "r14", "r15", "r16", "r17", "r18", "r19",
                "r20", "r21", "r22", "r23", "r24", "r25", "r26", "r27", "r28", "r29", "xxe"
            },
            {new ImageIcon(classForName("tt").getResource("/icon/rat.gif")), "rat"},
            {new ImageIcon(classForName("tt").getResource("/icon/rct.gif")), "rct", "rc"},
            {new ImageIcon(classForName("tt").getResource("/icon/rdp.gif")), "rdp"},
            {new ImageIcon(classForName("tt").getResource("/icon/reg.gif")), "reg"},
            {new ImageIcon(classForName("tt").getResource("/icon/rmf.gif")), "rmf"},
            {new ImageIcon(classForName("tt").getResource("/icon/rqy.gif")), "rqy"},
            {new ImageIcon(classForName("tt").getResource("/icon/rtf.gif")), "rtf"},
            {new ImageIcon(classForName("tt").getResource("/icon/sct.gif")), "sct", "wsc"},
            {new ImageIcon(classForName("tt").getResource("/icon/shb.gif")), "shb", "shs"},
            {new ImageIcon(classForName("tt").getResource("/icon/snp.gif")), "snp"},
            {new ImageIcon(classForName("tt").getResource("/icon/sql.gif")), "sql"},
            {new ImageIcon(classForName("tt").getResource("/icon/stl.gif")), "stl"},
            {new ImageIcon(classForName("tt").getResource("/icon/svg.gif")), "svg", "svgz"},
            {new ImageIcon(classForName("tt").getResource("/icon/theme.gif")), "theme"},
            {new ImageIcon(classForName("tt").getResource("/icon/tif.gif")), "tif", "dcx", "pcx", "tiff", "wif", "xif"},
            {new ImageIcon(classForName("tt").getResource("/icon/ttc.gif")), "ttc"},
            {new ImageIcon(classForName("tt").getResource("/icon/ttf.gif")), "ttf"},
            {new ImageIcon(classForName("tt").getResource("/icon/txt.gif")), "txt", "dic", "exc", "log", "scp", "wtx"},
            {new ImageIcon(classForName("tt").getResource("/icon/udl.gif")), "udl"},
            {new ImageIcon(classForName("tt").getResource("/icon/vbs.gif")), "vbs", "vbe", "wsf"},
            {new ImageIcon(classForName("tt").getResource("/icon/vcf.gif")), "vcf", "p7c"},
            {new ImageIcon(classForName("tt").getResource("/icon/wab.gif")), "wab"},
            {new ImageIcon(classForName("tt").getResource("/icon/wbk.gif")), "wbk"},
            {new ImageIcon(classForName("tt").getResource("/icon/webpnp.gif")), "webpnp"},
            {new ImageIcon(classForName("tt").getResource("/icon/wht.gif")), "wht"},
            {new ImageIcon(classForName("tt").getResource("/icon/wiz.gif")), "wiz"},
            {new ImageIcon(classForName("tt").getResource("/icon/wizhtml.gif")), "wizhtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/wri.gif")), "wri"},
            {new ImageIcon(classForName("tt").getResource("/icon/wsh.gif")), "wsh"},
            {new ImageIcon(classForName("tt").getResource("/icon/x3d.gif")), "x3d"},
            {new ImageIcon(classForName("tt").getResource("/icon/xbm.gif")), "xbm"},
            {new ImageIcon(classForName("tt").getResource("/icon/xla.gif")), "xla"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlb.gif")), "xlb"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlc.gif")), "xlc"},
            {new ImageIcon(classForName("tt").getResource("/icon/xld.gif")), "xld"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlk.gif")), "xlk"},
            {new ImageIcon(classForName("tt").getResource("/icon/xll.gif")), "xll"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlm.gif")), "xlm"},
            {new ImageIcon(classForName("tt").getResource("/icon/xls.gif")), "xls"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlshtml.gif")), "xlshtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlt.gif")), "xlt"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlthtml.gif")), "xlthtml"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlv.gif")), "xlv"},
            {new ImageIcon(classForName("tt").getResource("/icon/xlw.gif")), "xlw"},
            {new ImageIcon(classForName("tt").getResource("/icon/xm.gif")), "xm", "s3m"},
            {new ImageIcon(classForName("tt").getResource("/icon/xml.gif")), "xml"},
            {new ImageIcon(classForName("tt").getResource("/icon/xsl.gif")), "xsl"},
            {new ImageIcon(classForName("tt").getResource("/icon/zap.gif")), "zap"},
            {new ImageIcon(classForName("tt").getResource("/icon/zip.gif")), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue"}
    };
    
    
    /**
     * Returns the icon for the text after the last dot of the given name, matched without regard
     * to case. For example, "Report.Final.PDF" gives "pdf" and so pdf.gif, and "backup.tar.gz"
     * gives "gz", which is listed in the zip row. The name ".zip" yields "zip", because a dot at
     * index 0 still counts. The whole string is searched, so a dot in a directory part, as in
     * "v1.2/readme", yields "2/readme"; that matches nothing and falls back to the default.
     */
    public static final Icon getIconForFileName(String fileName) {
        // Stays -1 unless the condition below reaches lastIndexOf. Short-circuit evaluation means
        // the assignment inside the condition runs only after the null and empty checks have
        // passed.
        int index = -1;
		// Calling equals on this literal, not on the argument, keeps the emptiness test from
		// dereferencing the name.
		String emptyString = "";
        // Three gates in order: null, empty, and no dot anywhere. Failing any of them skips to the
        // default return at the end of the method.
        if ((fileName != null) && !(emptyString.equals(fileName)) && ((index = fileName.lastIndexOf(".")) != -1)) {
			String extension;
            // substring(index + 1) is empty exactly when the last dot is the final character, as
            // in "notes.", and that case also falls through to the default icon.
            if (!(emptyString.equals(extension = fileName.substring(index + 1)))) {
                // Stays null until a row matches. A later matching row overwrites an earlier one.
                Icon icon = null;
                // Lowercasing here lets "JPG", "Jpg" and "jpg" all select the jpg row, since the
                // table holds only lowercase entries.
                String lowerCaseExtension = extension.toLowerCase();
                // the last table entry listing the extension wins
                for (int i = 0, n = iconTable.length; i < n; i++) {
                    // Starts at 1 because slot 0 of each row holds the icon, not an extension.
                    for (int j = 1, m = iconTable[i].length; j < m; j++) {
                        // The cast requires every slot after the first to hold a String; any other
                        // object there would throw ClassCastException during the lookup.
                        if (lowerCaseExtension.equals((String)iconTable[i][j])) {
                            // The cast is to ImageIcon rather than Icon, so slot 0 of every row
                            // must hold an ImageIcon, not just any Icon.
                            icon = (ImageIcon)iconTable[i][0];
                            // Leaves only the inner loop. The outer loop still visits every
                            // remaining row, so each call scans the whole table even after a
                            // match.
                            break;
                        }
                    }
                }
                // Reached when no row lists the extension, as with "data.xyz", so the caller still
                // gets a usable icon rather than null.
                if (icon == null) { icon = defaultFileIcon; }
                // The result is the shared instance held in the table. A caller that changes it,
                // for example through ImageIcon.setImage, changes what every later lookup for that
                // row returns.
                return icon;
            }
        }
        // Covers a null name, an empty name, a name without any dot, and a name whose last
        // character is the dot.
        return defaultFileIcon;
    }
    
    
    /**
     * Passes only getName(), the last path component, so dots in parent directory names cannot
     * affect the match. A null File, or one for which isDirectory returns true, gets the default
     * icon. isDirectory is false for a path that does not exist, so a missing file is still
     * matched by name: new File("old/photo.jpeg") gives the jpg icon.
     */
    public static final Icon getIconForFile(File file) {
        return ((file != null) && !(file.isDirectory())) ? getIconForFileName(file.getName()) : defaultFileIcon;
    }
    
    
    /**
     * Resolves a class in this class's own package from its simple name, so "tt" becomes
     * "unnamed.tt". The static field initializers call it with "tt" while tt itself is being
     * initialized. Class.forName still returns at once in that case, because a recursive
     * initialization request from the same thread completes immediately, so getResource can be
     * called on the result.
     */
    static final Class classForName(String name) {
        try {
            // The package name is read at run time, so moving the class to another package keeps
            // the lookup working without editing any string here.
            return Class.forName(tt.class.getPackage().getName() + "." + name);
        } catch(ClassNotFoundException e) {
            // Rethrows as an Error, which needs no throws clause, so the method can be called from
            // static field initializers. A failure there would stop the class from initializing,
            // and later uses would see NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
}
