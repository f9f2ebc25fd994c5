/*
 * Stand-in for BadgeView (q.rorbin.badgeview): the badge interface the app holds. Sizes given with
 * isDpValue true are in dp.
 */
package q.rorbin.badgeview;

public interface Badge {
    /** Shows the number (0 hides the badge). */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** A text size of 0 draws a plain dot. */
    Badge setBadgeTextSize(float size, boolean isDpValue);

    /** Where the badge sits over the target, a {@link android.view.Gravity} value. */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);
}
