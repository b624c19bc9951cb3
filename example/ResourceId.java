/*
 * Prints, for each TYPE NAME argument pair, the field of that name in the nested R class of each
 * package in PACKAGES, read by reflection and shown in hex. A failed lookup in one package does
 * not stop the rest, and the exit status is 1 if any lookup failed, else 0.
 */
import java.lang.reflect.Field;

/**
 * Looks up resources by type and name, as Resources.getIdentifier(name, type, package) does,
 * in both resource-id tables, and prints what each table holds.
 *
 * Usage: java -cp target/classes example/ResourceId.java TYPE NAME [TYPE NAME ...]
 */
public class ResourceId {
    static final String[] PACKAGES = {"com.google.android.gms.ads", "com.google.android.gms.appindexing"};

    public static void main(String[] args) throws IllegalAccessException {
        // An odd count would leave a TYPE without a NAME, so nothing is looked up and the status
        // is 2.
        if (args.length == 0 || args.length % 2 != 0) {
            System.err.println("usage: ResourceId TYPE NAME [TYPE NAME ...]");
            System.exit(2);
        }
        boolean missing = false;
        for (int i = 0; i < args.length; i += 2) {
            String type = args[i], name = args[i + 1];
            for (String pkg : PACKAGES) {
                String where = pkg + ".R." + type + "." + name;
                Field field;
                try {
                    // Nested classes load by their binary name, so type attr in package p is found
                    // as p.R$attr.
                    field = Class.forName(pkg + ".R$" + type).getField(name);
                } catch (ClassNotFoundException e) {
                    System.out.println(where + ": no type " + type + " in " + pkg + ".R");
                    missing = true;
                    continue;
                } catch (NoSuchFieldException e) {
                    System.out.println(where + ": no " + type + " named " + name + " in " + pkg + ".R");
                    missing = true;
                    continue;
                }
                System.out.println(where + " = " + hex(field.get(null)));
            }
        }
        System.exit(missing ? 1 : 0);
    }

    static String hex(Object value) {
        if (!(value instanceof int[])) {
            return String.format("0x%08x", (Integer) value);
        }
        StringBuilder out = new StringBuilder("{");
        for (int id : (int[]) value) {
            // A separator is added only once something follows the brace, so {1, 2} prints as
            // {0x00000001, 0x00000002}.
            out.append(out.length() > 1 ? ", " : "").append(String.format("0x%08x", id));
        }
        return out.append("}").toString();
    }
}
