package unnamed;

import java.lang.reflect.Field;

/*
 * TabOpen — đọc cờ static `open` của lớp hook (thuộc tính "vip6tab.hook").
 * Không có hook hoặc lỗi → false.
 */
public final class TabOpen {
    private static Field  of;    // field open của lớp hook (cache)
    private static Class  oc;    // lớp hook ứng với `of`
    private TabOpen() {}
    public static boolean is() {
        try {
            Object x = System.getProperties().get("vip6tab.hook");
            if (!(x instanceof Class)) return false; // không có hook
            // The cached field belongs to one hook class. When the property holds a different
            // Class object, the field is looked up again.
            if (of == null || oc != x) {             // lớp hook đổi: lấy lại field
                Field f = ((Class) x).getDeclaredField("open");
                f.setAccessible(true);
                of = f;
                oc = (Class) x;
            }
            // The field is static, so there is no instance. A missing or non-boolean field throws
            // and yields false.
            return of.getBoolean(null);
        } catch (Throwable t) { return false; }
    }
}
