/*
 * A TreeController that creates NamedSession objects carrying this factory's name and pairs each
 * one with a new NamedSessionHandler.
 */
package unnamed;

public class NamedFactory extends TreeController
{
    /**
     * Stays empty when the constructor receives null, so getLabel never returns null.
     */
    String name = "";

    public NamedFactory(String name)
    {
        if(name != null) this.name = name;
    }

    public NamedFactory(String name, String id)
    {
        this(name);

        setId(id);
    }

    protected final TreeSession createSession(AppContext context)
    {
        return createNamedSession(context);
    }

    protected final NamedSession createNamedSession(AppContext context)
    {
        return new NamedSession(context, name);
    }

    protected final SessionHandler createHandler(AppContext context,
                                           TreeSession session)
    {
        // Handlers are created only for a NamedSession; any other session type gets null.
        if(!(session instanceof NamedSession))
        {
            return null;
        }

        return createSessionHandler(context, (NamedSession)session);
    }

    protected final NamedSessionHandler createSessionHandler(AppContext context,
                                              NamedSession session)
    {
        // Each handler gets its own new HandlerSettings.
        return new NamedSessionHandler(context, session, new HandlerSettings());
    }

    public final NamedSession getNamedSession()
    {
        // Returns null when there is no session or when the session isn't a NamedSession.
        TreeSession session = getSession();

        if(session instanceof NamedSession)
        {
            return (NamedSession)session;
        }

        return null;
    }

    public final String getLabel()
    {
        return name;
    }

}
