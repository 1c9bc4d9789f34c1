/*
 * Shows a text page from the intro layout and uses the menuIndex extra to decide whether to
 * replace the title and body with the terms text. Both the back control and the title close the
 * screen.
 */
package com.torteren.docity.activity;

import android.widget.TextView;

import com.torteren.docity.R;
import com.torteren.docity.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.intro)
public class IntroActivity extends BaseActivity {

	@ViewById
	protected TextView tv_appTitle;

	@ViewById
	protected TextView tv_content;

	@Extra
	protected int menuIndex;

	@AfterViews
	protected void init() {
		// MainActivity's about list sends index 0 or 1. Only 1 changes the views, so index 0 keeps
		// whatever the layout sets.
		if(menuIndex == 1) {
			tv_appTitle.setText("服务条款");
			tv_content.setText(R.string.tk_str);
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
