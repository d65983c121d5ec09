/*
 * A vertical header bar. It inflates the menu layout and adds a thin divider below it. It hides
 * the cart button when the stored settings turn ordering off, and picks the cart icon by whether
 * the saved cart holds items. menue_rune must run after construction to store the drawer and wire
 * the cart, title and more buttons; close and open then act on that stored drawer. A cart tap
 * calls commit on the static ft of the screen chosen by the static MYTYPE, so callers set both
 * before a tap.
 */
package ir.ralrivo.taralcatalog.CustomHeaderMenuLayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Activity.FactorsListActivity;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.FragmentActivity.AboutUs.AboutUsFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.ContactUs.ContactUsFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.LoginAndProfileFragmentActivity;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_activity;

public class MainDrawer extends LinearLayout {
    /**
     * Static, so it is shared by every instance; whichever screen set it last decides what the
     * cart button commits.
     */
    public static int MYTYPE = 0;
    public static FragmentActivity CurrentFragmentActivity;
    /**
     * Null until menue_rune runs; until then close() returns true and open() does nothing.
     */
    public ExtendedDrawerLayout drawerLayout1;
    ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();
    Activity CurrentActivity;
    private Context Mycontext;
    /**
     * Set only by the public menue_rune; it becomes the tag of the more button so its handlers can
     * reach the fragment.
     */
    private DrawerLayoutFragment DrawerLayoutFragment = null;
    private int Type;
    View v;
    private static FragmentManager fragmentManager;

    /**
     * Builds the layout without the header, divider or icon logic. The context must be an
     * Activity, or the cast throws.
     */
    public MainDrawer(Context context) {
        super(context);
        Mycontext = context;
        CurrentActivity = (Activity) context;
    }


    /**
     * The XML path; it also needs an Activity context, and it builds the whole header.
     */
    public MainDrawer(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);
        CurrentActivity = (Activity) mcontext;
        LinearLayout headerLayout = new LinearLayout(mcontext);
        LayoutInflater vi = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attach set to true, the menu layout's views become children of headerLayout.
        vi.inflate(R.layout.menue, headerLayout, true);
        addView(headerLayout);
        TextView divider = new TextView(mcontext);
        divider.setBackgroundColor(mcontext.getResources().getColor(R.color.w));
        // Caps the divider at one pixel, so it shows as a line under the header.
        divider.setMaxHeight(1);
        // Vertical orientation stacks the divider below the header rather than beside it.
        setOrientation(LinearLayout.VERTICAL);
        addView(divider);
        // The edit-mode check keeps layout previews away from Statics. A null settings object
        // leaves the cart visible; it is hidden only when settings exist and getIsOrder is false.
        if (!this.isInEditMode() && Statics.getSoftwareMobileCatalogs() != null
                && !Statics.getSoftwareMobileCatalogs().getIsOrder()) {
            headerLayout.findViewById(R.id.MenueFactour).setVisibility(View.GONE);
        }

        FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();

