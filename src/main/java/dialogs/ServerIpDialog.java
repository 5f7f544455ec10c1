/*
 * Lets the user enter the server IP and shows the Wi-Fi network name and the tablet's own address
 * as a hint. A search runs a background task that scans the tablet's subnet for hosts answering on
 * the given port, then fills the field with a host it found or shows a toast if none was found.
 * Save validates the text as an IP address and passes it to resultListener. The dialog stays open
 * after saving.
 */
package dialogs;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.kds.srv.R;

import callback.TaskCallback;
import task.BackgroundTask;
import app.widget.BaseDialog;
import util.NetworkScanner;
import util.NetUtils;
import util.PatternUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class ServerIpDialog extends BaseDialog implements View.OnClickListener {
    private final Context context;
    private final EditText ipInput;
    private final Button searchButton;
    private final Button saveButton;
    private final Button cancelButton;
    private final TextView connectHintText;

    /**
     * Port that the host scan probes.
     */
    private final int port;
    /**
     * Starts as the IP passed in; validateIp overwrites it with the field's text on each save.
     */
    private String ipAddress;
    private String deviceIp;
    private final List<String> foundHosts;

    private final CharSequence emptyIpMessage;

    public ServerIpDialog(Context context, String ip, int port) {
        super(context, R.layout.dialog_server_ip);
        this.context = context;
        this.port = port;
        ipAddress = ip;
        foundHosts = new ArrayList<>();
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);
        ipInput = findViewById(R.id.ipValue);
        searchButton = findViewById(R.id.searchIp);
        connectHintText = findViewById(R.id.tvConnectHint);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        ipInput.setText(ip);
        emptyIpMessage = resources.getString(R.string.errorEmpty);
        refreshConnection();
    }

    private void refreshConnection() {
        WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = w.getConnectionInfo().getSSID();
        deviceIp = NetUtils.getWifiIp(context);
        String message;
        if (TextUtils.isEmpty(ssid) || "0.0.0.0".equals(deviceIp)) {
            message = context.getString(R.string.msgNotConnected);
            searchButton.setVisibility(View.GONE);
        } else {
            message = String.format(context.getString(R.string.hintServerConnect), ssid, deviceIp);
        }
        connectHintText.setText(message);
        // An automatic search runs when the dialog opens, but only if no IP was given, an SSID
        // is known and the tablet has an address.
        if (TextUtils.isEmpty(ipAddress) && !TextUtils.isEmpty(ssid) && !NetUtils.isEmpty(deviceIp)) {
            BackgroundTask searchTask = new BackgroundTask(new HostSearchCallback(), context, true);
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Rejects an empty field first and then any text that fails PatternUtil.IP_ADDRESS, focusing
     * the field with the matching error.
     */
    private boolean validateIp() {
        ipAddress = ipInput.getText().toString();
        if (TextUtils.isEmpty(ipAddress)) {
            ipInput.setError(emptyIpMessage);
            ipInput.requestFocus();
            return false;
        }
        Matcher matcher = PatternUtil.IP_ADDRESS.matcher(ipAddress);
        if (!matcher.matches()) {
            ipInput.setError(context.getString(R.string.errorIpFormat));
            ipInput.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (validateIp()) {
                if (resultListener != null) {
                    // The dialog is not dismissed here after the IP is reported.
                    resultListener.onConfirm(ipAddress);
                }
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == searchButton) {
            BackgroundTask searchTask = new BackgroundTask(new HostSearchCallback(), context, true);
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * runInBackground sets foundHost and onComplete reads it. Each search creates a fresh
     * callback, so a result from an earlier search is never shown again.
     */
    private class HostSearchCallback implements TaskCallback {
        String foundHost = "";

        @Override
        public void onComplete() {
            if (TextUtils.isEmpty(foundHost)) {
                Toast.makeText(context, context.getString(R.string.serverNotFound), Toast.LENGTH_LONG).show();
            } else {
                ipInput.setText(foundHost);
            }
        }

        @Override
        public void runInBackground() {
            String subnet = deviceIp.substring(0, deviceIp.lastIndexOf("."));
            List<String> hosts = NetworkScanner.findHosts(subnet, port);
            // When several hosts answer, the last one in the returned list is taken.
            if (!hosts.isEmpty()) {
                foundHost = hosts.get(hosts.size() - 1);
            }
        }
    }
}
