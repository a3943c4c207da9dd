/*
 * Builds a titled panel that shows a source's content tree under a toolbar with a reload button.
 * The config constructor first chains to the no-argument one for the toolbar. It then titles the
 * panel with an icon from sourceIconFor and the source name, and adds the tree, wrapped in a
 * padded scroll pane for certain source types. Each type's icon is loaded once into a static field
 * and shared by all panels.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * <p>Title: SourceTreePanel</p>
 * <p>Description: Panel for displaying content of a source.</p>
 */

public
class SourceTreePanel extends BasePanel
{

    /** Icon of the reload button */
    protected static final ImageIcon reloadIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/cmdReload.gif"));

    /** Cached icons, loaded on first use */
    protected static ImageIcon sourceIcon = null, exchangeIcon = null, sqlServerIcon = null,
	    mySqlIcon = null,
	    oracleIcon = null, lotusIcon = null,
	    systemStateIcon = null;

    /** Tree of the source's contents */
    protected SourceTree sourceTree = null;

    /** Button to reload the source tree */
    IconButton reloadButton = null;

    public SourceTreePanel()
    {
	reloadButton = new IconButton(reloadIcon);
	reloadButton.setToolTipText(UIRes.r.getString("C_REFRESH"));
	reloadButton.addActionListener(new ReloadListener(this));
	JToolBar toolBar = new LogToolBar(JToolBar.HORIZONTAL);
	toolBar.add(reloadButton);
	setToolBar(toolBar);
    }

    public SourceTreePanel(DeltaConfig srcConfig)
    {
	// Runs the no-argument constructor first, so the reload toolbar exists even when srcConfig is
	// null; a null config leaves sourceTree null and sets no title.
	this();
	if (srcConfig == null)
	    return;
	setTitleIcon(sourceIconFor(srcConfig));
	setTitle(UIRes.r.getString("T_SOURCE") + " (" + srcConfig.getName() + ")");
	String osType = srcConfig.getType();
	sourceTree = new SourceTree(srcConfig);
	// These are the types that get a dedicated icon in sourceIconFor, and each gets a 5-pixel
	// empty border and a scroll wrapper; any other type, null included, adds the tree directly.
	if ("Lotus Domino".equals(osType)
		|| "Lotus Notes".equals(osType)
		|| "Microsoft Exchange Server".equals(osType)
		|| "Microsoft SQL Server".equals(osType)
		|| "MySQL".equals(osType)
		|| "Oracle Database Server".equals(osType)
		|| "System State".equals(osType))
	{
	    sourceTree.setBorder(new EmptyBorder(5, 5, 5, 5));
	    add(new ScrollPaneWrapper(sourceTree));
	}
	else add(sourceTree);
    }

    /**
     * Reload the source tree.
     */
    public final void reload()
    {
	// Returns quietly when no tree was built, as after the no-argument constructor or a null
	// config.
	if (sourceTree == null) return;
	sourceTree.refresh();
    }

    /**
     * Returns the icon for the source's type.
     */
    public static final ImageIcon sourceIconFor(DeltaConfig srcConfig)
    {
	// srcConfig must be non-null; an unlisted or null type falls through to the generic source
	// icon.
	String osType = srcConfig.getType();
	ImageIcon srcIcon = null;
	if ("Microsoft SQL Server".equals(osType))
	{
	    // SQL Server and MySQL load the same image but cache it in separate fields.
	    if (sqlServerIcon == null) sqlServerIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeDBSource.gif"));
	    srcIcon = sqlServerIcon;
	}
	else if ("MySQL".equals(osType))
	{
	    if (mySqlIcon == null) mySqlIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeDBSource.gif"));
	    srcIcon = mySqlIcon;
	}
	else if ("Microsoft Exchange Server".equals(osType))
	{
	    if (exchangeIcon == null) exchangeIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeSource-MSExchange.gif"));
	    srcIcon = exchangeIcon;
	}
	else if ("Oracle Database Server".equals(osType))
	{
	    if (oracleIcon == null) oracleIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/tablespace.gif"));
	    srcIcon = oracleIcon;
	}
	else if ("Lotus Domino".equals(osType) || "Lotus Notes".equals(osType))
	{
	    if (lotusIcon == null) lotusIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeSource-Lotus.gif"));
	    srcIcon = lotusIcon;
	}
	else if ("System State".equals(osType))
	{
	    if (systemStateIcon == null) systemStateIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/node_ex_ss.gif"));
	    srcIcon = systemStateIcon;
	}
	else
	{
	    if (sourceIcon == null) sourceIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeSource.gif"));
	    srcIcon = sourceIcon;
	}

	return srcIcon;
    }

    //
    // Event handlers
    //

    /**
     * Reload current view of associated source.
     */
    final void onReloadAction(ActionEvent ae)
    {
	// Unlike reload, this has no null check, so it needs sourceTree set by the config constructor.
	sourceTree.refresh();
    }

} // End class SourceTreePanel
