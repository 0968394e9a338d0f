/*
 * Shows a full-screen subscription store dialog and reports its outcome to the hosting activity.
 * onCreate builds a BillingManager with this fragment as its listener. When
 * onBillingNotSupported(true) arrives, a background task reads cached product details from
 * preferences, keeps five known product IDs, builds a price summary and sorts the list;
 * onPostExecute then fills the three-column grid. Picking a grid item stores it in
 * mbillingSkuDetails, which the buy button passes to the purchase flow. Purchase success, billing
 * errors and the close icon go to the activity's listener if it implements one, and a network
 * receiver builds a new BillingManager whenever connectivity comes back.
 */
package com.my.deepak5.customdialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.deepak5.R;
import com.my.deepak5.app_interface.CutomeProgressDialogFragmentListner;
import com.my.deepak5.inappbilling.BillingManager;
import com.my.deepak5.inappbilling.BillingSkuDetails;
import com.my.deepak5.inappbilling.BillingUpdatesListener;
import com.my.deepak5.inappbilling.ItemDecorationAlbumColumns;
import com.my.deepak5.inappbilling.OnInAppItemSelected;
import com.my.deepak5.inappbilling.StoreAdapter;
import com.my.deepak5.network.NetworkManager;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class CutomeProgressDialogFragment extends DialogFragment implements BillingUpdatesListener {
    private static final String TAG = "CutomeProgressDialogFragment";
    /**
     * Price summary filled by the background task and shown in subType; the monthly branch assigns
     * it, the other branches append to it.
     */
    String text = "";

    TextView subType, buy_now;
    ImageView ivCancel;
    RecyclerView rv_store;
    BillingManager billingManager;
    /**
     * Built off the main thread by GetUsersAsyncTask, then handed to StoreAdapter in onPostExecute
     * on the main thread.
     */
    List<BillingSkuDetails> skuProductsAndPurchasesList;
    StoreAdapter storeAdapter;
    /**
     * Item last tapped in the grid; it stays null until a tap, so buy_now does nothing before
     * then.
     */
    BillingSkuDetails mbillingSkuDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        initPlayBilling();
        // A retained instance keeps billingManager and the loaded list across configuration
        // changes, and onDestroyView depends on this flag.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inapp_product, container, false);
        initialize(view);
        // Registered each time a view is created and unregistered in onDestroy.
        NetworkManager.registerNetworkBrReceiver(getContext(), networkBrReceiver);
        return view;
    }

    /**
     * Each online broadcast replaces billingManager with a new instance whose callbacks arrive at
     * this same fragment again.
     */
    BroadcastReceiver networkBrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkManager.isOnline(context)) {
                MyUtils.printLog(TAG, "Network Connected");
                initPlayBilling();
            }
        }
    };

    private void initialize(View view) {
        initViews(view);
    }

    private void initViews(View view) {
        subType = view.findViewById(R.id.subType);
        buy_now = view.findViewById(R.id.buy_now);
        ivCancel = view.findViewById(R.id.ivCancel);
        rv_store = view.findViewById(R.id.rv_store);
        // The grid uses three columns, while the decoration takes its spacing and column count
        // from resources.
        rv_store.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_store.addItemDecoration(new ItemDecorationAlbumColumns(
                getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                getResources().getInteger(R.integer.photo_list_preview_columns)));
        rv_store.setHasFixedSize(true);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon does not dismiss the dialog itself; the activity decides what
                // happens through onProgressCancelled.
                if (getProgressDialogFragmentListener() != null) {
                    getProgressDialogFragmentListener().onProgressCancelled();
                }
            }
        });

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mbillingSkuDetails != null)
                    initPurchaseFlow(mbillingSkuDetails);
            }
        });
    }

    private CutomeProgressDialogFragmentListner getProgressDialogFragmentListener() {
        // The host activity is the only possible listener; if it does not implement the interface,
        // every callback is silently dropped.
        if (getActivity() != null && getActivity() instanceof CutomeProgressDialogFragmentListner) {
            return (CutomeProgressDialogFragmentListner) getActivity();
        }
        return null;
    }

    /**
     * @return a new instance of {@link CutomeProgressDialogFragment}
     * @see CutomeProgressDialogFragment
     */
    public static CutomeProgressDialogFragment getInstance() {
        return new CutomeProgressDialogFragment();
    }


    public void initPlayBilling() {
        // Uses the application object rather than the activity and registers this fragment as the
        // BillingUpdatesListener, replacing any earlier manager.
        billingManager = new BillingManager(MyApplication.getInstance(), this);
    }

    private void initPurchaseFlow(BillingSkuDetails billingSkuDetails) {

        try {
            // SkuDetails is rebuilt from the stored original JSON. A malformed string throws
            // JSONException, which is only printed, so no purchase starts and no listener is told.
            billingManager.initiatePurchaseFlow(getActivity(), new SkuDetails(billingSkuDetails.originalJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingPurchase(String purchases) {
        if (getProgressDialogFragmentListener() != null) {
            getProgressDialogFragmentListener().onProgressPurchaseSuceess();
        }
    }

    @Override
    public void onBillingError(String errorStr) {
        MyUtils.printLog(TAG, errorStr);
        if (getProgressDialogFragmentListener() != null) {
            getProgressDialogFragmentListener().onProgressCancelled();
        }
    }

    @Override
    public void onBillingNotSupported(boolean isSuccess) {
        if (isSuccess) {
            fetchFromDB();
        }
    }

    private class GetUsersAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (billingManager != null) {
                skuProductsAndPurchasesList = new ArrayList<>();
                try {
                    PreferenceClass preferenceClass = new PreferenceClass(MyApplication.getInstance());
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BillingSkuDetails>>() {
                    }.getType();
                    String billingList = preferenceClass.getPreference().getString("billingSkuDetailsList", "");
                    if (!billingList.equals("")) {
                        List<BillingSkuDetails> billingSkuDetails = gson.fromJson(billingList, listType);
                        if (billingSkuDetails != null && billingSkuDetails.size() > 0) {

                            // Only the five listed product IDs are kept and any other entry is
                            // skipped. Because the monthly branch resets text, summary lines that
                            // come before it in the cached order are lost.
                            for (BillingSkuDetails details : billingSkuDetails) {
                                ///------- Add the known products to the list ------///
                                if (details.getSkuID().equals("com.my.deepak5.premium.monthly")) {
                                    skuProductsAndPurchasesList.add(details);
                                    String price = details.getSkuPrice();
                                    text = "1. Monthly subscription: " + price + "\n";
                                } else if (details.getSkuID().equals("com.my.deepak5.premium.threemonthly")) {
                                    skuProductsAndPurchasesList.add(details);
                                    String price = details.getSkuPrice();
                                    text += "2. Three months subscription: " + price + "\n";
                                } else if (details.getSkuID().equals("com.my.deepak5.premium.sixmonthly")) {
                                    skuProductsAndPurchasesList.add(details);
                                    String price = details.getSkuPrice();
                                    text += "3. Six months subscription: " + price + "\n";
                                } else if (details.getSkuID().equals("com.my.deepak5.premium.yearly")) {
                                    skuProductsAndPurchasesList.add(details);
                                    String price = details.getSkuPrice();
                                    text += "4. Yearly subscription: " + price + "\n";
                                } else if (details.getSkuID().equals("com.my.deepak5.premium.lifetime")) {
                                    skuProductsAndPurchasesList.add(details);
                                    String price = details.getSkuPrice();
                                    text += "5. One time Purchase : " + price + "\n";
                                }

                            }

                        }

                        if (skuProductsAndPurchasesList != null) {
                            // Ordering comes from BillingSkuDetails' natural ordering, so grid
                            // order can differ from the numbered summary order.
                            Collections.sort(skuProductsAndPurchasesList);
                        }
                    }

                } catch (Exception e) {
                    // A parse or preference failure is only printed, leaving whatever was added
                    // before the failure in the list.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so views are touched only here. The summary is set even
            // when empty, but an adapter is created only when at least one product was kept.
            subType.setText(text);
            if (skuProductsAndPurchasesList != null && skuProductsAndPurchasesList.size() > 0) {
                storeAdapter = new StoreAdapter(MyApplication.getInstance(), skuProductsAndPurchasesList, billingManager);
                rv_store.setAdapter(storeAdapter);
                // The selection callback only records the item; the purchase itself waits for
                // buy_now.
                storeAdapter.setmOnInAppItemSelected(new OnInAppItemSelected() {
                    @Override
                    public void onInAppItemJson(BillingSkuDetails billingSkuDetails) {
                        mbillingSkuDetails = billingSkuDetails;

                    }
                });

            }
        }
    }

    private void fetchFromDB() {
        // Each call starts a new task, and every task replaces the shared list and appends to the
        // shared text.
        new GetUsersAsyncTask().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            // Full screen with a transparent window background so the layout draws its own
            // backdrop. Since the dialog is not cancelable, back presses and outside taps do not
            // close it, which leaves only the listener paths.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Adds no behaviour beyond the default cancel handling.
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // billingManager is set in onCreate, so it is not null here.
        billingManager.destroy();
        NetworkManager.unregisterNetworkBrReceiver(getActivity(), networkBrReceiver);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Clear the dismiss message so the retained dialog is not dismissed with the view
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
