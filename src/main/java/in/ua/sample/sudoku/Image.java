package in.ua.sample.sudoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import sudoku.lys.ole.paid.R;

/**
 * Shows one background bitmap chosen by this view's id, decoded downsampled on the first layout
 * pass at a non-zero size and reused on every later pass.
 */
public class Image extends ImageView {


    Bitmap bitmap;
    BitmapFactory.Options options = new BitmapFactory.Options();

    boolean decodePending = true;

    public Image(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    public Image(Context context, AttributeSet attrs) {
        super(context, attrs);

    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int x, y;

        // A view with no size yet has nothing to fit the picture to; a later pass decodes it.
        if (right == left || bottom == top) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        switch (this.getId())
        {

            case R.id.field:

			/* The sample size is derived from the original image size
			 so the image is scaled down to fit the view. */

                x = 1080;
                y = 1920;

                // Integer ratios of the image size to the view size. For a 540x960 view, a = 1080
                // / 960 = 1 and b = 1920 / 540 = 3.
                int a = x / (bottom - top);
                int b = y / (right - left);

                // The smaller ratio wins, so the image is not shrunk below the view along either
                // side. BitmapFactory treats any inSampleSize of 1 or less as no downsampling.
                if (a > b) {
                    options.inSampleSize = b;
                } else {
                    options.inSampleSize = a;
                }

                // Decodes only once per view. Later layouts recompute inSampleSize but reuse the
                // first bitmap, even if the view size changed.
                if (decodePending) {
                    try {
                        // If decoding runs out of memory, bitmap stays null and decodePending is
                        // still cleared, so decoding is never retried.
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moss2,
                                options);
                    }
                    catch(OutOfMemoryError ooM){}
                    decodePending = false;
                }

                try { setImageBitmap(bitmap); } catch(OutOfMemoryError ooM){}


                break;
            // Same scheme as the field case, with this image's own width and height.
            case R.id.main:

			/* The sample size is derived from the original image size
			 so the image is scaled down to fit the view. */

                x = 1004;
                y = 1467;

                int w = x / (bottom - top);
                int h = y / (right - left);

                if (w > h) {
                    options.inSampleSize = h;
                } else {
                    options.inSampleSize = w;
                }

                if (decodePending) {
                    try {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main,
                                options);
                    }
                    catch(OutOfMemoryError ooM){}
                    decodePending = false;
                }

                try { setImageBitmap(bitmap); } catch(OutOfMemoryError ooM){}

                break;
            // Same scheme again for the difficulty screen's image.
            case R.id.diff:

			/* The sample size is derived from the original image size
			 so the image is scaled down to fit the view. */

                x = 720;
                y = 1280;

                int e = x / (bottom - top);
                int f = y / (right - left);

                if (e > f) {
                    options.inSampleSize = f;
                } else {
                    options.inSampleSize = e;
                }

                if (decodePending) {
                    try {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moss,
                                options);
                    }
                    catch(OutOfMemoryError ooM){}
                    decodePending = false;
                }

                try { setImageBitmap(bitmap); } catch(OutOfMemoryError ooM){}

        }
        // Runs after the bitmap is set, for every id, including ids with no case here.
        super.onLayout(changed, left, top, right, bottom);
    }
}
