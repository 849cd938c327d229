/*
 * Numeric input for one colour channel that keeps its text to a whole number from 0 to 255 and
 * reports each value the user enters. setColor writes text with the watcher disabled, so values
 * set by code never reach the listener.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class ColorEditText extends EditText {
	private boolean isEditing;
	public ColorEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ColorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColorEditText(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		isEditing = true;
		addTextChangedListener(textWatcher);
		setColor(0);
	}
	
	/**设置数值*/
	public void setColor(int c){
		// Clearing isEditing around setText makes afterTextChanged ignore this change. This lets
		// listeners update other fields without set-off loops.
		isEditing = false;
		setText(String.valueOf(c));
		isEditing = true;
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Each correcting setText below runs this watcher again with the new text. Only that
			// nested call, or an already valid value, reaches the listener.
			if(isEditing){	//输入事件时有效
				if(TextUtils.isEmpty(s)){
					setText("0");
				}else{
					// Strips one leading zero per pass, so "007" becomes "07" and then "7" through
					// the re-entered watcher.
					if(s.toString().startsWith("0") && s.length()>1){ //去掉开头的0
						setText(s.subSequence(1, s.length()));
					}else{
						int color = Integer.valueOf(s.toString().trim());
						// For "300", the nested call from setText("255") already notifies with
						// 255, and this outer call then notifies with 255 again.
						if(color > 255){//处理超过255的数字
							setText("255");
							color = 255;
						}
						// Moves the cursor to the end, because setText resets the selection.
						setSelection(getText().length());
						if (editColorChangedListener != null) {
							editColorChangedListener.onEditColorChanged(ColorEditText.this, color);	
						} 
					}
				}
			}
		}
	};
	
	public void setOnEditColorChangeListener(OnEditColorChangedListener editColorChangedListener){
		this.editColorChangedListener = editColorChangedListener;
	}
	
	private OnEditColorChangedListener editColorChangedListener;
	
	public interface OnEditColorChangedListener{
		public void onEditColorChanged(View view, int color);
	}
}
