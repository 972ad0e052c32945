package us.soldatix.stepbot.UI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;

/**
 * Builds styled dialogs. Each call inflates a new layout and returns the dialog unshown, and no
 * click listener is set on the continue button, so the caller must show it and wire it up.
 */
public class SBDialog {
	private TextView dialogText;	
	
	public SBDialog(){}
	
	public Dialog createCharacterDialog(Context con) { 
		Dialog dialog = new Dialog(con,R.style.SBDimDialog);
		View dialogView = LayoutInflater.from(con).inflate(R.layout.sb_character_dialog_layout, null);
		
		//Defining the dialogs elements
		dialog.setContentView(dialogView);
		// These ids are looked up in the inflated view and must all exist in this layout, or the
		// calls below throw NullPointerException.
		Button continueBtn = (Button)dialogView.findViewById(R.id.continue_button);
		TextView dialogText_1 = (TextView) dialogView.findViewById(R.id.sb_character_dialog_row_1_text);
		TextView dialogText_2 = (TextView) dialogView.findViewById(R.id.sb_character_dialog_row_2_text);
		TextView dialogText_3 = (TextView) dialogView.findViewById(R.id.sb_character_dialog_row_3_text);
		
		//SB UI - Setting the designated custom font for the dialogs elements
		continueBtn.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_1.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_2.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_3.setTypeface(SBFont.getInstance(con).getTypeFace());
		
        //SB UI - Setting the textviews to have a black shadow for that SB look
		continueBtn.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_1.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_2.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_3.setShadowLayer(4, 0, 0, Color.BLACK);
		
		return dialog;
	}
	
	public Dialog createSecondaryDialog(Context con) { 
		Dialog dialog = new Dialog(con,R.style.SBDimDialog);
		View dialogView = LayoutInflater.from(con).inflate(R.layout.sb_secondary_dialog_layout, null);
		
		//Defining the dialogs elements
		dialog.setContentView(dialogView);
		Button continueBtn = (Button)dialogView.findViewById(R.id.continue_button);
		TextView dialogText_1 = (TextView) dialogView.findViewById(R.id.sb_secondary_dialog_row_1_header);
		TextView dialogText_2 = (TextView) dialogView.findViewById(R.id.sb_secondary_dialog_row_1_text);
		TextView dialogText_3 = (TextView) dialogView.findViewById(R.id.sb_secondary_dialog_row_2_header);
		TextView dialogText_4 = (TextView) dialogView.findViewById(R.id.sb_secondary_dialog_row_2_text);
		
		//SB UI - Setting the designated custom font for the dialogs elements
		continueBtn.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_1.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_2.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_3.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_4.setTypeface(SBFont.getInstance(con).getTypeFace());
		
        //SB UI - Setting the textviews to have a black shadow for that SB look
		continueBtn.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_1.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_2.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_3.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_4.setShadowLayer(4, 0, 0, Color.BLACK);
		
		return dialog;
	}
	
	public Dialog createThirdDialog(Context con) { 
		Dialog dialog = new Dialog(con,R.style.SBDimDialog);
		View dialogView = LayoutInflater.from(con).inflate(R.layout.sb_third_dialog_layout, null);
		
		//Defining the dialogs elements
		dialog.setContentView(dialogView);
		Button continueBtn = (Button)dialogView.findViewById(R.id.continue_button);
		TextView dialogText_1 = (TextView) dialogView.findViewById(R.id.sb_third_dialog_row_1_header);
		TextView dialogText_2 = (TextView) dialogView.findViewById(R.id.sb_third_dialog_row_1_text);
		TextView dialogText_3 = (TextView) dialogView.findViewById(R.id.sb_third_dialog_row_2_header);
		TextView dialogText_4 = (TextView) dialogView.findViewById(R.id.sb_third_dialog_row_2_text);
		
		//SB UI - Setting the designated custom font for the dialogs elements
		continueBtn.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_1.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_2.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_3.setTypeface(SBFont.getInstance(con).getTypeFace());
		dialogText_4.setTypeface(SBFont.getInstance(con).getTypeFace());
		
        //SB UI - Setting the textviews to have a black shadow for that SB look
		continueBtn.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_1.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_2.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_3.setShadowLayer(4, 0, 0, Color.BLACK);
		dialogText_4.setShadowLayer(4, 0, 0, Color.BLACK);
		
		return dialog;
	}
	
