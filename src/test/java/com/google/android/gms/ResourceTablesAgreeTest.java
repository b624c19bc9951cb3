/*
 * Checks that the two R tables agree: each nested type present in both must give every field name
 * present in both the same value. Names or types found in only one table are skipped, not
 * reported.
 */
package com.google.android.gms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;
import org.junit.Test;

public class ResourceTablesAgreeTest {
    @Test
    public void bothTablesGiveEverySharedTypeAndNameTheSameId() throws Exception {
        Class<?> other = com.google.android.gms.appindexing.R.class;
        for (Class<?> type : com.google.android.gms.ads.R.class.getClasses()) {
            Class<?> otherType = ResourceTablesTest.type(other, type.getSimpleName());
            if (otherType == null) {
                continue;
            }
            Map<String, Object> ids = ResourceTablesTest.fields(otherType);
            for (Map.Entry<String, Object> id : ResourceTablesTest.fields(type).entrySet()) {
                Object value = ids.get(id.getKey());
                String where = type.getSimpleName() + "." + id.getKey();
                // Arrays go through assertArrayEquals because assertEquals on arrays would compare
                // references, not contents; a null value means the name is absent from the other
                // table.
                if (value instanceof int[]) {
                    assertArrayEquals(where, (int[]) id.getValue(), (int[]) value);
                } else if (value != null) {
                    assertEquals(where, id.getValue(), value);
                }
            }
        }
    }
}
