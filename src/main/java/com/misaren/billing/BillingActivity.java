/*
 * Shows an upgrade offer for either ad-free use or screenshot import, chosen by the launching
 * intent's action, and drives the purchase through BillingService. onCreate sets the text, wires
 * the buy and cancel listeners, registers BillingObserver with ResponseHandler and asks whether
 * billing is supported. The buy button stays disabled until the observer hears back. Purchase
 * results also come back through the observer, which calls showDialog. onCreateDialog maps each
 * dialog id to an error or thank-you dialog. The static currentItemId and adsDisabled fields hold
 * state shared with the listeners, the observer and PurchasePrefs.
 */
package com.misaren.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.misaren.scramblehelp.R;

import java.util.Locale;

public class BillingActivity extends Activity {
    /**
     * Created in onCreate with this activity as its context. The listeners reach through it to
     * send purchase requests, and onDestroy unbinds it.
     */
    BillingService billingService;
    private BillingObserver billingObserver;
    /**
     * The Order Received dialog that BillingObserver shows after a request succeeds. createDialog
     * dismisses it before showing a result.
     */
    Dialog orderDialog;
    private Handler handler;
    View buyButton;
    /**
     * Item most recently requested, one of "af", "sc" or "ac_af". The buy listeners set it before
     * calling requestPurchase, and BillingObserver reads it to choose the wording of the
     * order-received message.
     */
    public static String currentItemId;

