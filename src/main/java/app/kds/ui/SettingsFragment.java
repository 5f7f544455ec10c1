/*
 * Builds the settings screen from an XML resource, fills each preference summary from stored
 * values or device facts, and opens a dialog for each clickable entry. onPreferenceClick
 * dispatches by preference identity to dialogs. Each dialog writes the chosen value into
 * KdsPreferences under a string key and refreshes the matching summary. While the fragment is
 * resumed, it listens for shared-preference changes: these refresh the Wi-Fi name and IP summaries
 * and relaunch the KDS activity after a language change. onAttach stores the host,
 * onCreatePreferences looks up the entries, and onActivityCreated creates appSettings, which
 * onResume and the dialogs then rely on.
 */
package app.kds.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import runner.LicenseRunner;
import app.base.BasePreferenceFragment;
import app.billing.Purchase;
import app.errors.StoreException;
import app.helper.DayCounter;
import app.helper.DecimalFormatter;
import app.helper.LanguageHelper;
import util.NumberUtil;
import app.helper.SupportHelper;
import app.kds.ActivityLauncher;
import app.kds.KdsPreferences;
import app.kds.LogViewer;
import app.security.PurchaseStore;
import licensing.LicenseActivationTask;
import licensing.LicenseTask;
import app.tools.ArrayLookup;
import app.tools.StorageInfo;
import report.ErrorReporter;
import common.NetworkUtils;
import app.widget.BaseDialog;
import notice.MessageDialog;
import app.widget.SingleChoiceDialog;
import com.dormevo.kds.SettingActivity;
import com.dormevo.kds.srv.R;
import com.dormevo.pos.product.bean.License;
import dialogs.MinuteSettingDialog;
import dialogs.NumberDialog;
import dialogs.ProductRegistrationDialog;
import dialogs.ServerIpDialog;

import java.text.ParseException;
import java.util.Date;

/**
 * System Settings.
 * 
 */
public class SettingsFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceClickListener,SharedPreferences.OnSharedPreferenceChangeListener {

  private ListPreference langPref;
  private SettingActivity activity;

  private Preference registerPref;
  private Preference androidVersionPref;
  private Preference posVersionPref;
  private Preference posIpPref;
  private Preference ipPref;
  private Preference wifiNamePref;

  private Preference deviceModelPref;
  private Preference displayPref;
  private Preference ramPref;
  private Preference supportPref;
  private Preference logPref;
  private Preference themePref;

  private Preference minutesPref;
  private Preference fontSizePref;
  private Preference columnsPref;
  private KdsPreferences appSettings;
  /**
   * themeName and themeValue are parallel arrays loaded in onActivityCreated, so the label at
   * index i belongs to the mode at index i.
   */
  private String[] themeName;
  private int[] themeValue;

  /**
   * Opens a number dialog with the bounds 8 and 2, starting at the stored column count. The
   * confirmed string is parsed, shown in the summary and saved under "prefColumns".
   */
  private void showColumnsDialog() {

    final NumberDialog dialog = new NumberDialog(
            activity, 8, 2, appSettings.getColumns());
    dialog.setTitle(getString(R.string.prefColumnsTitle));
    dialog.setOnConfirmListener(
        new BaseDialog.OnConfirmListener() {
          @Override
          public void onConfirm(Object object) {
            String value = (String) object;
            // The selected number of columns.
            int columns = NumberUtil.toInt(value);
            // Display the number of columns
            columnsPref.setSummary(
                    String.format(
                            getString(R.string.prefColumnsSummary), columns));
            appSettings.putInt("prefColumns", columns);
          }
        });
    dialog.show();
  }

  /**
   * Works like the columns dialog, with the bounds 30 and 13 and the key "prefFontSize".
   */
  private void showFontSizeDialog() {

    // Construct a dialog
    final NumberDialog dialog = new NumberDialog(
            activity,
            30,
            13,
            appSettings.getFontSize());
    dialog.setTitle(getString(R.string.fontSize));
    dialog.setOnConfirmListener(
        new BaseDialog.OnConfirmListener() {
          @Override
          public void onConfirm(Object object) {
            String value = (String) object;
            // The selected font size.
            int fontSize = NumberUtil.toInt(value);
            // Display the font size
            String fontSizeSummary = String.format(getString(R.string.fontSizeSummary), fontSize);
            fontSizePref.setSummary(fontSizeSummary);
            appSettings.putInt("prefFontSize", fontSize);
          }
        });
    dialog.show();
  }

