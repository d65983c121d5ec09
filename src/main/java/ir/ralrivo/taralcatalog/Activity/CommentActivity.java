/*
 * Shows a list of comments in a ListView and lets the user append a new one typed into an edit
 * box. onCreate inflates the layout and loads a custom typeface from the assets. It builds the
 * starting list through SetData and passes that list object to a CommentAdapter. onClick later
 * appends to ListOfComment and calls notifyDataSetChanged on the adapter. Touching the edit box
 * switches its tint to the touched color, and the action bar icon closes the screen.
 */
package ir.ralrivo.taralcatalog.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Adapters.CommentAdapter;
import ir.ralrivo.taralcatalog.Model.CommentModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity implements View.OnTouchListener , View.OnClickListener {
    /**
     * Holds the activity itself so that helper calls needing a Context can use it; it is assigned
     * as the first step of onCreate.
     */
    private Context CurrentContext;
    private ImageView ActionBarReturnIcon;
    private ListView CurrentListView;
    private ImageView CommentIcon;
    private TextView ActionBarProductTitle;
    private EditText CommentEditText;
    private CommentAdapter CurrentAdapter;
    /**
     * The list created by SetData and handed to the adapter; onClick appends to it, so it must
     * exist before any click arrives.
     */
    private List<CommentModel> ListOfComment;
    /**
     * Loaded once in onCreate, then passed to the adapter and applied to the edit box and the
     * title.
     */
    Typeface face;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CurrentContext=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlayout);
        // Typeface.createFromAsset throws if the asset cannot be found, which would stop onCreate
        // at this point.
        face = Typeface.createFromAsset(CurrentContext.getAssets(), "font/B Yekan.TTF");
        ActionBarReturnIcon=(ImageView)findViewById(R.id.ActionBarReturnImageView);
        CommentIcon=(ImageView)findViewById(R.id.CommentImageViewIcon);
        ActionBarProductTitle=(TextView)findViewById(R.id.ActionBarProductTitleTextView);
        CommentEditText=(EditText)findViewById(R.id.CommentEditText);
        // Sets the edit box's resting tint through the Utility helper; onTouch later swaps it for
        // the touched color.
        Utility.ChangeTintColor(CurrentContext, CommentEditText, R.color.TintColorOfCommentEditText);
        CommentEditText.setOnTouchListener(this);
        CurrentListView=(ListView)findViewById(R.id.CommentRecyclerView);
        // SetData has to run here, before the adapter is built, because it is what creates
        // ListOfComment; onClick appends to that same list object.
        CurrentAdapter=new CommentAdapter(CurrentContext, SetData(), face);
        CurrentListView.setAdapter(CurrentAdapter);
        // Both icons report to this activity's onClick, which tells them apart by view id.
        CommentIcon.setOnClickListener(this);
        ActionBarReturnIcon.setOnClickListener(this);
        CommentEditText.setTypeface(face);
        ActionBarProductTitle.setTypeface(face);
    }
    /**
     * Replaces ListOfComment with a new list of fourteen identical fixed entries and returns it;
     * calling it again would drop any comments added through onClick.
     */
    public List<CommentModel> SetData()
    {
        ListOfComment=new ArrayList<>();
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));
        ListOfComment.add(new CommentModel("Sample User","That was great!","2016/04/23"));

         return  ListOfComment;
    }
/////////////////////////////////////////////////Override Region///////////////////////////////////////////////////////////////
/////////////////////////////////////////////////Override Region///////////////////////////////////////////////////////////////
/////////////////////////////////////////////////Override Region///////////////////////////////////////////////////////////////
/////////////////////////////////////////////////Override Region///////////////////////////////////////////////////////////////
/////////////////////////////////////////////////Override Region///////////////////////////////////////////////////////////////
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Re-applies the touched tint on every touch event. Returning false leaves the event
        // unconsumed, so the EditText still runs its own touch handling.
        Utility.ChangeTintColor(CurrentContext,CommentEditText,R.color.TintColorOfCommentTouchedEditText);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the two cases is ignored.
        switch (v.getId())
        {
            case R.id.ActionBarReturnImageView:
                finish();
                break;
            case R.id.CommentImageViewIcon:
                // Appends the current edit box text with a fixed author and date. Empty text is
                // added as an empty comment, and the box is not cleared afterwards.
                ListOfComment.add(new CommentModel("hhhhh",CommentEditText.getText().toString(),"2016/04/24"));
                // Tells the ListView to refresh from the adapter after the append.
                CurrentAdapter.notifyDataSetChanged();
                break;
        }
    }
    /////////////////////////////////////////////////Destroy Region///////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////Destroy Region///////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////Destroy Region///////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////Destroy Region///////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////Destroy Region///////////////////////////////////////////////////////////////
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the framework teardown, requests a garbage collection from the runtime and then
        // calls this activity's onLowMemory directly.
        Runtime rt = Runtime.getRuntime();
        rt.gc();
        this.onLowMemory();
    }
    @Override
    public void onLowMemory() {
        // Only forwards to the framework implementation.
        super.onLowMemory();
    }

}
