package unnamed;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;

/**
 * Controls a tree: the first time a node of the tree is expanded, the controller opens its
 * session and the session's handler.
 */
public abstract class TreeController
{
    private String id;
    private AppContext context;
    private TreeSession session;
    private SessionHandler handler;

    public final void setId(String id)
    {
        this.id = id;
    }

    public final TreeSession getSession()
    {
        return session;
    }

    /**
     * Watches the tree's expansions, opening the session in the given context.
     */
    public final void install(JTree tree, AppContext context)
    {
        this.context = context;
        tree.addTreeExpansionListener(new TreeExpansionHandler(this));
    }

    protected abstract TreeSession createSession(AppContext context);

    protected abstract SessionHandler createHandler(AppContext context, TreeSession session);

    final void handleTreeExpanded(TreeExpansionEvent event)
    {
        if (session == null)
        {
            session = createSession(context);
            handler = createHandler(context, session);
        }
    }
}
