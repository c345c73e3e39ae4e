package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.keyboard.ImeCallbacks;
import app.keyboard.KeyboardUtils;
import app.keyboard.ScaledKeyboard;
import app.keyboard.ShakeDetector;
import core.extras.helpers.VibrationHelper;
import core.extras.helpers.templates.TemplateAdapter;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint({ "NewApi" })
@SuppressWarnings("deprecation")
public class SimpleIME  extends InputMethodService implements
KeyboardView.OnKeyboardActionListener, ImeCallbacks, RecognitionListener {
	
	// These fields are static and shared by all code in the process, so each new bind overwrites
	// them.
	public static InputMethodService imeService;
	public static boolean enabled = true;
	public static boolean editMode = false;
	public static String currentText = "";
	
	public LinearLayout hintWordLayout;
	public LinearLayout candidatePanel, bottomPanel, mainMenuLayout;
	public RelativeLayout emptyCandidateView, customMenuLayout;
	public HorizontalListView horizontalList;
	public ListView candidateList;
	public TemplateAdapter candidateFilter;
	public ScaledKeyboard currentKeyboard;

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public ImageView iconView;

	public boolean completionEnabled = true;

	public MyKeyboardView keyboardView;
	
	public static FrameLayout bannerContainer;
	public static boolean candidateSelecting = false;

	public View.OnClickListener clickListener = new DefaultClickListener();
	public AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler();

	public View inputView;

	public ArrayList<ImageButton> candidateButtons = new ArrayList<ImageButton>();
	public AudioManager audioManager;
	public VibrationHelper feedbackHelper;

	public GridView emojiGrid = null;
	public RelativeLayout gridContainer;
	public RelativeLayout popupLayout;
	
	public int selectedIndex = 0;
	public boolean candidateActive = false;
	public String lastCommittedText = "";
	
	/*
	 * Theme Icons Set
	 */
	public int[] pressedThemeIconsSet7 = new int[] {R.drawable.emoji_presedtheme7,R.drawable.flower_presed7,
    		R.drawable.bell_presed7,R.drawable.car_presed7,R.drawable.sign_presed7};
	public int[] pressedThemeIconsSet8 = new int[] {R.drawable.emoji_presedtheme8,R.drawable.flower_presed8,
    		R.drawable.bell_presed8,R.drawable.car_presed8,R.drawable.sign_presed8};
	public int[] unpressedThemeIconsSet0 = new int[] {R.drawable.emoji_unpresedtheme0,R.drawable.flower_unpresed0,
    		R.drawable.bell_unpresed0,R.drawable.car_unpresed0,R.drawable.sign_unpresed0};
	public int[] unpressedThemeIconsSet1 = new int[] {R.drawable.emoji_unpresedtheme1,R.drawable.flower_unpresed1,
    		R.drawable.bell_unpresed1,R.drawable.car_unpresed1,R.drawable.sign_unpresed1};
	public int[] unpressedThemeIconsSet2 = new int[] {R.drawable.emoji_unpresedtheme2,R.drawable.flower_unpresed2,
    		R.drawable.bell_unpresed2,R.drawable.car_unpresed2,R.drawable.sign_unpresed2};
	public int[] unpressedThemeIconsSet3 = new int[] {R.drawable.emoji_unpresedtheme3,R.drawable.flower_unpresed3,
    		R.drawable.bell_unpresed3,R.drawable.car_unpresed3,R.drawable.sign_unpresed3};
	public int[] unpressedThemeIconsSet4 = new int[] {R.drawable.emoji_unpresedtheme4,R.drawable.flower_unpresed4,
    		R.drawable.bell_unpresed4,R.drawable.car_unpresed4,R.drawable.sign_unpresed4};
	public int[] unpressedThemeIconsSet5 = new int[] {R.drawable.emoji_unpresedtheme5,R.drawable.flower_unpresed5,
    		R.drawable.bell_unpresed5,R.drawable.car_unpresed5,R.drawable.sign_unpresed5};
	public int[] unpressedThemeIconsSet6 = new int[] {R.drawable.emoji_unpresedtheme6,R.drawable.flower_unpresed6,
    		R.drawable.bell_unpresed6,R.drawable.car_unpresed6,R.drawable.sign_unpresed6};
	public int[] unpressedThemeIconsSet7 = new int[] {R.drawable.emoji_unpresedtheme7,R.drawable.flower_unpresed7,
    		R.drawable.bell_unpresed7,R.drawable.car_unpresed7,R.drawable.sign_unpresed7};
	public int[] unpressedThemeIconsSet8 = new int[] {R.drawable.emoji_unpresedtheme8,R.drawable.flower_unpresed8,
    		R.drawable.bell_unpresed8,R.drawable.car_unpresed8,R.drawable.sign_unpresed8};
	
    // Shift icons per theme; every theme uses the same drawable.
    public int[] shiftIcons = new int[] {R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, 
        R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, 
        R.drawable.btn_shift};
    
    public int[] shiftOffIcons = new int[] {R.drawable.btn_shift_off, 
            R.drawable.btn_shift_off,R.drawable.btn_shift_off,
            R.drawable.btn_shift_off,R.drawable.btn_shift_off,R.drawable.btn_shift_off,
            R.drawable.btn_shift_off,R.drawable.btn_shift_off,
            R.drawable.btn_shift_off};
    
    public int[] shiftOnIcons = new int[] {R.drawable.btn_shift_on, 
            R.drawable.btn_shift_on,R.drawable.btn_shift_on,
            R.drawable.btn_shift_on,R.drawable.btn_shift_on,R.drawable.btn_shift_on,
            R.drawable.btn_shift_on,R.drawable.btn_shift_on,
            R.drawable.btn_shift_on};
		
    // Space key icons, one for each theme index from 0 to 8.
    public int[] spaceIcons = new int[] {R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2,
            R.drawable.btn_space3,R.drawable.btn_space4,R.drawable.btn_space5,R.drawable.btn_space6,
            R.drawable.btn_space7,R.drawable.btn_space8};

          public class FontClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {

         	  // NEW_TASK is required because this activity is started from a service, not from an
         	  // activity.
         	  Intent iTheme = new Intent(getApplicationContext(),FontActivity.class);
         	  iTheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         	  iTheme.putExtra("fontflg", true);
         	  startActivity(iTheme);
         	  // The custom menu is emptied once the font screen is launched.
         	  customMenuLayout.removeAllViews();
			}
        }
        public class ThemeClickListener implements View.OnClickListener {
            @Override
            public void onClick(View arg0) {
          	  Intent iTheme = new Intent(getApplicationContext(),ThemeActivity.class);
          	  iTheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          	  iTheme.putExtra("flgbool",true);
          	  startActivity(iTheme);
          	// The custom menu is emptied once the theme screen is launched.
          	customMenuLayout.removeAllViews();
            }
          }

	 // Wires the keyboard's panels and buttons. inputView must already be inflated, and
	 // emojiTabsView must hold the five emoji tab buttons. Both are searched for ids, and a
	 // missing view makes the later calls throw.
	 public final void bindViews(View emojiTabsView) {
		 
		 hintWordLayout = (LinearLayout)(inputView.findViewById(R.id.hintword));
				   
		 horizontalList = (HorizontalListView)inputView.findViewById(R.id.horizontalListView1);
			  horizontalList.setVisibility(View.VISIBLE);
		 horizontalList.setOnItemClickListener(itemClickListener);
		 bannerContainer =(FrameLayout)inputView.findViewById(R.id.fl_template);
		 
		 emptyCandidateView = (RelativeLayout)inputView.findViewById(R.id.templateLayout);
		 customMenuLayout = (RelativeLayout)inputView.findViewById(R.id.customMenulay);
		 popupLayout = (RelativeLayout)inputView.findViewById(R.id.customText_option_pad);
		 
		 // Closing hides the input window, leaves edit mode, closes any open search screen and
		 // stops shake listening, then clears lastCommittedText.
		 View closeButton = (View)inputView.findViewById(R.id.closeImeButton);
			 closeButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	SimpleIME.this.requestHideSelf(0);
			    	editMode = false;
			    	keyboardView.closing();
			    	if(SearchActivity.instance!=null){
			    	SearchActivity.instance.finish();}
			    	if(ShakeDetector.listening){
				     ShakeDetector.stopListening();}
			    	lastCommittedText="";
			     }

			   });
			 
		 View key1 = inputView.findViewById(R.id.setKeyboardLay1Btn);
		 key1 .setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 selectLayoutZero();
             }
         });
		 
		 View key2 = inputView.findViewById(R.id.setKeyboardLay2Btn);
		 key2 .setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 selectLayoutOne();
             }
         });
		 
		 View  key3 = inputView.findViewById(R.id.btnTheme);
		 key3.setOnClickListener(clickListener);
		 
       // The list is rebuilt on every bind so tabs from an earlier inflated view are not kept next
       // to the new ones. The order of adds sets the list order, which the tab loops walk; it does
       // not decide which icon a tab gets, since that comes from its tag.
       candidateButtons = null;  
       candidateButtons = new ArrayList<ImageButton>();   
        candidateButtons.add(emojiTabsView.findViewById(R.id.emojis_tab_1_people));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_flower));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_bell));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_car));
        candidateButtons.add(( ImageButton) emojiTabsView.findViewById(R.id.emojis_tab_1_symbol));

	   // The vibrator is looked up only while the shared helper has none, so later binds reuse the
	   // one already set.
	   VibrationHelper vibrationHelper = VibrationHelper.instance;
       if (vibrationHelper.vibrator == null) {
           vibrationHelper.vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
       }
       feedbackHelper = vibrationHelper; 

	   audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	   
	   mainMenuLayout = (LinearLayout)inputView.findViewById(R.id.mainMenuLay);
       
	   View  mic = inputView.findViewById(R.id.btn_Search);
	   mic .setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 enabled = true;        
			    	  bannerContainer.setVisibility(View.GONE);
			    	  candidateSelecting = false;
			    	  // When KeyboardUtils.autoCap is set the search button only resets the banner
			    	  // state and opens nothing.
			    	  if(KeyboardUtils.autoCap){
			    	  }else{
						 Intent iv = new Intent(getApplicationContext(),SearchActivity.class);
			            // CLEAR_TASK together with NEW_TASK replaces any search task already
			            // running, and NEW_TASK is needed to start an activity from the service
			            // context.
			            iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			            iv.putExtra("fontflg", true);
			            startActivity(iv);
			    	  }
			     }
			  });
	 
	   View  savedbtn = inputView.findViewById(R.id.addTemplate);
	   savedbtn.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
				// Only one leading space is removed, so a template that starts with two spaces
				// keeps one.
				if(currentText.startsWith(" ")){
					 currentText = currentText.substring(1,currentText.length());
				}
				   prefsEditor = prefs.edit();
				   HashSet<String> set = new HashSet<String>();
				   
				    	   // The template goes into the in-memory list before it is saved. The
				    	   // saved set is rebuilt from that whole list, so repeated entries
				    	   // collapse to one in storage, and commit writes synchronously before
				    	   // the list adapter is rebuilt.
				    	   KeyboardUtils.recentWords.add(currentText);
					        currentText = "";
					        editMode = true;
						    enabled = true;
						    emptyCandidateView.setVisibility(View.GONE);
						    bannerContainer.setVisibility(View.GONE);
						     candidateSelecting = false;     
						         candidateList.setVisibility(View.VISIBLE);
						         set.addAll(KeyboardUtils.recentWords);
				                 prefsEditor.putStringSet("templates", set);
				                 prefsEditor.commit();
				                 candidateFilter = new TemplateAdapter(getApplicationContext(),KeyboardUtils.recentWords);
				                 candidateList.setAdapter(candidateFilter);
				                 candidateList.setTextFilterEnabled(true);
				                 // A single space is committed to the editor after saving the
				                 // template.
				                 getCurrentInputConnection().commitText(" ", 1);
				                 Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
				             
			     }
			  });
	                 
	   View  btntemplate = inputView.findViewById(R.id.btn_template);
	   btntemplate.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
			enabled = true;
			candidateActive=false;
				    editMode = false;
					// Switching to the template panel first hides the bottom panel and the
					// candidate panel, then shows the banner and resets the keyboard view, and
					// only after that binds the template list.
					if(bottomPanel.getVisibility()==View.VISIBLE){
						bottomPanel.setVisibility(View.GONE);
					}	
							
					// The emoji grid is removed from its container so it does not stay visible
					// over the template list.
					gridContainer.removeView(emojiGrid);
					gridContainer.removeView(null);
					gridContainer.removeView(null);
					
					candidatePanel.setVisibility(View.GONE);
					customMenuLayout.setVisibility(View.GONE);
				    bannerContainer.setVisibility(View.VISIBLE);
				    candidateSelecting = true;
				    createKeyboard();
		                  keyboardView.setKeyboard(currentKeyboard);
		                  keyboardView.setVisibility(View.VISIBLE);
							
			// candidateList is looked up here, so the add-template button only works after this
			// template button has been pressed at least once; before that, candidateList is null.
			candidateList = (ListView)inputView.findViewById(R.id.list_view);  
			candidateFilter = new TemplateAdapter(getApplicationContext(), KeyboardUtils.recentWords);
			candidateList.setAdapter(candidateFilter);
			candidateList.setTextFilterEnabled(true);
		     }
	});

	 }

	/*
	 * Highlights the selected emoji tab with the pressed icon of the given theme
	 * and shows the unpressed icons on the other tabs.
	 */
	public static void applyTabBackground(SimpleIME ime,int position,int pos) {
		
        // Chooses the icon arrays by theme index pos (0 to 8); any other value leaves every tab
        // background unchanged. position is the selected tab and must be a valid index into the
        // pressed array, and each tab's tag must parse as an integer index into the unpressed
        // array, or parseInt or the array lookup throws.
        if(pos==0)
        {
        	// Each tab button carries its own index as a string tag, so the selected tab gets the
        	// pressed icon and every other tab gets the unpressed icon at its own index. Example:
        	// position 2 with theme 0 gives the third tab themeIconsSet0[2] and the rest
        	// unpressedThemeIconsSet0 at their tags.
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet0[position]: (int)
                           ime.unpressedThemeIconsSet0[tag]);
        	}
            	 
        } 
        
        else if(pos==1)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet1[position]: (int)
                           ime.unpressedThemeIconsSet1[tag]);
        	}
            }
        
        else if(pos==2)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet2[position]: (int)
                           ime.unpressedThemeIconsSet2[tag]);
        	}
            }
        
        else if(pos==3)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet3[position]: (int)
                           ime.unpressedThemeIconsSet3[tag]);
        	}
            }
        
        else if(pos==4)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet4[position]: (int)
                           ime.unpressedThemeIconsSet4[tag]);
        	}
            }
        
        else if(pos==5)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet5[position]: (int)
                           ime.unpressedThemeIconsSet5[tag]);
        	}
            }
        
        else if(pos==6)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.themeIconsSet6[position]: (int)
                           ime.unpressedThemeIconsSet6[tag]);
        	}
            }
        
        else if(pos==7)
        {
        	// Themes 7 and 8 read from the pressedThemeIconsSet fields declared in this class;
        	// themes 0 to 6 read from the themeIconsSet fields.
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.pressedThemeIconsSet7[position]: (int)
                           ime.unpressedThemeIconsSet7[tag]);
        	}
            }
        
        else if(pos==8)
        {
        	for(ImageButton b : ime.candidateButtons){
        		int tag = Integer.parseInt((String) b.getTag());
       		 b.setBackgroundResource(tag==position ? (int)
                    ime.pressedThemeIconsSet8[position]: (int)
                           ime.unpressedThemeIconsSet8[tag]);
        	}
            }
       
	}

}
