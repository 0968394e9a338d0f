/*
 * Lists the child views of CreatePosterActivity's stickerLayout as a vertically draggable list,
 * and applies the list order back to the layout's stacking order. getLayoutChild takes a snapshot
 * of the children, topmost first, into mItemArray and arrView, then binds a new adapter to it;
 * when there are no children it shows the empty-state layout. When a drag ends on a new row, the
 * drag listener walks mItemArray to restack the children. The views must be bound in onCreateView
 * before getLayoutChild or the button handler runs.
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
import com.my.deepak5.activity.CreatePosterActivity;
import com.my.deepak5.adapter.Poster_ItemControlAdapter;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.MyUtils;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

//-----------------------------------------------------------------------------------------------//
// Class Declaration
//------------------------------------------------------------------------------------------------//
public class CreatePoster_ListFragment extends Fragment {
    //-----------------------------------------------------------------------------------------------//
    // Variable's Declaration
    //-----------------------------------------------------------------------------------------------//
    DragListView mDragListView;
    /**
     * Hidden while the layout has no children; each click rebuilds the list and advances the
     * shared MyUtils.dragviewcolor counter.
     */
    ImageView btn_layColor;
    /**
     * Holds the same children as mItemArray, in the same topmost-first order; the click handler
     * reads only its size.
     */
    public ArrayList<View> arrView = new ArrayList<>();
    /**
     * List given to the adapter; each pair holds the child's index in stickerLayout at snapshot
     * time, plus the child view itself.
     */
    public ArrayList<Pair<Long, View>> mItemArray = new ArrayList<>();
    /**
     * Static, so each view creation overwrites it with the newest inflated view, and it can be
     * reached without a fragment reference.
     */
    public static View HintView;
    public static RelativeLayout lay_Notext;
    //-----------------------------------------------------------------------------------------------//
    // OnCreate method
    //-----------------------------------------------------------------------------------------------//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }
    //-----------------------------------------------------------------------------------------------//
    // OnCreateView method
    //-----------------------------------------------------------------------------------------------//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout, container, false);
        // Binding here is a precondition for getLayoutChild, which dereferences lay_Notext,
        // btn_layColor and mDragListView.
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
                // Dropping an item back on its own row leaves the layout untouched.
                if (fromPosition != toPosition) {
                    // Walking from the bottom row up and bringing each view to front leaves the
                    // row-0 view as the last child, which draws on top. Example: children A,B,C
                    // give rows C,B,A; dragging A to the top gives rows A,C,B, and the loop fronts
                    // B, then C, then A, so the child order becomes B,C,A.
                    for (int i = mItemArray.size() - 1; i >= 0; i--) {
                        mItemArray.get(i).second.bringToFront();
                    }
                    // The new child order shows only after a layout pass and a redraw;
                    // postInvalidate queues the redraw on the UI thread.
                    CreatePosterActivity.stickerLayout.requestLayout();
                    CreatePosterActivity.stickerLayout.postInvalidate();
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
                // Does nothing unless the layer panel is showing.
                if (CreatePosterActivity.layerContainer.getVisibility() == View.VISIBLE) {
                    getLayoutChild();
                    // The inner branch fires only on the last index, so the counter advances once
                    // when there is at least one child, and not at all when the layout is empty.
                    for (int i = 0; i < arrView.size(); i++) {
                        if (i == arrView.size() - 1) {
                            // Cycles 0, 1, 2, 3 and then back to 0.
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
        // Clearing first keeps repeated calls from appending duplicates.
        arrView.clear();
        mItemArray.clear();
        if (CreatePosterActivity.stickerLayout.getChildCount() != 0) {
            lay_Notext.setVisibility(View.GONE);
            btn_layColor.setVisibility(View.VISIBLE);
            // The reverse walk puts the last child, which draws on top, in row 0; with three
            // children, the rows carry ids 2, 1, 0.
            for (int i = CreatePosterActivity.stickerLayout.getChildCount() - 1; i >= 0; i--) {
                mItemArray.add(new Pair<Long, View>((long) i, CreatePosterActivity.stickerLayout.getChildAt(i)));
                arrView.add(CreatePosterActivity.stickerLayout.getChildAt(i));
            }
        } else {
            // With no children, the no-items message shows and the button hides; the adapter is
            // still rebuilt below, so rows from an earlier snapshot disappear.
            lay_Notext.setVisibility(View.VISIBLE);
            btn_layColor.setVisibility(View.GONE);
        }
        setupListRecyclerView();

    }

    //-----------------------------------------------------------------------------------------------//
    //  Method To Setup List on Recycler View
    //-----------------------------------------------------------------------------------------------//
    private void setupListRecyclerView() {
        // Each call installs a new layout manager and adapter over the current mItemArray,
        // replacing the ones before.
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        Poster_ItemControlAdapter listAdapter = new Poster_ItemControlAdapter(getActivity(), mItemArray, R.layout.list_item, R.id.img_move, false);
        // The second argument is DragListView's fixed-item-size flag.
        mDragListView.setAdapter(listAdapter, true);
        // Dragging is limited to the vertical axis of the list.
        mDragListView.setCanDragHorizontally(false);
    }
}
