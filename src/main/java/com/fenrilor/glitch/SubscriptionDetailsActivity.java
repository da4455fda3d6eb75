/*
 * Shows the subscription terms screen and fills in the yearly price once listing details can be
 * found. The inherited subDetails cache is used first, and billing is asked only while it is null.
 * The back button is wired by the binding class.
 */
package com.fenrilor.glitch;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SubscriptionDetailsActivity extends ProUpgradeActivity {

    TextView mPriceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        ButterKnife.bind(this);
    }

    void back() {
        onBackPressed();
    }

    @Override
    public void updatePriceText() {
        super.updatePriceText();
        // Cached subDetails is reused. Otherwise billing.getSubscriptionListingDetails is tried and
        // its result stored,
        // so later calls skip the lookup.
        if (subDetails != null) {
            mPriceText.setText("- Glitcho Pro subscription is billed annually at " + subDetails.priceText + ". And the payment is charged through Google Play Store at confirmation of purchase.");
        } else {
            subDetails = billing.getSubscriptionListingDetails(subSku);
            // When no listing is found, the text is left unchanged and subDetails stays null, so a
            // later call tries the lookup again.
            if (subDetails == null) return;
            mPriceText.setText("- Glitcho Pro subscription is billed annually at " + subDetails.priceText + ". And the payment is charged through Google Play Store at confirmation of purchase.");
        }
    }
}
