/*
 * A second, separate set of six sticker drawable ids, the pack images.
 */
package unnamed;

import com.telbenex.bulletbike.R;

public class StickerPack {
    public static Integer[] stickers = {
            R.drawable.pack1, R.drawable.pack2, R.drawable.pack3,
            R.drawable.pack4, R.drawable.pack5, R.drawable.pack6
    };
}
