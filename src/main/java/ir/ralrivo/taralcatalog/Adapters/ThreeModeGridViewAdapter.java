/*
 * Fills a two-column product grid in which each adapter item is an Integer index into the full
 * product list loaded from the repository at construction. CreateV inflates and sizes a cell only
 * when no recycled view exists, caches its child views in a ViewHolder tag, then binds title,
 * abstract and image. LoadImageWithGlide picks a thumbnail or full image URL and shows a progress
 * bar while Glide loads it. Outside asset mode a failed load is retried from the asset copy before
 * the default picture is used.
 */
package ir.ralrivo.taralcatalog.Adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.util.List;

public class ThreeModeGridViewAdapter extends ArrayAdapter<Integer> {

    private Context CurrentContext;

    /**
     * A value of 1 selects the half-width square image; any other value gives a full-width image.
     */
    private int IsGrid;
    private int LayOutResourceId;
    /**
     * Loaded once in the constructor; the Integer items held by the ArrayAdapter are positions in
     * this list, so each must lie in its range.
     */
    List<ProductModel> ProductModelList;
    private ProductRepository CurrentProductRepository = new ProductRepository();
    /**
     * Zero means not yet measured; the first inflated cell fills it and every later cell reuses
     * it.
     */
    int WidthOfViewHolder = 0;

    public ThreeModeGridViewAdapter(Context context, int LayoutResourceId, int IsGrid) {
        // The adapter starts with no items, so callers add the product indices to show; this
        // getView inflates LayOutResourceId rather than the layout given to super.
        super(context, R.layout.doublemodegridview);
        ProductModelList = CurrentProductRepository.GetAll();
        this.CurrentContext = context;
        this.IsGrid = IsGrid;
        this.LayOutResourceId = LayoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(CurrentContext);
        View v = CreateV(LayOutResourceId, convertView, mLayoutInflater, position);
        return v;

    }

    public View CreateV(int LayoutResourceId, View convertView, LayoutInflater mLayoutInflater, int position) {
        ViewHolder CurrentViewHolder;

        //Extract item from list
        int item = getItem(position);
        final ProductModel model = ProductModelList.get(item);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(LayoutResourceId, null);
            CurrentViewHolder = new ViewHolder();
            //Finding fields in xml file and assigns them to view holder fields
            CurrentViewHolder.image = (ImageView) convertView.findViewById(R.id.MainImageView);
            CurrentViewHolder.TitleTextView = (TextView) convertView.findViewById(R.id.ProductTitleTextView);
            CurrentViewHolder.AbstractTextView = (TextView) convertView.findViewById(R.id.AbstractTextView);
            CurrentViewHolder.CurrentProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            CurrentViewHolder.ProductTitleRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.ProductTitleRelativeLayout);
            CurrentViewHolder.ContainerOfAbstractLinearLayout = (LinearLayout) convertView.findViewById(R.id.ContainerOfAbstractLinearLayout);

            //Calculate width and Height of view holder and its elements according to screen resolution and devices
            if (WidthOfViewHolder == 0) {
                WidthOfViewHolder = CalculateWidthOfViewHolder();
            }

