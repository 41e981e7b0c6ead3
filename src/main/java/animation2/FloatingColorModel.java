/*
 * Immutable value holding three packed int colors: a theme, a background and a content color. Two
 * instances are equal exactly when all three ints match, and the hash is built from the same three
 * fields.
 */
package animation2;

public final
class FloatingColorModel {

    public final int colorTheme, colorBg, colorContent;

    public FloatingColorModel(int colorTheme, int colorBg, int colorContent) {
        this.colorTheme = colorTheme;
        this.colorBg = colorBg;
        this.colorContent = colorContent;
    }

    @Override
    public final
    boolean equals(Object o) {
        if (this == o)
            return true;
        // This also rejects null; since the class is final, the instanceof check keeps equals
        // symmetric.
        if (!(o instanceof FloatingColorModel))
            return false;
        FloatingColorModel other = (FloatingColorModel)o;
        if (this.colorTheme != other.colorTheme)
            return false;
        if (this.colorBg != other.colorBg)
            return false;
        return this.colorContent == other.colorContent;
    }

    @Override
    public final
    int hashCode() {
        // Fields are folded in order with factor 31, so theme 1, background 2 and content 3 give
        // (1*31+2)*31+3 = 1026.
        int result = this.colorTheme;
        result = 31 * result + this.colorBg;
        return result * 31 + this.colorContent;
    }

    @Override
    public final
    String toString() {
        return "FloatingColorModel(colorTheme=" + this.colorTheme + ", colorBg=" + this.colorBg + ", colorContent="
                + this.colorContent + ')';
    }
}
