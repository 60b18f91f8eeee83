// Stand-in for the chart library's component base: enabled flag, text colour, size and offset.
package c.c.a.a.d;

public class b {
    public boolean a = true;
    public int f = 0xFF000000;
    public float textSize = 10f, offset;

    /**
     * Kept unclamped; the chart library limits text size to between 6 and 24.
     */
    public void a(float textSize) { this.textSize = textSize; }

    public void b(float offset) { this.offset = offset; }
}
