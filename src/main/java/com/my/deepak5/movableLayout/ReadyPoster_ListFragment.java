/*
 * Shows the children of ReadyPosterActivity's stickerLayout as a reorderable vertical list, and
 * restacks those children to match whenever a drag moves an item. A call to getLayoutChild
 * refreshes the snapshot: it clears both lists, refills them with the topmost child first, toggles
 * the empty-state message and button, and binds a new adapter. The drag listener and the colour
 * button both depend on the views bound in onCreateView. The button also advances the shared
 * MyUtils.dragviewcolor counter after refreshing the list.
 */
package com.my.deepak5.movableLayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.my.deepak5.R;
import com.my.deepak5.activity.ReadyPosterActivity;
import com.my.deepak5.adapter.Poster_ItemControlAdapter;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.MyUtils;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

//-----------------------------------------------------------------------------------------------//
// Class Declaration
//------------------------------------------------------------------------------------------------//
public class ReadyPoster_ListFragment extends Fragment {
    //-----------------------------------------------------------------------------------------------//
    // Variable's Declaration
    //-----------------------------------------------------------------------------------------------//
    DragListView mDragListView;
    /**
     * Visible only while the layout has children; a click refreshes the list and steps the shared
     * colour counter.
     */
    ImageView btn_layColor;
    /**
     * Mirrors mItemArray's views in the same order; only its size is used by the click handler.
     */
    public ArrayList<View> arrView = new ArrayList<>();
    /**
     * Package-private, unlike the public list in CreatePoster_ListFragment; each pair keeps the
     * child's snapshot index and the child view.
     */
    ArrayList<Pair<Long, View>> mItemArray = new ArrayList<>();
    /**
     * Static, so it points at the views of the most recently created view hierarchy.
     */
    public static RelativeLayout lay_Notext;
    public static View HintView;
    //-----------------------------------------------------------------------------------------------//
    // OnCreate method
    //-----------------------------------------------------------------------------------------------//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts the fragment into the host's options menu.
        setHasOptionsMenu(true);
    }

    //-----------------------------------------------------------------------------------------------//
    // OnCreateView method
    //-----------------------------------------------------------------------------------------------//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout, container, false);
        // getLayoutChild and the click handler need the views found here, so they must not run
        // before this call.
        initialize(rootView);

        return rootView;
    }

    //-----------------------------------------------------------------------------------------------//
    // Method To Set Up Views and the Drag Listener
    //-----------------------------------------------------------------------------------------------//
    private void initialize(View rootView) {
        initViews(rootView);
        NetworkConnectivityReceiver.isConnected();
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop on the starting row changes nothing.
                if (fromPosition != toPosition) {
                    // Fronting views from the last row to the first makes the row-0 view the last
                    // child, so it draws above the others. Example: rows C,B,A (children A,B,C)
                    // dragged to B,C,A front A, then C, then B, leaving the child order A,C,B with
                    // B on top.
                    for (int i = mItemArray.size() - 1; i >= 0; i--) {
                        mItemArray.get(i).second.bringToFront();
                    }
                    // Restacking takes effect only after relayout and redraw; postInvalidate posts
                    // the redraw to the UI thread.
                    ReadyPosterActivity.stickerLayout.requestLayout();
                    ReadyPosterActivity.stickerLayout.postInvalidate();
                }
            }
        });
    }

    //-----------------------------------------------------------------------------------------------//
    // Method To Initialize Views
    //-----------------------------------------------------------------------------------------------//
    private void initViews(View rootView) {
        lay_Notext = rootView.findViewById(R.id.lay_text);
        HintView = rootView.findViewById(R.id.HintView);
        mDragListView = rootView.findViewById(R.id.drag_list_view);
        btn_layColor = rootView.findViewById(R.id.btn_layColor);
        btn_layColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reacts while the layer panel is visible.
                if (ReadyPosterActivity.layerContainer.getVisibility() == View.VISIBLE) {
                    getLayoutChild();
                    // The inner branch runs only at the final index, so the counter moves once
                    // when at least one child exists, and never for an empty layout.
                    for (int i = 0; i < arrView.size(); i++) {
                        if (i == arrView.size() - 1) {
                            // Wraps from 3 back to 0, giving four values in turn.
                            if (MyUtils.dragviewcolor == 3) {
                                MyUtils.dragviewcolor = 0;
                            } else {
                                MyUtils.dragviewcolor++;
                            }

                        }
                    }
                }
            }
        });
    }

    //-----------------------------------------------------------------------------------------------//
    // Method To get LayoutChild
    //-----------------------------------------------------------------------------------------------//
    public void getLayoutChild() {
        // Both lists are emptied first so repeated refreshes never stack duplicates.
        arrView.clear();
        mItemArray.clear();
        if (ReadyPosterActivity.stickerLayout.getChildCount() != 0) {
            lay_Notext.setVisibility(View.GONE);
            btn_layColor.setVisibility(View.VISIBLE);
            // Iterating from the highest index puts the topmost-drawn child in row 0; with two
            // children, the ids run 1, 0.
            for (int i = ReadyPosterActivity.stickerLayout.getChildCount() - 1; i >= 0; i--) {
                mItemArray.add(new Pair<Long, View>((long) i, ReadyPosterActivity.stickerLayout.getChildAt(i)));
                arrView.add(ReadyPosterActivity.stickerLayout.getChildAt(i));
            }
        } else {
            // No children: the no-items message is shown and the button hidden;
            // setupListRecyclerView still runs, so old rows are cleared.
            lay_Notext.setVisibility(View.VISIBLE);
            btn_layColor.setVisibility(View.GONE);
        }
        setupListRecyclerView();

    }

    //-----------------------------------------------------------------------------------------------//
    //  Method To Setup List on Recycler View
    //-----------------------------------------------------------------------------------------------//
    private void setupListRecyclerView() {
        // A fresh layout manager and adapter are created on every refresh, discarding the previous
        // pair.
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        Poster_ItemControlAdapter listAdapter = new Poster_ItemControlAdapter(getActivity(), mItemArray, R.layout.list_item, R.id.img_move, false);
        // true is DragListView's fixed-item-size flag.
        mDragListView.setAdapter(listAdapter, true);
        // Items can be dragged only up and down.
        mDragListView.setCanDragHorizontally(false);


    }
}
