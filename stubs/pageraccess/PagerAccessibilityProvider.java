// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package pageraccess;

public class PagerAccessibilityProvider {
    public androidx.viewpager2.widget.ViewPager2 viewPager;
}
