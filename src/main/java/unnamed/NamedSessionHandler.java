/*
 * A handler bound to one named session, its context and its settings; all three are final and are
 * fixed when the handler is built.
 */
package unnamed;

/**
 * The handler of a NamedSession, with its settings.
 */
public class NamedSessionHandler extends SessionHandler
{
    private final AppContext context;
    private final NamedSession session;
    private final HandlerSettings settings;

    public NamedSessionHandler(AppContext context, NamedSession session, HandlerSettings settings)
    {
        this.context = context;
        this.session = session;
        this.settings = settings;
    }
}
