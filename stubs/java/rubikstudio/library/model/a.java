// Stand-in for the LuckyWheel library (rubikstudio.library): not the real library. It keeps the one-letter names
// the app calls. This is one slice of the wheel.
package rubikstudio.library.model;

/** One wheel slice: a = its text, b = an icon drawable resource id (0: none), c = its fill colour (ARGB). */
public class a {
    public String a;
    public int b;
    public int c;

    public a() {
    }
}
