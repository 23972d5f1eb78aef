/*
 * Feeds a Gallery with help pictures: the item count is the length of the drawable array, and each
 * position becomes a new ImageView that fills its cell and fits the picture inside while keeping
 * its proportions.
 */
package cn.jalsario.iscope.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

final class HelpImageAdapter extends android.widget.BaseAdapter
{

    public HelpImageAdapter(HelpActivity activity, Context context)
    {
        super();
        this.helpActivity = activity;
        this.context = context;
    }

    @Override
	public final int getCount() { return images.length; }

    @Override
	public final Object getItem(int position) { return Integer.valueOf(position); }

    /**
     * Every item reports id 0; getItem returns the position boxed as an Integer.
     */
    public final long getItemId(int position) { return 0L; }

    /**
     * The recycled view argument is not reused; pos must lie in 0 to images.length - 1.
     */
    public final View getView(int pos, View view, ViewGroup parent)
    {
        //get the image at position "pos"
        ImageView img = new ImageView(context);
        img.setImageResource(images[pos]);

        //set the layout params
        Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);        
        img.setLayoutParams(lp);

        //set the scale type
        img.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);

        return img;
    }

	private int[] images = {
        R.drawable.info1, R.drawable.info2, R.drawable.info3
    };
    private android.content.Context context ;

    final HelpActivity helpActivity;
}
