/*
 * Collects feedback text from the advice layout, with no code in the AndroidAnnotations
 * after-views hook. Submitting non-empty text shows a success tip and closes the screen. The back
 * control and the title both close it too.
 */
package com.torteren.docity.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.torteren.docity.R;
import com.torteren.docity.activity.base.BaseActivity;
import com.soldato.common.android.lib.TipUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.advice)
public class AdviceActivity extends BaseActivity {

	@ViewById
	protected EditText et_advice;

	@ViewById
	protected TextView btn_submit;

	@AfterViews
	protected void init() {
		
		
	}

	@Click(R.id.btn_submit)
	protected void submit() {
		// Appending "" turns the Editable into a String. The check does not trim, so text made
		// only of spaces counts as non-empty and is accepted.
		if((et_advice.getText()+"").equals("")) {
			TipUtil.tipDescription(this, "意见不能为空");
		} else {
			TipUtil.tipDescription(this, "提交成功");
			finish();
		}
	}
	
	@Click(R.id.leftback)
	protected void goback() {
		finish();
	}
	
	@Click(R.id.tv_appTitle)
	protected void leftback() {
		finish();
	}
}
