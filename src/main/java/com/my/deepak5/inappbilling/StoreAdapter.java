/*
 * Shows in-app billing products as selectable cards in a RecyclerView, one card per
 * BillingSkuDetails entry. onBindViewHolder picks the plan label, offer badge and price text by
 * matching the SKU ID. For plans longer than one month it turns the micro-unit price into a
 * per-month figure. Selection lives in row_index: a click changes it and rebinds every row, and
 * the row bound at row_index reports its product to OnInAppItemSelected. The callback therefore
 * fires on a click and whenever the selected row is drawn; if no listener is set at that moment,
 * the report is skipped until a later rebind.
 */
package com.my.deepak5.inappbilling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.my.deepak5.R;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.PreferenceClass;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Boolean isAlreadyPurchased = false;
    /**
     * Index of the highlighted row, shared by every holder and click listener. The constructor
     * sets it from the list size, so an empty list leaves it at -1 and no row matches.
     */
    int row_index = 0;
    Context mContext;
    /**
     * Assigned directly from the constructor argument and read by position, so the caller's later
     * changes to this list appear after the next notify.
     */
    List<BillingSkuDetails> skuProductsAndPurchasesList;
    /**
     * May be null; every use is guarded, and the product is then simply not reported.
     */
    OnInAppItemSelected mOnInAppItemSelected;
    BillingManager billingManager;
    PreferenceClass preferenceClass;


    public StoreAdapter(Context context, List<BillingSkuDetails> billingSkuDetailsArrayList, BillingManager billingManager) {
        this.mContext = context;
        this.skuProductsAndPurchasesList = billingSkuDetailsArrayList;
        this.billingManager = billingManager;
        // The last product is selected by default
        this.row_index = skuProductsAndPurchasesList.size() - 1;
        this.preferenceClass = new PreferenceClass(MyApplication.getInstance());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout params resolve.
        return new ViewHolderStoreProduct(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_store_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return skuProductsAndPurchasesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // Final so the click listener below reports the product from this binding; the position i
        // is captured the same way and becomes row_index on a tap.
        final BillingSkuDetails billingSkuDetails = skuProductsAndPurchasesList.get(i);
        ((ViewHolderStoreProduct) holder).tv_product_price.setText(billingSkuDetails.getSkuPrice());

        ((ViewHolderStoreProduct) holder).iv_label.setVisibility(View.GONE);
        ((ViewHolderStoreProduct) holder).lv_inner_view.setBackgroundResource(R.drawable.rounded_button_green);

        // Two SKU IDs share the lifetime layout, which clears the inner background and shows the
        // label. Because holders are recycled, the two resets just above restore the label and
        // background before another plan is drawn.
        if (billingSkuDetails.getSkuID().equals("com.my.deepak5.premium") || billingSkuDetails.getSkuID().equals("com.my.deepak5.premium.lifetime")) {
            ((ViewHolderStoreProduct) holder).tv_plan_name.setText("Life Time");
            ((ViewHolderStoreProduct) holder).tv_duration.setText("Life Time");
            try {

                // The micro price is a numeric string in millionths of the currency unit:
                // "2000000000" becomes 2000.00, shown under the currency code.
                Long priceinMicro = Long.parseLong(billingSkuDetails.getSkuPriceMicro());
                Float priceFlaot = priceinMicro / (float) 1000000;
                ((ViewHolderStoreProduct) holder).tv_product_name.setText(billingSkuDetails.getSkuCurrencyCode() + "\n" + String.format("%.2f", priceFlaot));
            } catch (Exception e) {
                // A null or non-numeric micro price makes parseLong throw, and the card then shows
                // this fixed text instead.
                e.printStackTrace();
                ((ViewHolderStoreProduct) holder).tv_product_name.setText("IND 2000");
            }
            ((ViewHolderStoreProduct) holder).tv_offer.setVisibility(View.GONE);
            ((ViewHolderStoreProduct) holder).iv_product_item.setVisibility(View.VISIBLE);
            ((ViewHolderStoreProduct) holder).lv_offer.setVisibility(View.VISIBLE);
            ((ViewHolderStoreProduct) holder).lv_inner_view.setBackground(null);
            ((ViewHolderStoreProduct) holder).tv_product_price.setVisibility(View.GONE);
            ((ViewHolderStoreProduct) holder).iv_label.setVisibility(View.VISIBLE);

        } else if (billingSkuDetails.getSkuID().equals("com.my.deepak5.premium.monthly")) {
            ((ViewHolderStoreProduct) holder).tv_plan_name.setText("1 Month");

            try {

                // Same micro-to-unit conversion as above, shown undivided because the plan lasts
                // one month.
                Long priceinMicro = Long.parseLong(billingSkuDetails.getSkuPriceMicro());
                Float priceFlaot = priceinMicro / (float) 1000000;
                ((ViewHolderStoreProduct) holder).tv_product_name.setText(billingSkuDetails.getSkuCurrencyCode() + "\n" + String.format("%.2f", priceFlaot));
            } catch (Exception e) {
                // Fixed text used when the micro price can't be parsed.
                e.printStackTrace();
                ((ViewHolderStoreProduct) holder).tv_product_name.setText("IND 400");
            }

            ((ViewHolderStoreProduct) holder).lv_offer.setVisibility(View.GONE);
            ((ViewHolderStoreProduct) holder).tv_product_price.setText(billingSkuDetails.getSkuPrice() + " / 1 Month");


        } else if (billingSkuDetails.getSkuID().equals("com.my.deepak5.premium.threemonthly")) {

            try {

                // Price per month
                Long priceinMicro = Long.parseLong(billingSkuDetails.getSkuPriceMicro());
                Float priceFlaot = priceinMicro / (float) 1000000;
                // Three-month total shown per month: "3000000000" micros gives 3000.00, then
                // 1000.00.
                priceFlaot = priceFlaot / 3;
                ((ViewHolderStoreProduct) holder).tv_product_name.setText(billingSkuDetails.getSkuCurrencyCode() + "\n" + String.format("%.2f", priceFlaot));
            } catch (Exception e) {
                // Fixed fallback text when parsing fails.
                e.printStackTrace();
                ((ViewHolderStoreProduct) holder).tv_product_name.setText("IND 240");
            }

            ((ViewHolderStoreProduct) holder).tv_plan_name.setText("3 Month");
            ((ViewHolderStoreProduct) holder).tv_offer.setText("40% Off");
            ((ViewHolderStoreProduct) holder).lv_offer.setVisibility(View.VISIBLE);

            ((ViewHolderStoreProduct) holder).tv_product_price.setText(billingSkuDetails.getSkuPrice() + " / 3 Month");

        } else if (billingSkuDetails.getSkuID().equals("com.my.deepak5.premium.sixmonthly")) {

            try {

                // Price per month
                Long priceinMicro = Long.parseLong(billingSkuDetails.getSkuPriceMicro());
                Float priceFlaot = priceinMicro / (float) 1000000;
                // Six-month total shown per month: "1200000000" micros gives 1200.00, then 200.00.
                priceFlaot = priceFlaot / 6;
                ((ViewHolderStoreProduct) holder).tv_product_name.setText(billingSkuDetails.getSkuCurrencyCode() + "\n" + String.format("%.2f", priceFlaot));
            } catch (Exception e) {
                // Fixed fallback text when parsing fails.
                e.printStackTrace();
                ((ViewHolderStoreProduct) holder).tv_product_name.setText("IND 200");
            }

            ((ViewHolderStoreProduct) holder).tv_plan_name.setText("6 Month");
            ((ViewHolderStoreProduct) holder).tv_offer.setText("50% Off");
            ((ViewHolderStoreProduct) holder).lv_offer.setVisibility(View.VISIBLE);

            ((ViewHolderStoreProduct) holder).tv_product_price.setText(billingSkuDetails.getSkuPrice() + " / 6 Month");

        } else {
            // Any SKU ID not matched above is drawn as the yearly plan.
            try {
                // Price per month
                Long priceinMicro = (Long) Long.parseLong(billingSkuDetails.getSkuPriceMicro());
                Float priceFlaot = priceinMicro / (float) (1000000);
                // Yearly total shown per month: "1200000000" micros gives 1200.00, then 100.00.
                priceFlaot = priceFlaot / 12;
                ((ViewHolderStoreProduct) holder).tv_product_name.setText(billingSkuDetails.getSkuCurrencyCode() + "\n" + String.format("%.2f", priceFlaot));

            } catch (Exception e) {
                e.printStackTrace();
                ((ViewHolderStoreProduct) holder).tv_product_name.setText("IND 158.33");
            }


            ((ViewHolderStoreProduct) holder).tv_plan_name.setText("12 Month");
            ((ViewHolderStoreProduct) holder).tv_offer.setText("60% Off");
            ((ViewHolderStoreProduct) holder).lv_offer.setVisibility(View.VISIBLE);

            ((ViewHolderStoreProduct) holder).tv_product_price.setText(billingSkuDetails.getSkuPrice() + " / 1 Year");

        }

        ((ViewHolderStoreProduct) holder).rv_seletced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnInAppItemSelected != null) {
                    // Reports the tapped product at once. The notifyDataSetChanged below then
                    // rebinds the new row, which reports it a second time through the check
                    // further down.
                    mOnInAppItemSelected.onInAppItemJson(billingSkuDetails);
                }
                row_index = i;
                // Rebinds every row so the old row drops its border and the new one gains it.
                notifyDataSetChanged();
            }
        });
        // Runs on each bind of the selected row, including the first layout and scrolling back
        // into view, so the listener can get the same product many times.
        if (row_index == i) {
            if (mOnInAppItemSelected != null) {
                mOnInAppItemSelected.onInAppItemJson(billingSkuDetails);
            }
            ((ViewHolderStoreProduct) holder).rv_seletced.setBackgroundResource(R.drawable.reward_border);

        } else {
            ((ViewHolderStoreProduct) holder).rv_seletced.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Takes effect from the next bind; rows already drawn don't report until they are rebound.
     */
    public void setmOnInAppItemSelected(OnInAppItemSelected mOnInAppItemSelected) {
        this.mOnInAppItemSelected = mOnInAppItemSelected;
    }

    /**
     * Turns a Unicode code point into a String. Code points above U+FFFF become a two-char
     * surrogate pair, and an invalid code point makes Character.toChars throw
     * IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Looks up each view once per inflated card, so binding doesn't repeat findViewById.
     */
    class ViewHolderStoreProduct extends RecyclerView.ViewHolder {
        RoundedImageView iv_label;
        TextView tv_plan_name, tv_product_name, tv_duration, tv_product_price, tv_offer;
        LinearLayout lv_offer, lv_inner_view;
        ImageView iv_product_item;
        RelativeLayout rv_seletced;

        ViewHolderStoreProduct(View v) {
            super(v);
            iv_label = v.findViewById(R.id.iv_label);
            lv_offer = v.findViewById(R.id.lv_offer);
            lv_inner_view = v.findViewById(R.id.lv_inner_view);
            tv_plan_name = v.findViewById(R.id.tv_plan_name);
            tv_product_name = v.findViewById(R.id.tv_product_name);
            tv_duration = v.findViewById(R.id.tv_duration);
            tv_product_price = v.findViewById(R.id.tv_product_price);
            tv_offer = v.findViewById(R.id.tv_offer);
            iv_product_item = v.findViewById(R.id.iv_product_item);
            // Container that takes the tap and carries the selection border or white background.
            rv_seletced = v.findViewById(R.id.rv_seletced);
        }
    }

}
