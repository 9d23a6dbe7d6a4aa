// Stand-in for the loading dialog library's arc view: only its style names are used.
package unnamed;

public class ColorProgressView {
    public enum Style {
        COMPLETE_ARC
    }
}
