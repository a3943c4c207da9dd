package unnamed;

/**
 *  An abstract source of items.
 */
public abstract class ItemSource extends ItemBase
{
   /** Returns an item descriptor */
   public abstract ItemDescriptor getDescriptor ();
   
   /** Returns the item object for a given id */
   public abstract Object getItem (int id);
}