  /**
   * The dialog returns one comma-separated string, such as "15,10,5". Its first three parts are
   * read in order as the fifteen, ten and five values and saved under the three minute keys. A
   * string with fewer than three parts makes the indexing throw.
   */
  private void showMinutesDialog() {
    MinuteSettingDialog dialog = new MinuteSettingDialog(activity);
    dialog.setOnConfirmListener(
        new BaseDialog.OnConfirmListener() {
          @Override
          public void onConfirm(Object object) {
            String value = (String) object;
            String[] minutes = value.split(",");
            int fifteen = NumberUtil.toInt(minutes[0]);
            int ten = NumberUtil.toInt(minutes[1]);
            int five = NumberUtil.toInt(minutes[2]);

            String minuteSummary = String.format(getString(R.string.prefMinutesSummary), fifteen, ten, five);
            minutesPref.setSummary(minuteSummary);
            appSettings.putInt("15Minutes", fifteen);
            appSettings.putInt("10Minutes", ten);
            appSettings.putInt("5Minutes", five);
          }
        });
    // Cancelling leaves the stored minutes and the summary as they were.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {


      }
    });
    dialog.show();
  }

  /**
   * Opens the registration dialog for the current license. A submitted license is checked by a
   * LicenseActivationTask, which LicenseRunner runs on the thread pool. Start, success and error
   * each have their own listener.
   */
  private void showRegisterDialog() {
    final ProductRegistrationDialog dialog = new ProductRegistrationDialog(activity, registration.getLicense());
    dialog.setCancelable(true);
    dialog.setRegisterListener(
            new ProductRegistrationDialog.OnRegisterListener() {

              @Override
              public void onRegister(License license) {

                LicenseTask task = new LicenseActivationTask(activity, license);
                // When the task is success
                task.setOnSuccessListener(
                    new LicenseTask.OnSuccessListener() {

                      @Override
                      public void onSuccess() {
                        // The current time in milliseconds becomes the order id of the stored
                        // purchase.
                        long orderId = new Date().getTime();
                        Purchase purchase = new Purchase("inapp", "10001", "com.dormevo.kds.srv.full", orderId);
                        // The token is saved before the purchase record. A StoreException is
                        // reported and skips the dismiss, so the dialog stays open.
                        try {
                          PurchaseStore.saveToken(activity, purchase.getToken());
                          PurchaseStore.savePurchase(activity, purchase);
                          dialog.dismiss();
                        } catch (StoreException e) {
                          ErrorReporter.report(e);
                        }
                      }
                    });
                // When the process start
                task.setOnStartListener(
                    new LicenseTask.OnStartListener() {
                      @Override
                      public void onStart() {
                        MessageDialog progressDialog = new MessageDialog(activity);
                        progressDialog.setMessage(R.string.networkMsgChecking);
                        progressDialog.show();
                      }
                    });

                // When task failed
                task.setOnErrorListener(
                    new LicenseTask.OnErrorListener() {
                      @Override
                      public void onError(String result) {
                        // Two specific result codes get their own messages. Any other result,
                        // including null, gets the generic server error.
                        if ("90".equals(result)) {
                          Toast.makeText(activity, R.string.errorKey, Toast.LENGTH_LONG).show();
                        } else if ("9".equals(result)) {
                          Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG)
                                  .show();
                        } else {
                          Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                        }
                      }
                    });

                // Now execute the task
                LicenseRunner registerTask =
                    new LicenseRunner(task, activity);
                // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
                // instead of queueing on the serial default executor.
                registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
              }
            });
    dialog.show();
  }

  /**
   * The IP dialog opens only while Wi-Fi is connected; otherwise a toast appears. The stored POS
   * port is parsed to an int for the dialog. On confirm only the address is saved, under
   * "prefPOSIp".
   */
  private void showPosIpDialog() {
    boolean isWifiOn = NetworkUtils.isWifiConnected(activity);
    if (isWifiOn) {
      ServerIpDialog ipDialog =
          new ServerIpDialog(
              activity,
              appSettings.getPosIp(),
              NumberUtil.toInt(appSettings.getPosPort()));
      ipDialog.setTitle(getString(R.string.dlgTitleServerIp));
      ipDialog.setOnConfirmListener(
          new BaseDialog.OnConfirmListener() {
            public void onConfirm(Object ipAddress) {
              appSettings.putString("prefPOSIp", (String) ipAddress);
            }
          });
      ipDialog.show();
    } else {
      Toast.makeText(activity, getString(R.string.lanMsgChecking), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The listener is removed here and added again in onResume, so change callbacks arrive only
    // while the screen is resumed.
    getPreferenceManager()
        .getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    getPreferenceManager()
        .getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);

    // Summaries of the dialog-driven preferences are rebuilt from stored values on every resume.
    String minute =
            String.format(
                    getString(R.string.prefMinutesSummary),
                    appSettings.getFifteenMinutes(),
                    appSettings.getTenMinutes(),
                    appSettings.getFiveMinutes());
    minutesPref.setSummary(minute);

    // Set the summary of font size preference.
    String fontSizeSummary =
            String.format(getString(R.string.fontSizeSummary), appSettings.getFontSize());
    fontSizePref.setSummary(fontSizeSummary);

    // Set the summary of columns preference.
    String columnsSummary =
            String.format(getString(R.string.prefColumnsSummary), appSettings.getColumns());
    columnsPref.setSummary(columnsSummary);

    // The summary shows the themeName label paired in themeValue with the stored theme mode.
    themePref.setSummary(ArrayLookup.labelFor(themeName, themeValue,appSettings.getThemeMode()));
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // The XML must be loaded before the findPreference calls. Several results are used at once, so
    // each key looked up must exist in it.
    addPreferencesFromResource(R.xml.preference_settings);
    super.onCreatePreferences(savedInstanceState, rootKey);
    themePref = findPreference("prefTheme");
    themePref.setOnPreferenceClickListener(this);

    posVersionPref = findPreference("prefPOSVersion");
    androidVersionPref = findPreference("prefAndroidVersion");

    minutesPref = findPreference("prefMinutes");
    minutesPref.setOnPreferenceClickListener(this);

    columnsPref = findPreference("prefColumns");
    columnsPref.setOnPreferenceClickListener(this);

    fontSizePref = findPreference("prefFontSize");
    fontSizePref.setOnPreferenceClickListener(this);

    supportPref = findPreference("prefSupport");
    supportPref.setOnPreferenceClickListener(this);

    logPref = findPreference("prefLog");
    logPref.setOnPreferenceClickListener(this);

    langPref = findPreference("prefLang");
    ipPref = findPreference("prefIp");
    posIpPref = findPreference("prefPOSIp");
    posIpPref.setOnPreferenceClickListener(this);
    deviceModelPref = findPreference("prefDeviceModel");
    displayPref = findPreference("prefDisplay");
    ramPref = findPreference("prefRam");

    wifiNamePref = findPreference("prefWifiName");

    registerPref = findPreference("prefRegister");
    registerPref.setOnPreferenceClickListener(this);

    // These four entries stay looked up but are taken off the screen, so they cannot be clicked.
    // logPref still gets a summary later.
    preferenceScreen.removePreference(logPref);
    preferenceScreen.removePreference(supportPref);
    preferenceScreen.removePreference(findPreference("prefFullScreen"));
    preferenceScreen.removePreference(themePref);
  }

  /**
   * Dispatch compares the clicked preference with the stored fields by identity. Every click is
   * reported as handled.
   */
  @Override
  public boolean onPreferenceClick(Preference idPreference) {
    if (idPreference == posIpPref) {
      showPosIpDialog();
    }else if (idPreference == minutesPref) {
      showMinutesDialog();
    } else if (idPreference == fontSizePref) {
      // Show font size dialog.
      showFontSizeDialog();
    } else if (idPreference == columnsPref) {
      // Show columns dialog.
      showColumnsDialog();
    } else if (idPreference == supportPref) {
      SupportHelper.openSupport(activity);
    } else if (idPreference == logPref) {
      new LogViewer(activity).createDialog().show();
    } else if (idPreference == registerPref) {
      showRegisterDialog();
    }else if (idPreference == themePref) {
      // selected is the position of the stored mode in themeValue. On confirm, the chosen index
      // picks the mode value, which is saved, applied app-wide through AppCompatDelegate and shown
      // as the summary.
      int selected = ArrayLookup.indexOf(themeValue, appSettings.getThemeMode());
      // Construct a dialog
      SingleChoiceDialog dialog = new SingleChoiceDialog(activity, themeName,selected);
      dialog.setTitle(R.string.theme);
      dialog.setOnConfirmListener(
              new BaseDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Object object) {
                  Integer value = (Integer) object;
                  appSettings.putInt("prefTheme", themeValue[value]);
                  AppCompatDelegate.setDefaultNightMode(appSettings.getThemeMode());
                  themePref.setSummary(ArrayLookup.labelFor(themeName, themeValue,appSettings.getThemeMode()));
                }
              });
      dialog.show();
    }
    return true;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // appSettings is first created here, so onResume and every dialog depend on this step having
    // run.
    appSettings = new KdsPreferences(activity);
    themeName=resources.getStringArray(R.array.themeName);
    themeValue=resources.getIntArray(R.array.themeValue);
    // Display on the app language preference.
    String language = LanguageHelper.getDisplayName(activity, appSettings.getLanguage());
    langPref.setSummary(language);

    String card = getString(R.string.lbLocalServer);
    // runningDays stays 0 if the install date fails to parse. The summary shows the count plus
    // one, so a count of 0 reads as 1.
    int runningDays = 0;
    try {
      runningDays =
          DayCounter.daysSince(registration.getInstallDate());
    } catch (ParseException e) {
      ErrorReporter.report(e);
    }
    posVersionPref.setSummary(
        String.format(getString(R.string.versionNum), "10.8.3")
            + " "
            + card
            + " ("
            + String.format(getString(R.string.runningDay), (runningDays + 1))
            + ")");
    logPref.setSummary(String.format(getString(R.string.versionNum), "10.8.3"));

    // show Android version
    String androidVersion = getString(R.string.lbAndroid) + " " + android.os.Build.VERSION.RELEASE;
    androidVersionPref.setSummary(androidVersion);

    // show register serial number
    String registerNum = registration.getLicense().getSerialNumber();
    // A non-empty registration key appends the registration title to the serial number; otherwise
    // the serial number is shown alone.
    if (!TextUtils.isEmpty(registration.getRegistrationKey())) {
      String registerStatus = registerNum + " (" + getString(R.string.dlgTitleRegistration) + ")";
      registerPref.setSummary(registerStatus);
    } else {
      registerPref.setSummary(registerNum);
    }

    // The network summaries are filled only on Wi-Fi. Without it, a toast is shown and those
    // summaries are left as they are.
    if (NetworkUtils.isWifiConnected(activity)) {
      // An empty stored port shows the IP followed by an error message formatted with 7988.
      // Otherwise the summary reads ip:port.
      if (TextUtils.isEmpty(appSettings.getPort())) {
        String errorMsg =
                String.format(getString(R.string.errorMessagePort), 7988);
        ipPref.setSummary(appSettings.getIp() + " (" + errorMsg + ")");
      } else {
        ipPref.setSummary(appSettings.getIp() + ":" + appSettings.getPort());
      }
      // With a POS host h and port p, the summary reads "h:p(" plus the connected text and ")".
      // Without a port only h precedes the bracket. Without a stored host the summary is
      // untouched.
      if (!TextUtils.isEmpty(appSettings.getPosIp())) {
        String connectedServerIp = appSettings.getPosIp();
        if (!TextUtils.isEmpty(appSettings.getPosPort())) {
          connectedServerIp += ":" + appSettings.getPosPort();
        }
        connectedServerIp += "(" + getString(R.string.serverConnected) + ")";
        posIpPref.setSummary(connectedServerIp);
      }
      wifiNamePref.setSummary(appSettings.getWifiName());
    } else {
      Toast.makeText(activity, getString(R.string.lanMsgChecking), Toast.LENGTH_LONG).show();
    }

    // device info
    deviceModelPref.setSummary(Build.MODEL);

    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    DisplayMetrics displayMetrics =  activity.getResources().getDisplayMetrics();
    // density is a scale relative to 160 dpi, so a density of 2.0 gives 320 dpi.
    float dpi = displayMetrics.density * 160f;
    // The summary reads width x height in pixels, then the rounded dpi, as in "1920x1080, 320dpi".
    String displayInfo =
        size.x
            + "x"
            + size.y
            + ", "
            + DecimalFormatter.format(
                dpi, 0)
            + "dpi";
    displayPref.setSummary(displayInfo);

    // ram
    Double[] ramInfo = StorageInfo.read(activity);
    // StorageInfo.read returns two values, each shown with two decimals in the storage label. The
    // array must hold at least two entries.
    String ram =
        String.format(
            getString(R.string.lbStorageInfo),
            String.format("%.2f", ramInfo[0]),
            String.format("%.2f", ramInfo[1]));
    ramPref.setSummary(ram);

  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Wi-Fi name and IP changes update their summaries straight from the shared preferences, with
    // "" when the key has no value.
    switch (key){
      case "prefWifiName":
        // show wifi name
        wifiNamePref.setSummary(sharedPreferences.getString(key, ""));
        break;
      case "prefIp":
        ipPref.setSummary(sharedPreferences.getString(key, ""));
        break;
    }

    Preference connectionPref = findPreference(key);

    if (connectionPref instanceof ListPreference) {

      // Only the language list preference triggers a relaunch of the KDS activity; other list
      // preferences are ignored.
      if ((ListPreference) connectionPref == langPref) {
        // Language preference changed.
        ActivityLauncher.launchKdsActivity(activity);
      }
    }
  }

  @Override
  public void onAttach( Activity activity) {
    super.onAttach(activity);
    // The host must be a SettingActivity, or the cast throws.
    this.activity=(SettingActivity)activity;
  }
}
