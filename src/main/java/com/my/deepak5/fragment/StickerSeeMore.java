/*
 * Presents a list of BackgroundImage items in a three-column grid that loads more entries as the
 * user scrolls, with a color string handed to the adapter. newInstance saves the list and the
 * color in the arguments. onCreateView calls initialize to find the views, read the display size
 * and read the arguments back. It then calls setCategory, which fills a YourDataProvider with the
 * list, attaches a StickerSeeMoreAdapter built from the provider's first items, and registers a
 * scroll listener. When more are requested, a loading row is shown; after 3000 ms it is removed,
 * the items from getLoadMoreStickerItemsS are added, and the listener is marked loaded.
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
import com.my.deepak5.adapter.RecyclerView_LoadMore_ScrollAdapter;
import com.my.deepak5.adapter.StickerSeeMoreAdapter;
import com.my.deepak5.listener.OnLoadMoreListener;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.YourDataProvider;
import com.my.deepak5.utils.AllConstants;

import java.util.ArrayList;

public class StickerSeeMore extends Fragment {

    private static final String TAG = "StickerSeeMore";
    StickerSeeMoreAdapter stickerSeeMoreAdapter;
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
     * initialize reads the list and color back from these arguments, so create the fragment only
     * through this method.
     */
    public static StickerSeeMore newInstance(ArrayList<BackgroundImage> category_list, String color) {
        StickerSeeMore f = new StickerSeeMore();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(AllConstants.DIALOG_DATA, category_list);
        bundle.putString("color", color);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.main_fragment, container, false);
        // initialize must run first: setCategory uses the views, category_list and color it
        // assigns.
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
        // setCategory overwrites this field with a new adapter straight after, so the adapter on
        // screen, and the one onResume refreshes, holds only the provider's items.
        stickerSeeMoreAdapter = new StickerSeeMoreAdapter(getActivity(), category_list,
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
        // Rebinds the shown cells each time the fragment resumes; the null check guards a resume
        // with no adapter assigned.
        if (stickerSeeMoreAdapter != null)
            stickerSeeMoreAdapter.notifyDataSetChanged();
    }

    private void setCategory() {
        yourDataProvider = new YourDataProvider();
        yourDataProvider.setStickerList(category_list);
        // Only the items getLoadMoreStickerItems yields for the list passed to setStickerList go
        // in at first; the rest come later through addData.
        stickerSeeMoreAdapter = new StickerSeeMoreAdapter(getActivity(), yourDataProvider.getLoadMoreStickerItems(), getResources().getDimensionPixelSize(R.dimen.logo_image_size), getResources().getDimensionPixelSize(R.dimen.image_padding), color);
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        loading_view.setVisibility(View.GONE);
        recyclerView.setAdapter(stickerSeeMoreAdapter);

        // A type 0 cell uses one column, so three fit on a row; a type 1 cell uses all three
        // columns and fills its row alone.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (stickerSeeMoreAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3; // number of columns of the grid
                    default:
                        return -1;
                }
            }
        });

        // The listener judges scroll position through mLayoutManager, so it must wrap the same
        // manager set on the RecyclerView.
        scrollListener = new RecyclerView_LoadMore_ScrollAdapter(mLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                stickerSeeMoreAdapter.addLoadingView();
                // The Handler takes the looper of the thread calling onLoadMore, the main thread
                // for scroll events, so the adapter changes in run happen there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any NullPointerException in this block is printed and ignored, and the
                        // remaining calls, setLoaded among them, are skipped.
                        try {
                            stickerSeeMoreAdapter.removeLoadingView();
                            stickerSeeMoreAdapter.addData(yourDataProvider.getLoadMoreStickerItemsS());
                            stickerSeeMoreAdapter.notifyDataSetChanged();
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
