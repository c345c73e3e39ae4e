/*
 * Drives the keyboard app's start screen, where each button plays a shake animation and acts only
 * when it ends. onCreate seeds the language list and sentence templates into shared preferences
 * the first time, and starts WordLoadTask to fill KeyboardUtils.dictionary from contacts, the user
 * dictionary and a bundled word list. onWindowFocusChanged sets keyboardEnabled and keyboardSet.
 * The set-input button, the enable-keyboard path, and the reminder notification posted from
 * onPause, onStop and onDestroy all read those two flags. All buttons share one Animation object,
 * so the listener attached last decides what happens when it ends.
 */
package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.device.DeviceUtil;
import app.ads.TransitionHelper;
import app.keyboard.KeyboardUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint({"NewApi", "DefaultLocale"})
public class Main2Activity extends Activity implements View.OnClickListener {
    public static final int defaultFlag = 0;
    public File keyboardImageFile;
    public LinearLayout enableKeyboardButton;
    public LinearLayout setInputButton;
    public LinearLayout chooseImageButton;
    public LinearLayout changeStyleButton;
    public LinearLayout langButton;
    public LinearLayout fontButton;
    public ImageView backButton;
    // Rows of the settings popup built in showPopup; PopupItemListener acts only on position 0, so
    // a row added here needs a matching case there.
    public String[] menuItems = {"Setting"};
    public PopupWindow popupWindow;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public ImageView keyboardSettingImage;
    // True when the enabled input method list mentions this app's package; refreshed on every
    // window focus change.
    public boolean keyboardEnabled;
    // One Animation instance reused by every button, so a second tap before the first animation
    // ends replaces the first listener and only the newer action runs.
    public Animation shakeAnimation;
    // True only when the system default input method is exactly the SimpleIME component of this
    // app.
    public boolean keyboardSet;

    @Override
    public void onBackPressed() {
        // Back handling goes to BackPressHandler, whose activity field onResume points at this
        // instance.
        BackPressHandler.handle();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on and hides the status bar while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);


        // The animation is loaded once here and reused by every button in onClick.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);

        File photo = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            photo = new File(getFilesDir(), "temp_photo.jpeg");
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Display height goes into KeyboardUtils.landWidth and display width into
        // KeyboardUtils.maxImageWidth, read in whatever orientation the activity is created in.
        KeyboardUtils.landWidth = dm.heightPixels;
        KeyboardUtils.maxImageWidth = dm.widthPixels;