        // The plain cart icon is used in edit mode, or when there is no cart, no item list or an
        // empty one. A cart with 3 items gets cart1.
        if (this.isInEditMode() || CurrentShoppingCart == null || CurrentShoppingCart.getFactorItems() == null || CurrentShoppingCart.getFactorItems().size() <= 0) {
            ((ImageView) headerLayout.findViewById(R.id.MenueFactour)).setImageResource(R.mipmap.cart);
        } else {
            ((ImageView) headerLayout.findViewById(R.id.MenueFactour)).setImageResource(R.mipmap.cart1);
        }
        // The view is not attached yet, so getRootView returns this view itself, and the lookups
        // on v in menue_rune search the header inflated above.
        v = this.getRootView();


    }

    public void menue_rune(final ExtendedDrawerLayout drawerLayout,
                           DrawerLayoutFragment DrawerLayoutFragmente) {
        DrawerLayoutFragment = DrawerLayoutFragmente;
        menue_rune(drawerLayout);
    }

    /**
     * Installs do-nothing drawer callbacks, then wires the touch and button handlers against the
     * given drawer. A null drawer hides the more button.
     */
    private void menue_rune(final ExtendedDrawerLayout drawerLayout) {
        if (drawerLayout != null) drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {

            }

            @Override
            public void onDrawerOpened(View arg0) {
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }
        });
        // Any touch on the drawer layout closes the END drawer if it is open. Returning false lets
        // the touch carry on to normal handling. drawerLayout1 is read at touch time, after the
        // assignment below has run.
        if (drawerLayout != null) drawerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (drawerLayout1 != null && drawerLayout1.isDrawerOpen(Gravity.END)) drawerLayout.closeDrawer(Gravity.END);
                return false;
            }
        });

        // Stored for close(), open() and the cart handler, which all read this field rather than
        // the parameter.
        drawerLayout1 = drawerLayout;
        // Publishes the header's root view through Utility for code elsewhere.
        Utility.MainToolBar = v.findViewById(R.id.MenueFactour).getRootView();
        v.findViewById(R.id.MenueFactour).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {


                        // MYTYPE chooses whose static ft is committed, and the commit happens
                        // whether or not the drawer was open. Values outside 0 to 5 do nothing.
                        switch (MYTYPE) {
                            // In every case, an open RIGHT drawer is closed first and then the
                            // same ft is committed, so the drawer shuts as the other screen's
                            // change goes in.
                            case 0:
                                if (drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout1.closeDrawer(Gravity.RIGHT);
                                    TabViewItemsFragment.ft.commit();
                                } else
                                    TabViewItemsFragment.ft.commit();

                                break;
                            case 1:
                                if (drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout1.closeDrawer(Gravity.RIGHT);
                                    FrameworkFragment.ft.commit();
                                } else
                                    FrameworkFragment.ft.commit();

                                break;
                            case 2:
                                if (drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout1.closeDrawer(Gravity.RIGHT);
                                    LoginAndProfileFragmentActivity.ft.commit();
                                } else
                                    LoginAndProfileFragmentActivity.ft.commit();


                                break;
                            case 3:
                                if (drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout1.closeDrawer(Gravity.RIGHT);
                                    AboutUsFragmentActivity.ft.commit();
                                } else
                                    AboutUsFragmentActivity.ft.commit();


                                break;
                            case 4:
                                if (drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout1.closeDrawer(Gravity.RIGHT);
                                    ContactUsFragmentActivity.ft.commit();
                                } else {
                                    ContactUsFragmentActivity.ft.commit();
                                }

                                break;
                            case 5:
                                if (drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout1.closeDrawer(Gravity.RIGHT);
                                    FactorsListActivity.ft.commit();
                                } else {
                                    FactorsListActivity.ft.commit();
                                }

                                break;
                            default:

                                break;

                        }

                    }
                }
        );


        // The title opens the about screen unless the current context is already that exact
        // activity class, so a tap on that screen does nothing.
        v.findViewById(R.id.menue_title).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!getContext().getClass().getName().equals("ir.ralrivo.taralcatalog.FragmentActivity.AboutUs.AboutUsFragmentActivity")) {
                    change_activity.change(AboutUsFragmentActivity.class, CurrentActivity);
                }

            }
        });
        // INVISIBLE keeps the button's space in the header, so the layout does not shift when no
        // drawer is given.
        if (drawerLayout == null)
            v.findViewById(R.id.menue_more).setVisibility(View.INVISIBLE);
        // The private overload leaves the field as it was, so the tag is whatever the public
        // overload stored, or null.
        v.findViewById(R.id.menue_more).setTag(DrawerLayoutFragment);
        v.findViewById(R.id.menue_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Toggles the END drawer, the same side the touch listener closes.
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.END))
                        drawerLayout.closeDrawer(Gravity.END);
                    else
                        drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        // Applies AppTheme to the context once the wiring is done.
        getContext().setTheme(R.style.AppTheme);

    }

    /**
     * With a class given, it schedules the screen change 150 ms ahead on the current thread's
     * looper, then closes the drawer at once, so the drawer starts shutting before the switch. The
     * Thread is only posted as a Runnable and is never started. A null class just closes the
     * drawer.
     */
    public void close(final Class<?> activityClass) {
        if (activityClass != null) {
            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {
                    super.run();

                    change_activity.change(activityClass, CurrentActivity);
                }
            }, 150);
        }
        close();
    }

    /**
     * Same as close(activityClass), but passes listType on to the next activity.
     */
    public void close(final Class<?> activityClass, final int listType) {
        // A null class skips the scheduled switch; the drawer is still closed below.
        if (activityClass != null) {
            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {
                    super.run();
                    change_activity.change(activityClass, listType, CurrentActivity);

                }
            }, 150);
        }
        close();
    }

    /**
     * Returns false only when this call closed an open RIGHT drawer. It returns true when no
     * drawer is stored or none was open.
     */
    public Boolean close() {
        Boolean result = true;
        if (drawerLayout1 != null && drawerLayout1.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout1.closeDrawer(Gravity.RIGHT);
            result = false;
        }

        return result;
    }

    /**
     * Toggles the RIGHT drawer: it closes it when open and opens it otherwise.
     */
    public void open() {
        if (drawerLayout1 != null) {
            if (drawerLayout1.isDrawerOpen(Gravity.RIGHT))
                drawerLayout1.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout1.openDrawer(Gravity.RIGHT);

        }

    }
}
