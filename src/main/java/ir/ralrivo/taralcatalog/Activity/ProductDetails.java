/*
 * Shows one product's detail screen. onCreate inflates the layout, finds each view and reformats
 * the text the layout already holds: the price is copied into a struck-through discount label and
 * the counts are wrapped in brackets. It then applies one asset font to the labels and registers
 * this activity as the listener. onClick routes taps by view id: the bookmark and share images
 * move a shared Count between 0 and 99, the clip cards start external players, and the comment
 * card passes CommentActivity to change_activity. The bookmark image also receives onTouch, which
 * runs before onClick and only animates and flips ChangeState.
 */
package ir.ralrivo.taralcatalog.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.utilities.change_activity;

public class ProductDetails extends Activity implements View.OnClickListener, View.OnTouchListener {
    private TextView ProductTitle = null;
    private TextView ProductPrice = null;
    private TextView ProductFavorite = null;
    private TextView ProductPriceTitle = null;
    private TextView ProductDescriptionTitle = null;
    private TextView ProductAbstarctDescriptionTextView = null;
    private TextView VideoClipTextView = null;
    private TextView SoundClipTextView = null;
    private TextView ProductCatalogTextView = null;
    private TextView ProductDislikeNumber = null;
    private TextView ProductLikeNumber = null;
    private TextView ProductMoreInformationTextView = null;
    private TextView CustomerViewPointTextView = null;
    private TextView ActionBarTitleTextView = null;
    private TextView CurrencyTextView = null;
    private TextView ProductTitleContentTextView = null;
    private TextView ProductCommentNumberTextView = null;
    private TextView TomanTextView = null;
    private TextView ProductDiscountPrice = null;
    private TextView ActionBarIncreaseCountTextView = null;
    private ImageView BookmarkImageView = null;
    private ImageView ShareImageView = null;
    private CardView CommentCardView = null;
    private CardView VideoClipCardView = null;
    private CardView SoundClipCardView = null;
    /**
     * Shared by the bookmark and share cases of onClick and kept within 0..99; it starts at 0 on
     * each new activity instance.
     */
    int Count = 0;
    /**
     * Flipped on each ACTION_UP over the bookmark image; the shown code only writes it, so its
     * value changes nothing on screen.
     */
    boolean ChangeState = false;
    private Bitmap DefaultBookmarkIcon = null;
    private Bitmap SelectedBookmarkIcon = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because the font is later loaded through this field's asset
        // manager.
        CurrentContext = this;
        super.onCreate(savedInstanceState);
        // Both icons are decoded once per creation, before the layout is inflated.
        DefaultBookmarkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.circlebuttonbookmark);
        SelectedBookmarkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.activatedcirclebuttonbookmark);
        setContentView(R.layout.productdetails);

        // The same Typeface instance is reused for every label below, so the asset is read only
        // once.
        Typeface face = Typeface.createFromAsset(CurrentContext.getAssets(),
                "font/B Yekan.TTF");

        ProductTitle = (TextView) findViewById(R.id.ProductTitleTextView);
        ProductPrice = (TextView) findViewById(R.id.ProductPriceTextView);
        ProductFavorite = (TextView) findViewById(R.id.ProductFavoriteTextView);
        ProductPriceTitle = (TextView) findViewById(R.id.ProductPriceTitleTextView);
        ProductDescriptionTitle = (TextView) findViewById(R.id.ProductDescriptionTitleTextView);
        ProductAbstarctDescriptionTextView = (TextView) findViewById(R.id.ProductAbstarctDescriptionTextView);
        VideoClipTextView = (TextView) findViewById(R.id.VideoClipTextView);
        SoundClipTextView = (TextView) findViewById(R.id.SoundClipTextView);
        ProductCatalogTextView = (TextView) findViewById(R.id.ProductCatalogTextView);
        ProductDislikeNumber = (TextView) findViewById(R.id.DisLikeLikeNumberTextView);
        ProductLikeNumber = (TextView) findViewById(R.id.LikeNumberTextView);
        ProductMoreInformationTextView = (TextView) findViewById(R.id.ProductMoreDetailsTextView);
        CustomerViewPointTextView = (TextView) findViewById(R.id.ProductCommentTextView);
        ActionBarTitleTextView = (TextView) findViewById(R.id.ActionBarTitleTextView);
        CurrencyTextView = (TextView) findViewById(R.id.CurrencyTextView);
        ProductTitleContentTextView = (TextView) findViewById(R.id.productTitleContentTextView);
        ProductCommentNumberTextView = (TextView) findViewById(R.id.ProductCommentNumberTextView);
        TomanTextView = (TextView) findViewById(R.id.TomanTextView);
        ProductDiscountPrice = (TextView) findViewById(R.id.ProductDiscountPrice);
        CommentCardView = (CardView) findViewById(R.id.ProductCommentCardView);
        VideoClipCardView = (CardView) findViewById(R.id.VideoClipButtonButtonCardView);
        SoundClipCardView = (CardView) findViewById(R.id.SoundClipButtonCardView);

        // The label takes whatever text the layout gave ProductPrice, so price, discount label and
        // currency label all start from the same string.
        ProductDiscountPrice.setText(ProductPrice.getText().toString());
        // OR-ing the flag adds the strike-through while keeping the paint flags already set.
        ProductDiscountPrice.setPaintFlags(ProductDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The currency label is the price text, two spaces and the currency word, e.g. "120000"
        // becomes "120000  تومان".
        CurrencyTextView.setText(ProductPrice.getText().toString() + "  " + "تومان");

        // Wraps the layout's text in ornamental brackets, e.g. "12" becomes "❨12❩"; calling this
        // twice would wrap it twice.
        ProductLikeNumber.setText("❨" + ProductLikeNumber.getText().toString() + "❩");
        ProductDislikeNumber.setText("❨" + ProductDislikeNumber.getText().toString() + "❩");
        ProductCommentNumberTextView.setText("❨" + ProductCommentNumberTextView.getText().toString() + "❩");

        ActionBarIncreaseCountTextView = (TextView) findViewById(R.id.ActionBarCartIncreaseCountTextView);
        BookmarkImageView = (ImageView) findViewById(R.id.BookmarkImageView);
        ShareImageView = (ImageView) findViewById(R.id.ShareImageView);

        BookmarkImageView.setOnClickListener(this);
        ShareImageView.setOnClickListener(this);
        // The bookmark gets both a touch and a click listener. Because onTouch returns false, the
        // click is still delivered, so one tap both animates and increments Count.
        BookmarkImageView.setOnTouchListener(this);
        CommentCardView.setOnClickListener(this);
        VideoClipCardView.setOnClickListener(this);
        SoundClipCardView.setOnClickListener(this);

        ProductTitle.setTypeface(face);
        ProductPrice.setTypeface(face);
        ProductFavorite.setTypeface(face);
        ProductPriceTitle.setTypeface(face);
        ProductDescriptionTitle.setTypeface(face);
        ProductAbstarctDescriptionTextView.setTypeface(face);
        VideoClipTextView.setTypeface(face);
        SoundClipTextView.setTypeface(face);
        ProductCatalogTextView.setTypeface(face);
        ProductDislikeNumber.setTypeface(face);
        ProductLikeNumber.setTypeface(face);
        ProductMoreInformationTextView.setTypeface(face);
        CustomerViewPointTextView.setTypeface(face);
        ActionBarTitleTextView.setTypeface(face);
        CurrencyTextView.setTypeface(face);
        ProductTitleContentTextView.setTypeface(face);
        ProductCommentNumberTextView.setTypeface(face);
        ProductDiscountPrice.setTypeface(face);
        TomanTextView.setTypeface(face);
        ActionBarIncreaseCountTextView.setTypeface(face);
    }


    private void PlayVideoFile(String URL) {
        Uri uri = Uri.parse(URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setDataAndType replaces the data given to the constructor and adds the video MIME type
        // so that only video-capable apps are offered.
        intent.setDataAndType(uri, "video/*");
        // startActivity throws ActivityNotFoundException if no installed app can handle this data
        // and type.
        startActivity(intent);
    }


    private void PlaySoundClip(String URL) {
        Uri myUri = Uri.parse(URL);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The data and the audio MIME type are set together because setData alone would clear the
        // type.
        intent.setDataAndType(myUri, "audio/*");
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BookmarkImageView:
                // The label shows the new value. With Count 0, Count becomes 1 and it shows "1".
                // Count stops at 99, and from then on the label is "99".
                if (Count < 99) {
                    Count = Count + 1;
                    ActionBarIncreaseCountTextView.setText(String.valueOf(Count));
                } else {
                    ActionBarIncreaseCountTextView.setText("99");
                }
                break;
            case R.id.ShareImageView:
                // Mirror of the bookmark case. It shows the value after decrementing, and Count
                // never goes below 0.
                if (Count > 0) {
                    Count = Count - 1;
                    ActionBarIncreaseCountTextView.setText(String.valueOf(Count));
                } else {
                    ActionBarIncreaseCountTextView.setText("0");
                }
                break;

            case R.id.SoundClipButtonCardView:
                PlaySoundClip("");
                break;
            case R.id.VideoClipButtonButtonCardView:
                PlayVideoFile("");
                break;
            case R.id.ProductCommentCardView:
                change_activity.change(CommentActivity.class, this);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the bookmark image is handled. Touches on other views fall through to the same
        // false return.
        switch (view.getId()) {
            case R.id.BookmarkImageView:
                // Acting only on ACTION_UP plays the animation once per tap, when the finger
                // lifts, rather than on each move event.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!ChangeState) {
                        Animation BounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.circlebuttonfadeinfadeout);
                        BookmarkImageView.startAnimation(BounceAnimation);
                        ChangeState = true;
                    } else {
                        Animation BounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.circlebuttonfadeinfadeout);
                        BookmarkImageView.startAnimation(BounceAnimation);
                        ChangeState = false;
                    }
                }
                break;
        }


        // False leaves the event unconsumed, so the view's own click handling still runs and
        // onClick receives the tap.
        return false;
    }

    Context CurrentContext;


    /**
     * super.onDestroy runs first. Then a collection is requested and onLowMemory is called
     * directly, which here only forwards to the superclass.
     */
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }
}
