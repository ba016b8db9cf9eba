/*
 * Upper-cases a name's first character, as MapProcessor does to build method names; an empty name
 * throws from charAt(0).
 */
package in.kyle.api.generate.helper;

public final class CamelCaseHelper {

    private CamelCaseHelper() {
    }

    /**
     * "items" gives "Items".
     */
    public static String toUpperCamelCase(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
