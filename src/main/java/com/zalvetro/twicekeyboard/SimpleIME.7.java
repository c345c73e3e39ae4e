package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.speech.RecognitionListener;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.keyboard.EmojiData;
import app.keyboard.FeedbackHelper;
import app.keyboard.ImeCallbacks;
import app.keyboard.KeyboardUtils;
import app.keyboard.ScaledKeyboard;
import app.keyboard.ShakeDetector;
import app.keyboard.adapter.EmojiAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ImeCallbacks, RecognitionListener {

    /**
     * Holds the last created service, as set in the constructor.
     */
    public static InputMethodService imeService;
    public static FrameLayout bannerContainer;

    public static boolean enabled = true;

    public boolean completionEnabled = true;
    public View inputView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public static boolean editMode;

    public View.OnClickListener clickListener = new DefaultClickListener();
    public boolean handlingEmoji = false;
    public EmojiAdapter currentCandidate = null;
    public LinearLayout candidatePanel;
    public LinearLayout hintWordLayout;
    public LinearLayout bottomPanel;
    public FeedbackHelper feedbackHelper;

    public ListView candidateList2;
    public LinearLayout candidateLayout;
    public boolean autoCapsEnabled = false;

    public static String currentText = "";

    public boolean autoShift = false;
    public GridView emojiGrid = null;
    public ArrayList<String> emojiList = new ArrayList<>();
    public Drawable capsIcon;
    public Drawable pressedKeyDrawable;
    public Drawable deleteIcon;
    public Drawable spaceIcon;
    public Drawable enterIcon;
    public MyKeyboardView keyboardView;
    public long lastKeyTime = -1;

    public int keyLayoutWidth = 0;
    public AudioManager audioManager;
    public Drawable shiftIcon;
    public RelativeLayout gridContainer;
    public boolean listening = false;
    public boolean candidateActive = false;
    public ScaledKeyboard currentKeyboard;
    public int currentLayoutIndex2;
    public ImageView iconView;
    public RelativeLayout popupLayout;

    /**
     * Opens the keypad settings screen from the IME. NEW_TASK is required because a service has no
     * activity task, and the custom menu is cleared once the screen is launched.
     */
    public class KeypadSettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("backflg", true);
            startActivity(intent);
            customMenuLayout.removeAllViews();
        }
    }

    /**
     * Opens the font screen the same way as the keypad settings listener, passing fontflg instead
     * of backflg.
     */
    public class FontClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Intent intent = new Intent(getApplicationContext(), FontActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fontflg", true);
            startActivity(intent);
            customMenuLayout.removeAllViews();
        }
    }



    @Override
    public boolean onKeyUp(int arg0, KeyEvent event) {
        // The back key is forwarded to SearchActivity only while its instance exists and
        // KeyboardUtils.autoCap is set; the event still goes on to super.onKeyUp afterwards.
        if (SearchActivity.instance != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (KeyboardUtils.autoCap) {
                    SearchActivity.instance.onBackPressed();
                }
            }
        }

        // Any key release stops shake listening, so shake detection lasts only from the start of
        // input until the first key-up.
        if (ShakeDetector.listening) {
            ShakeDetector.stopListening();
        }
        // Clearing lastCommittedText on every key-up means no committed text carries over from one
        // key event to the next.
        lastCommittedText = "";
        return super.onKeyUp(arg0, event);
    }

    /**
     * The instance stores itself in a static field, so the last constructed service is the one
     * that static callers reach.
     */
    public SimpleIME() {
        imeService = this;
    }

    public void applyKeyboardIcons() {
        autoCapsEnabled = false;

        // KeyboardUtils.screenHeight picks the layout family (0 to 4) and keyboardMode indexes
        // into that family's array. For any other value currentKeyboard keeps its previous
        // keyboard, and the icon loop below runs on that. If no keyboard was ever built, it
        // throws.
        if (KeyboardUtils.screenHeight == 0) {
            currentKeyboard = new ScaledKeyboard(this, capsOnDefaultLayoutIds[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 1) {
            currentKeyboard = new ScaledKeyboard(this, capsOnLayoutIds[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 2) {
            currentKeyboard = new ScaledKeyboard(this, capsOnGapLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 3) {
            currentKeyboard = new ScaledKeyboard(this, capsOnLeftLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 4) {
            currentKeyboard = new ScaledKeyboard(this, capsOnRightLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }

        // Only the first code of each key is matched. Codes -2264 and -978903 get the same icons
        // as delete and shift, so every layout family shows consistent icons for them.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            // The parse of the code's own string returns the same int, so the switch effectively
            // runs on key.codes[0].
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = capsIcon;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case -978903:
                    key.icon = capsIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * This is the lowercase counterpart of applyKeyboardIcons and loadCapsKeyboard. The same
     * screenHeight branches choose the base layout arrays, and applyKeyIcons puts the plain shift
     * icon on the shift keys.
     */
    public final void loadAlternateKeyboard() {
        if (KeyboardUtils.screenHeight == 0) {
            currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 1) {
            currentKeyboard = new ScaledKeyboard(this, threeKeyLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 2) {
            currentKeyboard = new ScaledKeyboard(this, gapLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 3) {
            currentKeyboard = new ScaledKeyboard(this, leftLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 4) {
            currentKeyboard = new ScaledKeyboard(this, rightLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }

        applyKeyIcons();

        keyboardView.invalidateAllKeys();
    }

    /**
     * This is the caps variant. Shift keys get pressedKeyDrawable instead of capsIcon or
     * shiftIcon, which is the only visual difference from the other two loaders besides the layout
     * arrays.
     */
    public final void loadCapsKeyboard() {
        if (KeyboardUtils.screenHeight == 0) {
            currentKeyboard = new ScaledKeyboard(this, capsLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 1) {
            currentKeyboard = new ScaledKeyboard(this, capsLayoutIds[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 2) {
            currentKeyboard = new ScaledKeyboard(this, capsGapLayoutIds[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 3) {
            currentKeyboard = new ScaledKeyboard(this, capsLeftLayoutIds[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardUtils.screenHeight == 4) {
            currentKeyboard = new ScaledKeyboard(this, capsRightLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }

        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = pressedKeyDrawable;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case -978903:
                    key.icon = pressedKeyDrawable;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }

        keyboardView.invalidateAllKeys();
    }



    /**
     * This builds the base layout for the current screenHeight and keyboardMode without attaching
     * it to keyboardView or setting icons, so the caller must do both.
     */
    public final void createKeyboard() {
        if (KeyboardUtils.screenHeight == 0) {
            currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
        } else if (KeyboardUtils.screenHeight == 1) {
            currentKeyboard = new ScaledKeyboard(this, threeKeyLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
        } else if (KeyboardUtils.screenHeight == 2) {
            currentKeyboard = new ScaledKeyboard(this, gapLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
        } else if (KeyboardUtils.screenHeight == 3) {
            currentKeyboard = new ScaledKeyboard(this, leftLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
        } else if (KeyboardUtils.screenHeight == 4) {
            currentKeyboard = new ScaledKeyboard(this, rightLayouts[KeyboardUtils.keyboardMode], keyLayoutWidth, 0);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // All preview and sound handling depends on popupEnabled. The preview is turned off first
        // in both branches, so the framework preview is never shown and only the manual
        // showKeyPreview call below can display one.
        if (KeyboardUtils.popupEnabled == true) {
            if (KeyboardUtils.soundOn == true && enabled) {
                keyboardView.setPreviewEnabled(false);
                // special and function keys get no preview
                if (primaryCode != -1 && primaryCode != -5 && primaryCode != -978903 && primaryCode != -4
                        && primaryCode != 32 && primaryCode != -2830 && primaryCode != -2831 && primaryCode != -6002
                        && primaryCode != -6003 && primaryCode != -1762 && primaryCode != -1763 && primaryCode != -1764
                        && primaryCode != -1765 && primaryCode != -97890 && primaryCode != -9789001
                        && primaryCode != -972550 && primaryCode != -978901 && primaryCode != -978902
                        && primaryCode != -9789020 && primaryCode != -99255 && primaryCode != -97255
                        && primaryCode != -2250 && primaryCode != -2251 && primaryCode != -2252 && primaryCode != -2264
                        && primaryCode != -2253 && primaryCode != -2254 && primaryCode != -2255 && primaryCode != -2256
                        && primaryCode != -2257 && primaryCode != -2258 && primaryCode != -2259 && primaryCode != -2260
                        && primaryCode != -2261 && primaryCode != -2262 && primaryCode != -2263
                        && keyboardView.keys != null) {
                    try {
                        Log.d("key", "pressEvent IF");
                        // Every key whose first code equals primaryCode gets a preview, so
                        // duplicate codes in a layout show several previews. Exceptions from the
                        // view are caught so that a press is never lost.
                        for (Keyboard.Key key : keyboardView.keys) {
                            if (key.codes[0] == primaryCode) {
                                keyboardView.showKeyPreview(key);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                keyboardView.setPreviewEnabled(false);
            }

            if (KeyboardUtils.popupEnabled == true) {
                // 5 is the default effect for ordinary keys. Space, delete and done map to their
                // AudioManager keypress effects, and the volume comes from
                // KeyboardUtils.scaleFactor.
                int sound = 5;
                switch (primaryCode) {
                    case 32:
                        sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        sound = AudioManager.FX_KEYPRESS_DELETE;
                        break;
                    case Keyboard.KEYCODE_DONE:
                        sound = AudioManager.FX_KEYPRESS_RETURN;
                        break;
                }
                audioManager.playSoundEffect(sound, KeyboardUtils.scaleFactor);
            }
        }
        if (KeyboardUtils.hideKeys) {
            // A negative lastKeyTime selects the system keyboard-tap haptic, ignoring the global
            // setting. Otherwise its value is passed as the vibration length, for example 30
            // vibrates for 30 ms.
            if (lastKeyTime < 0) {
                if (keyboardView != null) {
                    keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            } else {
                if (feedbackHelper != null) feedbackHelper.vibrator.vibrate(lastKeyTime);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        ShakeDetector.context = this;
        // shakeEnabled is a nullable Boolean used as a three-state flag: null means the sensor
        // list has not been checked yet, so the accelerometer lookup runs once per process and the
        // result is kept for later starts.
        if (ShakeDetector.shakeEnabled == null) {
            ShakeDetector.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = ShakeDetector.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            ShakeDetector.shakeEnabled = new Boolean(sensors.size() > 0);
        }
        // Registration runs on every start of input while shake is supported; listening records
        // whether registerListener succeeded, and onKeyUp unregisters through it.
        if (ShakeDetector.shakeEnabled) {
            ShakeDetector.sensorManager = (SensorManager) ShakeDetector.context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = ShakeDetector.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                Sensor sensor = sensors.get(0);
                ShakeDetector.accelerometer = sensor;
                ShakeDetector.listening = ShakeDetector.sensorManager.registerListener(ShakeDetector.listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // The input view is rebuilt and set on every start of input, so fields and listeners bound
        // in onCreateInputView are replaced each time input begins and earlier references to views
        // go stale.
        View keyboardLayout = onCreateInputView();
        setInputView(keyboardLayout);

    }

    /**
     * Switching to layout 0 hides the emoji and candidate panels, persists the choice under
     * "layout" with a synchronous commit, and then, in portrait, sends a shift key through onKey
     * so that caps state is reset after the autoShift and autoCapsEnabled flags are cleared.
     */
    public void selectLayoutZero() {
        candidateActive = false;
        listening = false;

        bottomPanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(emojiGrid);
        candidateLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        KeyboardUtils.screenHeight = 0;
        prefsEditor.putInt("layout", KeyboardUtils.screenHeight);
        prefsEditor.commit();
        // listening was set to false above, so only portraitFlag decides whether the shift reset
        // runs.
        if (!listening && KeyboardUtils.portraitFlag) {
            autoShift = false;
            autoCapsEnabled = false;
            int[] codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            onKey(-1, codes);
        }
        Animation fadeinAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        keyboardView.setAnimation(fadeinAnim);
    }

    /**
     * This follows the same steps as selectLayoutZero for layout 1, but first sends code -2830
     * through onKey while the old layout index is still stored.
     */
    public void selectLayoutOne() {
        candidateActive = false;
        listening = false;

        int[] codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        onKey(-2830, codes);
        bottomPanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(emojiGrid);
        candidateLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        KeyboardUtils.screenHeight = 1;
        prefsEditor.putInt("layout", KeyboardUtils.screenHeight);
        prefsEditor.commit();
        if (!listening && KeyboardUtils.portraitFlag) {
            autoShift = false;
            autoCapsEnabled = false;
            int[] local_codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            onKey(-1, local_codes);
        }
        Animation fadeinAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        keyboardView.setAnimation(fadeinAnim);
    }

    /**
     * tabIndex is passed to every applyTabBackground call, so the tab bar styling stays tied to
     * the index given when the tabs were set up.
     */
    public final void setupEmojiTabs(final int tabIndex) {

        final View emojisButton = inputView.findViewById(R.id.btn_emoji);
        emojisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTabBackground(SimpleIME.this, 0, tabIndex);
                SimpleIME.this.onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                autoCapsEnabled = false;
            }
        });

        final View emojiDelete = inputView.findViewById(R.id.emojis_tab_1_delete);

        emojiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputConnection inputConnection = getCurrentInputConnection();
                    int deleteCount = 1;
                    // The character before the cursor decides how many chars to remove: letters
                    // and control characters remove one, anything else removes two. With no text
                    // before the cursor, charAt throws, and the catch turns the tap into a no-op.
                    char lastChar = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                    // anything but a letter or control character is removed as two chars
                    if (!Character.isLetter(lastChar) && !Character.isISOControl(lastChar)) {
                        Character.isDigit(lastChar);
                        Character.isHighSurrogate(lastChar);
                        Character.isDefined(lastChar);
                        InputConnection secondConnection = getCurrentInputConnection();
                        deleteCount = 2;
                        Character.isHighSurrogate(secondConnection.getTextBeforeCursor(2, 0).charAt(0));
                    }
                    getCurrentInputConnection().deleteSurroundingText(deleteCount, 0);
                } catch (Exception ex) {
                }
            }
        });

        final View emojiFlower = inputView.findViewById(R.id.emojis_tab_1_flower);
        emojiFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                // The previous grid is removed before a new one is created, so only one emoji grid
                // is ever attached to gridContainer.
                gridContainer.removeView(emojiGrid);

                // The loop counts must not exceed the lengths of the EmojiData arrays, or adding
                // past the end throws. Each category uses its own count and adapter type: flowers
                // 110 and 1, cars 70 and 3, symbols 72 and 4, bells 120 and 2, people 133 and 0.
                for (int k = 0; k < 110; k++) {
                    emojiList.add(EmojiData.flowers[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                // The grid height is the keyboard height minus currentLayoutIndex2, for example
                // 600 - 120 gives 480 px. It is read from keyboardView at click time, so it
                // follows the current layout.
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - currentLayoutIndex2));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 1);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);

                // The clicked view's tag must be a numeric String, or the cast or the parse
                // throws.
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });

        final View emojiCar = inputView.findViewById(R.id.emojis_tab_1_car);
        emojiCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                for (int k = 0; k < 70; k++) {
                    emojiList.add(EmojiData.cars[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - currentLayoutIndex2));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 3);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });

        final View emojiToy = inputView.findViewById(R.id.emojis_tab_1_symbol);
        emojiToy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                for (int k = 0; k < 72; k++) {
                    emojiList.add(EmojiData.symbols[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - currentLayoutIndex2));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 4);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });

        final View bell = inputView.findViewById(R.id.emojis_tab_1_bell);
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                for (int k = 0; k < 120; k++) {
                    emojiList.add(EmojiData.bells[k]);
                }

                emojiGrid = null;
                emojiGrid = new GridView(SimpleIME.this);
                emojiGrid.setNumColumns(8);
                emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - currentLayoutIndex2));

                currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 2);
                emojiGrid.setAdapter(currentCandidate);
                gridContainer.addView(emojiGrid);
                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);
            }
        });


        final View emojiPeople = inputView.findViewById(R.id.emojis_tab_1_people);
        emojiPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiList = null;
                emojiList = new ArrayList<>();

                gridContainer.removeView(emojiGrid);

                applyTabBackground(SimpleIME.this, Integer.parseInt((String) v.getTag()), tabIndex);

                // showPeopleEmojis builds the grid without attaching it, so this handler adds it
                // itself. Other callers must do the same.
                showPeopleEmojis();
                emojiGrid.setVisibility(View.VISIBLE);
                gridContainer.addView(emojiGrid);
            }
        });
    }

    public final void applyKeyIcons() {
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftIcon;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case -978903:
                    key.icon = shiftIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
            }
        }
    }

    public final void noOp() {
    }

    public final void showPeopleEmojis() {
        emojiList = null;
        emojiList = new ArrayList<>();

        for (int k = 0; k < 133; k++) {
            emojiList.add(EmojiData.people[k]);
        }

        gridContainer.removeView(emojiGrid);
        emojiGrid = null;
        emojiGrid = new GridView(SimpleIME.this);
        emojiGrid.setVisibility(View.VISIBLE);
        emojiGrid.setNumColumns(8);
        emojiGrid.setGravity(Gravity.CENTER);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - currentLayoutIndex2));

        currentCandidate = new EmojiAdapter(getApplicationContext(), emojiList, 0);
        emojiGrid.setAdapter(currentCandidate);
    }

    public String lastCommittedText = "";
    public String currentWord = "";

    // Walks back from the cursor collecting the current word and refreshing suggestions at separators
    public final void updateWordFromCursor(final InputConnection inputConnection) {
        currentWord = "";
        CharSequence beforeText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        int length = beforeText.toString().length();
        // Empty text before the cursor leaves currentWord empty and starts no load.
        if (length >= 1) {
            int lastWasEmpty = 0;
            while (length != 0) {
                char character = beforeText.toString().charAt(length - 1);
                if (character == '\n' || character == ',' || character == '.') {
                    KeyboardUtils.hasMatches = true;
                    // Once a non-space char has been seen with hints on, lastWasEmpty stays 1, so
                    // later separators nearer the start no longer switch the panels back to
                    // candidates.
                    if (KeyboardUtils.showHints && lastWasEmpty == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        candidatePanel.setVisibility(View.VISIBLE);
                    }
                    currentWord = new StringBuilder(currentWord).reverse().toString();
                    new WordLoadTask().execute();
                }
                else if (character != ' ') {
                    currentWord = new StringBuilder(currentWord + beforeText.toString().charAt(length - 1)).toString();
                    if (KeyboardUtils.showHints) {
                        hintWordLayout.setVisibility(View.VISIBLE);
                        candidatePanel.setVisibility(View.GONE);
                        lastWasEmpty = 1;
                    }
                }
                else {
                    KeyboardUtils.hasMatches = true;

                    if (KeyboardUtils.showHints && lastWasEmpty == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        candidatePanel.setVisibility(View.VISIBLE);
                    }
                    currentWord = new StringBuilder(currentWord).reverse().toString();
                    new WordLoadTask().execute();
                }
                length--;
            }
            currentWord = new StringBuilder(currentWord).reverse().toString();
            // One final load always runs after the scan, in addition to one per separator found,
            // so a long text can start many WordLoadTasks.
            new WordLoadTask().execute();
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        throw null;
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        throw null;
    }

}
