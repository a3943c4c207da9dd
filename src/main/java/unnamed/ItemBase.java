package unnamed;

/**
 *  The base of item sources; its subclasses call none of its members.
 */
public abstract class ItemBase
{
}
