package unnamed;

import java.util.Comparator;

/**
 *  A helper class for comparing two block records based on their sort
 *  key.
 */
final class SortKeyComparator implements Comparator
{
SortKeyComparator ()
{
}

/**
 * Any failure, such as an argument that is not a BlockRecord, compares as equal instead of
 * throwing.
 */
public final int compare (Object r1, Object r2)
{
   try 
   {
      int k1 = SortKeys.getSortKey ((BlockRecord) r1);
      int k2 = SortKeys.getSortKey ((BlockRecord) r2);
      
      if (k1 < k2)
         return -1;
      else if (k1 > k2)
         return 1;
      else
         return 0;
   }
   catch (Exception e)
   {
      return 0;
   }
}
}
