package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.speech.RecognitionListener;
import app.keyboard.ImeCallbacks;

/**
 * The input method service of the app.
 *
 * @see android.inputmethodservice.InputMethodService
 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener,
		ImeCallbacks, RecognitionListener {

	/**
	 * Static, so one value is shared by every SimpleIME instance in the process and stays after
	 * the service object is gone. It starts as true. Any class can change it because it is public.
	 */
	public static boolean enabled = true;

	// Keyboard layouts per language, one entry per language index
	public int capsRightLayouts[] = {
			R.xml.caps_eng_right_default_querty0,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7,
			R.xml.caps_bulgarian_default_querty4,
			R.xml.caps_catalan_default_querty12,
			R.xml.caps_croatian_default_querty17,
			R.xml.caps_czech_default_querty41,
			R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty23,
			R.xml.caps_dutch1_default_querty43,
			R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29,
			R.xml.caps_georgian_default_querty10,
			R.xml.caps_german_default_querty14,
			R.xml.caps_greek_default_querty3,
			R.xml.caps_hebrew_default_querty9,
			R.xml.caps_hindi_default_querty8,
			R.xml.caps_hun_default_querty21,
			R.xml.caps_indonesian_default_querty18,
			R.xml.caps_italian_default_querty19,
			R.xml.caps_japanese_default_querty39, 
			R.xml.caps_korean_default_querty11, 
			R.xml.caps_korean1_default_querty45, 
			R.xml.caps_lithu_default_querty20,
			R.xml.caps_malay_default_querty22,
			R.xml.caps_norwe_default_querty24,
			R.xml.caps_persian_default_querty34, 
			R.xml.caps_polish_default_querty25,
			R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27,
			R.xml.caps_russian_default_querty5,
			R.xml.caps_serbian_default_querty33,
			R.xml.caps_spanish_default_querty15, 
			R.xml.caps_slovak_default_querty28,
			R.xml.caps_swedish_default_querty30, 
			R.xml.caps_tagalog_default_querty31, 
			R.xml.caps_thai_default_querty35,
			R.xml.caps_turkish_default_querty37,
			R.xml.caps_turkishfkey_default_querty42,
			R.xml.caps_ukrai_default_querty32,
			R.xml.caps_urdu_default_querty6,
			R.xml.caps_viet_default_querty40,
			R.xml.caps_chai1_default_querty36,
			R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44};
	
	/**
	 * A parallel array to capsRightLayouts, capsOnLeftLayouts, capsOnRightLayouts and capsLayouts.
	 * One language index selects an entry from each, so all of them must keep the same length (46)
	 * and the same order. If an entry is inserted or removed in only one array, every later
	 * language gets the wrong layout. A shorter array throws ArrayIndexOutOfBoundsException for
	 * the last indices. The trailing number in each resource name does not follow the array
	 * position. For example, index 3 holds the querty7 resource, so the number cannot be used as
	 * the index. Index 0 is the gap variant of the caps-on layout.
	 */
	public int capsOnGapLayouts[] = {
			R.xml.capson_eng_gap_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39, 
			R.xml.capson_korean_default_querty11, 
			R.xml.capson_korean1_default_querty45, 
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34, 
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15, 
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30, 
			R.xml.capson_tagalog_default_querty31, 
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * Follows the shared language order. Index 0 holds the left-hand variant of the caps-on
	 * layout. Indices 1 and up are the same resources as in capsOnGapLayouts and
	 * capsOnRightLayouts. A new language must be added at the same position in every one of these
	 * arrays.
	 */
	public int capsOnLeftLayouts[] = {
			R.xml.capson_eng_left_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39, 
			R.xml.capson_korean_default_querty11, 
			R.xml.capson_korean1_default_querty45, 
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34, 
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15, 
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30, 
			R.xml.capson_tagalog_default_querty31, 
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * Same order as capsOnGapLayouts and capsOnLeftLayouts, which differ from this array only at
	 * index 0. Every later index points to one shared capson resource. So choosing left, right or
	 * gap changes the layout only at index 0. At any other index all three give the same keyboard.
	 */
	public int capsOnRightLayouts[] = {
			R.xml.capson_eng_right_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39, 
			R.xml.capson_korean_default_querty11, 
			R.xml.capson_korean1_default_querty45, 
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34, 
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15, 
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30, 
			R.xml.capson_tagalog_default_querty31, 
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44};
	
	/**
	 * Instance state, false until something sets it. Any code that reads it before then sees no
	 * automatic shift.
	 */
	public boolean autoShift = false;
	/**
	 * The fifth parallel array, in the same language order and with 46 entries. Unlike
	 * capsRightLayouts, index 0 here is the plain caps layout, not a left, right or gap variant.
	 * Indices 1 and up are identical to capsRightLayouts, so the two arrays pick different
	 * keyboards only at index 0. Keep any reordering in step with the other four arrays.
	 */
	public int capsLayouts[] = {
			R.xml.caps_eng_default_querty0,
			R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39, 
            R.xml.caps_korean_default_querty11, 
            R.xml.caps_korean1_default_querty45, 
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34, 
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15, 
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30, 
			R.xml.caps_tagalog_default_querty31, 
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
	
	/**
	 * Starts as false on each new service instance. It is a plain field, so it resets whenever the
	 * system creates the service again.
	 */
	public boolean isPreviewVisible = false;
	
}
