/*
 * Step identifiers passed to the listener's onNext; the start screen sends SKIN_AGE.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

public enum NextType {
	SKIN_AGE,
	SKIN_COLOR,
	SKIN_MOISTURE_SENSITIVE,
	SKIN_PIGMENT_WRINKLE_PORE,
	SKIN_ANALYSIS,
	SKIN_TYPE_TEST_RESULT;
}
