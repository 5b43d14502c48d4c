// Stand-in: minimal form of the minified Kotlin Random that the dead copy util/errors names (PLAN rule 5).
package ca;

public class d_2 {
}