        enableKeyboardButton = (LinearLayout) findViewById(R.id.btnEnableKeyboardForStartActivity);
        setInputButton = (LinearLayout) findViewById(R.id.btnSetInputForStartActivity);
        chooseImageButton = (LinearLayout) findViewById(R.id.btnChooseImageForStartActivity);
        changeStyleButton = (LinearLayout) findViewById(R.id.btnChangeStyleForStartActivity);
        langButton = (LinearLayout) findViewById(R.id.btnLangForStartActivity);
        fontButton = (LinearLayout) findViewById(R.id.btnFontForStartActivity);
        backButton = (ImageView) findViewById(R.id.ivBackForMainActivity2);
        backButton.setOnClickListener(this);
        enableKeyboardButton.setOnClickListener(this);
        setInputButton.setOnClickListener(this);
        chooseImageButton.setOnClickListener(this);
        langButton.setOnClickListener(this);
        changeStyleButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);

        // Both seeding blocks below run only when the static lists in KeyboardUtils are empty, so
        // they refill preferences on a fresh process but not on later visits within the same
        // process.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        if (KeyboardUtils.hintWords.size() <= 0) {
            KeyboardUtils.hintWords.add("English" + ".0");
            KeyboardUtils.hintWords.add("English" + "(AZERTY)" + ".1");
            KeyboardUtils.hintWords.add("English" + "(QWERTZ)" + ".2");

            // Saves the seeded list as a JSON array string, for example
            // ["English.0","English(AZERTY).1","English(QWERTZ).2"], and points both CurrLang and
            // SelectLang at index 0, the first entry.
            editor.putString("SelectedLanguages", new JSONArray(KeyboardUtils.hintWords).toString());
            int currLang = 0;
            editor.putInt("CurrLang", currLang);
            editor.putInt("SelectLang", currLang);
            editor.commit();
        }

        // addSentences fills KeyboardUtils.recentWords, which is then stored as the "templates"
        // string set; copying through a HashSet drops duplicate sentences and does not keep their
        // order.
        if (KeyboardUtils.recentWords.size() <= 0) {
            KeyboardUtils.addSentences();
            // A fresh editor is taken here because the one above may already have been committed.
            editor = prefs.edit();
            Set<String> sentences = new HashSet<String>();
            sentences.addAll(KeyboardUtils.recentWords);
            editor.putStringSet("templates", sentences);
            editor.commit();
        }

        keyboardSettingImage = (ImageView) findViewById(R.id.ivKeyboardSettingForStartActivity);
        keyboardSettingImage.setOnClickListener(this);
        findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);

        // WordLoadTask checks this file and asks KeyboardUtils to save background images when it
        // does not exist yet.
        keyboardImageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        // The word load runs only while dictionaryLoaded is false. onPostExecute sets it true, so the
        // dictionary is built once, not on every visit to this screen.
        if (!KeyboardUtils.dictionaryLoaded) {

            new WordLoadTask().execute("load");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The enabled state is a plain substring test on the list's string form against the
        // package name, so any enabled input method from this package counts.
        keyboardEnabled = imeManager.getEnabledInputMethodList().toString().contains(
                getApplicationContext().getPackageName());
        // DEFAULT_INPUT_METHOD holds a flattened component name; unflattening it and comparing
        // with SimpleIME tells whether this keyboard is the one selected. Because this runs on
        // each focus change, both flags refresh when the user comes back from the system settings
        // or the picker.
        keyboardSet = new ComponentName(getApplicationContext(), SimpleIME.class)
                .equals(ComponentName.unflattenFromString(Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD)));


        super.onWindowFocusChanged(hasFocus);
    }

    public void showNotification() {
        // Builds a reminder that the keyboard is enabled but not selected; tapping it reopens this
        // activity with the extra fromNotifClick set to true.
        Notification.Builder n = new Notification.Builder(this);
        n.setSmallIcon(R.mipmap.icon);

        Intent intentNot = new Intent(getApplicationContext(), Main2Activity.class);
        intentNot.putExtra("fromNotifClick", true);
        n.setContentIntent(PendingIntent.getActivity(this, 0, intentNot, 0));

        Bitmap originalNotificationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        // Below API 27 the large icon is shrunk to fit the compat maximum size while keeping its
        // aspect ratio. For example, a 200x100 icon with a 100x100 limit gives ratio min(100/200,
        // 100/100) = 0.5, so it is scaled to 100x50. Math.max(1, ...) keeps a zero dimension from
        // dividing by zero, and Math.ceil rounds a fractional size up.
        if (originalNotificationBitmap != null && Build.VERSION.SDK_INT < 27) {
            Resources res = getResources();
            int width = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int height = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (originalNotificationBitmap.getWidth() > width || originalNotificationBitmap.getHeight() > height) {
                double ratio = Math.min((double) width / (double) Math.max(1, originalNotificationBitmap.getWidth()),
                        (double) height / (double) Math.max(1, originalNotificationBitmap.getHeight()));
                originalNotificationBitmap = Bitmap.createScaledBitmap(originalNotificationBitmap,
                        (int) Math.ceil(ratio * (double) originalNotificationBitmap.getWidth()),
                        (int) Math.ceil(ratio * (double) originalNotificationBitmap.getHeight()), true);
            }
        }
        n.setLargeIcon(originalNotificationBitmap);
        n.setContentTitle("Set Input Method");
        n.setContentText("you did not set input method of this keyboard");
        n.setSubText("Tap to set it now.");
        n.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is fixed, so each new reminder replaces the previous one rather than
        // stacking, though the phone still vibrates each time.
        notificationManager.notify(
                0, n.build());
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 600 milliseconds alongside the notification.
        vibrator.vibrate(600);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the superclass only when it is not RESULT_OK or when the request
        // code is 6; for example, a RESULT_OK from request 99 (the input method settings) is not
        // passed on.
        if (resultCode != Activity.RESULT_OK || requestCode == 6) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Buttons with their own case act at animation end; any id without a case, the
        // enable-keyboard button included, falls to default.
        switch (v.getId()) {
            case R.id.btnChangeStyleForStartActivity:
                changeStyleButton.startAnimation(shakeAnimation);
                // The listener is attached right after the animation starts; it still takes effect
                // because onAnimationEnd is called only when the shake finishes.
                shakeAnimation.setAnimationListener(new ThemeListener());
                break;
            case R.id.btnChooseImageForStartActivity:
                chooseImageButton.startAnimation(shakeAnimation);
                shakeAnimation.setAnimationListener(new ChooseImageListener());
                break;
            case R.id.btnFontForStartActivity:
                fontButton.startAnimation(shakeAnimation);
                shakeAnimation.setAnimationListener(new FontListener());
                break;
            case R.id.btnLangForStartActivity:
                langButton.startAnimation(shakeAnimation);
                shakeAnimation.setAnimationListener(new LangListener());
                break;
            case R.id.btnSetInputForStartActivity:
                // showInputMethodPicker needs the InputMethodManager, so without one the tap only
                // shows an error toast and no animation starts.
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    setInputButton.startAnimation(shakeAnimation);
                    shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // keyboardSet is read at animation end, as last set by
                            // onWindowFocusChanged, so it can lag behind a change made elsewhere
                            // while this screen kept focus.
                            if (keyboardSet) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "Keyboard is already set", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                imm.showInputMethodPicker();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.ivBackForMainActivity2:
                onBackPressed();
                break;
            case R.id.ivKeyboardSettingForStartActivity:
                showPopup(keyboardSettingImage);
                break;

            default:
                enableKeyboardButton.startAnimation(shakeAnimation);
                shakeAnimation.setAnimationListener(new EnableKeyboardListener());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this instance with BackPressHandler each time the screen returns, so
        // onBackPressed reaches the activity currently showing.
        BackPressHandler.activity = this;
    }

    @Override
    public void onDestroy() {

        // Reminds the user once more as the activity is destroyed if the keyboard is enabled but
        // still not the selected input method.
        if (keyboardEnabled && (!keyboardSet)) {
            showNotification();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);

        // Remind the user when the app leaves the foreground with the keyboard enabled but not selected
        String currentPackageNameString = "";
        // Above API 20 only this app's own processes are listed, so its process counts as the
        // foreground one while its importance is foreground. Older versions read the top task's
        // activity instead. If it is this app's own package, no notification is posted.
        if (Build.VERSION.SDK_INT > 20) {
            // Only the first entry of the process list is inspected; when its importance is not
            // foreground the name stays empty, which cannot equal a package name, so the reminder
            // is posted.
            ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
            currentPackageNameString = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? process.processName : "";
        } else {
            currentPackageNameString = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        // The reminder goes out only when the foreground name differs from this app's package and
        // the keyboard is enabled but not selected.
        if (!currentPackageNameString.equals(getApplicationContext().getPackageName().toString())) {
            if (keyboardEnabled && (!keyboardSet)) {
                showNotification();
            }
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);

        String currentPackageNameString = "";
        // Repeats the same foreground check as onPause; when both fire on leaving the app, the
        // second notification replaces the first under id 0.
        if (Build.VERSION.SDK_INT > 20) {
            ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
            currentPackageNameString = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? process.processName : "";
        } else {
            currentPackageNameString = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        if (!currentPackageNameString.equals(getApplicationContext().getPackageName().toString())) {
            if (keyboardEnabled && (!keyboardSet)) {
                showNotification();
            }
        }
        super.onStop();
    }

    @SuppressLint("NewApi")
    public void showPopup(ImageView imageView) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup layout is inflated without a parent, and its list shows menuItems using the
        // menu_list_items row layout and its textdata view.
        View customView = layoutInflater.inflate(R.layout.popup, null);
        ListView lvPopup = (ListView) customView.findViewById(R.id.lvPopup);

        lvPopup.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, menuItems));
        // Passing true makes the popup focusable, so it takes input away from the activity while
        // open.
        popupWindow = new PopupWindow(customView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        // Places the popup below the settings icon, shifted by the popup_x and popup_y dimensions
        // converted to whole pixels.
        popupWindow.showAsDropDown((imageView),
                (int) getResources().getDimension(R.dimen.popup_x),
                (int) getResources().getDimension(R.dimen.popup_y));

        // The item listener is attached after the popup is shown; PopupItemListener dismisses it
        // when the only handled row is tapped.
        lvPopup.setOnItemClickListener(new PopupItemListener());
    }

    public class EnableKeyboardListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The toast only informs; the input method settings screen opens whether or not the
            // keyboard is already enabled.
            if (keyboardEnabled) {
                Toast.makeText(
                        getApplicationContext(),
                        "Keyboard is already enabled", Toast.LENGTH_SHORT)
                        .show();
            }
            Intent checkSettingsIntent = new Intent(
                    Settings.ACTION_INPUT_METHOD_SETTINGS);
            // Request code 99 comes back through onActivityResult, which passes a RESULT_OK for it
            // to the superclass no further.
            startActivityForResult(checkSettingsIntent, 99);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public class ChooseImageListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Intent intent = new Intent(getApplicationContext()
                    , ChooseImageActivity.class);
            intent.putExtra("NotificationFlg", false);
            // Uses TransitionHelper.launch when DeviceUtil reports transition support, and a plain
            // startActivity otherwise; the NotificationFlg extra is false because this launch
            // comes from a button.
            if (DeviceUtil.supportsTransitions()) {
                TransitionHelper.launch(intent, Main2Activity.this);
            } else {
                startActivity(intent);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public class ThemeListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Intent intent = new Intent(getApplicationContext()
                    , ThemeActivity.class);
            // flgbool is false on this path, as with the other button launches that set a false
            // flag extra.
            intent.putExtra("flgbool", false);
            if (DeviceUtil.supportsTransitions()) {
                TransitionHelper.launch(intent, Main2Activity.this);
            } else {
                startActivity(intent);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public class LangListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Opens the language screen directly, with no extras and no transition path.
            startActivity(new Intent(Main2Activity.this, LangActivity.class));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public class FontListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            boolean fromNotif = false;
            Intent intent = new Intent(getApplicationContext()
                    , FontActivity.class);
            // fontflg is always false from this screen; the font screen opens without the
            // transition helper.
            intent.putExtra("fontflg", fromNotif);
            startActivity(intent);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public class PopupItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            // Only position 0, the "Setting" row, has a case; taps on any other row leave the
            // popup open.
            switch (position) {
                case 0:
                    boolean fromNotif = false;
                    Intent intent = new Intent(getApplicationContext()
                            , KeypadSettingActivity.class);
                    intent.putExtra("backflg", fromNotif);
                    if (DeviceUtil.supportsTransitions()) {
                        TransitionHelper.launch(intent, Main2Activity.this);
                    } else {
                        startActivity(intent);
                    }
                    // The popup is dismissed after the settings screen is launched, on both the
                    // transition and the plain path.
                    popupWindow.dismiss();
                    break;

            }
        }
    }

    public class WordLoadTask extends AsyncTask<String, String, String> {

        String loadTag = "load";

        public WordLoadTask() {
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... strings) {

            // Background images are saved on this worker thread when the keyboard image file is
            // missing.
            if (!keyboardImageFile.exists()) {

                KeyboardUtils.saveBackgroundImages(getApplicationContext(), 0);
            }

            // Contact display names are split on single spaces, lowercased and added when the
            // dictionary does not contain them yet; for example, "Ann Lee" adds "ann" and "lee".
            Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (contactName != null) {
                        if (contactName.contains(" ")) {

                            // Two spaces in a row produce an empty token that is added like any
                            // other word, while trailing spaces are dropped by split.
                            String contactNames[] = contactName.split(" ");
                            if (contactNames.length > 0) {
                                for (int i = 0; i < contactNames.length; i++) {
                                    if (!KeyboardUtils.dictionary.contains(contactNames[i].toLowerCase())) {
                                        KeyboardUtils.dictionary.add(contactNames[i].toLowerCase());
                                    }
                                }
                            }
                        } else {
                            if (!KeyboardUtils.dictionary.contains(contactName.toLowerCase())) {
                                KeyboardUtils.dictionary.add(contactName.toLowerCase());
                            }
                        }
                    }
                }

                // Both branches close the contacts cursor and open the user dictionary, so user
                // words are read whether or not any contacts exist.
                cursor.close();
                cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            } else {
                cursor.close();
                cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            }
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
                // User dictionary entries follow the same split, lowercase and contains rule as
                // contact names.
                if (word.contains(" ")) {
                    String words[] = word.split(" ");
                    if (words.length > 0) {
                        for (int i = 0; i < words.length; i++) {
                            if (!KeyboardUtils.dictionary.contains(words[i].toLowerCase())) {
                                KeyboardUtils.dictionary.add(words[i].toLowerCase());
                            }
                        }
                    }
                } else {
                    if (!KeyboardUtils.dictionary.contains(word.toLowerCase())) {
                        KeyboardUtils.dictionary.add(word.toLowerCase());
                    }
                }
            }
            cursor.close();
            try {
                // Reads wordlist.txt from assets one line at a time; an IOException is only
                // printed, and the words added before it remain.
                BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets()
                        .open("wordlist.txt")));
                String mLine;
                while ((mLine = reader.readLine()) != null) {
                    // Word list lines are added without a contains check, so duplicates can enter
                    // here; onPostExecute removes them.
                    KeyboardUtils.dictionary.add(mLine.toLowerCase());
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return loadTag;
        }

        @Override
        public void onProgressUpdate(String... strings) {

        }

        @Override
        public void onPostExecute(String s) {
            // Setting dictionaryLoaded here, on the main thread after the load, stops onCreate from
            // starting another WordLoadTask for as long as this static flag stays true.
            KeyboardUtils.dictionaryLoaded = true;
            // Rebuilding the dictionary from a HashSet drops duplicates left by the word list
            // load; the refilled order follows the HashSet iteration, not the load order.
            Set<String> dictionary = new HashSet<>();
            dictionary.addAll(KeyboardUtils.dictionary);
            KeyboardUtils.dictionary.clear();
            KeyboardUtils.dictionary.addAll(dictionary);

        }
    }

}
