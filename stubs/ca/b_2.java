// Stand-in: minimal form of the minified Kotlin platform Random that the dead copy util/errors names (PLAN rule 5).
package ca;

public class b_2 extends d_2 {
    public b_2() {
    }
}
