/*
 * On confirm, runs AppConfig's data task, then finishes the fragment's adapters activity and
 * starts it again with that activity's own intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class RestartOnClickListener2 implements DialogInterface.OnClickListener{
	final ClearLogDialogFragment2	fragment;

    RestartOnClickListener2(ClearLogDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	AppConfig.runDataTask(fragment.getActivity());
        fragment.adapters.finish();
        fragment.startActivity(fragment.adapters.getIntent());
    }
}
