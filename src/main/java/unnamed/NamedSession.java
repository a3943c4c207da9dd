package unnamed;

/**
 * A tree session known by a name.
 */
public class NamedSession extends TreeSession
{
    private final AppContext context;
    private final String name;

    public NamedSession(AppContext context, String name)
    {
        this.context = context;
        this.name = name;
    }
}
