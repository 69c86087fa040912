package com.draravel.faultadvisor;

/**
 * Confirmation dialog for clearing the log on the main introduction screen.
 */
public class MainIntroDialogFragment extends ClearLogDialogFragment4 {

	public MainIntroDialogFragment(IntroductionMain activity) {
		super(activity);
	}

}