            CurrentViewHolder.image.setImageBitmap(null);
            // Sizing happens only on inflation, so a recycled cell keeps the sizes it got then;
            // since WidthOfViewHolder and IsGrid do not change for this adapter, every cell gets
            // the same values. With a 504-pixel cell the title bar is 504 / 5.5 = 91 pixels high
            // after truncation.
            CurrentViewHolder.ProductTitleRelativeLayout.getLayoutParams().height = (int) (WidthOfViewHolder / 5.5f);
            if (IsGrid == 1) {
                //In grid mode the image width and height change to half of view holder width
                CurrentViewHolder.image.getLayoutParams().width = WidthOfViewHolder / 2;
                CurrentViewHolder.image.getLayoutParams().height = WidthOfViewHolder / 2;
                // With a 504-pixel cell this gives a 252 by 252 image and an abstract area at
                // least 84 pixels high.
                CurrentViewHolder.ContainerOfAbstractLinearLayout.setMinimumHeight((int) (WidthOfViewHolder / 6.0f));
            } else {
                // Only the height is set, so the image keeps its layout width while its height
                // equals the cell width, with an abstract area of at least a third of it.
                CurrentViewHolder.image.getLayoutParams().height = WidthOfViewHolder;
                CurrentViewHolder.ContainerOfAbstractLinearLayout.setMinimumHeight((int) (WidthOfViewHolder / 3.0f));
            }
            convertView.setTag(CurrentViewHolder);
        } else {
            CurrentViewHolder = (ViewHolder) convertView.getTag();
        }

        //Set value of viewholder and load image with glide library
        CurrentViewHolder.image.setImageBitmap(null);
        CurrentViewHolder.CurrentProgressBar.setVisibility(View.VISIBLE);

        LoadImageWithGlide(model.getSmallImageUrl(), model.getImageUrl(), CurrentViewHolder);

        CurrentViewHolder.TitleTextView.setText("" + model.getTitle());
        CurrentViewHolder.AbstractTextView.setText(model.getAbstractOfDescription());
        return convertView;
    }

    private void LoadImageWithGlide(String ThumbnailImageUrl, String ImageUrl, final ViewHolder CurrentViewHolder) {
        String UrlForLoadingThumbnailImage = "";
        // The thumbnail URL wins when it has non-blank text; otherwise the full image URL is used,
        // and if both are null or blank the string stays empty.
        if (ThumbnailImageUrl != null && !ThumbnailImageUrl.trim().isEmpty()) {
            UrlForLoadingThumbnailImage = ThumbnailImageUrl;
        } else if (ImageUrl != null && !ImageUrl.trim().isEmpty()) {
            UrlForLoadingThumbnailImage = ImageUrl;
        }
        if (!UrlForLoadingThumbnailImage.trim().isEmpty()) {
            // In asset mode the URL is mapped to an asset path before the first load instead of
            // only on failure.
            if (Snippets.DataFromAsset)
                UrlForLoadingThumbnailImage = Utility.ConvertUrlToAssetPath(UrlForLoadingThumbnailImage);
            // Characters in Utility.InvalidChar are passed to Uri.encode as allowed, so they stay
            // as they are while other reserved characters are percent-encoded.
            UrlForLoadingThumbnailImage = Uri.encode(UrlForLoadingThumbnailImage, Utility.InvalidChar);
            final String UrlForLoadingThumbnailImageTemp = UrlForLoadingThumbnailImage;
            Glide.with(CurrentContext).load(UrlForLoadingThumbnailImage)
                    .override(Constants.ThumbnailImageWidth, Constants.ThumbnailImageHeight).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    // In asset mode the first load already came from assets, so there is nothing
                    // left to retry.
                    if (Snippets.DataFromAsset) {
                        CurrentViewHolder.image.setImageResource(R.drawable.defaultpicture);
                        CurrentViewHolder.CurrentProgressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to its own failure handling, which
                        // places the error drawable set below.
                        return false;
                    } else {
                        // Fall back to the copy of the image shipped in the assets
                        String UrlForLoadingThumbnailImageSecondLevel = Utility.ConvertUrlToAssetPath(UrlForLoadingThumbnailImageTemp);
                        Glide
                                .with(CurrentContext)
                                .load(UrlForLoadingThumbnailImageSecondLevel)
                                .override(Constants.ThumbnailImageWidth, Constants.ThumbnailImageHeight).listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                CurrentViewHolder.image.setImageResource(R.drawable.defaultpicture);
                                CurrentViewHolder.CurrentProgressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                CurrentViewHolder.CurrentProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                                .fitCenter()
                                .error(R.drawable.defaultpicture).into(CurrentViewHolder.image);

                    }
                    // Returning true keeps Glide from putting the error drawable into the image
                    // while the asset retry is still running; that retry sets its own result.
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    CurrentViewHolder.CurrentProgressBar.setVisibility(View.GONE);
                    return false;
                }
            })
                    .fitCenter()
                    .error(R.drawable.defaultpicture).into(CurrentViewHolder.image);

        } else {
            // With no usable URL there is nothing to load, so the default picture shows at once.
            CurrentViewHolder.image.setImageResource(R.drawable.defaultpicture);
            CurrentViewHolder.CurrentProgressBar.setVisibility(View.GONE);
        }

    }

    private int CalculateWidthOfViewHolder() {
        //Calculating screen width for responsive design
        Activity activity = (Activity) CurrentContext;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int ScreenWidth = metrics.widthPixels;
        int ColCount = 2;
        int AllMarginOfGridViewInDp = 24;
        // Splits the screen into two columns and takes off half of the 24 dp total margin per
        // column. For a 1080-pixel screen where 24 dp converts to 72 pixels, the width is 1080 / 2
        // - 72 / 2 = 540 - 36 = 504.
        int WidthOfViewHolder = (ScreenWidth / ColCount) - (int) (Utility.ConvertDpToPixel(AllMarginOfGridViewInDp, CurrentContext) / ColCount);

        return WidthOfViewHolder;
    }

    //Create Class for Grid View viewholder

    class ViewHolder {
        ImageView image;
        TextView TitleTextView;
        TextView AbstractTextView;
        ProgressBar CurrentProgressBar;
        RelativeLayout ProductTitleRelativeLayout;
        LinearLayout ContainerOfAbstractLinearLayout;
    }

}
