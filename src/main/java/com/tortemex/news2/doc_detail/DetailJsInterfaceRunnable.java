/*
 * Packs eight text values and four int values for one deferred call to
 * DetailJsInterface.initAudioLayout, which runs whenever something executes this Runnable. The
 * arguments are passed in the same order as the constructor took them. The ints are turned into
 * text only at run time.
 */
package com.tortemex.news2.doc_detail;

public final class DetailJsInterfaceRunnable implements Runnable {
	private final DetailJsInterface detailJsInterface;
	private final String stringParam1, stringParam2, stringParam3, stringParam4,
			stringParam5, stringParam6, stringParam7, stringParam8;
	private final int intParam1, intParam2, intParam3, intParam4;

	public DetailJsInterfaceRunnable(DetailJsInterface detailJsInterface,
									 String stringParam1, String stringParam2, String stringParam3,
									 String stringParam4, String stringParam5, String stringParam6,
									 String stringParam7, String stringParam8, int intParam1,
									 int intParam2, int intParam3, int intParam4) {
		this.detailJsInterface = detailJsInterface;
		this.stringParam1 = stringParam1;
		this.stringParam2 = stringParam2;
		this.stringParam3 = stringParam3;
		this.stringParam4 = stringParam4;
		this.stringParam5 = stringParam5;
		this.stringParam6 = stringParam6;
		this.stringParam7 = stringParam7;
		this.stringParam8 = stringParam8;
		this.intParam1 = intParam1;
		this.intParam2 = intParam2;
		this.intParam3 = intParam3;
		this.intParam4 = intParam4;
	}

	@Override
	public final void run() {
		// Each int is passed as its decimal text, so an intParam1 of 120 arrives as "120", and a
		// negative value such as -8 keeps its sign as "-8".
		detailJsInterface.initAudioLayout(stringParam1, stringParam2,
				stringParam3, stringParam4, stringParam5, stringParam6,
				stringParam7, stringParam8, String.valueOf(intParam1), String.valueOf(intParam2),
				String.valueOf(intParam3), String.valueOf(intParam4));
	}
}
