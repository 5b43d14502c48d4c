package h8;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Crashlytics controller (unserved): the non-fatal reports it is given stay in
 * memory, where a test may read them; e_3 is its worker.
 */
public class k_2 {
    public final f2.h_2 e_3 = new f2.h_2();
    public final List<Throwable> recorded = new ArrayList<>();
}
