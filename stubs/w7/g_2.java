package w7;

/**
 * Stand-in for FirebaseApp (unserved): one app whose component d hands out the Crashlytics
 * stand-in.
 */
public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public final Components d = new Components();

    public static g_2 b() {
        return INSTANCE;
    }

    public void a() {
    }

    public static class Components {
        private final d8.c_2 crashlytics = new d8.c_2();

        public Object a(Class<?> type) {
            return type == d8.c_2.class ? crashlytics : null;
        }
    }
}
