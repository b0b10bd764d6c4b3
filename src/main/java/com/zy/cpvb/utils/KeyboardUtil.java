/*
 * Connects the keyboard_view of the given activity to one EditText. The constructor loads
 * R.xml.keyboard, turns key previews off and installs a listener whose onKey edits the text at the
 * cursor, while showKeyboard and hideKeyboard only switch visibility. The activity's layout must
 * contain keyboard_view, or the constructor throws.
 */
package com.zy.cpvb.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.zy.cpvb.R;

/**
 * 自定义键盘: the letters-and-digits keyboard of the screen's layout, typing into one EditText.
 */
public class KeyboardUtil {
	public KeyboardView mKeyboardView;
	private EditText mEditText;

	public KeyboardUtil(Context context, Activity activity, EditText editText) {
		mEditText = editText;
		mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		mKeyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				Editable editable = mEditText.getText();
				// This is -1 when the field has no cursor: delete then does nothing, and insert
				// falls back to position 0.
				int start = mEditText.getSelectionStart();
				if (primaryCode == Keyboard.KEYCODE_DELETE) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				} else {
					// Each key code goes in as one char, so the keys in R.xml.keyboard must carry
					// character codes.
					editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
				}
			}

			@Override
			public void onPress(int primaryCode) {
			}

			@Override
			public void onRelease(int primaryCode) {
			}

			@Override
			public void onText(CharSequence text) {
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
			}

			@Override
			public void swipeUp() {
			}
		});
	}

	public KeyboardUtil showKeyboard() {
		mKeyboardView.setVisibility(View.VISIBLE);
		return this;
	}

	public void hideKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
	}
}
