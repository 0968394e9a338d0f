/*
 * Shows a list of BackgroundImage items in a three-column grid that grows as the user scrolls, and
 * passes a tapped item's path to the host activity. newInstance puts the list in the arguments.
 * onCreateView calls initialize, which finds the views, casts the activity to GetSnapListenerS and
 * reads the list back. It then calls loadMoreData, which loads the list into a YourDataProvider,
 * builds one BgImageSeeMoreAdapter from its first items, and wires the click callback, span sizes
 * and a scroll listener. On each load-more request a loading row appears, and after 3000 ms it is
 * replaced by the items from getLoadMoreItemsS.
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
import com.my.deepak5.adapter.BgImageSeeMoreAdapter;
import com.my.deepak5.adapter.RecyclerView_LoadMore_ScrollAdapter;
import com.my.deepak5.listener.GetSnapListenerS;
import com.my.deepak5.listener.OnClickCallbacks;
import com.my.deepak5.listener.OnLoadMoreListener;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.YourDataProvider;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;

public class BgImageSeeMore extends Fragment {

    private static final String TAG = "BgImageSeeMore";
    BgImageSeeMoreAdapter bgImageSeeMoreAdapter;
    RecyclerView recyclerView;
    ProgressBar loading_view;
    float screenWidth, screenHeight;
    RecyclerView_LoadMore_ScrollAdapter scrollListener;
    YourDataProvider yourDataProvider;
    ArrayList<BackgroundImage> category_list;
    Activity activity;
    GridLayoutManager gridLayoutManager;
    PreferenceClass preferenceClass;
    GetSnapListenerS onGetSnap;

    /**
     * initialize reads the list back from these arguments, so create the fragment only through
     * this method.
     */
    public static BgImageSeeMore newInstance(ArrayList<BackgroundImage> category_list) {
        BgImageSeeMore f = new BgImageSeeMore();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(AllConstants.DIALOG_DATA, category_list);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.main_fragment, container, false);
        initialize(myView);
        // initialize must run first: loadMoreData needs the views, category_list and onGetSnap
        // it sets.
        loadMoreData();
        return myView;
    }

    private void initialize(View myView) {
        activity = getActivity();
        initViews(myView);
        preferenceClass = new PreferenceClass(getActivity());
        // The host activity must implement GetSnapListenerS; otherwise this cast throws
        // ClassCastException as soon as the view is created.
        onGetSnap = (GetSnapListenerS) getActivity();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        category_list = getArguments().getParcelableArrayList(AllConstants.DIALOG_DATA);
    }

    private void initViews(View myView) {
        recyclerView = myView.findViewById(R.id.overlay_artwork);
        // The progress bar is left as laid out here and is only hidden in loadMoreData, just
        // before the adapter is attached.
        loading_view = myView.findViewById(R.id.loading_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bgImageSeeMoreAdapter != null)
            bgImageSeeMoreAdapter.notifyDataSetChanged();
    }

    private void loadMoreData() {
        yourDataProvider = new YourDataProvider();
        yourDataProvider.setBackgroundList(category_list);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is built only once, here, from what getLoadMoreItems returns after
        // setBackgroundList; later items come through addData.
        bgImageSeeMoreAdapter = new BgImageSeeMoreAdapter(getActivity(), yourDataProvider.getLoadMoreItems());
        loading_view.setVisibility(View.GONE);
        recyclerView.setAdapter(bgImageSeeMoreAdapter);
        // Only uri_path from the callback is used; the two lists, the activity and tessImagePath
        // are dropped, and the host gets the fixed values 0, 1001 and an empty string alongside
        // the path.
        bgImageSeeMoreAdapter.setItemClickCallback(new OnClickCallbacks() {
            @Override
            public void onClickCallBack(ArrayList list, ArrayList list1, String uri_path, Activity activity, String tessImagePath) {
                onGetSnap.onSnapFilter(0, 1001, uri_path, "");
            }
        });

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 0 cells fill one of three columns, so three fit per row; type 1 cells span
                // the whole row.
                switch (bgImageSeeMoreAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3; // number of columns of the grid
                    default:
                        return -1;
                }
            }
        });
        scrollListener = new RecyclerView_LoadMore_ScrollAdapter(gridLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                bgImageSeeMoreAdapter.addLoadingView();
                // The delayed run executes on the thread whose looper the Handler took, which is
                // the main thread for scroll callbacks, so the adapter is changed there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A NullPointerException in any of these calls is printed and swallowed,
                        // and setLoaded is then not reached.
                        try {
                            bgImageSeeMoreAdapter.removeLoadingView();
                            bgImageSeeMoreAdapter.addData(yourDataProvider.getLoadMoreItemsS());
                            bgImageSeeMoreAdapter.notifyDataSetChanged();
                            // setLoaded comes last so the listener is told the load is done only
                            // after the new items are in the adapter.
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
