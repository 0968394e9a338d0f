/*
 * Shows a list of BackgroundImage items in a three-column grid that fills in further as the user
 * scrolls. newInstance stores the list and a color string in the fragment arguments. onCreateView
 * then runs initialize, which finds the views, reads the screen size and reads the arguments back.
 * After that, setCategory loads the list into a YourDataProvider, attaches an ArtSeeMoreAdapter
 * holding the provider's first items, and adds a scroll listener. Each load-more request adds a
 * loading row to the adapter; 3000 ms later on the main thread, that row is swapped for the items
 * from getLoadMoreStickerItemsS and the load is marked finished.
 */
package com.my.deepak5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.deepak5.R;
import com.my.deepak5.adapter.ArtSeeMoreAdapter;
import com.my.deepak5.adapter.RecyclerView_LoadMore_ScrollAdapter;
import com.my.deepak5.listener.OnLoadMoreListener;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.YourDataProvider;
import com.my.deepak5.utils.AllConstants;

import java.util.ArrayList;

public class ArtSeeMore extends Fragment {

    private static final String TAG = "ArtSeeMore";
    ArtSeeMoreAdapter artSeeMoreAdapter;
    RecyclerView recyclerView;
    GridLayoutManager mLayoutManager;
    ProgressBar loading_view;
    float screenWidth, screenHeight;
    RecyclerView_LoadMore_ScrollAdapter scrollListener;
    YourDataProvider yourDataProvider;
    ArrayList<BackgroundImage> category_list;
    String color;
    Activity activity;

    /**
     * initialize reads these arguments back, so create the fragment only through this method or
     * getArguments() will be null there.
     */
    public static ArtSeeMore newInstance(ArrayList<BackgroundImage> category_list, String color) {
        ArtSeeMore f = new ArtSeeMore();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(AllConstants.DIALOG_DATA, category_list);
        bundle.putString("color", color);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.main_fragment, container, false);
        // initialize must run first: setCategory uses the views, category_list and color that it
        // sets.
        initialize(myView);
        setCategory();
        return myView;
    }

    private void initialize(View myView) {
        activity = getActivity();
        initViews(myView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        category_list = getArguments().getParcelableArrayList(AllConstants.DIALOG_DATA);
        color = getArguments().getString("color");
        // setCategory assigns a new adapter to this field right afterwards, so the adapter the
        // RecyclerView shows and onResume refreshes is the one built there from the provider's
        // items, not this one over the whole list.
        artSeeMoreAdapter = new ArtSeeMoreAdapter(getActivity(), category_list,
                getResources().getDimensionPixelSize(R.dimen.logo_image_size),
                getResources().getDimensionPixelSize(R.dimen.image_padding), color);
    }

    private void initViews(View myView) {
        recyclerView = myView.findViewById(R.id.overlay_artwork);
        loading_view = myView.findViewById(R.id.loading_view);
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible cells whenever the fragment comes back to the foreground; the null
        // check covers a resume before any adapter has been assigned.
        if (artSeeMoreAdapter != null)
            artSeeMoreAdapter.notifyDataSetChanged();
    }

    private void setCategory() {
        yourDataProvider = new YourDataProvider();
        yourDataProvider.setStickerList(category_list);
        // The adapter starts with only what getLoadMoreStickerItems returns for the list given to
        // setStickerList; further items arrive through addData in the load-more callback.
        artSeeMoreAdapter = new ArtSeeMoreAdapter(getActivity(), yourDataProvider.getLoadMoreStickerItems(),
                getResources().getDimensionPixelSize(R.dimen.logo_image_size),
                getResources().getDimensionPixelSize(R.dimen.image_padding), color);
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        loading_view.setVisibility(View.GONE);
        recyclerView.setAdapter(artSeeMoreAdapter);

        // Type 0 cells take one of the three spans, so three of them share a row; a type 1 cell
        // takes all three and sits alone on its row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (artSeeMoreAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3; // number of columns of the grid
                    default:
                        return -1;
                }
            }
        });

        // The listener reads scroll positions from mLayoutManager, so it must be given the same
        // manager the RecyclerView uses.
        scrollListener = new RecyclerView_LoadMore_ScrollAdapter(mLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                artSeeMoreAdapter.addLoadingView();
                // A Handler made with no Looper binds to the calling thread's looper; onLoadMore
                // comes from a scroll callback on the main thread, so run executes there and may
                // change the adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If any step throws a NullPointerException it is only printed, and the
                        // steps after it, including setLoaded, do not run.
                        try {
                            artSeeMoreAdapter.removeLoadingView();
                            artSeeMoreAdapter.addData(yourDataProvider.getLoadMoreStickerItemsS());
                            artSeeMoreAdapter.notifyDataSetChanged();
                            scrollListener.setLoaded();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

}
