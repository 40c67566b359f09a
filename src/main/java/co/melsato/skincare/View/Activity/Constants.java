package co.melsato.skincare.View.Activity;

/**
 * Simple skin test steps. The REQUEST_*_CONFIRM values are the step numbers the WAY device
 * confirms (WayDeviceNode.getSimpleSkinTestCase()); the TEST_REQUEST_* values are the commands
 * that ask the device for the next step, after 1003 which starts the simple test.
 */
public class Constants {
    public static final int BLE_WAY_REQUEST_MOISTURE_STATUS_CONFIRM = 1;
    public static final int BLE_WAY_REQUEST_SKIN_THICK_STATUS_CONFIRM = 2;
    public static final int BLE_WAY_REQUEST_SSB_LEVEL_CONFIRM = 3;
    public static final int BLE_WAY_REQUEST_MEASURE_GET_CUSMOSOFT = 4;

    public static final int BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_SECOND_COMMAND = 1032;
    public static final int BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_THIRD_COMMAND = 1033;
    public static final int BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_FOUR_COMMAND = 1034;
    public static final int BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_FIVE_COMMAND = 1035;
}
