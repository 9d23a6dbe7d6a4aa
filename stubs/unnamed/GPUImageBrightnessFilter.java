// Stand-in for GPUImage's brightness filter: adds brightness (-1 to 1) times 255 to each colour channel.
package unnamed;

import android.graphics.Color;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    int filter(int color) {
        int shift = Math.round(brightness * 255);
        return Color.argb(Color.alpha(color), clamp(Color.red(color) + shift),
                clamp(Color.green(color) + shift), clamp(Color.blue(color) + shift));
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }
}
