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

import app.async.RemoteTaskRunner;
import app.base.BasePreferenceFragment;
import app.billing.Purchase;
import app.errors.StoreException;
import app.helper.DayCounter;
import app.helper.DecimalFormatter;
import app.helper.LanguageHelper;
import app.helper.NumberFormatter;
import app.helper.SupportHelper;
import app.kds.ActivityLauncher;
import app.kds.KdsPreferences;
import app.kds.LogViewer;
import app.security.PurchaseStore;
import app.task.RegisterTask;
import app.task.RemoteTask;
import app.tools.ArrayLookup;
import app.tools.StorageInfo;
import app.util.ErrorLogger;
import app.util.NetworkUtils;
import app.widget.BaseDialog;
import app.widget.LoadingDialog;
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
  private String[] themeName;
  private int[] themeValue;

  private void showColumnsDialog() {

    final NumberDialog dialog = new NumberDialog(
            activity, 8, 2, appSettings.getColumns());
    dialog.setTitle(Z(R.string.prefColumnsTitle));
    dialog.setOnConfirmListener(
        new BaseDialog.OnConfirmListener() {
          @Override
          public void onConfirm(Object object) {
            String value = (String) object;
            // The selected number of columns.
            int columns = NumberFormatter.toInt(value);
            // Display the number of columns
            columnsPref.w0(
                    String.format(
                            Z(R.string.prefColumnsSummary), columns));
            appSettings.putInt("prefColumns", columns);
          }
        });
    dialog.show();
  }

  private void showFontSizeDialog() {

    // Construct a dialog
    final NumberDialog dialog = new NumberDialog(
            activity,
            30,
            13,
            appSettings.getFontSize());
    dialog.setTitle(Z(R.string.fontSize));
    dialog.setOnConfirmListener(
        new BaseDialog.OnConfirmListener() {
          @Override
          public void onConfirm(Object object) {
            String value = (String) object;
            // The selected font size.
            int fontSize = NumberFormatter.toInt(value);
            // Display the font size
            String fontSizeSummary = String.format(Z(R.string.fontSizeSummary), fontSize);
            fontSizePref.w0(fontSizeSummary);
            appSettings.putInt("prefFontSize", fontSize);
          }
        });
    dialog.show();
  }

  private void showMinutesDialog() {
    MinuteSettingDialog dialog = new MinuteSettingDialog(activity);
    dialog.setOnConfirmListener(
        new BaseDialog.OnConfirmListener() {
          @Override
          public void onConfirm(Object object) {
            String value = (String) object;
            String[] minutes = value.split(",");
            int fifteen = NumberFormatter.toInt(minutes[0]);
            int ten = NumberFormatter.toInt(minutes[1]);
            int five = NumberFormatter.toInt(minutes[2]);

            String minuteSummary = String.format(Z(R.string.prefMinutesSummary), fifteen, ten, five);
            minutesPref.w0(minuteSummary);
            appSettings.putInt("15Minutes", fifteen);
            appSettings.putInt("10Minutes", ten);
            appSettings.putInt("5Minutes", five);
          }
        });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {


      }
    });
    dialog.show();
  }

  private void showRegisterDialog() {
    final ProductRegistrationDialog dialog = new ProductRegistrationDialog(activity, registration.getLicense());
    dialog.setCancelable(true);
    dialog.setRegisterListener(
            new ProductRegistrationDialog.OnRegisterListener() {

              @Override
              public void onRegister(License license) {

                RemoteTask task = new RegisterTask(activity, license);
                // When the task is success
                task.setOnSuccessListener(
                    new RemoteTask.OnSuccessListener() {

                      @Override
                      public void onSuccess() {
                        long orderId = new Date().getTime();
                        Purchase purchase = new Purchase("inapp", "10001", "com.dormevo.kds.srv.full", orderId);
                        try {
                          PurchaseStore.saveToken(activity, purchase.getToken());
                          PurchaseStore.savePurchase(activity, purchase);
                          dialog.dismiss();
                        } catch (StoreException e) {
                          ErrorLogger.log(e);
                        }
                      }
                    });
                // When the process start
                task.setOnStartListener(
                    new RemoteTask.OnStartListener() {
                      @Override
                      public void onStart() {
                        LoadingDialog progressDialog = new LoadingDialog(activity);
                        progressDialog.setMessage(R.string.networkMsgChecking);
                        progressDialog.show();
                      }
                    });

                // When task failed
                task.setOnFailListener(
                    new RemoteTask.OnFailListener() {
                      @Override
                      public void onFail(String result) {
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
                RemoteTaskRunner registerTask =
                    new RemoteTaskRunner(task, activity);
                registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
              }
            });
    dialog.show();
  }

  private void showPosIpDialog() {
    boolean isWifiOn = NetworkUtils.isWifiConnected(activity);
    if (isWifiOn) {
      ServerIpDialog ipDialog =
          new ServerIpDialog(
              activity,
              appSettings.getPosIp(),
              NumberFormatter.toInt(appSettings.getPosPort()));
      ipDialog.setTitle(Z(R.string.dlgTitleServerIp));
      ipDialog.setOnConfirmListener(
          new BaseDialog.OnConfirmListener() {
            public void onConfirm(Object ipAddress) {
              appSettings.putString("prefPOSIp", (String) ipAddress);
            }
          });
      ipDialog.show();
    } else {
      Toast.makeText(activity, Z(R.string.lanMsgChecking), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void K0() {
    super.K0();
    S1()
        .B()
        .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void P0() {
    super.P0();
    S1()
        .B()
        .registerOnSharedPreferenceChangeListener(this);

    String minute =
            String.format(
                    Z(R.string.prefMinutesSummary),
                    appSettings.getFifteenMinutes(),
                    appSettings.getTenMinutes(),
                    appSettings.getFiveMinutes());
    minutesPref.w0(minute);

    // Set the summary of font size preference.
    String fontSizeSummary =
            String.format(Z(R.string.fontSizeSummary), appSettings.getFontSize());
    fontSizePref.w0(fontSizeSummary);

    // Set the summary of columns preference.
    String columnsSummary =
            String.format(Z(R.string.prefColumnsSummary), appSettings.getColumns());
    columnsPref.w0(columnsSummary);

    themePref.w0(ArrayLookup.labelFor(themeName, themeValue,appSettings.getThemeMode()));
  }

  @Override
  public void W1(Bundle savedInstanceState, String rootKey) {
    O1(R.xml.preference_settings);
    super.W1(savedInstanceState, rootKey);
    themePref = l("prefTheme");
    themePref.setOnPreferenceClickListener(this);

    posVersionPref = l("prefPOSVersion");
    androidVersionPref = l("prefAndroidVersion");

    minutesPref = l("prefMinutes");
    minutesPref.setOnPreferenceClickListener(this);

    columnsPref = l("prefColumns");
    columnsPref.setOnPreferenceClickListener(this);

    fontSizePref = l("prefFontSize");
    fontSizePref.setOnPreferenceClickListener(this);

    supportPref = l("prefSupport");
    supportPref.setOnPreferenceClickListener(this);

    logPref = l("prefLog");
    logPref.setOnPreferenceClickListener(this);

    langPref = (ListPreference) l("prefLang");
    ipPref = l("prefIp");
    posIpPref = l("prefPOSIp");
    deviceModelPref = l("prefDeviceModel");
    displayPref = l("prefDisplay");
    ramPref = l("prefRam");

    wifiNamePref = l("prefWifiName");

    registerPref = l("prefRegister");
    registerPref.setOnPreferenceClickListener(this);

    preferenceScreen.O0(logPref);
    preferenceScreen.O0(supportPref);
    preferenceScreen.O0(l("prefFullScreen"));
    preferenceScreen.O0(themePref);
  }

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
                  themePref.w0(ArrayLookup.labelFor(themeName, themeValue,appSettings.getThemeMode()));
                }
              });
      dialog.show();
    }
    return true;
  }

  @Override
  public void o0(Bundle savedInstanceState) {
    super.o0(savedInstanceState);
    appSettings = new KdsPreferences(activity);
    themeName=resources.getStringArray(R.array.themeName);
    themeValue=resources.getIntArray(R.array.themeValue);
    // Display on the app language preference.
    String language = LanguageHelper.getDisplayName(activity, appSettings.getLanguage());
    langPref.w0(language);

    String card = Z(R.string.lbLocalServer);
    int runningDays = 0;
    try {
      runningDays =
          DayCounter.daysSince(registration.getInstallDate());
    } catch (ParseException e) {
      ErrorLogger.log(e);
    }
    posVersionPref.w0(
        String.format(Z(R.string.versionNum), "10.8.3")
            + " "
            + card
            + " ("
            + String.format(Z(R.string.runningDay), (runningDays + 1))
            + ")");
    logPref.w0(String.format(Z(R.string.versionNum), "10.8.3"));

    // show Android version
    String androidVersion = Z(R.string.lbAndroid) + " " + android.os.Build.VERSION.RELEASE;
    androidVersionPref.w0(androidVersion);

    // show register serial number
    String registerNum = registration.getLicense().getSerialNumber();
    if (!TextUtils.isEmpty(registration.getRegistrationKey())) {
      String registerStatus = registerNum + " (" + Z(R.string.dlgTitleRegistration) + ")";
      registerPref.w0(registerStatus);
    } else {
      registerPref.w0(registerNum);
    }

    if (NetworkUtils.isWifiConnected(activity)) {
      if (TextUtils.isEmpty(appSettings.getPort())) {
        String errorMsg =
                String.format(Z(R.string.errorMessagePort), 7988);
        ipPref.w0(appSettings.getIp() + " (" + errorMsg + ")");
      } else {
        ipPref.w0(appSettings.getIp() + ":" + appSettings.getPort());
      }
      if (!TextUtils.isEmpty(appSettings.getPosIp())) {
        String connectedServerIp = appSettings.getPosIp();
        if (!TextUtils.isEmpty(appSettings.getPosPort())) {
          connectedServerIp += ":" + appSettings.getPosPort();
        }
        connectedServerIp += "(" + Z(R.string.serverConnected) + ")";
        posIpPref.w0(connectedServerIp);
      }
      wifiNamePref.w0(appSettings.getWifiName());
    } else {
      Toast.makeText(activity, Z(R.string.lanMsgChecking), Toast.LENGTH_LONG).show();
    }

    // device info
    deviceModelPref.w0(Build.MODEL);

    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    DisplayMetrics displayMetrics =  activity.getResources().getDisplayMetrics();
    float dpi = displayMetrics.density * 160f;
    String displayInfo =
        size.x
            + "x"
            + size.y
            + ", "
            + DecimalFormatter.format(
                dpi, 0)
            + "dpi";
    displayPref.w0(displayInfo);

    // ram
    Double[] ramInfo = StorageInfo.read(activity);
    String ram =
        String.format(
            Z(R.string.lbStorageInfo),
            String.format("%.2f", ramInfo[0]),
            String.format("%.2f", ramInfo[1]));
    ramPref.w0(ram);

  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    switch (key){
      case "prefWifiName":
        // show wifi name
        wifiNamePref.w0(sharedPreferences.getString(key, ""));
        break;
      case "prefIp":
        ipPref.w0(sharedPreferences.getString(key, ""));
        break;
    }

    Preference connectionPref = l(key);

    if (connectionPref instanceof ListPreference) {

      if ((ListPreference) connectionPref == langPref) {
        // Language preference changed.
        ActivityLauncher.launchKdsActivity(activity);
      }
    }
  }

  @Override
  public void q0( Activity activity) {
    super.q0(activity);
    this.activity=(SettingActivity)activity;
  }
}
