package unnamed;

/**
 *  Describes the items of an ItemSource.
 */
public interface ItemDescriptor
{
}
