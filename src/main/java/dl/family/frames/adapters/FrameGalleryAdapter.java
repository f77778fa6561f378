/*
 * Supplies Gallery cells from an array of drawable resource ids, showing one image per id.
 */
package dl.family.frames.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class FrameGalleryAdapter extends BaseAdapter {

	private int[] frameIds = null;
	private Context context;
	private int itemSize;

	public FrameGalleryAdapter(Context context, int[] ids, int gallery_item_size) {
		this.frameIds = ids;
		this.context = context;
		this.itemSize=gallery_item_size;
	}

	public int getCount() {
		return frameIds.length;
	}

	public Object getItem(int position) {
		// The position stands in for both the item and its id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Builds a new ImageView on every call and ignores convertView. Each cell is itemSize
		// square and centre-cropped, so frames of any shape fill it.
		ImageView imageView = new ImageView(this.context);
		imageView.setImageResource(frameIds[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return imageView;
	}
}
