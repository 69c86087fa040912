package com.draravel.faultadvisor;

/**
 * Confirmation dialog for clearing the log on the find-the-port introduction screen.
 */
public class FindPortDialogFragment extends ClearLogDialogFragment4 {

	public FindPortDialogFragment(IntroductionFindOBDPort activity) {
		super(activity);
	}

}
