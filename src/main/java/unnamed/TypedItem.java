package unnamed;

/**
 * An item of a kind named by its type, such as the backup type of a schedule.
 */
public class TypedItem
{
    private final String type;

    public TypedItem(String type)
    {
        this.type = type;
    }
}
