/*
 * Shared constants: the app and developer names, used in the saved folder path and share text,
 * plus the sticker drawable ids.
 */
package unnamed;

import com.telbenex.bulletbike.R;

public class AppConstants {
    public static final String appName = "BulletBike";
    public static final String developerName = "Telbenex";

    public static Integer[] stickers = {
            R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6
    };
}