    /**
     * Set when an ad-free purchase is confirmed, either by createDialog or by
     * PurchasePrefs.setAdFreePurchased.
     */
    public static boolean adsDisabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.billing_activity);

        // Initialize UI text content based on selected upgrade
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        TextView desc = (TextView) findViewById(R.id.tv_details);
        // Action "a" selects the ad-free offer and hides the screenshot-check button. Any other
        // action, including none, shows the screenshot import offer.
        if (getIntent().getAction() != null && getIntent().getAction().equals("a")) {
            titleText.setText("Scramble Help Ad-Free Upgrade");
            desc.setText("For a limited time, the ad-free upgrade to Scramble Help is only $0.99. This upgrade will remove ads from this app forever.");
            findViewById(R.id.btn_check_screenshot_method).setVisibility(View.GONE);
        } else {
            titleText.setText("Scramble Help Screenshot Import Upgrade");
            desc.setText("This 99\u00a2 upgrade will save you precious game time by allowing you to import a screenshot that you have taken of your Scramble game instead of manually entering the letters.\n\nPlease be aware that not all phones and tablets can take screenshots. Please make sure you can take a screenshot of a Scramble game before purchasing this upgrade!");
            findViewById(R.id.btn_check_screenshot_method).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_check_screenshot_method).setOnClickListener(new ScreenshotHelpClickListener(this));

            // Unlock screenshot import for a fixed set of beta-tester device ids.
            try {
                // Any exception here is swallowed so the screen still loads. For example, a device
                // id only two characters long throws when prefixBytes[2] is read.
                String deviceId = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (deviceId != null) {
                    char prefixBytes[] = deviceId.toCharArray();
                    // Each branch matches a fixed id prefix and then compares the rest of the id
                    // against listed suffixes. A match unlocks screenshot import without a
                    // purchase.
                    if (prefixBytes[0] == '3' && prefixBytes[1] == '5') {
                        String suffix = deviceId.substring(2);
                        if (suffix.equals("8394040223559") || suffix.equals("9100041548368")) {
                            showUnlockedDialog();
                        }
                    } else if (prefixBytes[0] == '9' && prefixBytes[1] == '9' && prefixBytes[2] == '0' && prefixBytes[3] == '0' && prefixBytes[4] == '0') {
                        String suffix = deviceId.substring(5);
                        if (suffix.equals("028245594") || suffix.equals("028260025") || suffix.equals("028713096") || suffix.equals("028836158") || suffix.equals("055501257") || suffix.equals("119552681")) {
                            showUnlockedDialog();
                        }
                    } else if (prefixBytes[0] == 'A' && prefixBytes[1] == '1' && prefixBytes[2] == '0' && prefixBytes[3] == '0' && prefixBytes[4] == '0' && prefixBytes[5] == '0' && prefixBytes[6] == '1' && prefixBytes[7] == '7') {
                        String suffix = deviceId.substring(8);
                        if (suffix.equals("A6A6ED") || suffix.equals("BB2C7C")) {
                            showUnlockedDialog();
                        }
                    }
                }
            } catch (Exception e) {
                // Ignore on purpose.
            }
        }

        handler = new Handler();
        // The handler is created on the UI thread and passed to the observer together with this
        // activity.
        billingObserver = new BillingObserver(this, handler);

        billingService = new BillingService();
        billingService.setContext(this);

        buyButton = findViewById(R.id.btn_buy);
        // Disabled until BillingObserver.onBillingSupported reports true and enables it.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new BuyClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        // Registered before checkBillingSupported so that the support answer has an observer to
        // reach.
        ResponseHandler.register(billingObserver);

        // A false result shows the cannot-connect dialog. The actual support answer arrives
        // through BillingObserver.onBillingSupported.
        if (!billingService.checkBillingSupported()) {
            showDialog(DIALOG_CANNOT_CONNECT_ID);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after onStop's unregister, so callbacks reach the observer once the
        // screen returns.
        ResponseHandler.register(billingObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Billing callbacks are not delivered to this observer while the activity is stopped.
        ResponseHandler.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Play Store binding. unbindMarketService ignores the case where no bind
        // happened.
        billingService.unbindMarketService();
    }

    // Dialog ids used with showDialog
    static final int DIALOG_CANNOT_CONNECT_ID = 1;
    static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    static final int DIALOG_PURCHASE_FAILED = 5;
    static final int DIALOG_ADFREE_PURCHASED = 3;
    static final int DIALOG_ADFREE_THANKS = 4;
    static final int DIALOG_SCREENSHOT_PURCHASED = 6;
    static final int DIALOG_SCREENSHOT_THANKS = 7;
    static final int DIALOG_BOTH_PURCHASED = 8;
    static final int DIALOG_BOTH_THANKS = 9;

    /**
     * showDialog calls this only the first time each id is shown and then reuses the built dialog,
     * so the side effects in createDialog run once per id for this activity instance. An unknown
     * id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_CANNOT_CONNECT_ID:
                dialog = createLearnMoreDialog("Can't connect to the Play Store", "This app cannot connect to the Play Store. Your version of the Play Store may be out of date. You can continue to use this app, but you won't be able to make purchases.");
                break;
            case DIALOG_BILLING_NOT_SUPPORTED_ID:
                dialog = createLearnMoreDialog("Can't make purchases", "The Play Store billing service is not available at this time.  You can continue to use this app, but you won't be able to make purchases.");
                break;
            case DIALOG_PURCHASE_FAILED:
                dialog = createLearnMoreDialog("Purchase failed", "Uh oh! It looks like something went wrong with your order. Please try again.");
                break;
            case DIALOG_ADFREE_PURCHASED:
                dialog = createDialog("Already purchased", "It looks like you already purchased the upgrade. Thanks! We'll disable ads for you now.", true);
                break;
            case DIALOG_ADFREE_THANKS:
                dialog = createDialog("Thanks!", "Ads within this app have now been disabled forever. If you ever uninstall and reinstall the app, just come back to this screen an we'll re-remove ads for you for no additional charge.", true);
                break;
            case DIALOG_SCREENSHOT_PURCHASED:
                dialog = createDialog("Already purchased", "It looks like you already purchased the upgrade. Thanks! We'll re-enable screenshot importing for you now.", false);
                break;
            case DIALOG_SCREENSHOT_THANKS:
                dialog = createDialog("Thanks!", "Screenshot importing has now been enabled. If you ever uninstall and reinstall the app, just come back to this screen an we'll re-enable this feature for you for no additional charge.", false);
                break;
            case DIALOG_BOTH_PURCHASED:
                dialog = createDialog("Already purchased", "It looks like you already purchased the upgrade. Thanks! We'll re-enable screenshot importing and re-remove ads for you now.", true);
                break;
            case DIALOG_BOTH_THANKS:
                dialog = createDialog("Thanks!", "Screenshot importing has now been enabled and ads have been removed. If you ever uninstall and reinstall the app, just come back to this screen an we'll re-enable these feature for you for no additional charge.", true);
                break;
        }
        return dialog;
    }

    /**
     * Localizes the help_url string: %lang% and %region% are replaced with the lowercase language
     * and country, so an en_US locale gives en and us. The dialog can't be cancelled with back. Ok
     * only closes it, and Learn More opens the URI.
     */
    private Dialog createLearnMoreDialog(String title, String message) {
        String learnMoreUrlTemplate = getString(R.string.help_url);
        if (learnMoreUrlTemplate.contains("%lang%") || learnMoreUrlTemplate.contains("%region%")) {
            Locale locale = Locale.getDefault();
            learnMoreUrlTemplate = learnMoreUrlTemplate.replace("%lang%", locale.getLanguage().toLowerCase());
            learnMoreUrlTemplate = learnMoreUrlTemplate.replace("%region%", locale.getCountry().toLowerCase());
        }
        Uri learnMoreUri = Uri.parse(learnMoreUrlTemplate);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", null)
                .setNegativeButton("Learn More", new LearnMoreListener(this, learnMoreUri));
        return builder.create();
    }

    /**
     * Builds a purchase-result dialog whose OK button finishes the activity. It first closes an
     * Order Received dialog that is still showing, so the two don't stack. When isAdFreePurchased
     * is true, adsDisabled is set at build time, before the user taps OK.
     */
    private Dialog createDialog(String title, String message, boolean isAdFreePurchased) {
        if (orderDialog != null && orderDialog.isShowing()) {
            try {
                orderDialog.dismiss();
            } catch (Exception e) {
                // Ignore
            }
        }

        if (isAdFreePurchased) {
            // Mark ads as disabled right away.
            adsDisabled = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setIcon(android.R.drawable.stat_sys_warning).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new FinishOnOkListener(this));
        return builder.create();
    }

    // Restores earlier purchases if that has not been done yet.
    static void restoreTransactionsIfNeeded(BillingActivity activity) {
        // BillingObserver sets the init flag only when a restore answers RESULT_OK. A failed or
        // unanswered restore is therefore tried again the next time billing is reported as
        // supported.
        if (!PurchasePrefs.isInitialized()) {
            activity.billingService.restoreTransactions();
        }
    }

    /**
     * Stores screenshot import as purchased, so PurchasePrefs.init must already have run. The
     * dialog then leaves the activity open.
     */
    private void showUnlockedDialog() {
        PurchasePrefs.setScreenshotPurchased(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unlocked").setMessage("Thanks for beta testing. Screenshot functionality has now been unlocked for your device.").setPositiveButton("Thanks", null).show();
    }
}
