/*
 * Shows a welcome tip built from the location extra once AndroidAnnotations has injected the
 * extras. No layout is named for this screen.
 */
package com.torteren.docity.activity;

import com.torteren.docity.activity.base.BaseActivity;
import com.soldato.common.android.lib.TipUtil;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class CityMapActivity extends BaseActivity {

	@Extra
	protected String location;

	@AfterExtras
	protected void init() {
		// If no location extra was sent, string concatenation puts the text "null" into the tip.
		TipUtil.tipDescription(this, "欢迎进入" + location);
	}

}
