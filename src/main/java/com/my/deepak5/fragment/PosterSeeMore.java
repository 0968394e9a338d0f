/*
 * Shows a category's posters in a vertical list that grows as the user scrolls, with "Ads"
 * placeholder entries mixed in unless ads are turned off in preferences. newInstance stores the
 * posters, category id, name and ratio in the arguments. onCreateView calls initialize, which
 * reads them back, sets the title and copies the posters into snapDataThumb. It then calls
 * loadMoreData, which may insert the placeholders, hands the result to a YourDataProvider and
 * attaches a PosterSeeMoreAdapter with the provider's first items. Each load-more request shows a
 * loading row and, 2000 ms later, appends the items from getLoadMorePosterItemsS.
 */
package com.my.deepak5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.deepak5.R;
import com.my.deepak5.adapter.PosterSeeMoreAdapter;
import com.my.deepak5.adapter.RecyclerView_LoadMore_ScrollAdapter;
import com.my.deepak5.listener.OnLoadMoreListener;
import com.my.deepak5.model.YourDataProvider;
import com.my.deepak5.model.poster_cat_data.PosterThumbFull;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.PreferenceClass;

import java.io.Serializable;
import java.util.ArrayList;

public class PosterSeeMore extends Fragment implements Serializable {

    public static String TAG = "PosterSeeMore";
    PosterSeeMoreAdapter posterSeeMoreAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    RecyclerView_LoadMore_ScrollAdapter scrollListener;
    YourDataProvider yourDataProvider;
    ArrayList<PosterThumbFull> posterThumbFulls;
    Activity activity;
    TextView txtTitle;
    int cat_id;
    String catName;
    String ratio;
    PreferenceClass preferenceClass;
    int totalAds;
    /**
     * Holds both PosterThumbFull entries and "Ads" strings once placeholders are inserted, which
     * is why its element type is Object.
     */
    ArrayList<Object> snapDataThumb = new ArrayList<>();
    ArrayList<Object> snapDataWithAdsThumb = new ArrayList<>();
    int cnt = 0;

    /**
     * The keys here must match the ones read in initialize, including "cateName". Create the
     * fragment only through this method.
     */
    public static PosterSeeMore newInstance(ArrayList<PosterThumbFull> category_list, int cat_id, String catName, String ratio) {
        PosterSeeMore f = new PosterSeeMore();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(AllConstants.DIALOG_DATA, category_list);
        bundle.putInt("cat_id", cat_id);
        bundle.putString("cateName", catName);
        bundle.putString("ratio", ratio);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.main_poster_fragment, container, false);
        // initialize must run first: loadMoreData needs snapDataThumb filled and preferenceClass
        // set.
        initialize(myView);
        loadMoreData();
        return myView;
    }

    private void initialize(View myView) {
        activity = getActivity();
        initViews(myView);
        preferenceClass = new PreferenceClass(getActivity());
        posterThumbFulls = getArguments().getParcelableArrayList(AllConstants.DIALOG_DATA);
        cat_id = getArguments().getInt("cat_id");
        catName = getArguments().getString("cateName");
        ratio = getArguments().getString("ratio");
        // addAll throws NullPointerException if the arguments carry no poster list.
        snapDataThumb.addAll(posterThumbFulls);
        txtTitle.setText(catName);
    }

    private void initViews(View myView) {
        recyclerView = myView.findViewById(R.id.rv_list);
        txtTitle = myView.findViewById(R.id.txtTitle);
        myView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (posterSeeMoreAdapter != null)
            posterSeeMoreAdapter.notifyDataSetChanged();
    }

    private void loadMoreData() {
        yourDataProvider = new YourDataProvider();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The flag defaults to false, so placeholders are inserted unless the preference has been
        // set to true.
        if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
            loadNativeAds();
        }
        // The copy is taken after insertion, so the provider and adapter receive the placeholders
        // too.
        for (int i = 0; i < snapDataThumb.size(); i++) {
            snapDataWithAdsThumb.add(snapDataThumb.get(i));
        }
        yourDataProvider.setPosterList(snapDataWithAdsThumb);
        scrollListener = new RecyclerView_LoadMore_ScrollAdapter(mLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                posterSeeMoreAdapter.addLoadingView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            posterSeeMoreAdapter.removeLoadingView();
                            posterSeeMoreAdapter.addData(yourDataProvider.getLoadMorePosterItemsS());
                            posterSeeMoreAdapter.notifyDataSetChanged();
                            scrollListener.setLoaded();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(mLayoutManager);
        // If the RecyclerView was not found, the adapter stays null, which the onResume check
        // allows for.
        if (snapDataThumb != null && recyclerView != null) {
            posterSeeMoreAdapter = new PosterSeeMoreAdapter(getActivity(), cat_id, yourDataProvider.getLoadMorePosterItems(), ratio, recyclerView);
            recyclerView.setAdapter(posterSeeMoreAdapter);
        }
    }

    private void loadNativeAds() {
        cnt = snapDataThumb.size();
        // Integer division: 6 posters give 2 placeholders, 5 give 1, and 2 or fewer give none.
        totalAds = (cnt / 3);
        insertAdsInMenuItems();
    }

    // Inserts an "Ads" placeholder at every fourth position
    private void insertAdsInMenuItems() {
        int cntAdsPos = 1;
        // cntAdsPos is always i + 1, so inserts happen at indices 3, 7, 11 and so on, each
        // shifting later posters one place right. With 6 posters the loop runs i from 0 to 7, adds
        // at 3, then at 7, the end of the now 7-entry list, giving P P P Ads P P P Ads.
        for (int i = 0; i < cnt + totalAds; i++) {
            if (cntAdsPos % 4 == 0) {

                try {
                    snapDataThumb.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    snapDataThumb.add(i, "Ads");
                    e.printStackTrace();
                }
            }
            cntAdsPos++;
        }
    }

}
