// Stand-in for the LuckyWheel library (rubikstudio.library): not the real library. This is one slice of the wheel.
package rubikstudio.library.model;

/** One wheel slice: its text, an icon drawable resource id (0: none) and its fill colour (ARGB). */
public class LuckyItem {
    /**
     * Unlike the real item, there is no secondaryText field.
     */
    public String topText;
    public int icon;
    public int color;

    public LuckyItem() {
    }
}
