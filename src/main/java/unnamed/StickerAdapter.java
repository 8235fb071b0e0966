/*
 * Supplies sticker thumbnails from an array of drawable resource ids. Items are the ids themselves
 * and item ids are positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class StickerAdapter extends BaseAdapter {
    private Context context;
    private Integer[] stickers;

    public StickerAdapter(Context context, Integer[] stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.length;
    }

    @Override
    public Object getItem(int position) {
        return stickers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given. Only new views get the 80 dp square size and
        // fit-centre scaling, while every call sets the drawable for the position.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 80 dp converted to pixels: on a screen of density 2.0 this is 160 px, and the cast
            // truncates any fraction.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(stickers[position]);
        return imageView;
    }
}
