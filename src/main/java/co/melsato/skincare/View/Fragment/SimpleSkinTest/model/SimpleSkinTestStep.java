/*
 * Names the steps of the simple skin test; the start screen's start button requests AGE_STEP.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.model;

public enum SimpleSkinTestStep {
    AGE_STEP,
    MOISTURE_STEP,
    SENSITIVE_STEP,
    ETC_HABIT_STEP,
    SKIN_TEST_STEP,
    SKIN_TEST_ANALYSIS_STEP,
    SKIN_TEST_ANALYSIS_RESULT_STEP
}
