/*
 * Runs three consistency checks once for each R table returned by tables(), reflecting over the
 * table's nested type classes. The helpers type and fields turn a table into name-to-value maps,
 * and ResourceTablesAgreeTest reuses them. Styleable is checked against attr, while the other
 * types are checked for the byte layout of their ids and for duplicates.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class ResourceTablesTest {
    /**
     * The name pattern puts the table class into each test's reported name, so a failure shows
     * which table broke.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> tables() {
        return Arrays.asList(new Object[][] {
            {com.google.android.gms.ads.R.class}, {com.google.android.gms.appindexing.R.class}});
    }

    private final Class<?> table;

    public ResourceTablesTest(Class<?> table) {
        this.table = table;
    }

    @Test
    public void everyStyleableIndexPicksItsOwnAttribute() throws Exception {
        Map<String, Object> styleable = fields(type(table, "styleable"));
        Map<String, Object> attr = fields(type(table, "attr"));
        // Starts as every styleable field; each array and each index matched to an array is
        // removed, so whatever remains is a constant with no array.
        Map<String, Object> indexes = new HashMap<String, Object>(styleable);
        for (Map.Entry<String, Object> array : styleable.entrySet()) {
            if (!(array.getValue() instanceof int[])) {
                continue;
            }
            int[] ids = (int[]) array.getValue();
            indexes.remove(array.getKey());
            int found = 0;
            String prefix = array.getKey() + "_";
            for (Map.Entry<String, Object> index : styleable.entrySet()) {
                if (index.getValue() instanceof Integer && index.getKey().startsWith(prefix)) {
                    String name = index.getKey().substring(prefix.length());
                    // For array Foo and constant Foo_bar = 1, ids[1] must equal attr.bar; an index
                    // past the array's end throws and fails the test.
                    assertEquals(index.getKey(), attr.get(name), ids[(Integer) index.getValue()]);
                    indexes.remove(index.getKey());
                    found++;
                }
            }
            // Each matched index counts once, so the count must equal the array length.
            assertEquals(array.getKey() + " has an index for each attribute", ids.length, found);
        }
        assertTrue("index constants with no array: " + indexes.keySet(), indexes.isEmpty());
    }

    @Test
    public void everyIdCarriesThePackageByteAndOneTypeBytePerType() throws Exception {
        for (Class<?> type : table.getClasses()) {
            // Styleable is skipped because it holds arrays and positions, which the Integer cast
            // and byte checks do not fit.
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            Integer typeByte = null;
            for (Map.Entry<String, Object> id : fields(type).entrySet()) {
                int value = (Integer) id.getValue();
                String where = type.getSimpleName() + "." + id.getKey();
                // Unsigned shifts keep the sign bit out: for 0x7f040012 the top byte is 0x7f and
                // the second byte, which every id of one type must share, is 0x04.
                assertEquals(where, 0x7f, value >>> 24);
                if (typeByte == null) {
                    typeByte = (value >>> 16) & 0xff;
                }
                assertEquals(where, (int) typeByte, (value >>> 16) & 0xff);
            }
        }
    }

    @Test
    public void noTwoNamesOfOneTypeShareAnId() throws Exception {
        for (Class<?> type : table.getClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            Map<Object, String> seen = new HashMap<Object, String>();
            for (Map.Entry<String, Object> id : fields(type).entrySet()) {
                // put returns the name stored earlier under the same value, so a non-null result
                // means two names share one id.
                String other = seen.put(id.getValue(), id.getKey());
                assertNull(type.getSimpleName() + "." + id.getKey() + " shares its id with " + other, other);
            }
        }
    }

    static Class<?> type(Class<?> table, String name) {
        for (Class<?> type : table.getClasses()) {
            if (type.getSimpleName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Only static fields are read, since get(null) needs no instance; the LinkedHashMap keeps the
     * order getFields returned.
     */
    static Map<String, Object> fields(Class<?> type) throws IllegalAccessException {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                fields.put(field.getName(), field.get(null));
            }
        }
        return fields;
    }
}
