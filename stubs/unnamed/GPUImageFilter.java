// Stand-in for GPUImage's filter, applied on the CPU one pixel at a time; this base leaves a pixel as it is.
package unnamed;

public class GPUImageFilter {
    int filter(int color) {
        return color;
    }
}
