/*
 * Runs the kitchen display screen: it checks the license when created, then shows orders in one of
 * three modes (current, history, last orders) held in the shared static POSApp.displayMode. Order
 * lists arrive as Messages through postMessage, and the main-thread handler drops any list that
 * does not match the active mode. updateOrderList and showOrderFragment either hand the list to
 * the existing OrderAutoRefreshFragment or install a new one. Header buttons ask OrderCardHelper
 * for another mode, and the public switchTo methods set the mode and toggle which buttons show. A
 * registered NetworkReceiver calls onNetworkChanged, which reloads the active mode and refreshes
 * the title and saved IP.
 */
package com.dormevo.kds;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.kds.ActivityLauncher;
import core.AppChecker;
import core.KdsConnection;
import app.kds.OrderCardHelper;
import core.OrderComparator;
import app.kds.PosMode;
import app.kds.ui.OrderAutoRefreshFragment;

import com.dormevo.kds.srv.R;
import com.dormevo.pos.bean.KDSOrder;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.product.bean.License;

import notice.MessageDialog;
import util.NetUtils;
import dialogs.ProductRegistrationDialog;
import runner.LicenseRunner;
import report.ErrorReporter;
import common.NetworkUtils;
import kds.order.ItemSummaryAdapter;
import version.VersionUtils;
import base.BaseActivity;
import base.NetworkReceiver;
import app.security.PurchaseStore;
import dialogs.ConfirmDialog;
import app.errors.StoreException;
import app.billing.Purchase;
import licensing.LicenseTask;
import licensing.LicenseActivationTask;
import licensing.ServerLicenseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class KDSActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleView;
    private TextView messageView;
    private FrameLayout container;

    private TextView summaryView;
    private TextView currentView;
    private TextView historyView;
    private ImageView settingView;

    private TextView cookAllView;
    private TextView lastOrderView;

    private BroadcastReceiver networkReceiver;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    private KdsConnection kdsConnection;
    private OrderCardHelper orderCardHelper;
    /**
     * Null until the first summary tap; each later showPopupMenu call replaces it with a new
     * window.
     */
    private PopupWindow popupWindow;

    /**
     * Rebuilt on every updateSummary, so the popup lists whichever order list was summarized last.
     */
    private ItemSummaryAdapter itemAdapter;
    /**
     * Last list shown in any mode; cookAllOrders acts on it.
     */
    private List<Order> orders;

    // -8 current orders, -9 history, -10 last orders, -11 order pushed by the server
    private final Handler handler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this runs on the main thread and may touch views. The mode checks discard stale results:
        // if the user switched to history while a current-orders request was in flight, the late
        // -8 list is ignored.
        public void handleMessage(Message msg) {
            if (msg.what == -8) {
                if (POSApp.displayMode == PosMode.CURRENT) {
                    updateOrderList((List<Order>) msg.obj);
                }
            } else if (msg.what == -9) {
                if (POSApp.displayMode == PosMode.HISTORY) {
                    updateOrderList((List<Order>) msg.obj);
                }
            } else if (msg.what == -10) {
                if (POSApp.displayMode == PosMode.LAST) {
                    showOrderFragment((List<Order>) msg.obj);
                }
            } else if (msg.what == -11) {
                // Server pushes are applied in every mode; only their order list is filtered by
                // mode inside applyServerSettings.
                applyServerSettings((KDSOrder) msg.obj);
            }
        }
    };

    /**
     * The request carries the current time in milliseconds. Its token is saved before the
     * purchase. A StoreException is only logged, with no retry and nothing shown to the user.
     */
    private void startPurchase() {
        Date now = new Date();
        long timestamp = now.getTime();
        String productId = "com.dormevo.kds.srv.full";
        String itemId = "10001";
        String type = "inapp";
        Purchase orderRequest = new Purchase(type, itemId, productId, timestamp);
        try {
            // If saveToken throws, savePurchase is never reached, so no purchase record is written
            // without its token.
            PurchaseStore.saveToken(this, orderRequest.getToken());
            PurchaseStore.savePurchase(this, orderRequest);
        } catch (StoreException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Used for last-orders mode: unlike updateOrderList it does not sort the list or touch the
     * summary and header buttons. It still stores the list in orders, so cook-all acts on it.
     */
    private void showOrderFragment(List<Order> tempList){
        orders = tempList;
        updateTitle();

        // An empty list hides the fragment area and shows the message text instead.
        if (tempList.size() == 0) {
            container.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment orderFragment = fragmentManager.
                    findFragmentById(R.id.fragment_container);
            // An existing fragment gets the new list in place, keeping its state; otherwise a new
            // one is created with the list in its arguments under "bundleOrder".
            if (orderFragment instanceof OrderAutoRefreshFragment) {
                OrderAutoRefreshFragment autoRefreshFragment = (OrderAutoRefreshFragment) orderFragment;
                autoRefreshFragment.setOrders(tempList);
            } else {
                FragmentTransaction fragmentTransaction
                        = fragmentManager.beginTransaction();
                Fragment fragment = new OrderAutoRefreshFragment();
                Bundle bundle1 = new Bundle();
                // The cast needs the caller to pass an actual ArrayList; any other List type
                // throws ClassCastException here.
                bundle1.putParcelableArrayList("bundleOrder", (ArrayList<Order>) tempList);
                fragment.setArguments(bundle1);
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                // Allows the commit after onSaveInstanceState, such as when a message arrives
                // while the activity is in the background; the transaction is then not kept if the
                // state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }

    }

    private void cookAllOrders() {
        orderCardHelper.cookAll(orders);
    }

    private void updateOrderList(List<Order> tempList) {
        // Sorts the caller's list in place, so the fragment and the stored orders share one sorted
        // order.
        Collections.sort(tempList, new OrderComparator());
        orders = tempList;

        updateTitle();

        // Current mode also refreshes the item count and shows the history button. It shows the
        // last-order button when that setting is on, but never hides it here.
        if(POSApp.displayMode == PosMode.CURRENT){
            if(settings.isLastOrder()){
                lastOrderView.setVisibility(View.VISIBLE);
            }
            updateSummary(tempList);
            historyView.setVisibility(View.VISIBLE);
        }

        if (tempList.size() == 0) {
            container.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment orderFragment = fragmentManager.
                    findFragmentById(R.id.fragment_container);
            if (orderFragment instanceof OrderAutoRefreshFragment) {
                OrderAutoRefreshFragment autoRefreshFragment = (OrderAutoRefreshFragment) orderFragment;
                autoRefreshFragment.setOrders(tempList);
            } else {
                FragmentTransaction fragmentTransaction
                        = fragmentManager.beginTransaction();
                Fragment fragment = new OrderAutoRefreshFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putParcelableArrayList("bundleOrder", (ArrayList<Order>) tempList);
                fragment.setArguments(bundle1);
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void checkConnection() {
        // Prefers the Wi-Fi address; when that is empty, the Ethernet address is used with a fixed
        // Ethernet label as the network name.
        String tabletAddress = NetUtils.getWifiIp(this);
        String networkName;
        if (NetUtils.isEmpty(tabletAddress)) {
            tabletAddress = NetUtils.getEthernetIp();
            networkName = getString(R.string.lbEthernet);
        } else {
            networkName = NetUtils.getSsid(KDSActivity.this);
            // Android reports SSIDs wrapped in double quotes, so "\"Kitchen\"" becomes Kitchen.
            networkName = networkName.replace("\"", "");
        }

        if (!NetUtils.isEmpty(settings.getIp())
                && !NetUtils.isEmpty(tabletAddress)
                && !settings.getIp().equals(tabletAddress)) {
            MessageDialog messageDialog = new MessageDialog(KDSActivity.this);
            messageDialog.setMessage(R.string.msgKDSIpChange);
            messageDialog.setCancelable(true);
            messageDialog.show();
        }

        if (!NetworkUtils.isConnected(this)) {
            String lbDisconnect = getString(R.string.lbDisconnect);
            titleView.setText(getString(R.string.dormevo_app_name) + " - " + lbDisconnect);
            titleView.setTextColor(getResources().getColor(R.color.alert_color));
        } else {
            // update display
            titleView.setTextColor(getResources().getColor(R.color.white));
            // Overwritten on every connected check, even with an empty address if neither lookup
            // found one.
            settings.setIp(tabletAddress);
            settings.setWifiName(networkName);
            if(!TextUtils.isEmpty(settings.getStoreName())){
                titleView.setText(getString(R.string.dormevo_app_name)
                        + " - " + settings.getStoreName());
            }else{
                titleView.setText(getString(R.string.dormevo_app_name) + " - " + tabletAddress);
            }
        }
    }


    /**
     * Copies the configuration carried by a server push into settings, overwriting the stored
     * values on every push.
     */
    private void applyServerSettings(KDSOrder kdsOrder) {
        settings.setPosIp(kdsOrder.getServerIp());
        // Concatenation turns the numeric port into text, e.g. 8080 becomes "8080".
        settings.setPosPort("" + kdsOrder.getServerPort());
        settings.setDateFormat(kdsOrder.getDateFormat());
        settings.setTimeFormat(kdsOrder.getTimeFormat());
        settings.setKdsId(kdsOrder.getKdsId());
        settings.setKdsName(kdsOrder.getKitchenName());
        settings.setCombineKitchenItem(kdsOrder.isCombineKitchenItem());
        settings.setCourse(kdsOrder.isPrefUseCourse());
        settings.setKitchenItemSort(kdsOrder.isPrefKitchenItemSort());
        settings.setPrintHoldItem(kdsOrder.isPrefPrintHoldItem());
        if(kdsOrder.isSound()){
            playNotificationSound();
        }
        if(POSApp.displayMode == PosMode.CURRENT){
            updateOrderList(kdsOrder.getOrderList());
        }

    }

    /**
     * The first tap builds the popup; later taps close it when it is open, or build a fresh one so
     * it uses the latest adapter.
     */
    private void togglePopupMenu() {
        if (popupWindow == null) {
            showPopupMenu();
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopupMenu();
        }
    }

    /**
     * Must run after setContentView. All six header views share onClick as their listener.
     */
    private void bindViews() {
        container = (FrameLayout) findView(R.id.fragment_container);

        titleView = (TextView) findView(R.id.titleName);
        messageView = (TextView) findView(R.id.message);

        summaryView = (TextView) findView(R.id.menuSummary);
        cookAllView = (TextView) findView(R.id.menuCookAll);
        currentView = (TextView) findView(R.id.menuCurrent);
        historyView = (TextView) findView(R.id.menuHistory);
        settingView = (ImageView) findView(R.id.menuSetting);
        lastOrderView = (TextView) findView(R.id.menuLastOrder);

        currentView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        summaryView.setOnClickListener(this);
        cookAllView.setOnClickListener(this);
        lastOrderView.setOnClickListener(this);

        // Formats the label with 10, the same count updateTitle shows for last-orders mode.
        lastOrderView.setText(String.format(getString(R.string.lastOrder), 10));
        // History stays hidden until a current-mode list arrives or switchToCurrent runs.
        historyView.setVisibility(View.GONE);
    }

    private void startCurrentMode(){
        // With network but no POS IP saved, nothing is requested and the screen stays as it is.
        AppChecker appChecker = new AppChecker(this);
        appChecker.check();
        if (!NetworkUtils.isConnected(this)) {
            MessageDialog messageDialog = new MessageDialog(KDSActivity.this);
            messageDialog.setMessage(R.string.lanMsgChecking);
            messageDialog.setCancelable(true);
            messageDialog.show();
        } else if (!TextUtils.isEmpty(settings.getPosIp())) {
            // The mode is set before the request, so the handler accepts the -8 result it brings
            // back.
            POSApp.displayMode = PosMode.CURRENT;
            orderCardHelper.showCurrent();
        }
    }


    private void playNotificationSound() {
        // There may be no default notification sound, or none that can be played, and then
        // playback is skipped.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if(alarmSound == null){
            return;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Opens the registration dialog for the current license. A registration runs
     * LicenseActivationTask on the thread pool through LicenseRunner. On success it records the
     * purchase, closes the dialog and recreates the activity, which reruns the license check in
     * onCreate. Cancelling closes the activity.
     */
    private void showLicenseDialog() {
        final ProductRegistrationDialog dialog = new ProductRegistrationDialog(this, licenseManager.getLicense());
        dialog.setRegisterListener(new ProductRegistrationDialog.OnRegisterListener() {
            @Override
            public void onRegister(License license) {
                LicenseTask task = new LicenseActivationTask(KDSActivity.this,license);
                task.setOnSuccessListener(new LicenseTask.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        startPurchase();
                        dialog.dismiss();
                        recreate();
                    }
                });

                task.setOnStartListener(new LicenseTask.OnStartListener() {
                    @Override
                    public void onStart() {
                        MessageDialog messageDialog = new MessageDialog(KDSActivity.this);
                        messageDialog.setMessage(R.string.networkMsgChecking);
                        messageDialog.show();
                    }
                });

                task.setOnErrorListener(new LicenseTask.OnErrorListener() {
                    @Override
                    public void onError(String result) {
                        // The result code picks the toast: "90" and "9" each get their own
                        // message, and every other code gets the generic server error.
                        if ("90".equals(result)) {
                            Toast.makeText(KDSActivity.this
                                    , R.string.errorKey, Toast.LENGTH_LONG).show();
                        } else if ("9".equals(result)) {
                            Toast.makeText(KDSActivity.this
                                    , R.string.errorServerException, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(KDSActivity.this
                                    , R.string.errorServer, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                new LicenseRunner(task, KDSActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });
        dialog.setCancelListener(new ProductRegistrationDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                KDSActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Counts item quantities across all orders, skipping items whose status is 1, 3 or 4. For
     * example, an order with qty 2 at status 0 and qty 1 at status 3 counts 2. The adapter always
     * gets the full list, filtered or not.
     */
    private void updateSummary(List<Order> orderList) {
        int itemCount = 0;
        for (Order o : orderList) {
            List<OrderItem> orderItems = o.getOrderItems();
            for (OrderItem orderItem : orderItems) {
                if (orderItem.getStatus() == 1
                        || orderItem.getStatus() == 3
                        || orderItem.getStatus() == 4) {
                    continue;
                }
                itemCount += orderItem.getQty();
            }
        }
        itemAdapter = new ItemSummaryAdapter(this, orderList);
        if (itemCount > 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(String.format(getString(R.string.menuSummary), itemCount));
        } else {
            // A zero count hides both the summary and cook-all buttons.
            summaryView.setVisibility(View.GONE);
            cookAllView.setVisibility(View.GONE);
        }
    }

    /**
     * With a store name the title reads app name, store, then a mode label. Without one it shows
     * the app name with the saved IP in parentheses and no mode.
     */
    private void updateTitle(){
        if(!TextUtils.isEmpty(settings.getStoreName())){
            String value = getString(R.string.dormevo_app_name) + " - " + settings.getStoreName();
            if (POSApp.displayMode == PosMode.HISTORY) {
                value += " - " + getString(R.string.menuHistory);
            } else if (POSApp.displayMode == PosMode.CURRENT) {
                value += " - " + getString(R.string.menuCurrent);
            } else if (POSApp.displayMode == PosMode.LAST) {
                value += " - " + String.format(getString(R.string.lastOrder), 10);
            }
            titleView.setText(value);
        }else{
            titleView.setText(getString(R.string.dormevo_app_name) + " ( " + settings.getIp() + ")");
        }
    }

    private void showErrorDialog(boolean isMsgBlank, String message) {
        // Not cancelable, so the user must pick an action or press back.
        final ConfirmDialog dialog = new ConfirmDialog(this, true, true);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setOnPositiveListener(new ConfirmDialog.OnPositiveListener() {
            @Override
            public void onPositive() {
                // The positive choice opens the product page and ends this activity.
                ActivityLauncher.openProductPage(KDSActivity.this);
                KDSActivity.this.finish();
            }
        });
        dialog.setOnNegativeListener(new ConfirmDialog.OnNegativeListener() {
            @Override
            public void onNegative() {
                showLicenseDialog();
            }
        });
        // Back dismisses and finishes. The listener returns true for every key, so all key events
        // are consumed and none reach the dialog's own handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    KDSActivity.this.finish();
                }
                return true;
            }
        });
        dialog.show();
    }

    private void showPopupMenu() {
        // A new window is made on each call and attached below moduleLayout.
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.list, null);
        popupWindow.setContentView(view);
        int popup_width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        popupWindow.setWidth(popup_width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable together let a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // Shows the per-item summary built by the last updateSummary call.
        listView.setAdapter(itemAdapter);
        popupWindow.showAsDropDown(findView(R.id.moduleLayout));
    }

    /**
     * Public entry points that set the shared mode and header buttons for the list they are given.
     * Current mode hides its own button and shows history, settings and, if enabled, last orders.
     */
    public void switchToCurrent(List<Order> orderList) {
        POSApp.displayMode = PosMode.CURRENT;
        currentView.setVisibility(View.GONE);
        historyView.setVisibility(View.VISIBLE);
        if(settings.isLastOrder()){
            lastOrderView.setVisibility(View.VISIBLE);
        }
        settingView.setVisibility(View.VISIBLE);
        updateOrderList(orderList);
    }

    /**
     * History and last-orders modes leave only the current button visible among the header
     * buttons.
     */
    public void switchToHistory(List<Order> orderList) {
        POSApp.displayMode = PosMode.HISTORY;
        currentView.setVisibility(View.VISIBLE);
        lastOrderView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
        summaryView.setVisibility(View.GONE);
        cookAllView.setVisibility(View.GONE);
        updateOrderList(orderList);
    }

    public void switchToLastOrders(List<Order> orderList) {
        POSApp.displayMode = PosMode.LAST;
        currentView.setVisibility(View.VISIBLE);
        lastOrderView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
        summaryView.setVisibility(View.GONE);
        cookAllView.setVisibility(View.GONE);
        // Goes through showOrderFragment, so this list is not sorted and no summary is computed.
        showOrderFragment(orderList);
    }

    @Override
    public void onClick(View v) {
        // sendEvent runs first on every tap, before the button dispatch.
        sendEvent(v);
        if (v == currentView) {
            orderCardHelper.showCurrent();
        } else if (v == historyView) {
            orderCardHelper.showHistory();
        } else if (v == settingView) {
            ActivityLauncher.launchSettingActivity(this);
        } else if (v == summaryView) {
            togglePopupMenu();
        } else if (v == cookAllView) {
            cookAllOrders();
        } else if (v == lastOrderView) {
            orderCardHelper.showLastOrders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kds);

        Window window = this.getWindow();
        // Keeps the display awake while this screen is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bindViews();
        // Runs after bindViews because it writes to titleView.
        checkConnection();

        kdsConnection = new KdsConnection(this);
        orderCardHelper = new OrderCardHelper(this);
        AppChecker mAppChecker = new AppChecker(this);
        // Server mode registers the server product and verifies it with ServerLicenseTask. The
        // checking dialog cannot be cancelled, and closing it finishes the activity. Current mode
        // starts only after success.
        if (mAppChecker.isServerMode()) {
            licenseManager.addProduct("com.dormevo.kds.srv.full", 0, "server");
            LicenseTask task = new ServerLicenseTask(this);
            task.setOnSuccessListener(new LicenseTask.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    startCurrentMode();
                }
            });

            task.setOnStartListener(new LicenseTask.OnStartListener() {
                @Override
                public void onStart() {
                    MessageDialog messageDialog = new MessageDialog(KDSActivity.this);
                    messageDialog.setMessage(R.string.networkMsgChecking);
                    messageDialog.setCancelable(false);
                    messageDialog.setOnCloseListener(new MessageDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            KDSActivity.this.finish();
                        }
                    });
                    messageDialog.show();
                }
            });
            new LicenseRunner(task, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            if (mAppChecker.hasVersionInfo()) {
                String versionKds = mAppChecker.getVersionName();
                String notifyVersion = "1.1.7";
                // Shows the note dialog when VersionUtils.isBefore reports true for "1.1.7"
                // against the detected version name.
                if (VersionUtils.isBefore(notifyVersion, versionKds)) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setMessage(R.string.msgNote);
                    messageDialog.show();
                }
            }
            // Outside server mode the trial check with 15 decides the path: failure shows the
            // purchase/registration dialog, success starts current mode.
            if (!licenseManager.checkTrial(15, this, false)) {
                showErrorDialog(false, getString(R.string.msgBilInApp));
            } else {
                startCurrentMode();
            }
        }

        // Registered last for connectivity and Wi-Fi changes; onDestroy unregisters it.
        networkReceiver = new NetworkReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Closes the connection before unregistering the receiver and calling the superclass.
        kdsConnection.close();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * After a reconnect with a POS IP saved, the active mode's orders are requested again.
     * Last-orders mode is not reloaded. The title and saved IP are refreshed on every change.
     */
    public void onNetworkChanged() {
        if (NetworkUtils.isConnected(KDSActivity.this)) {
            if (!TextUtils.isEmpty(settings.getPosIp())) {
                if (POSApp.displayMode == PosMode.HISTORY) {
                    orderCardHelper.showHistory();
                } else if (POSApp.displayMode == PosMode.CURRENT) {
                    orderCardHelper.showCurrent();
                }
            }
        }
        checkConnection();
    }

    /**
     * Any thread may call this; the handler delivers the message on the main thread.
     */
    public void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

}
