/*
 * Holds one mutable static title string that any code in the package can read or replace.
 */
package unnamed;

public final class AppConfig {
    public static String appTitle = "BLACKSCHOOL";
}
