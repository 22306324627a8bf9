/*
 * Shows a frequency editor from its constructor and filters typed text before
 * ApplyFrequencyListener reads it. afterTextChanged tracks validText, the last acceptable text,
 * and currentText, the text to restore. Every edit clears editorActionDone. Only the keyboard's
 * editor action writes currentText back into the field and sets the flag, so OK does nothing until
 * that action follows the last edit.
 */
package app.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.util.MathUtil;

import com.ralrelix.createmusic.sound_generator.R;

public class SetValueDialog extends AlertDialog implements TextWatcher,
        TextView.OnEditorActionListener {
    /**
     * Rounded starting value, shown in the label and used by OK as the fallback when the typed
     * value is below 1 or above 22000.
     */
    public final double frequency;
    /**
     * Cleared by every edit and set by the editor action; OK ignores clicks while it is false.
     */
    public boolean editorActionDone;
    public final EditText valueEdit;
    public SetValueCallback callback;
    public CharSequence validText, currentText;
    public String decimalSeparator, otherSeparator;

    public SetValueDialog(Context context, double inputValue, int toneIndex) {
        super(context, 0);

        Builder builder = new Builder(context);
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_setvaluefrequency,
                (ViewGroup) findViewById(R.id.dialog_setValue));
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);

        this.editorActionDone = false;
        frequency = MathUtil.roundFrequency(inputValue);
        // Both start as the formatted value, e.g. 440.0 gives "440.0", so a restore before any
        // accepted edit writes back the starting value.
        validText = currentText = String.valueOf(frequency);

        // A negative toneIndex drops the label; otherwise it shows 1-based, e.g. 0 shows "Position
        // = 1".
        String numStr = (toneIndex < 0) ? "" : "Position = "+ (toneIndex+1);
        String freqStr = "Input value = " + frequency;
        // With toneIndex -1 and a frequency of 440.0, the label reads " # Input value = 440.0".
        String setValueStr = numStr + " # " + freqStr;

        ((TextView) dialogView.findViewById(R.id.dialog_setValue_name)).setText(setValueStr);

        valueEdit = dialogView.findViewById(R.id.etsetValue_frequency);
        Button btnsetOk = dialogView.findViewById(R.id.btnsetValue_ok);
        Button btnsetCancel = dialogView.findViewById(R.id.btnsetValue_cancel);

        String decimalStr = String.valueOf(frequency);
        valueEdit.setSingleLine();
        valueEdit.setText(decimalStr);
        // Added after setText, so the initial fill neither clears editorActionDone nor passes
        // through afterTextChanged.
        valueEdit.addTextChangedListener(this);
        valueEdit.setOnEditorActionListener(this);

        btnsetOk.setOnClickListener(new ApplyFrequencyListener(this, dialog));
        btnsetCancel.setOnClickListener(new ResetFrequencyListener(this, dialog));

        // Find out which decimal separator the formatted value uses
        int cnt = 0;
        char[] wordLetters;
        wordLetters = decimalStr.toCharArray();

        // Stops at the first '.' or ','; for "440.0" it stops at index 3 and picks "." with "," as
        // the other separator.
        while(cnt < decimalStr.length()) {
            String letter = String.valueOf(wordLetters[cnt]);
            if (letter.equals(".")) {
                decimalSeparator = ".";
                otherSeparator = ",";
                break;
            }
            if (letter.equals(",")) {
                decimalSeparator = ",";
                otherSeparator = ".";
                break;
            }
            else {
                otherSeparator = "nullD";
            }
            ++cnt;
        }

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Rejected text leaves validText as it was and sets currentText to it. The field still shows
     * the typed text until onEditorAction writes currentText back.
     */
    public void afterTextChanged(Editable s) {
        String currString = s.toString();
        boolean wrongSeparator = false;
        int decPoint = 0;
        int letters = 0;

        while(letters < s.length()) {
            int nextLetter = letters + 1;
            String letter = currString.substring(letters, nextLetter);
            if (letter.equals(decimalSeparator)) {
                ++decPoint;
                letters = nextLetter;
            }
            else if (letter.equals(otherSeparator)) {
                wrongSeparator = true;
                break;
            }
            else {
                letters = nextLetter;
            }
        }

        // Keep the text only if it is a valid number, otherwise fall back to the last valid one
        if (wrongSeparator || currString.isEmpty() || currString.equals(".") || currString.equals(",")) {
            // A wrong separator, empty text or a lone separator is rejected, e.g. "12,5" when the
            // separator is ".".
            currentText = validText;
        }
        else if (decPoint == 1) {
            // Exactly one separator is accepted at any length, e.g. "440.5".
            validText = currString;
            currentText = validText;
        }
        else if (decPoint > 1) {
            currentText = validText;
        }
        else if (decPoint == 0) {
            // With no separator, only one to four characters are kept: "2000" is accepted, while
            // "12345" changes neither text.
            if(letters < 5 && letters > 0) {
                validText = currString;
                currentText = validText;
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        editorActionDone = false;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        valueEdit.setText(currentText);
        // Must come after setText, because that call fires beforeTextChanged, which clears the
        // flag.
        editorActionDone = true;
        return false;
    }

    public interface SetValueCallback{
        void onValueChanged(double val);
    }
}
