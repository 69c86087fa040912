/*
 * Routes a click on its view to the terms screen's back-press handling, like the Back key.
 */
package com.draravel.faultadvisor;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

	final TermsOfService service;
	
	BackClickListener2(TermsOfService termsOfService) {
		service = termsOfService;
	}

	@Override
	public void onClick(View v) {
		service.onBackPressed();
	}

}
