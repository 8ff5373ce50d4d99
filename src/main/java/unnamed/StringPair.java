package unnamed;

/**
 * Pairs an integer code with a string.
 */
public final class StringPair {

   /**
    * Fields start as 0 and null; callers assign them directly.
    */
   public int code;
   public String text;
}
