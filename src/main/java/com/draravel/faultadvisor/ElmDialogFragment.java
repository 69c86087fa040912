package com.draravel.faultadvisor;

/**
 * Confirmation dialog for clearing the log on the ELM327 introduction screen.
 */
public class ElmDialogFragment extends ClearLogDialogFragment4 {

	public ElmDialogFragment(IntroductionGetELM327 activity) {
		super(activity);
	}

}