	/**
	 * hasSteps is unboxed and must not be null. totalSteps is the count before the new steps are
	 * added; for example, 1200 and 300 show "300 STEPS" and "TOTAL STEPS: 1500".
	 */
	public Dialog createNewStepsDialog(Context con, Boolean hasSteps, int newSteps, int totalSteps) { 
		Dialog dialog = new Dialog(con,R.style.SBDimDialog);
		
		LayoutInflater inflater = LayoutInflater.from(con);
		int dialogLayout = R.layout.sb_no_new_steps_dialog_layout; //No steps layout
		
		//Defines the new steps layout, if we have any steps
		if(hasSteps){
			dialogLayout = R.layout.sb_new_steps_dialog_layout;
		}
		
		View dialogView = inflater.inflate(dialogLayout, null);
		
		//Defining the dialogs elements
		dialog.setContentView(dialogView);
		// Both step layouts must define all four ids, because these lookups run whichever layout
		// was inflated.
		Button continueBtn = (Button)dialogView.findViewById(R.id.continue_button);
		TextView newStepsText = (TextView) dialogView.findViewById(R.id.sb_new_steps_text);
		TextView descriptionText = (TextView) dialogView.findViewById(R.id.sb_new_steps_description_text);
		TextView totalStepsText = (TextView) dialogView.findViewById(R.id.sb_new_steps_total_steps_text);
		
		//SB UI - Setting the designated custom font for the dialogs elements
		continueBtn.setTypeface(SBFont.getInstance(con).getTypeFace());
		newStepsText.setTypeface(SBFont.getInstance(con).getTypeFace());
		descriptionText.setTypeface(SBFont.getInstance(con).getTypeFace());
		totalStepsText.setTypeface(SBFont.getInstance(con).getTypeFace());
		
        //SB UI - Setting the textviews to have a black shadow for that SB look
		continueBtn.setShadowLayer(4, 0, 0, Color.BLACK);
		newStepsText.setShadowLayer(4, 0, 0, Color.BLACK);
		descriptionText.setShadowLayer(4, 0, 0, Color.BLACK);
		totalStepsText.setShadowLayer(4, 0, 0, Color.BLACK);
		
		//Setting our text views values
		if(hasSteps){
			// In the steps branch the description keeps whatever text the layout defines.
			newStepsText.setText(newSteps + " STEPS");
			totalStepsText.setText("TOTAL STEPS: " + (totalSteps+newSteps));
		}
		else{
			newStepsText.setText("NO STEPS");
			descriptionText.setText("USE YOUR WEARABLE DEVICE TO GAIN STEPS!");
			// The total is cleared rather than hidden, so its view still takes up space in the
			// layout.
			totalStepsText.setText("");
		}
		
		
		return dialog;
	}
	
	public Dialog createBotDialog(Context con, String message){
		// Uses the SBDialog style rather than the dimmed one, and only the font is applied, with
		// no shadow.
		Dialog dialog = new Dialog(con,R.style.SBDialog);
		View dialogView = LayoutInflater.from(con).inflate(R.layout.sb_dialog_layout, null);
		
		dialog.setContentView(dialogView);
		TextView sb_message_text = (TextView) dialogView.findViewById(R.id.sb_message_text);
		
		//Setting the font
		sb_message_text.setTypeface(SBFont.getInstance(con).getTypeFace());
		//Setting the message
		sb_message_text.setText(message);
		
		return dialog;
	}
	
	/**
	 * Defines the correct text for the different dialogs
	 * @param dialogKey - The string keyword for which to display on each dialog layout
	 */
	private void setDialogMenuText(String dialogKey){		
		//HUD / StepBOT Dialog instructions
		if(dialogKey.equals("CHARACTER_TUTORIAL_DIALOG_1"))
			dialogText.setText("Why hello there!");
		else if(dialogKey.equals("CHARACTER_TUTORIAL_DIALOG_2"))
			dialogText.setText("With the newest version of StepBOT, you can now have a primary and secondary StepBOT character!");
		else if(dialogKey.equals("CHARACTER_TUTORIAL_DIALOG_3"))
			dialogText.setText("Your primary and secondary StepBOT characters have separate attributes.");
		else if(dialogKey.equals("CHARACTER_TUTORIAL_DIALOG_4"))
			dialogText.setText("If one of your StepBOTs get tired, you can swap out one for another!");
		else if(dialogKey.equals("CHARACTER_TUTORIAL_DIALOG_5"))
			dialogText.setText("This way, it will make the long journey easier and merrier!");
		else if(dialogKey.equals("CHARACTER_TUTORIAL_DIALOG_6"))
			dialogText.setText("Please select your primary StepBOT character. This character will carry over your previous StepBOT progress.");
		else if(dialogKey.equals("SECONDARY_CHARACTER_UNLOCK"))
			dialogText.setText("You have unlocked the ability to select a secondary character!");		
	}
}
